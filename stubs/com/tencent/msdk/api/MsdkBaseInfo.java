// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): the app ids it is initialised with.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
    public String qqAppId;
    public String qqAppKey;
    public String wxAppId;
    public String msdkKey;
    public String offerId;
}
