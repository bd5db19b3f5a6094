// Stand-in for Tenpay's payment SDK (a billing service, not rebuilt here): a payment result.
package com.pay.api;

public class APPayResponseInfo {
    private static final int PAY_FAILED = -1;

    public int resultCode;
    public String resultMsg = "";
    public int realSaveNum;

    static APPayResponseInfo unpaid() {
        APPayResponseInfo info = new APPayResponseInfo();
        info.resultCode = PAY_FAILED;
        info.resultMsg = "no payment was made";
        return info;
    }

    static boolean noUserKey(String userKey) {
        return userKey == null || userKey.isEmpty();
    }
}
