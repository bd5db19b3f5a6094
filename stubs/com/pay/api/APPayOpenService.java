// Stand-in for Tenpay's payment SDK (a billing service, not rebuilt here): each view answers the
// delegate unpaid, or asks for a login when there is no user key.
package com.pay.api;

public class APPayOpenService {
    static IAPPayOpenServiceCallBack delegate;

    public static void SetDelegate(IAPPayOpenServiceCallBack callBack) {
        delegate = callBack;
    }

    public static void LaunchOpenServiceView(String userId, String userKey, String sessionId, String sessionType,
            String zoneId, String pf, String pfKey, String serviceCode, String serviceName, int resId,
            String remark) {
        answer(userKey);
    }

    public static void LaunchOpenServiceView(String userId, String userKey, String sessionId, String sessionType,
            String zoneId, String pf, String pfKey, String serviceCode, String serviceName, int resId,
            String saveValue, boolean isCanChange, String remark) {
        answer(userKey);
    }

    public static void LaunchOpenServiceView(String userId, String userKey, String sessionId, String sessionType,
            String zoneId, String pf, String pfKey, String serviceCode, String serviceName, int resId,
            String saveValue, String productId, boolean isCanChange, String remark) {
        answer(userKey);
    }

    private static void answer(String userKey) {
        if (APPayResponseInfo.noUserKey(userKey)) {
            delegate.PayOpenServiceNeedLogin();
        } else {
            delegate.PayOpenServiceCallBack(APPayResponseInfo.unpaid());
        }
    }
}
