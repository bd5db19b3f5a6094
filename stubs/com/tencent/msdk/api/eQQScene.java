// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): where a QQ share goes.
package com.tencent.msdk.api;

public enum eQQScene {
    QQScene_QZone,
    QQScene_Session
}
