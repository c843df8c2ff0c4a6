// Stand-in for the hybrid engine's resource finder: not the engine. Looks names up in the app's
// own resources; the page hands it the application when it opens.
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZResourcesIDFinder {
    static Context context;

    public static int getResIdID(String name) {
        return find(name, "id");
    }

    public static int getResLayoutID(String name) {
        return find(name, "layout");
    }

    private static int find(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
