// Stand-in for the engine's WeChat module helper: not the module. Reads the app's WeChat app id
// from the manifest's meta-data "wx_appid".
package com.uzmap.pkg.uzmodules.uzWx.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {
    public static String getAppId(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("wx_appid");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
