// Stand-in for the older WeChat SDK's request type: not that SDK. A request WeChat sent, handed on
// without its contents, which no caller reads.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
