// Stand-in for the hybrid engine's module base class: not the engine. Only what the modules call.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZPageActivity;
import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    protected final Context mContext;
    private final UZPageActivity page;
    private final int number;

    public UZModule(UZWebView webView) {
        page = webView.getPage();
        mContext = page;
        number = webView.add(this, this::onClean);
    }

    public Context getContext() {
        return mContext;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        page.startActivityForResult(number, intent, requestCode);
    }

    public void runOnUiThread(Runnable action) {
        page.runOnUiThread(action);
    }

    /** Ends the page and every activity of the app below it. */
    public void finishApplication() {
        page.finishAffinity();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onClean() {
    }
}
