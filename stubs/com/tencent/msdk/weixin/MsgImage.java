// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): a WeChat game center
// message; it keeps what its setters are given.
package com.tencent.msdk.weixin;

public class MsgImage extends MsgBase {
    public String mPicUrl;
    public int mHeight;
    public int mWidth;

    public void setmPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }
}
