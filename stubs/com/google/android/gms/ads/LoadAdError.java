// Stand-in for the Google Mobile Ads SDK, which no registry here serves and no ad service backs:
// a failed ad load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError
{
}
