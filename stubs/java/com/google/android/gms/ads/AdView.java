// Stand-in for the ad service's banner view (the ad service is not rebuilt): loadAd fetches
// nothing and only shows a plain light grey banner placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private static final int BANNER_WIDTH_DP = 320;
    private static final int BANNER_HEIGHT_DP = 50;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        setBackgroundColor(Color.LTGRAY);
    }

    /** Wraps to a 320x50dp banner (within the space given); fixed sizes in the layout win. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(BANNER_WIDTH_DP * density), widthMeasureSpec),
                resolveSize(Math.round(BANNER_HEIGHT_DP * density), heightMeasureSpec));
    }
}
