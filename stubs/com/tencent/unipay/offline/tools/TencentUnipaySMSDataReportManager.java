// Stand-in for the SMS billing SDK's internals (a billing service, not rebuilt here):
// its reports are not sent here.
package com.tencent.unipay.offline.tools;

import android.app.Activity;

public class TencentUnipaySMSDataReportManager {
    private static final TencentUnipaySMSDataReportManager instance = new TencentUnipaySMSDataReportManager();

    public static TencentUnipaySMSDataReportManager getInstance(Activity activity) {
        return instance;
    }

    public void init() {
    }

    public void destory() {
    }
}
