// Stand-in for the Google Mobile Ads SDK, which no registry here serves and no ad service backs:
// a load with a unit id gives an ad at once; showing it has no screen, so it is shown and
// dismissed straight away.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd
{
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback)
    {
        if (adUnitId == null || adUnitId.isEmpty())
            loadCallback.onAdFailedToLoad(new LoadAdError());
        else
            loadCallback.onAdLoaded(new InterstitialAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback contentCallback)
    {
        callback = contentCallback;
    }

    public void show(Activity activity)
    {
        if (callback == null)
            return;
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
