// Stand-in for the SMS billing SDK's internals (a billing service, not rebuilt here):
// its server address list is not fetched here.
package com.tencent.unipay.offline.tools;

import android.app.Activity;

public class TencentUnipayIPManager {
    private static final TencentUnipayIPManager instance = new TencentUnipayIPManager();

    public static TencentUnipayIPManager getInstance(Activity activity) {
        return instance;
    }

    public void init() {
    }
}
