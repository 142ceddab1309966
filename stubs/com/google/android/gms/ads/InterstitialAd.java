/*
 * Stand-in for the ad service's interstitial, which is not served here. With no ad network, a
 * blank ad is ready as soon as it is requested; show() puts it up as a plain full-screen dialog,
 * and closing that dialog tells the listener.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        // one blank ad serves every unit
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads even with no ad unit id set and never calls onAdLoaded, while the real interstitial
     * throws IllegalStateException without an id.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Dialog ad = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ad.setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
        ad.show();
    }
}
