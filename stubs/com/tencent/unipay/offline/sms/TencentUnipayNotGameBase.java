// Stand-in for the SMS billing SDK's internals (a billing service, not rebuilt here): its pay
// dialog sends no SMS here and answers the common callback with an error.
package com.tencent.unipay.offline.sms;

import com.tencent.unipay.offline.TencentUnipayAPI;

public class TencentUnipayNotGameBase {
    public TencentUnipayNotGameBase(android.app.Activity activity) {
    }

    public void showNotGameBasePayDialog() {
        TencentUnipayAPI.TencentUnipaycallBack.OnResult(TencentUnipaySendMessage.SEND_FAILED,
                TencentUnipaySendMessage.SEND_FAILED_REASON);
    }
}
