// Stand-in for the older WeChat SDK's auth answer: not that SDK.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Resp extends BaseResp {
        /**
         * Only code is kept here; the SDK's answer also carries state.
         */
        public String code;

        public Resp() {
            super(1);
        }
    }
}
