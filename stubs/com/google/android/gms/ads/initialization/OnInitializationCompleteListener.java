// Stand-in for the Google Mobile Ads SDK, which no registry here serves and no ad service backs:
// told when MobileAds.initialize is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener
{
    void onInitializationComplete(InitializationStatus initializationStatus);
}
