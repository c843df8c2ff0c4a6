/*
 * Receives callbacks from the WeChat Open SDK and hands them back to the app. onCreate and
 * onNewIntent both pass the current intent to the IWXAPI, which then calls onReq or onResp on this
 * activity. Requests that carry app extension info are forwarded as JSON to UzWx.miniToApp.
 * Responses are repackaged as a broadcast scoped to this package, and the activity then finishes.
 */
package com.r2675523192.ddz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private IWXAPI api;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNewIntent reuses this field, so it relies on onCreate having run first. The app id is
        // read through Util from the application context.
        this.api = WXAPIFactory.createWXAPI(this, Util.getAppId(getApplicationContext()), false);
        this.api.handleIntent(getIntent(), this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch before the SDK parses it.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    public void onReq(BaseReq baseReq) {
        if (baseReq != null) {
            try {
                // A request that is not a ShowMessageFromWX.Req, or whose media object is not a
                // WXAppExtendObject, throws here and is dropped by the empty catch. Only those
                // messages reach the callback.
                ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
                if (req != null) {
                    String appParams = ((WXAppExtendObject) req.message.mediaObject).extInfo;
                    JSONObject appParamsJson = new JSONObject();
                    // The payload has a single key, so extInfo "abc" becomes {"app_params":"abc"}.
                    appParamsJson.put("app_params", appParams);
                    // Nothing is sent when no listener is registered.
                    if (UzWx.miniToApp != null) {
                        UzWx.miniToApp.success(appParamsJson, false);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void onResp(BaseResp baseResp) {
        Intent intent = new Intent();
        intent.putExtra("errCode", baseResp.errCode);
        intent.putExtra("type", baseResp.getType());
        intent.putExtra("msg", baseResp.errStr);
        // Only auth and mini-program responses carry an extra field: the auth code or the
        // mini-program's extMsg.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            intent.putExtra("code", ((SendAuth.Resp) baseResp).code);
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            intent.putExtra("extMsg", ((WXLaunchMiniProgram.Resp) baseResp).extMsg);
        }
        // The action is the package name plus ".weixinshare", and setPackage limits delivery to
        // receivers inside this app.
        intent.setAction(getPackageName() + ".weixinshare");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.v(TAG, "发送被拒绝");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.v(TAG, "发送取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.v(TAG, "发送成功");
                break;
            default:
                Log.v(TAG, "发送返回");
                break;
        }
        // The activity finishes after every response, whatever the error code.
        finish();
    }
}
