// Stand-in for the Google Mobile Ads SDK, which no registry here serves and no ad service backs:
// a loaded banner is a grey placeholder of the ad size's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public abstract class BaseAdView extends View
{
    private AdSize adSize;
    private String adUnitId;

    protected BaseAdView(Context context)
    {
        super(context);
    }

    public void setAdSize(AdSize size)
    {
        adSize = size;
    }

    public void setAdUnitId(String id)
    {
        adUnitId = id;
    }

    public void loadAd(AdRequest request)
    {
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
                resolveSize((int) (adSize.height * density), heightMeasureSpec));
    }
}
