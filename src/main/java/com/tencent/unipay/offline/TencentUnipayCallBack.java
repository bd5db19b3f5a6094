package com.tencent.unipay.offline;

/**
 * 短信计费回调接口(非基地, 联通, 电信)<br>
 * 计费sdk与游戏之间的数据交互通道<br>
 * 
 */
public interface TencentUnipayCallBack {

    /**
     * 计费完成的回调<br>
     * 
     * @param resultCode 计费结果码
     * @param resultMsg 计费结果信息
     * @return 无返回数据
     */
    void OnResult(int resultCode, String resultMsg);

}
