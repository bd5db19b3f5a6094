// Stand-in for Tencent's Midas payment SDK (a billing service, not rebuilt here): it keeps the request
// and answers unpaid, or asks for a login when the request has no pay key.
package com.tencent.midas.api;

import android.app.Activity;

import com.tencent.midas.api.request.APMidasGoodsRequest;

public class APMidasPayAPI {
    private static final int PAY_FAILED = -1;

    public static APMidasGoodsRequest request;

    public static void launchPay(Activity activity, APMidasGoodsRequest request, IAPMidasPayCallBack callBack) {
        APMidasPayAPI.request = request;
        if (request.openKey == null || request.openKey.isEmpty()) {
            callBack.MidasPayNeedLogin();
            return;
        }
        APMidasResponse response = new APMidasResponse();
        response.resultCode = PAY_FAILED;
        response.resultMsg = "no payment was made";
        response.realSaveNum = 0;
        callBack.MidasPayCallBack(response);
    }
}
