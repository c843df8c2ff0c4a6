// Stand-in for the hybrid engine's web view: not the engine. It only ties the modules created on
// it to the page that owns it.
package com.uzmap.pkg.uzcore;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import java.util.ArrayList;
import java.util.List;

public class UZWebView {
    final List<UZModule> modules = new ArrayList<>();
    final List<Runnable> cleaners = new ArrayList<>();
    private final UZPageActivity page;

    public UZWebView(UZPageActivity page) {
        this.page = page;
    }

    public UZPageActivity getPage() {
        return page;
    }

    /** Called by each module's constructor; returns the number under which results reach it. */
    public int add(UZModule module, Runnable onClean) {
        modules.add(module);
        cleaners.add(onClean);
        return modules.size() - 1;
    }
}
