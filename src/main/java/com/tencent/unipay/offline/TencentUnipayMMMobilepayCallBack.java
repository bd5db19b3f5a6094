package com.tencent.unipay.offline;

import java.util.HashMap;

/**
 * MM基地计费回调接口集合<br>
 * 计费sdk与游戏之间的数据交互通道<br>
 * 
 */
public interface TencentUnipayMMMobilepayCallBack {

    /**
     * 自动从服务器下载短代计费点前的回调<br>
     * 会在此回调返回给游戏方显示用户友好提示<br>
     * 
     * @param 无
     * @return 无返回数据
     */
    void onBeforeDownload();
    
    /**
     * 自动从服务器下载短信计费点后的回调<br>
     * 会在此回调返回给游戏方显示用户友好提示<br>
     * 
     * @param 无
     * @return 无返回数据
     */
    void onAfterDownload();
    
    /**
     * 短信计费初始化完成后的回调<br>
     * 会在此回调返回给游戏方显示用户友好提示<br>
     *
     *  @param msg 描述信息
     * @return 无返回数据
     */
    void onInitFinish(String msg);
    
    /**
     * 执行计费前的回调<br>
     * 会在此回调返回给游戏方显示用户友好提示<br>
     * 
     * @param 无
     * @return 无返回数据
     */
    void onBeforeApply();

    /**
     * 执行计费后的回调<br>
     * 
     * @return 无返回数据
     */
    void onAfterApply();
    
    /**
     * 短信计费完成的回调<br>
     * 
     * @param code 计费结果码
     * @param msg 计费结果信息
     * @param payPoint 计费点 
     * 
     * @return 无返回数据
     */
    void onBillingFinish(int code, HashMap msg, String payPoint);

}
