// Stand-in for the hybrid engine's call context: not the engine. The JSON parameters of one call
// from the page, and the page's callback for that call.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {
    /** The page's callback: err is null for a success. */
    public interface Callback {
        void answer(JSONObject ret, JSONObject err, boolean delete);
    }

    private final JSONObject params;
    private final Callback callback;

    public UZModuleContext(JSONObject params, Callback callback) {
        this.params = params;
        this.callback = callback;
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public boolean optBoolean(String name) {
        return params.optBoolean(name);
    }

    public void success(JSONObject ret, boolean delete) {
        callback.answer(ret, null, delete);
    }

    public void error(JSONObject ret, JSONObject err, boolean delete) {
        callback.answer(ret, err, delete);
    }
}
