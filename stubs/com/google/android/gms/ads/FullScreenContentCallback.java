// Stand-in for the Google Mobile Ads SDK, which no registry here serves and no ad service backs:
// b() is called when the ad is shown, d() when it is dismissed, the names MainActivity overrides.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback
{
    public void b()
    {
    }

    public void d()
    {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
    }
}
