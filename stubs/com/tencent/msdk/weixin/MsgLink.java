// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): a WeChat game center
// message; it keeps what its setters are given.
package com.tencent.msdk.weixin;

public class MsgLink extends MsgBase {
    public String mIconUrl;
    public String mUrl;

    public void setmIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
