// Stand-in for the Google Mobile Ads SDK, which no registry here serves and no ad service backs:
// an ad error carries nothing here.
package com.google.android.gms.ads;

public class AdError
{
}
