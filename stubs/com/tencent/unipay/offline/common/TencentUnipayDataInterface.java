// Stand-in for the SMS billing SDK's internals (a billing service, not rebuilt here): it holds
// the order values its setters are given.
package com.tencent.unipay.offline.common;

public class TencentUnipayDataInterface {
    private static final TencentUnipayDataInterface instance = new TencentUnipayDataInterface();

    private String offerId = "";
    private String channelId = "";
    private String gameId = "";
    private String gameName = "";
    private String goodsId = "";
    private String goodsName = "";
    private String billingIndex = "";
    private String money = "";
    private String operator = "";
    private int pointId;
    private int env;
    private int mobileGameBase;
    private int unicomGameBase;
    private int telecomGameBase;

    public static TencentUnipayDataInterface singleton() {
        return instance;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setBillingIndex(String billingIndex) {
        this.billingIndex = billingIndex;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPointId(int pointId) {
        this.pointId = pointId;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setMobileGameBase(int mobileGameBase) {
        this.mobileGameBase = mobileGameBase;
    }

    public void setUnicomGameBase(int unicomGameBase) {
        this.unicomGameBase = unicomGameBase;
    }

    public void setTelecomGameBase(int telecomGameBase) {
        this.telecomGameBase = telecomGameBase;
    }
}
