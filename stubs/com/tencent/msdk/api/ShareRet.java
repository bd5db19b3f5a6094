// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): a share result.
package com.tencent.msdk.api;

public class ShareRet {
    public int flag;
    public int platform;
    public String desc = "";
}
