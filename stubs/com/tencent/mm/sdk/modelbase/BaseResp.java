// Stand-in for the older WeChat SDK's answer type: not that SDK. Holds what the open SDK read from
// WeChat's answer.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
