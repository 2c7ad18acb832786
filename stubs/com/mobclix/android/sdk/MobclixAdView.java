package com.mobclix.android.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Stand-in for the Mobclix ad SDK's banner (no registry serves it; no network): once getAd() is
 * called it shows a banner-sized placeholder box with "Ad" on it.
 */
public class MobclixAdView extends View {
    private static final int WIDTH_DP = 300, HEIGHT_DP = 50;
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasAd;

    public MobclixAdView(Context context) {
        super(context);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void getAd() {
        hasAd = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (WIDTH_DP * density), (int) (HEIGHT_DP * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasAd)
            return;
        canvas.drawColor(Color.rgb(21, 101, 192));
        text.setTextSize(getHeight() / 2f);
        canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.68f, text);
    }
}
