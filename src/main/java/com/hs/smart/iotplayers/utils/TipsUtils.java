/*
 * Shows a one-button tip popup centred over an Activity, and can be called from any thread. Both
 * overloads post the work to the UI thread, build a new TipPop, set its text, call setCancleGon,
 * make both buttons dismiss it, and show it at the centre of the window's decor view. They differ
 * only in taking a string resource id or a literal string.
 */
package com.hs.smart.iotplayers.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.hs.smart.iotplayers.view.TipPop;

public class TipsUtils {

    public static void showPopDialog(Activity context, int contextStringId) {
        // Posting through runOnUiThread lets background threads call this, while the view work
        // still runs on the UI thread.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Each call builds its own popup, so two calls give two separate popups with no
                // shared state.
                final TipPop mTipPop = (TipPop) new TipPop(context).createPopup();
                // The resource lookup runs inside the posted task, on the UI thread, using the
                // Activity passed in.
                mTipPop.setContentText(context.getString(contextStringId));
                mTipPop.setCancleGon();
                mTipPop.sureTextOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mTipPop.dismiss();
                    }
                });
                // The cancel button also gets a dismiss listener, so pressing it, if it can still
                // be pressed, never leaves the popup open.
                mTipPop.cancelTextOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mTipPop.dismiss();
                    }
                });
                mTipPop.showAtLocation(context.
                        getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            }
        });
    }

    public static void showPopDialog(Activity context, String contextString) {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final TipPop mTipPop = (TipPop) new TipPop(context).createPopup();
                // The text is used as given, with no resource lookup.
                mTipPop.setContentText(contextString);
                mTipPop.setCancleGon();
                mTipPop.sureTextOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mTipPop.dismiss();
                    }
                });
                mTipPop.cancelTextOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        mTipPop.dismiss();
                    }
                });
                mTipPop.showAtLocation(context.
                        getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            }
        });
    }
}
