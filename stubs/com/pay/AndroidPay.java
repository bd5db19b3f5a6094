// Stand-in for Tenpay's payment SDK (a billing service, not rebuilt here): it keeps the activity and
// the settings it is given.
package com.pay;

import android.app.Activity;

public class AndroidPay {
    public static Activity activity;
    public static String offerId;
    public static String env;
    public static boolean logEnable;

    public static void Initialize(Activity activity) {
        AndroidPay.activity = activity;
    }

    public static void setOfferId(String offerId) {
        AndroidPay.offerId = offerId;
    }

    public static void setEnv(String env) {
        AndroidPay.env = env;
    }

    public static void setLogEnable(boolean logEnable) {
        AndroidPay.logEnable = logEnable;
    }
}
