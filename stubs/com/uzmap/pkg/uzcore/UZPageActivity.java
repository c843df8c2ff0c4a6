// Stand-in for the hybrid engine's page: not the engine. The activity that owns the UZWebView,
// hands each activity result to the module that asked for it, and cleans the modules up when it
// closes.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UZPageActivity extends Activity {
    private UZWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UZResourcesIDFinder.context = getApplicationContext();
        webView = new UZWebView(this);
    }

    public UZWebView getWebView() {
        return webView;
    }

    /** The module's number goes in the upper 16 bits of the request code, its own code below. */
    public void startActivityForResult(int module, Intent intent, int requestCode) {
        startActivityForResult(intent, module << 16 | requestCode & 0xffff);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        webView.modules.get(requestCode >>> 16).onActivityResult(requestCode & 0xffff, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        for (Runnable onClean : webView.cleaners) {
            onClean.run();
        }
        super.onDestroy();
    }
}
