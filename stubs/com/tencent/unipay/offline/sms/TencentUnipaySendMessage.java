// Stand-in for the SMS billing SDK's internals (a billing service, not rebuilt here): no SMS is
// sent here.
package com.tencent.unipay.offline.sms;

public class TencentUnipaySendMessage {
    static final int SEND_FAILED = -1;
    static final String SEND_FAILED_REASON = "no SMS can be sent here";

    private static final TencentUnipaySendMessage instance = new TencentUnipaySendMessage();

    public int TIMEOUT;

    public static TencentUnipaySendMessage getInstance() {
        return instance;
    }

    public void destroy() {
    }
}
