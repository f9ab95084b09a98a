// Stand-in for the Google Mobile Ads SDK, which no registry here serves and no ad service backs:
// a request carries nothing here.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
