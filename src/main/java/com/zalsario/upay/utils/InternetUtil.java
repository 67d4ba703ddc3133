/*
 * Reports whether the system currently has any active network.
 */
package com.zalsario.upay.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtil {
    public static boolean isConnected(Context mContext) {
        final ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        if (connMgr != null) {
            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

            // Any active network counts as connected, with no check that it actually reaches the
            // internet.
            return activeNetwork != null;
        }

        return false;
    }
}
