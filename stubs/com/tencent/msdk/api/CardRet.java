// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): a WeChat card result.
package com.tencent.msdk.api;

public class CardRet {
    public int flag;
    public int platform;
    public String desc = "";
    public String open_id = "";
    public String wx_card_list = "";
}
