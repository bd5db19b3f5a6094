// Stand-in for Tencent's Midas payment SDK (a billing service, not rebuilt here): what a payment calls
// back.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse responseInfo);

    void MidasPayNeedLogin();
}
