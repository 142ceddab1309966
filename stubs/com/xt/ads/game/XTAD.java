/*
 * Stand-in for the promotion ad service, which is not served here: it fetches nothing from the
 * list addresses, reports its load finished once, and shows a plain dialog for the list.
 */
package com.xt.ads.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public class XTAD {

    public interface resultForDown {
        void loadFinsh();
    }

    private final Activity activity;

    public XTAD(Activity activity, String newListUrl, String allListUrl) {
        this.activity = activity;
    }

    public void setDownAllAtStart(boolean downAllAtStart) {
        // nothing is downloaded here, at start or later
    }

    public void setResultForDown(resultForDown result) {
        new Handler(Looper.getMainLooper()).post(result::loadFinsh);
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("More Games")
                .setPositiveButton("Close", null)
                .show();
    }
}
