// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): a profile query result.
package com.tencent.msdk.remote.api;

import java.util.Vector;

public class RelationRet {
    public int flag;
    public int platform;
    public String desc = "";
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
