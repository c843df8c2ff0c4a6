/*
 * Checks how the two entry activities hand on responses from the open SDK: either as a broadcast
 * limited to this app's package, or as a callback on a module context held in a static field.
 * fromWeChat builds each launch intent through the SDK's own sender, so the bundle is in the form
 * the activities parse, and lastBroadcast reads the newest broadcast. The tests set
 * UzWx.miniToApp, UzWeixin.PAY_TYPE and UzWeixin.mPayModuleContext directly to pick the route
 * before starting an activity.
 */
package com.r2675523192.ddz.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.r2675523192.ddz.Engine;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.uzmodules.uzWeixin.UzWeixin;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class WeChatAnswerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();
    /**
     * Answers from the module contexts, in the order sent.
     */
    private final List<String> answers = new ArrayList<>();

    /** The intent WeChat sends: the open SDK's own sender, plus WeChat's token. */
    private Intent fromWeChat(Class<? extends Activity> activity, Consumer<Bundle> message) {
        Bundle bundle = new Bundle();
        message.accept(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = pkg;
        args.targetClassName = activity.getName();
        args.bundle = bundle;
        // Robolectric records the started intent instead of launching it, so
        // getNextStartedActivity returns what send built.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Throws IndexOutOfBoundsException when nothing was broadcast.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void entryBroadcastsEachAnswerInsideTheAppAndFinishes() {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.errCode = 0;
        auth.code = "auth-code";
        ActivityController<WXEntryActivity> entry =
                Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, auth::toBundle)).setup();
        Intent shared = lastBroadcast();
        assertEquals(pkg + ".weixinshare", shared.getAction());
        assertEquals(pkg, shared.getPackage());
        // An auth response is broadcast as type 1 with its code.
        assertEquals(1, shared.getIntExtra("type", 0));
        assertEquals("auth-code", shared.getStringExtra("code"));
        assertTrue(entry.get().isFinishing());

        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.errCode = -2;
        mini.errStr = "back";
        mini.extMsg = "from-mini";
        // newIntent sends a second response to the same activity; a mini program answer becomes
        // type 19, with errStr as msg and extMsg kept.
        entry.newIntent(fromWeChat(WXEntryActivity.class, mini::toBundle));
        shared = lastBroadcast();
        assertEquals(19, shared.getIntExtra("type", 0));
        assertEquals(-2, shared.getIntExtra("errCode", 0));
        assertEquals("back", shared.getStringExtra("msg"));
        assertEquals("from-mini", shared.getStringExtra("extMsg"));
    }

    @Test
    public void entryHandsAMiniProgramsExtInfoToThePage() throws Exception {
        // Set before the activity starts so the request's extInfo, app=1, reaches the page as
        // app_params.
        UzWx.miniToApp = Engine.call("{}", answers);
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(new WXAppExtendObject("app=1", (String) null));
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, req::toBundle)).setup();
        assertEquals(List.of("{\"app_params\":\"app=1\"}"), answers);
    }

    private void pay(int errCode, String errStr) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, resp::toBundle)).setup();
    }

    @Test
    public void payAnswerIsBroadcastOrHandedToThePayCall() throws Exception {
        // With PAY_TYPE 0 the answer is broadcast as type 5, with errStr becoming msg.
        UzWeixin.PAY_TYPE = 0;
        pay(-1, "bad sign");
        Intent paid = lastBroadcast();
        assertEquals(pkg + ".weixinpay", paid.getAction());
        assertEquals(pkg, paid.getPackage());
        assertEquals(-1, paid.getIntExtra("errCode", 0));
        assertEquals(5, paid.getIntExtra("type", 0));
        assertEquals("bad sign", paid.getStringExtra("msg"));

        // With PAY_TYPE 1 the answer goes to mPayModuleContext instead: 0 succeeds, -1 and -2 get
        // fixed failure and cancel texts whatever errStr holds, and other codes pass errStr on as
        // msg.
        UzWeixin.PAY_TYPE = 1;
        UzWeixin.mPayModuleContext = Engine.call("{}", answers);
        pay(0, "ok");
        pay(-1, "bad sign");
        pay(-2, null);
        pay(-3, "sent no answer");
        assertEquals(List.of("{\"status\":true,\"result\":\"ok\"}",
                "error {\"status\":false} {\"msg\":\"付款失败\"}", "error {\"status\":false} {\"msg\":\"付款取消\"}",
                "error {\"status\":false} {\"msg\":\"sent no answer\"}"), answers);
    }
}
