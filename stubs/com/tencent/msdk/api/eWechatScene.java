// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): where a WeChat share goes.
package com.tencent.msdk.api;

public enum eWechatScene {
    WechatScene_Session,
    WechatScene_Timeline
}
