// Stand-in for the SMS billing SDK's internals (a billing service, not rebuilt here): its data
// reports are only logged.
package com.tencent.unipay.offline.tools;

import java.util.HashMap;

public class TencentUnipayTools {
    public static void setDataReport(String event, HashMap<String, String> params) {
        TencentUnipayLog.i("TencentUnipay", "report " + event + " " + params);
    }
}
