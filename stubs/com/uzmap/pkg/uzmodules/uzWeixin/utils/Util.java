// Stand-in for the engine's WeChat pay module helper: not the module. The same app id as uzWx's.
package com.uzmap.pkg.uzmodules.uzWeixin.utils;

import android.content.Context;

public class Util {
    public static String getAppId(Context context) {
        return com.uzmap.pkg.uzmodules.uzWx.utils.Util.getAppId(context);
    }
}
