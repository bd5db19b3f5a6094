// Stand-in for Tencent's Midas payment SDK (a billing service, not rebuilt here): a goods
// purchase request.
package com.tencent.midas.api.request;

public class APMidasGoodsRequest {
    public String offerId;
    public String openId;
    public String openKey;
    public String sessionId;
    public String sessionType;
    public String zoneId;
    public String pf;
    public String pfKey;
    public String acctType;
    public String saveValue;
    public int tokenType;
    public String prodcutId;
}
