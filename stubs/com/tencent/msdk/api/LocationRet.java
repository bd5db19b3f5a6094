// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): a location result.
package com.tencent.msdk.api;

public class LocationRet {
    public int flag;
    public int platform;
    public String desc = "";
    public double latitude;
    public double longitude;
}
