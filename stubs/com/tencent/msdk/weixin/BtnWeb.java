// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): a WeChat game center
// button; it keeps what its setters are given.
package com.tencent.msdk.weixin;

public class BtnWeb extends BtnBase {
    public String mUrl;

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
