// Stand-in for the SMS billing SDK's internals (a billing service, not rebuilt here): the MM
// base initialises at once and answers every order unpaid, on the calling thread.
package com.tencent.unipay.offline.sms;

import android.app.Activity;

import com.tencent.unipay.offline.TencentUnipayAPI;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class TencentUnipayMobileMMGameBase {
    private static final TencentUnipayMobileMMGameBase instance = new TencentUnipayMobileMMGameBase();

    private String appId;

    public static TencentUnipayMobileMMGameBase getInstance() {
        return instance;
    }

    public void getSmsPurchaseInstance() throws ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException, InstantiationException {
    }

    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
    }

    public void smsInit(Activity activity) {
        TencentUnipayAPI.mmMobilepayCallBack.onInitFinish("MM billing initialised for " + appId);
    }

    public void smsOrder(Activity activity, String payPoint, String extraParams) throws ClassNotFoundException,
            NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        TencentUnipayAPI.mmMobilepayCallBack.onBillingFinish(TencentUnipaySendMessage.SEND_FAILED,
                new HashMap<String, String>(), payPoint);
    }
}
