// Stand-in for the Google Mobile Ads SDK, which no registry here serves and no ad service backs:
// the banner size that MainActivity uses.
package com.google.android.gms.ads;

public class AdSize
{
    /** The standard banner, 320 by 50 dp. */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width, height;

    public AdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
}
