/*
 * Reports whether the package com.android.chrome is installed by asking the PackageManager for its
 * info.
 */
package com.zalsario.nsc.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class BrowserUtility {

    public static boolean isChromeBrowserInstalled(Context context)
    {
        // Starts true, and only an exception from the lookup clears it, whether the package is
        // missing or anything else fails.
        boolean found = true;
        try
        {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            packageManager.getPackageInfo("com.android.chrome", 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            found = false;
        }
        catch (Exception ex)
        {
            found = false;
        }

        return  found;
    }
}
