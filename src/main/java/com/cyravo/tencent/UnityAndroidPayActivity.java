/*
 * Opens one payment screen of the pay SDK from values passed in the launching Intent, and relays
 * the SDK's results to TencentManager. onCreate runs four steps in a fixed order. It sets up the
 * SDK with default settings, then copies the Intent extras into the string fields, replacing the
 * default offer id. Next it registers this activity as the open-service delegate, and finally it
 * picks one launch call by paySelection. Results of a launched screen reach TencentManager through
 * the four callback methods at the end.
 */
package com.cyravo.tencent;

import android.app.Activity;
import android.os.Bundle;

import com.pay.AndroidPay;
import com.pay.api.APPayGameService;
import com.pay.api.APPayOpenService;
import com.pay.api.APPayResponseInfo;
import com.pay.api.IAPPayGameServiceCallBack;
import com.pay.api.IAPPayOpenServiceCallBack;

import java.util.Calendar;

/**
 * Serves as both the game-service and the open-service callback. Each callback only forwards the
 * response to a static TencentManager method, so all handling of results lives there.
 */
public class UnityAndroidPayActivity extends Activity implements IAPPayGameServiceCallBack, IAPPayOpenServiceCallBack {

	// Parameters necessary for the different payment methods.
	private String userId = "";
	private String userKey = "";
	private String sessionId = "";
	private String sessionType = "";
	private String zoneId = "";
	private String saveValue = "";
	private String pf = "";
	private String pfKey = "";
	private String acctType = "";
	private String tokenUrl = ""; // For items purchases only.
	private String remark = "";
	private String serviceCode = "";
	private String serviceName = "";
	private String productId = "";
	private String discountType = "";
	private String discountUrl = "";
	/**
	 * Starts at -1, which matches no payment option, so the switch launches nothing unless
	 * SetPayParameters copies a value in. Bundle.getInt returns 0 for a missing key, so an Intent
	 * marked with tenpayPaymentIntent but lacking paySelection falls into option 0.
	 */
	private int paySelection = -1;
	/**
	 * Nothing in this class assigns it, so every launch call passes 0.
	 */
	private int resId = 0;
	
	// Payment options.
	final int _PAY_MONTH_WITHOUT_SAVE_NUMBER             = 0;
	/**
	 * These must stay final with constant initializers, which makes them constant expressions; the
	 * switch in LaunchAppropriatePaymentOption needs that for its case labels.
	 */
	final int _PAY_MONTH_WITH_SAVE_NUMBER_CAN_CHANGE     = 1;
	final int _PAY_SUBSCRIBE_WITHOUT_SAVE_NUMBER         = 2;
	final int _PAY_SUBSCRIBE_WITH_SAVE_NUMBER_CAN_CHANGE = 3;
	final int _PAY_GAME_WITHOUT_SAVE_NUMBER              = 4;
	final int _PAY_GAME_WITH_SAVE_NUMBER_CAN_CHANGE      = 5;
	final int _SAVE_GOODS								 = 6;
	final int _SAVE_GAME                                 = 7;

	/**
	 * Back closes the payment screen directly, and no callback reaches TencentManager from here.
	 */
	@Override
	public void onBackPressed() { finish(); }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TenpayInit();
		// Must follow TenpayInit, because it overrides the offer id set there with the one from
		// the Intent.
		SetPayParameters();
		APPayOpenService.SetDelegate(this);
		// This still runs after SetPayParameters has called finish(), since finish only schedules
		// the close; paySelection is then still -1 and no screen opens.
		LaunchAppropriatePaymentOption();
	}
	
	void TenpayInit()
	{
		AndroidPay.Initialize(this);
		AndroidPay.setOfferId("YOUR_OFFER_ID");
		AndroidPay.setEnv("test");
		AndroidPay.setLogEnable(true);
	}
	
	void SetPayParameters() {
		// Extras are used only when the marker key tenpayPaymentIntent is present.
		// Bundle.getString yields null for any other absent key, so fields can end up null rather
		// than empty and are passed on to the SDK that way.
		if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("tenpayPaymentIntent")) {
			Bundle b = getIntent().getExtras();
			AndroidPay.setOfferId(b.getString("offerId"));
			userId = b.getString("userId");
			userKey = b.getString("userKey");
			sessionId = b.getString("sessionId");
			sessionType = b.getString("sessionType");
			zoneId = b.getString("zoneId");
			pf = b.getString("pf");
			pfKey = b.getString("pfKey");
			acctType = b.getString("acctType");
			saveValue = b.getString("saveValue");
			tokenUrl = b.getString("tokenUrl");
			remark = b.getString("remark");
			serviceCode = b.getString("serviceCode");
			serviceName = b.getString("serviceName");
			productId = b.getString("productId");
			discountType = b.getString("discountType");
			discountUrl = b.getString("discountUrl");
			paySelection = b.getInt("paySelection");
		}
		else // Missing parameters for purchase.
		{
			TencentManager.Tenpay_Missing_Pay_Parameters();
			finish();
		}
	}
	
	void LaunchAppropriatePaymentOption() {
		// Open the payment view for the selected option.
		switch(paySelection) {
			case _PAY_MONTH_WITH_SAVE_NUMBER_CAN_CHANGE:{
				Calendar time = Calendar.getInstance();
				// MONTH is zero-based, so in March it is 2 and pnum is "3".
				String pnum = (time.get(Calendar.MONTH)+1)+"";
				APPayOpenService.LaunchOpenServiceView(userId, userKey, sessionId, sessionType, zoneId, pf, pfKey,	serviceCode, serviceName, resId, pnum, true, remark);
				break;
			}
			case _PAY_MONTH_WITHOUT_SAVE_NUMBER:
				APPayOpenService.LaunchOpenServiceView(userId, userKey, sessionId, sessionType, zoneId, pf, pfKey,	serviceCode, serviceName, resId, remark);
				break;
			case _PAY_SUBSCRIBE_WITHOUT_SAVE_NUMBER: 
				// Same open-service call as option 3, but with no save value and no product id.
				APPayOpenService.LaunchOpenServiceView(userId, userKey, sessionId, sessionType, zoneId, pf, pfKey,	serviceCode, serviceName, resId, null, null, true, remark);
				break;
			case _PAY_SUBSCRIBE_WITH_SAVE_NUMBER_CAN_CHANGE:
				APPayOpenService.LaunchOpenServiceView(userId, userKey, sessionId, sessionType, zoneId, pf, pfKey,	serviceCode, serviceName, resId, saveValue, productId, true, remark);
				break;
				
			case _PAY_GAME_WITHOUT_SAVE_NUMBER:
				APPayGameService.LaunchSaveCurrencyView(userId, userKey, sessionId, sessionType, zoneId, pf, pfKey, acctType, resId);
				break;
				
			case _PAY_GAME_WITH_SAVE_NUMBER_CAN_CHANGE:
				APPayGameService.LaunchSaveCurrencyView(userId, userKey, sessionId, sessionType, zoneId, pf, pfKey, acctType, saveValue, true, resId);
				break; 

			case _SAVE_GOODS:
				APPayGameService.LaunchSaveGoodsView(userId, userKey, sessionId, sessionType, zoneId, pf, pfKey, tokenUrl, resId);
				break;
			case _SAVE_GAME:
				// Unlike the currency views above, this call also sends discountType and
				// discountUrl, with a fixed bank string and a null final argument.
				APPayGameService.LaunchMPSaveCurrencyView(userId, userKey, sessionId, sessionType, zoneId, pf, pfKey,
						acctType, saveValue, resId, "bank", 
						discountType, discountUrl, null);
				break;
		}
	} 
	
    /********************************************************************************
	 *  
	 *  Callbacks for being redirected back to Unity.
	 *  
	 ********************************************************************************/
	
	@Override
	public void PayOpenServiceCallBack(APPayResponseInfo responseInfo) {TencentManager.Pay_Open_Service_Callback(responseInfo);}
	@Override
	public void PayOpenServiceNeedLogin() {TencentManager.Pay_Open_Service_Need_Login();}
	@Override
	public void PayGameNeedLogin() {TencentManager.Pay_Game_Service_Need_Login();}
	@Override
	public void PayGameServiceCallBack(APPayResponseInfo responseInfo) {TencentManager.Pay_Game_Service_Callback(responseInfo);}
	
	/**
	 * Both only call the superclass; nothing in the SDK is paused or resumed from here.
	 */
	@Override
	protected void onPause() {super.onPause();}
	@Override
	protected void onResume() {super.onResume();}

}
