// Stand-in for the SMS billing SDK's internals (a billing service, not rebuilt here): the HE
// base answers every billing as failed (2), on the calling thread.
package com.tencent.unipay.offline.sms;

import android.app.Activity;

import com.tencent.unipay.offline.TencentUnipayAPI;

import java.lang.reflect.InvocationTargetException;

public class TencentUnipayMobileHEGameBase {
    static final int BILLING_FAILED = 2;

    private static final TencentUnipayMobileHEGameBase instance = new TencentUnipayMobileHEGameBase();

    public static TencentUnipayMobileHEGameBase getInstance() {
        return instance;
    }

    public void initializeApp(Activity activity)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    }

    public void initializeApp(Activity activity, String gameName, String provider, String serviceTel)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
    }

    public void doBilling(Activity activity, boolean hasView, int channelId, String payPoint, String extraParams)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        TencentUnipayAPI.heMobilepayCallBack.onResult(BILLING_FAILED, payPoint, null);
    }

    public void doBilling(Activity activity, boolean hasView, boolean hasMsg, String payPoint, String extraParams)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        TencentUnipayAPI.heMobilepayCallBack.onResult(BILLING_FAILED, payPoint, null);
    }
}
