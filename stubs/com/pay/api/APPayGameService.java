// Stand-in for Tenpay's payment SDK (a billing service, not rebuilt here): each view answers the
// activity given to AndroidPay.Initialize unpaid, or asks for a login when there is no user key;
// the goods view keeps the token URL it is given.
package com.pay.api;

import com.pay.AndroidPay;

public class APPayGameService {
    /** The token URL that the last goods view was given. */
    public static String tokenUrl;

    public static void LaunchSaveCurrencyView(String userId, String userKey, String sessionId, String sessionType,
            String zoneId, String pf, String pfKey, String acctType, int resId) {
        answer(userKey);
    }

    public static void LaunchSaveCurrencyView(String userId, String userKey, String sessionId, String sessionType,
            String zoneId, String pf, String pfKey, String acctType, String saveValue, boolean isCanChange,
            int resId) {
        answer(userKey);
    }

    public static void LaunchSaveGoodsView(String userId, String userKey, String sessionId, String sessionType,
            String zoneId, String pf, String pfKey, String tokenUrl, int resId) {
        APPayGameService.tokenUrl = tokenUrl;
        answer(userKey);
    }

    public static void LaunchMPSaveCurrencyView(String userId, String userKey, String sessionId,
            String sessionType, String zoneId, String pf, String pfKey, String acctType, String saveValue,
            int resId, String payChannel, String discountType, String discountUrl, String extras) {
        answer(userKey);
    }

    private static void answer(String userKey) {
        IAPPayGameServiceCallBack callBack = (IAPPayGameServiceCallBack) AndroidPay.activity;
        if (APPayResponseInfo.noUserKey(userKey)) {
            callBack.PayGameNeedLogin();
        } else {
            callBack.PayGameServiceCallBack(APPayResponseInfo.unpaid());
        }
    }
}
