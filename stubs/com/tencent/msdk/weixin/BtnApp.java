// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): a WeChat game center
// button; it keeps what its setters are given.
package com.tencent.msdk.weixin;

public class BtnApp extends BtnBase {
    public String mMessageExt;

    public void setmMessageExt(String mMessageExt) {
        this.mMessageExt = mMessageExt;
    }
}
