// Stand-in for Tenpay's payment SDK (a billing service, not rebuilt here): each view answers the
// delegate unpaid, or asks for a login when there is no user key; the month view with a changeable
// count keeps the count it is given.
package com.pay.api;

public class APPayOpenService {
    static IAPPayOpenServiceCallBack delegate;

    /** The count that the last month view with a changeable count was given. */
    public static String saveValue;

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
        APPayOpenService.saveValue = saveValue;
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
