// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): a WeChat game center
// button; it keeps what its setters are given.
package com.tencent.msdk.weixin;

public class BtnBase {
    public String mName;

    public void setmName(String mName) {
        this.mName = mName;
    }
}
