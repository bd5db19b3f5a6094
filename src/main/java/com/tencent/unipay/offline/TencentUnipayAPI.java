/*
 * Drives offline SMS billing: a caller builds it with an Activity, picks carrier billing modes and
 * their parameters, calls init, then calls one of the three pay entries. Each pay entry writes the
 * order into the shared TencentUnipayDataInterface singleton and checks it with validateParams. It
 * then reports "sdk.sms.show" and hands off to the helper matching the carrier or base mode. The
 * activity and all three callbacks are static, so every instance shares them and the most recent
 * assignment wins. Mode setters and the MM/HE parameter setters must run before init, because init
 * reads mobileGameBase, heParams, mmParams and the MM callback.
 */
package com.tencent.unipay.offline;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.unipay.offline.common.TencentUnipayDataInterface;
import com.tencent.unipay.offline.common.TencentUnipayMobileHEParams;
import com.tencent.unipay.offline.common.TencentUnipayMobileMMParams;
import com.tencent.unipay.offline.common.TencentUnipayOperatorInfo;
import com.tencent.unipay.offline.sms.TencentUnipayMobileHEGameBase;
import com.tencent.unipay.offline.sms.TencentUnipayMobileMMGameBase;
import com.tencent.unipay.offline.sms.TencentUnipayNotGameBase;
import com.tencent.unipay.offline.sms.TencentUnipaySendMessage;
import com.tencent.unipay.offline.sms.TencentUnipayTelecomGameBase;
import com.tencent.unipay.offline.sms.TencentUnipayUnicomGameBase;
import com.tencent.unipay.offline.tools.TencentUnipayIPManager;
import com.tencent.unipay.offline.tools.TencentUnipayLog;
import com.tencent.unipay.offline.tools.TencentUnipaySMSDataReportManager;
import com.tencent.unipay.offline.tools.TencentUnipayTools;

import java.lang.reflect.InvocationTargetException;

public class TencentUnipayAPI {

    /** mmpay用. **/
    private TencentUnipayMobileMMParams mmParams;

    /**
     * Optional: when it is null, init still initialises the HE base, passing only the activity.
     */
    private TencentUnipayMobileHEParams heParams;

    /**
     * Static and overwritten by each constructor, so toasts, helpers and managers all use
     * whichever activity was passed most recently.
     */
    public static Activity fromActivity = null;

    public static TencentUnipayCallBack TencentUnipaycallBack = null;

    public static TencentUnipayMMMobilepayCallBack mmMobilepayCallBack = null;

    public static TencentUnipayHEMobilepayCallBack heMobilepayCallBack = null;

    /**
     * Set only near the end of init. validateParams rejects every payment while it is false, which
     * also ensures notGameBase exists before smsPayEntry uses it.
     */
    private boolean initialized = false;

    /**
     * Recreated on every init call, before any base-specific setup.
     */
    private TencentUnipayNotGameBase notGameBase = null;

    /**
     * Kept here as well as in the data interface because init and the pay entries branch on this
     * copy; with the default 10, init skips both base branches.
     */
    private int mobileGameBase = 10; //10:非基地  11:和耳基地  12:mm基地

    /**
     * Only smsPayEntry reads this; a value other than 0, 1 or 2 makes a Unicom card do nothing
     * after the show report.
     */
    private int unicomGameBase = 0; //0：非基地  1:卧佛基地  2:开道基地


    public TencentUnipayAPI(Activity activity) {
        super();
        this.fromActivity = activity;
    }

    /**
     * Same as the one-argument constructor, but also replaces the shared general callback.
     */
    public TencentUnipayAPI(Activity activity ,TencentUnipayCallBack callBack) {
        super();
        this.fromActivity = activity;
        this.TencentUnipaycallBack = callBack;
    }
    
    /**
     * Copies one order into the data interface singleton so validateParams and the carrier helpers
     * read the same values. The HE entry writes the same fields inline but stores payPoint as the
     * billing index instead of pointId.
     */
    private static void storeOrderInfo(String offerId, String channelId, 
            String gameId, String gameName,String goodsId, String goodsName,
            int pointId, String money) {
        TencentUnipayDataInterface.singleton().setOfferId(offerId);
        TencentUnipayDataInterface.singleton().setChannelId(channelId);
        TencentUnipayDataInterface.singleton().setGameId(gameId);
        TencentUnipayDataInterface.singleton().setGameName(gameName);
        TencentUnipayDataInterface.singleton().setGoodsId(goodsId);
        TencentUnipayDataInterface.singleton().setGoodsName(goodsName);
        TencentUnipayDataInterface.singleton().setPointId(pointId);
        TencentUnipayDataInterface.singleton().setMoney(money);
    }
    
    /**
     * 从{@link TencentUnipayDataInterface}实例中获取交易数据并对其进行简单验证，验证内容包括<br>
     * 是否已初始化，offerId/gameId/gameName/goodsId/goodsName五个数据不能为空否则直接返回<br>
     * 
     * @return 验证结果，true为有效，false为无效
     */
    private boolean validateParams() {
        // The while(true) loop runs once and acts as a block that each failed check leaves with
        // break; only reaching the end sets result to true. Checks stop at the first failure, so
        // at most one toast appears. Example: initialised, offerId "a" but gameId "" gives the
        // gameId toast and false, without looking at gameName. channelId and money are not
        // checked.
        boolean result = false;
        while (true) {
            if (!initialized) {
                Toast.makeText(fromActivity, "请先初始化sdk", Toast.LENGTH_LONG).show();
                TencentUnipayLog.i("TencentUnipay", "please call init first.");
                break;
            }

            if (TencentUnipayDataInterface.singleton().getOfferId().length() == 0) {
                Toast.makeText(fromActivity, "OfferId 为空", Toast.LENGTH_LONG).show();
                TencentUnipayLog.i("TencentUnipay", "OfferId is null");
                break;
            }

            if (TencentUnipayDataInterface.singleton().getGameId().length() == 0) {
                Toast.makeText(fromActivity, "gameId 为空", Toast.LENGTH_LONG).show();
                TencentUnipayLog.i("TencentUnipay", "gameId is null");
                break;
            }

            if (TencentUnipayDataInterface.singleton().getGameName().length() == 0) {
                Toast.makeText(fromActivity, "gameName 为空", Toast.LENGTH_LONG).show();
                TencentUnipayLog.i("TencentUnipay", "gameName is null");
                break;
            }

            if (TencentUnipayDataInterface.singleton().getGoodsId().length() == 0) {
                Toast.makeText(fromActivity, "goodsId 为空", Toast.LENGTH_LONG).show();
                TencentUnipayLog.i("TencentUnipay", "goodsId null.");
                break;
            }

            if (TencentUnipayDataInterface.singleton().getGoodsName().length() == 0) {
                Toast.makeText(fromActivity, "goodsName 为空", Toast.LENGTH_LONG).show();
                TencentUnipayLog.i("TencentUnipay", "goodsName null.");
                break;
            }

            result = true;
            break;
        }
        return result;
    }

    /**
     * 用于释放sdk内持有的资源<br>
     * 
     * @return 无返回数据
     */
    public void destory() {
        // Releases the shared sender and report manager; the report manager is looked up with the
        // current static activity.
        TencentUnipaySendMessage.getInstance().destroy();
        TencentUnipaySMSDataReportManager.getInstance(fromActivity).destory();
    }

    /**
     * 初始化<br>
     * 根据环境类型初始化sdk<br>
     * 
     * @param env
     *            环境类型
     * @return 无返回数据
     */
    public void init(int env) {

        notGameBase = new TencentUnipayNotGameBase(fromActivity);

        // Env is stored before the base branches, so anything they read from the data interface
        // already sees it.
        TencentUnipayDataInterface.singleton().setEnv(env);
        
        // Base 11 initialises the HE base with heParams when they are set; reflection failures are
        // only printed, and init carries on.
        if(mobileGameBase == 11){
            try {
            	if (heParams != null) {
                    TencentUnipayMobileHEGameBase.getInstance().initializeApp(fromActivity, heParams.getGameName(), heParams.getProvider(), heParams.getServiceTel());
                }else {
                    TencentUnipayMobileHEGameBase.getInstance().initializeApp(fromActivity);
                }
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
        }else if(mobileGameBase == 12){

            // Both the MM params and the MM callback must be set beforehand. Otherwise this
            // returns early: neither this instance nor the IP and report managers below are
            // initialised.
            if (mmParams == null || mmMobilepayCallBack == null) {
                Toast.makeText(fromActivity, "请设置移动MM基地参数!", Toast.LENGTH_LONG).show();
                return;
            }
            
            try {
                // Order matters here: the purchase instance is obtained first, then the app id and
                // key are set, then smsInit runs with the activity. Any failure is printed and
                // init still marks the SDK initialised.
                TencentUnipayMobileMMGameBase.getInstance().getSmsPurchaseInstance();
                TencentUnipayMobileMMGameBase.getInstance().setAppInfo(this.mmParams.getAppId(), this.mmParams.getAppKey());
                TencentUnipayMobileMMGameBase.getInstance().smsInit(fromActivity);
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            } catch (ClassNotFoundException e1) {
                e1.printStackTrace();
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        // Reached for every base value, even if a base call above threw; only the MM early return
        // skips it.
        initialized = true;

        // The IP and report managers start after the flag is set, using the same static activity.
        TencentUnipayIPManager.getInstance(fromActivity).init();

        TencentUnipaySMSDataReportManager.getInstance(fromActivity).init();
    }


    /**
     * 设置TencentUnipayCallBack回调函数<br>
     * 
     * @param mobilepayCallBack
     *            TencentUnipayCallBack回调接口
     * @return 无返回数据
     */
    public void setCallBack(TencentUnipayCallBack mobilepayCallBack) {

        // Static, so this replaces the general callback for every instance.
        TencentUnipaycallBack = mobilepayCallBack;
    }
   

    /**
     * 设置TencentUnipayHEMobilepayCallBack回调函数<br>
     * 
     * @param mobilepayCallBack
     *            TencentUnipayHEMobilepayCallBack回调接口
     * @return 无返回数据
     */
    public void setCallBack(TencentUnipayHEMobilepayCallBack mobilepayCallBack) {

    	heMobilepayCallBack = mobilepayCallBack;
    }

    /**
     * 设置TencentUnipayMMMobilepayCallBack回调函数<br>
     * 
     * @param mobilepayCallBack
     *            TencentUnipayMMMobilepayCallBack回调接口
     * @return 无返回数据
     */
    public void setCallBack(TencentUnipayMMMobilepayCallBack mobilepayCallBack) {

        // Must be set before init when base 12 is chosen, or init returns without initialising
        // anything.
        mmMobilepayCallBack = mobilepayCallBack;
    }

    /**
     * 移动进行基地选择 支持非基地计费, 和耳基地, MM基地
     * 
     * @param mobileGameBase
     *            10：非基地  11:和耳基地 12:MM基地
     * @return 无返回数据
     */
    public void setMobileGameBase(int mobileGameBase){
        // Call before init, since this value decides which base init sets up. Values other than
        // 10, 11 and 12 skip base setup in init, and make the Mobile branches of the pay entries
        // do nothing.
        this.mobileGameBase = mobileGameBase;
        TencentUnipayDataInterface.singleton().setMobileGameBase(mobileGameBase);
    }

    
    /**
     * 联通进行基地选择 支持非基地计费, 卧佛基地 和 开道基地
     * 
     * @param unicomGameBase
     *            0：非基地  1:卧佛基地  2:开道基地
     * @return 无返回数据
     */
    public void setUnicomGameBase(int unicomGameBase){
        this.unicomGameBase = unicomGameBase;
        TencentUnipayDataInterface.singleton().setUnicomGameBase(unicomGameBase);
    }
    
    /**
     * No local copy is kept; smsPayEntry sends every Telecom card to telecomPaySMS whatever this
     * value is.
     */
    public void setTelecomGameBase(int telecomGameBase) {
        TencentUnipayDataInterface.singleton().setTelecomGameBase(telecomGameBase);
    }
    
    /**
     * 设置和耳基地参数
     * 
     * @param gameName
     *            游戏名称
     * @param provider
     *            提供商
     * @param serviceTel
     *            客服电话
     * @return 无返回数据
     */
    public void setTencentUnipayMobileHEParams(String gameName, String provider, String serviceTel){
    	// Replaces any earlier parameters. Only init reads them, so calling this after init does
    	// not change the HE base.
    	heParams = new TencentUnipayMobileHEParams();
        heParams.setGameName(gameName);
        heParams.setProvider(provider);
        heParams.setServiceTel(serviceTel);
    }
    
    /**
     * 设置MM基地参数
     * 
     * @param appId
     *            应用ID
     * @param appKey
     *            应用key
     * @return 无返回数据
     */
    public void setTencentUnipayMobileMMParams(String appId, String appKey) {
        // Replaces any earlier parameters; init reads them only in base 12, where both these and
        // the MM callback must already be set.
        mmParams = new TencentUnipayMobileMMParams();
        mmParams.setAppId(appId);
        mmParams.setAppKey(appKey);
    }

    /**
     * 设置超时
     * @param timeout
     * 超时时间
     * @return 无返回数据
     */
    public void setTimeout(int timeout){
        // Writes TIMEOUT through the sender singleton, so it applies to every later send.
        TencentUnipaySendMessage.getInstance().TIMEOUT = timeout;
    }
    
    /**
     * 和耳基地的接口
     * 
     * @param channelid
     *            为1、2、4时按渠道计费
     * @param hasView
     *            是否显示界面
     * @param hasMsg
     *            是否显示popmsg
     * @param payPoint
     *            和耳计费key
     * @param extraParams
     *            附加参数
     * @return 无返回数据
     */
    public void smsMobileHEPayEntry(int channelid, boolean hasView, boolean hasMsg,
    		String payPoint, String extraParams, String offerId,
            String channelId, String gameId, String gameName, 
            String goodsId, String goodsName, String money) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    	
    	// Same fields as storeOrderInfo, except that payPoint is stored as the billing index and
    	// no pointId is written.
    	TencentUnipayDataInterface.singleton().setOfferId(offerId);
        TencentUnipayDataInterface.singleton().setChannelId(channelId);
        TencentUnipayDataInterface.singleton().setGameId(gameId);
        TencentUnipayDataInterface.singleton().setGameName(gameName);
        TencentUnipayDataInterface.singleton().setGoodsId(goodsId);
        TencentUnipayDataInterface.singleton().setGoodsName(goodsName);
        TencentUnipayDataInterface.singleton().setBillingIndex(payPoint);
        TencentUnipayDataInterface.singleton().setMoney(money);

    	
        // Validation runs after the order is stored, so a rejected call still leaves these values
        // in the singleton.
        if (!validateParams()) {
            return;
        }
        
        // The show report is sent for every valid call, even when mobileGameBase is not 11 and no
        // billing follows.
        TencentUnipayTools.setDataReport("sdk.sms.show", null);
        
        if(mobileGameBase == 11){
            // Channel ids 1, 2 and 4 use the overload that takes channelid in place of hasMsg; any
            // other id, for example 3, uses the hasMsg overload. Reflection exceptions from either
            // call reach the caller, unlike in the MM entry.
            if(channelid == 1 || channelid == 2||channelid == 4){
            	TencentUnipayMobileHEGameBase.getInstance().doBilling(fromActivity, hasView, channelid, payPoint, extraParams);
            }else{
            	TencentUnipayMobileHEGameBase.getInstance().doBilling(fromActivity, hasView, hasMsg, payPoint, extraParams);
            }
        }

    }
    
    /**
     * smsMM支付
     * 
     * @param payPoint
     *            计费点
     * @param extraParams
     *            附加参数
     * @param offerId
     *            平台分配给应用的ID
     * @return 无返回数据
     */
    public void smsMobileMMPayEntry(String payPoint, String extraParams, String offerId,
            String channelId, String gameId, String gameName,
            String goodsId, String goodsName, int pointId, String money) {

        // Stores the order before validation, so a rejected call still overwrites the previous
        // order in the singleton.
        storeOrderInfo(offerId, channelId, gameId, gameName, goodsId, goodsName, pointId, money);

        if (!validateParams()) {
            return;
        }

        TencentUnipayTools.setDataReport("sdk.sms.show", null);
        
        // Only base 12 places the MM order. Exceptions are printed and swallowed, so the caller
        // gets no failure signal from this method.
        if(mobileGameBase == 12){
            try {
                TencentUnipayMobileMMGameBase.getInstance().smsOrder(fromActivity, payPoint, extraParams);
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * SmsPay支付
     * 
     * @param offerId
     *            平台分配给应用的ID
     * @param pointId
     *            计费点
     * @return 无返回数据
     */
    public void smsPayEntry(String offerId, String channelId, String gameId, String gameName,
            String goodsId, String goodsName, int pointId, String money) {

        storeOrderInfo(offerId, channelId, gameId, gameName, goodsId, goodsName, pointId, money);

        // The operator reader is built before validation, so it is created even when the call is
        // then rejected.
        TencentUnipayOperatorInfo operator = new TencentUnipayOperatorInfo(fromActivity);

        if (!validateParams()) {
            return;
        }

        TencentUnipayTools.setDataReport("sdk.sms.show", null);
        // The code is saved as a string, so 2 becomes "2", for later readers of the data
        // interface.
        int operatorType = operator.getOperator();
        TencentUnipayDataInterface.singleton().setOperator(String.valueOf(operatorType));

        {
            // Per the branch comments, 0 is Mobile, 2 Unicom and 1 Telecom. A Mobile card gets the
            // non-base dialog only when mobileGameBase is 10; with 11 or 12 this entry does
            // nothing after the report, since those modes have their own entries.
            if (operatorType == 0) {//移动
                if (mobileGameBase == 10) {
                    notGameBase.showNotGameBasePayDialog();
                } 
            } else if (operatorType == 2) { // 2为联通
                // Example: a Unicom card with unicomGameBase 2 skips the first two tests and opens
                // the KD dialog.
                if (unicomGameBase == 0) {
                    notGameBase.showNotGameBasePayDialog();
                } else if (unicomGameBase == 1) {
                    TencentUnipayUnicomGameBase.getInstance().showUnicomWOPayDialog();
                } else if (unicomGameBase == 2) {
                    TencentUnipayUnicomGameBase.getInstance().showUnicomKDPayDialog();
                }

            } else if (operatorType == 1) {//电信
                // Telecom needs no base check here; the helper is called directly.
                TencentUnipayTelecomGameBase.getInstance().telecomPaySMS();
            } else {
                // Any other operator code gets only this toast, after the show report has already
                // been sent.
                Toast.makeText(fromActivity, "暂不支持此类型sim卡", Toast.LENGTH_LONG).show();
            }
        }
    }

    

}
