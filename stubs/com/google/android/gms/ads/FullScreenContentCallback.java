// Stand-in for the Google Mobile Ads SDK, which no registry here serves and no ad service backs:
// told when an interstitial is shown and when it is dismissed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback
{
    public void onAdShowedFullScreenContent()
    {
    }

    public void onAdDismissedFullScreenContent()
    {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError)
    {
    }
}
