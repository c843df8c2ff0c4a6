// Stand-in for the engine's WeChat pay module: not the module. Only the fields the app's pay
// activity reads; the page sets them when it starts a payment.
package com.uzmap.pkg.uzmodules.uzWeixin;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class UzWeixin {
    public static int PAY_TYPE;
    public static UZModuleContext mPayModuleContext;
}
