// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): the platforms, with WeGame's ids.
package com.tencent.msdk.consts;

import com.tencent.msdk.WeGame;

public enum EPlatform {
    ePlatform_None(0),
    ePlatform_Weixin(WeGame.WXPLATID),
    ePlatform_QQ(WeGame.QQPLATID);

    private final int id;

    EPlatform(int id) {
        this.id = id;
    }

    public int val() {
        return id;
    }
}
