// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): a login result.
package com.tencent.msdk.api;

import java.util.Vector;

public class LoginRet {
    public int flag;
    public String desc = "";
    public int platform;
    public String open_id = "";
    public String user_id = "";
    public Vector<TokenRet> token = new Vector<TokenRet>();
}
