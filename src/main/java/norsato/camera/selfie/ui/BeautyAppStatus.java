/*
 * Process-wide singleton that reports whether the device currently has a connected network.
 * getInstance stores the given context in a static field and returns the one shared instance,
 * while checkConnectivity queries ConnectivityManager with the context passed to it.
 */
package norsato.camera.selfie.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class BeautyAppStatus {

    boolean connected = false;
    static Context appContext;
    private static BeautyAppStatus instance = new BeautyAppStatus();
    ConnectivityManager connectivityManager;

    public static BeautyAppStatus getInstance(Context ctx) {
        appContext = ctx;
        return instance;
    }

    /**
     * Returns true only when an active network exists and is both available and connected; if the
     * lookup throws, the exception is logged and the previous result is returned, which starts as
     * false.
     */
    public boolean checkConnectivity(Context context) {
        try {
            connectivityManager = (ConnectivityManager)
                    context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()
                    && networkInfo.isConnected()) {
                connected = true;
            } else {
                connected = false;
            }
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }
}
