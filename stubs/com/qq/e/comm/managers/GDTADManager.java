// Stand-in for the ad SDK's manager (the SDK can't be had here). It remembers that the SDK was
// initialised, and holds what the stand-in's ads share: the load check, delivery of callbacks
// later on the main thread (a load's result LOAD_MILLIS after the call, as from a network), and
// the dialog that stands for a full-screen ad.
package com.qq.e.comm.managers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class GDTADManager {
    public static final long LOAD_MILLIS = 300;
    private static final GDTADManager INSTANCE = new GDTADManager();
    private boolean initialised;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        initialised = true;
        return true;
    }

    /** Null when an ad can load now: the SDK is initialised and the device has an active network. */
    public AdError loadError(Context context) {
        if (!initialised) {
            return new AdError(1, "SDK not initialised");
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null : new AdError(2, "no active network");
    }

    public static void post(Runnable callback, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(callback, delayMillis);
    }

    /** The one view that stands for an ad; a click on it reaches onClick later. */
    public static TextView adView(Context context, Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> post(onClick, 0));
        return view;
    }

    /** Opens a dialog over the activity holding the ad's view; its dismissal reaches onClose later. */
    public static void showDialog(Context context, Runnable onClick, Runnable onClose) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(adView(context, onClick));
        dialog.setOnDismissListener(d -> post(onClose, 0));
        dialog.show();
    }
}
