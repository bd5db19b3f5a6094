// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): a wakeup from QQ or WeChat.
package com.tencent.msdk.api;

public class WakeupRet {
    public int flag;
    public int platform;
}
