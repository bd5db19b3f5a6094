package com.tencent.unipay.offline;

/**
 * 和耳基地计费回调接口<br>
 * 计费sdk与游戏之间的数据交互通道<br>
 * 
 */
public interface TencentUnipayHEMobilepayCallBack {

    /**
     * 计费完成的回调<br>
     * 
     * @param resultCode 计费结果码
     * @param billingIndex 计费点
     * @param extra 附加数据
     * @return 无返回数据
     */
    void onResult(int resultCode, String billingIndex, Object extra);

}
