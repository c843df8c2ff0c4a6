package com.r2675523192.ddz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.dorrobex.blemoduleDemo.MyService;
import com.uzmap.pkg.uzcore.UZPageActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Does the engine's part for the tests and the example: the page, its calls, Android's binding. */
public final class Engine {
    private Engine() {
    }

    /** Opens the page; a bind to MyService gets the real service's binder, as Android would give. */
    public static ActivityController<UZPageActivity> openPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not start a service on bindService. This maps MyService's component to
        // a binder from a created service, so the module receives its LocalBinder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
                Robolectric.setupService(MyService.class).onBind(null));
        return Robolectric.buildActivity(UZPageActivity.class).setup();
    }

    /** One call from the page's JavaScript; each answer is added to answers, "error " before an error. */
    public static UZModuleContext call(String params, List<String> answers) throws JSONException {
        return new UZModuleContext(new JSONObject(params),
                (ret, err, delete) -> answers.add(err == null ? ret.toString() : "error " + ret + " " + err));
    }

    public static void idle() {
        // Runs the queued main-looper work: bind callbacks and broadcast deliveries. Answers that
        // depend on them appear only after this.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
