/*
 * Receives pay-entry callbacks from the com.tencent.mm.sdk WeChat API. Each response is reported
 * in one of two ways, chosen by UzWeixin.PAY_TYPE. With PAY_TYPE 0, the response fields go out as
 * a ".weixinpay" broadcast scoped to this package. Otherwise, the result goes through
 * configCallBack to the module context stored in UzWeixin.mPayModuleContext. onReq only prints a
 * line, and every response finishes the activity.
 */
package com.r2675523192.ddz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWeixin.UzWeixin;
import com.uzmap.pkg.uzmodules.uzWeixin.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    private IWXAPI api;

    public WXPayEntryActivity() {
        System.out.println("WXPayEntryActivity");
    }

    /**
     * Builds the callback JSON. On success the object is {status:true, result}. On failure, ret
     * holds only status false, while err carries the result text under "msg". A JSONException is
     * printed instead of being reported to the context.
     */
    private void configCallBack(boolean status, String result, UZModuleContext moduleContext) {
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status", status);
            if (status) {
                ret.put("result", result);
                moduleContext.success(ret, false);
            } else {
                err.put("msg", result);
                moduleContext.error(ret, err, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("onCreate");
        // Clearing both backgrounds leaves the activity see-through while it only dispatches the
        // intent and finishes.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundDrawable(null);
        this.api = WXAPIFactory.createWXAPI(this, Util.getAppId(getApplicationContext()));
        this.api.handleIntent(getIntent(), this);
    }

    protected void onDestroy() {
        super.onDestroy();
        System.out.println("onDestroy");
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("onNewIntent");
        // As in onCreate, the new intent is stored and handed to the SDK, which then calls onReq
        // or onResp.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    public void onReq(BaseReq baseReq) {
        System.out.println("onReq");
    }

    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onPayFinish, errCode = " + baseResp.errCode);
        if (UzWeixin.PAY_TYPE == 0) {
            Intent intent = new Intent();
            intent.putExtra("errCode", baseResp.errCode);
            intent.putExtra("type", baseResp.getType());
            intent.putExtra("msg", baseResp.errStr);
            // Type 1 responses are cast to SendAuth.Resp so their code can be added. Other types
            // carry only errCode, type and msg.
            if (baseResp.getType() == 1) {
                intent.putExtra("code", ((SendAuth.Resp) baseResp).code);
            }
            intent.setAction(getPackageName() + ".weixinpay");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        } else {
            // errCode -1 and -2 replace the SDK's errStr with fixed titles, and any other code
            // keeps errStr. For example, errCode -2 gives status false and an error callback whose
            // err.msg is the cancel title. errCode 0 gives status true, with errStr as the result.
            String title = baseResp.errStr;
            int errCode = baseResp.errCode;
            if (errCode == -1) {
                title = "付款失败";
            } else if (errCode == -2) {
                title = "付款取消";
            }
            configCallBack(errCode == 0, title, UzWeixin.mPayModuleContext);
        }
        // Finishing here closes the activity on both paths, once the result has been broadcast or
        // passed to the callback.
        finish();
    }

    protected void onResume() {
        super.onResume();
        System.out.println("onResume");
    }

    protected void onStop() {
        super.onStop();
        System.out.println("onStop");
    }
}
