// Stand-in for the SMS billing SDK's internals (a billing service, not rebuilt here): the HE
// base's settings.
package com.tencent.unipay.offline.common;

public class TencentUnipayMobileHEParams {
    private String gameName;
    private String provider;
    private String serviceTel;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }
}
