// Stand-in for the SMS billing SDK's internals (a billing service, not rebuilt here): the SIM's
// operator, read from its MCC+MNC.
package com.tencent.unipay.offline.common;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

public class TencentUnipayOperatorInfo {
    private static final List<String> MOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008");
    private static final List<String> TELECOM = Arrays.asList("46003", "46005", "46011");
    private static final List<String> UNICOM = Arrays.asList("46001", "46006", "46009");

    private final Activity activity;

    public TencentUnipayOperatorInfo(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return 0 China Mobile, 1 China Telecom, 2 China Unicom, -1 any other SIM or none
     */
    public int getOperator() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephony == null ? null : telephony.getSimOperator();
        if (MOBILE.contains(simOperator)) {
            return 0;
        }
        if (TELECOM.contains(simOperator)) {
            return 1;
        }
        if (UNICOM.contains(simOperator)) {
            return 2;
        }
        return -1;
    }
}
