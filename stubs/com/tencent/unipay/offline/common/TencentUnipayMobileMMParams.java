// Stand-in for the SMS billing SDK's internals (a billing service, not rebuilt here): the MM
// base's settings.
package com.tencent.unipay.offline.common;

public class TencentUnipayMobileMMParams {
    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
