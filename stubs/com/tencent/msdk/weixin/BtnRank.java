// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): a WeChat game center
// button; it keeps what its setters are given.
package com.tencent.msdk.weixin;

public class BtnRank extends BtnBase {
    public String mTitle;
    public String mRankViewButtonName;
    public String mMessageExt;

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmRankViewButtonName(String mRankViewButtonName) {
        this.mRankViewButtonName = mRankViewButtonName;
    }

    public void setmMessageExt(String mMessageExt) {
        this.mMessageExt = mMessageExt;
    }
}
