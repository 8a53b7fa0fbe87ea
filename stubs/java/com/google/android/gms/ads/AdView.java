// Stand-in for Google Mobile Ads (not available here): a banner view that loads nothing and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) { super(context); }

    /** A layout's banner takes its size from the attribute adSize ("BANNER"). */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if ("BANNER".equals(attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "adSize"))) adSize = AdSize.BANNER;
    }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdSize getAdSize() { return adSize; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdUnitId() { return adUnitId; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    /** No ad comes: the listener, if any, is told no fill on the main looper. */
    public void loadAd(AdRequest request) {
        if (adListener == null) return;
        AdListener listener = adListener;
        LoadAdError noFill = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.");
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(noFill));
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {}

    /** Takes no room unless the layout fixes its size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
