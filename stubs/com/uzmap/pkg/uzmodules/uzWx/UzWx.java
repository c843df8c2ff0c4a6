// Stand-in for the engine's WeChat module: not the module. Only the field the app's WeChat
// activity reads; the page sets it when it asks to hear from a mini-program.
package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class UzWx {
    public static UZModuleContext miniToApp;
}
