/*
 * Reports whether the device has any network in the CONNECTED state, through a static check that
 * needs only a Context.
 */
package com.solderel.app.calley;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class ConnectionDetector {

    /**
     * Static, so every ConnectionDetector shares one Context and each construction replaces it.
     */
    public static Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 21 each Network is asked for its NetworkInfo, and the first connected one ends
        // the search with true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivityManager.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                // null for a network that went away after getAllNetworks
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        }else {
            // Older releases read the NetworkInfo array instead, guarding against a null manager
            // or a null array.
            if (connectivityManager != null) {
                @SuppressLint("MissingPermission") NetworkInfo[] netInfoArray = connectivityManager.getAllNetworkInfo();
                if (netInfoArray != null) {
                    for (NetworkInfo netInfo : netInfoArray) {
                        if (netInfo.getState() == NetworkInfo.State.CONNECTED)
                            return true;
                    } }
            }
        }
        // Reached when no network is connected, including when the list is empty.
        return false;
    }
}
