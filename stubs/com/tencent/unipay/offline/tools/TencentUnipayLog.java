// Stand-in for the SMS billing SDK's internals (a billing service, not rebuilt here): its log.
package com.tencent.unipay.offline.tools;

import android.util.Log;

public class TencentUnipayLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
