// Stand-in for the Google Mobile Ads SDK, which no registry here serves and no ad service backs:
// the banner view that MainActivity creates.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView
{
    public AdView(Context context)
    {
        super(context);
    }
}
