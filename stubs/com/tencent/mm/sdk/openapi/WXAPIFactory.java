// Stand-in for the older WeChat SDK's factory: not that SDK. The open SDK reads and checks
// WeChat's intent; what it finds is passed on as the older SDK's types.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        com.tencent.mm.opensdk.openapi.IWXAPI api =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId, false);
        return (intent, handler) -> api.handleIntent(intent,
                new com.tencent.mm.opensdk.openapi.IWXAPIEventHandler() {
                    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
                        // Unlike the older WeChat SDK, which hands on the parsed request, this
                        // stub always passes an empty BaseReq.
                        handler.onReq(new BaseReq());
                    }

                    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
                        BaseResp old;
                        if (resp instanceof com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) {
                            SendAuth.Resp auth = new SendAuth.Resp();
                            auth.code = ((com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) resp).code;
                            old = auth;
                        } else {
                            // Other answers keep only type, errCode and errStr here, unlike the
                            // older SDK's typed answers.
                            old = new BaseResp(resp.getType());
                        }
                        old.errCode = resp.errCode;
                        old.errStr = resp.errStr;
                        handler.onResp(old);
                    }
                });
    }
}
