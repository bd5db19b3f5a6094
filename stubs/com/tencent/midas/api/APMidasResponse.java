// Stand-in for Tencent's Midas payment SDK (a billing service, not rebuilt here): a payment result.
package com.tencent.midas.api;

public class APMidasResponse {
    public int resultCode;
    public String resultMsg = "";
    public int realSaveNum;
    public int payChannel;
    public int payState;
    public int provideState;
}
