package com.mobclix.android.sdk;

import android.content.Context;

/** Stand-in for the Mobclix ad SDK (no registry serves it): its 300 x 50 banner, drawn by MobclixAdView. */
public class MobclixMMABannerXLAdView extends MobclixAdView {
    public MobclixMMABannerXLAdView(Context context) {
        super(context);
    }
}
