/*
 * Runs one carrier SMS purchase described by the starting intent's extras, then reports the
 * outcome through TencentManager.SMS_Payment_Callback and finishes. onCreate copies the extras
 * into fields, builds the TencentUnipayAPI and calls init. For channel 12 the MM parameters and MM
 * callback are set before init, and the purchase starts only from onInitFinish. For other channels
 * a short thread posts runnableUi to a Handler, which calls the matching Launch method. Each
 * result callback turns SDK codes into a success flag, a message and a cancel flag, shows a toast,
 * reports and finishes.
 */
package com.cyravo.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.unipay.offline.TencentUnipayAPI;
import com.tencent.unipay.offline.TencentUnipayCallBack;
import com.tencent.unipay.offline.TencentUnipayHEMobilepayCallBack;
import com.tencent.unipay.offline.TencentUnipayMMMobilepayCallBack;

import java.util.HashMap;

public class UnityTencentUnipayPayActivity extends Activity {

	/**
	 * Sent as gameId to every pay entry and as the MM app parameter; unlike the offer and channel
	 * ids these are not final.
	 */
	private static String _APPID = "YOUR_APP_ID";
	private static String _APPKEY = "YOUR_APP_KEY";
	private static final String _OFFER_ID = "YOUR_OFFER_ID";
	/**
	 * Fixed channel id sent with every pay entry; it is separate from _channel, which only selects
	 * the billing path.
	 */
	private static final String _CHANNEL_ID = "2002";

	/**
	 * Billing path from the "channel" extra (0, 1, 2, 10, 11, 12, 20); -1 when absent, which hits
	 * the default case and starts no purchase.
	 */
	private int _channel;
	/**
	 * Read only by the MM path as its pay code.
	 */
	private String _leasePaycode;
	private String _goodsId;
	private String _goodsName;
	/**
	 * -1 when the extra is absent; the MM and Telecom paths pass fixed point ids (1 and 2) instead
	 * of this value.
	 */
	private int _pointId;
	private String _money;
	private TencentUnipayAPI smsAPI;

	// Phone purchase variables
	private Handler handler = null;
	/**
	 * Set only when a purchase is started; onDestroy joins it when non-null.
	 */
	private Thread _purchaseThread = null;
	/**
	 * Runs on the Handler's thread; cases 2 and 11 only log, so no SDK result callback follows and
	 * the activity stays open until back is pressed.
	 */
	Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			String runLogString = "[UnityTencentUnipayPayActivity::runnableUi:run] Running using config: ";
			switch (_channel) {
			case 0:
				LaunchUnicomCommonGameBase();
				Log.d("UnityTencentPlugin", runLogString + "Unicom Common");
				break;
			case 1:
				LaunchUnicomWoGameBase();
				Log.d("UnityTencentPlugin", runLogString + "Unicom WO");
				break;
			case 2:
				Log.d("UnityTencentPlugin", runLogString + "Unicom KD");
				break;
			case 10:
				LaunchMobileCommonGameBase();
				Log.d("UnityTencentPlugin", runLogString + "Mobile Common");
				break;
			case 11:
				Log.d("UnityTencentPlugin", runLogString + "Mobile HE");
				break;
			case 12:
				LaunchMobileMMGameBase();
				Log.d("UnityTencentPlugin", runLogString + "Mobile MM");
				break;
			case 20:
				LaunchTelecomCommonGameBase();
				Log.d("UnityTencentPlugin", runLogString + "Telecom Common");
				break;
			default:
				Log.d("UnityTencentPlugin", runLogString + "Default");
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Uses code -2 with the cancel flag set, the same shape callBack reports for an SDK
		// cancel.
		TencentManager.SMS_Payment_Callback(false, "Purchase Canceled",
				-2, true);
		Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::callBack::onResult] Successful : "
				+ false + " result : " + "Purchase Canceled" 
				+ " resultCode : " + -2 
				+ " wasCanceled : " + true);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A built-in platform layout, so the activity needs no layout resource of its own.
		setContentView(android.R.layout.test_list_item);

		// Get the login information from WeGame
		LoginRet loginRecord = new LoginRet();
		WGPlatform.WGGetLoginRecord(loginRecord);

		// Setup other core variables
		Intent currentIntent = getIntent();
		// -1 is the fallback for a missing extra.
		_channel = currentIntent.getIntExtra("channel", -1);
		_leasePaycode = currentIntent.getStringExtra("leasePaycode");
		_goodsId = currentIntent.getStringExtra("goodsId");
		_goodsName = currentIntent.getStringExtra("goodsName");
		_pointId = currentIntent.getIntExtra("pointId", -1);
		_money = currentIntent.getStringExtra("money");

		Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::onCreate] Intent received from TencentManager:\n"
				+ "channel : " + _channel 
				+ "\nchannelId : " + _CHANNEL_ID 
				+ "\nleasePaycode : " + _leasePaycode 
				+ "\ngoodsId : " + _goodsId 
				+ "\ngoodsName : " + _goodsName 
				+ "\npointId : " + _pointId 
				+ "\nmoney : " + _money 
				);

		// Bound to this activity; released in onDestroy.
		this.smsAPI = new TencentUnipayAPI(this);

		// MM is configured before api init
		if (_channel == 12) {
			// For channel 12 the MM callback must be in place before init, because its
			// onInitFinish is what later starts the purchase.
			smsAPI.setMobileGameBase(12);
			smsAPI.setTencentUnipayMobileMMParams(_APPID, _APPKEY);
			smsAPI.setCallBack(this.mmMobilepayCallBack);
			Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::onCreate] Set config for MOBILE_MM");
		}

		// Api init
		smsAPI.init(1);

		// If it's not MM, start the purchase right away; MM starts it in onInitFinish
		if (_channel != 12) {
			// Created on the thread running onCreate, so runnableUi, though posted from the worker
			// thread, runs on that thread and the SDK entry calls happen there.
			handler = new Handler();
			_purchaseThread = new Thread() {
				@Override
				public void run() {
					handler.post(runnableUi);
				}
			};
			// The thread ends right after posting, so the later join does not wait for the
			// purchase itself.
			_purchaseThread.start();
		}

	}

	/**
	 * Channel 10 path: registers the generic callBack, sets game base 10 through
	 * setUnicomGameBase, then starts the pay entry; results arrive in callBack.OnResult.
	 */
	public void LaunchMobileCommonGameBase() {
		smsAPI.setCallBack(this.callBack);
		smsAPI.setUnicomGameBase(10);
		smsAPI.smsPayEntry(_OFFER_ID, _CHANNEL_ID, _APPID, "twodots",
				_goodsId, _goodsName, _pointId, _money);
	}
	
	/**
	 * Channel 12 path: the MM callback was registered in onCreate, so none is set here; sends the
	 * lease pay code, "test" params and a fixed point id of 1.
	 */
	public void LaunchMobileMMGameBase() {
		Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::LaunchMobileMMGameBase] smsMobileMMPayEntry Parameters:\n"
			+ "payCode : " + _leasePaycode 
			+ "\nparams :test"
			+ "\nofferId : " + _OFFER_ID 
			+ "\nchannelId : " + _CHANNEL_ID
			+ "\ngameId : " + _APPID 
			+ "\ngameName : twodots"
			+ "\ngoodsId : " + _goodsId 
			+ "\ngoodsName : " + _goodsName
			+ "\npointId : " + _pointId
			+ "\nmoney : " + _money
			);
		smsAPI.setMobileGameBase(12);
        smsAPI.smsMobileMMPayEntry(_leasePaycode,
                "test", _OFFER_ID, _CHANNEL_ID, _APPID, "twodots",
                _goodsId, _goodsName, 1, _money);
	}
	
	/**
	 * Channel 0 path: generic callBack, game base 0, goods id and point id taken from the intent.
	 */
	public void LaunchUnicomCommonGameBase() {
		smsAPI.setCallBack(this.callBack);
		smsAPI.setUnicomGameBase(0);
		smsAPI.smsPayEntry(_OFFER_ID, _CHANNEL_ID, _APPID, "twodots",
				_goodsId, _goodsName, _pointId, _money);
	}

	/**
	 * Channel 1 path: the point id is sent as a decimal string in the goods-id slot, for example
	 * pointId 5 gives goodsId "5", and the log prints it the same way.
	 */
	public void LaunchUnicomWoGameBase() {
		Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::LaunchUnicomWoGameBase] smsPayEntry Parameters:\n"
			+ "\nofferId : " + _OFFER_ID 
			+ "\nchannelId : " + _CHANNEL_ID
			+ "\ngameId : " + _APPID 
			+ "\ngameName : twodots"
			+ "\ngoodsId : " + _pointId 
			+ "\ngoodsName : " + _goodsName
			+ "\npointId : " + _pointId
			+ "\nmoney : " + _money
			);
		smsAPI.setCallBack(this.callBack);
		smsAPI.setUnicomGameBase(1);
		smsAPI.smsPayEntry(_OFFER_ID, _CHANNEL_ID, _APPID, "twodots",
				Integer.toString(_pointId), _goodsName, _pointId, _money);
	}

	/**
	 * Channel 20 path: game base 20 through setTelecomGameBase and a fixed point id of 2 in place
	 * of _pointId.
	 */
	public void LaunchTelecomCommonGameBase() {
		Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::LaunchTelecomCommonGameBase] smsPayEntry Parameters:\n"
			+ "\nofferId : " + _OFFER_ID 
			+ "\nchannelId : " + _CHANNEL_ID
			+ "\ngameId : " + _APPID 
			+ "\ngameName : twodots"
			+ "\ngoodsId : " + _goodsId 
			+ "\ngoodsName : " + _goodsName
			+ "\npointId : " + _pointId
			+ "\nmoney : " + _money
			);
		smsAPI.setCallBack(this.callBack);
		smsAPI.setTelecomGameBase(20);
		smsAPI.smsPayEntry(_OFFER_ID, _CHANNEL_ID, _APPID, "twodots",
				_goodsId, _goodsName, 2, _money);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		// Wait for the purchase thread to end
		try {
			if (_purchaseThread != null) {
				// Waits only for the posting thread, which ends right after handler.post.
				_purchaseThread.join();
			}
			_purchaseThread = null;
		} catch (InterruptedException e) {

			// On interrupt the reference is left set, but the API below is still released.
			e.printStackTrace();
		}

		// Get rid of the smsAPI
		if (this.smsAPI != null) {
			// Releases the SDK instance; the null check covers teardown before onCreate created
			// it.
			this.smsAPI.destory();
		}

		super.onDestroy();
	}

	/**
	 * Registered in onCreate for channel 12 only; it both starts the purchase after init and
	 * receives its result.
	 */
	TencentUnipayMMMobilepayCallBack mmMobilepayCallBack = new TencentUnipayMMMobilepayCallBack() {

		@Override
		public void onBillingFinish(int code, HashMap billingInfo,
				String reason) {
			String result = "Purchase Result: ";
			boolean successfulPurchase = true;
			// The cancel flag is set independently: code 1201 falls to the else branch, giving
			// successful false, a "Purchase Failed" message and wasCanceled true.
			boolean wasCanceled = code == 1201;
			// For 1001, non-blank Paycode and TradeID entries are appended, e.g. "Purchase Result:
			// Purchase Successful , Paycode:X, Trade ID:Y".
			if (code == 1001) {
				result += "Purchase Successful ";
				if (billingInfo != null) {
					// 洽讯鉴权接口返回的计费代码
					String paycode = (String) billingInfo.get("Paycode");
					if (paycode != null && paycode.trim().length() != 0) {
						result += ", Paycode:" + paycode;
					}
					// 内部开发者自定义的充值记录交易号
					String tradeID = (String) billingInfo.get("TradeID");
					if (tradeID != null && tradeID.trim().length() != 0) {
						result += ", Trade ID:" + tradeID;
					}
				}
			} else if (code == 1214) {
				result = "Purchase Result: Purchase Timeout " + reason;
			} else {
				result = "Purchase Result: Purchase Failed " + reason;
				successfulPurchase = false;
			}
			Toast.makeText(UnityTencentUnipayPayActivity.this, result,
					Toast.LENGTH_SHORT).show();
			
			// The raw SDK code is passed on so the receiver can tell apart results that share a
			// flag.
			TencentManager.SMS_Payment_Callback(successfulPurchase, result, code, wasCanceled);
			
			Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::mmMobilepayCallBack::onBillingFinish] "
				+ "Successful : " + successfulPurchase 
				+ " result : " + result
				+ " code : " + code );
			// Closes the activity after any billing result; onDestroy then releases the API.
			finish();
		}

		@Override
		public void onInitFinish(String result) {
			Toast.makeText(UnityTencentUnipayPayActivity.this, result,
					Toast.LENGTH_SHORT).show();

			// Run the normal init process for MM now that we have our
			// callbacks and result
			handler = new Handler();
			_purchaseThread = new Thread() {
				@Override
				public void run() {
					handler.post(runnableUi);
				}
			};
			_purchaseThread.start();
		}

		@Override
		public void onAfterApply() {
			Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::mmMobilepayCallBack::onAfterApply]");
		}

		@Override
		public void onAfterDownload() {
			Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::mmMobilepayCallBack::onAfterDownload]");
		}

		@Override
		public void onBeforeApply() {
			Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::mmMobilepayCallBack::onBeforeApply]");
		}

		@Override
		public void onBeforeDownload() {
			Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::mmMobilepayCallBack::onBeforeDownload]");
		}

	};

	/**
	 * Maps resultCode 1 to success, 2 to failure and any other value to a cancel, each message
	 * carrying the billing index.
	 */
	TencentUnipayHEMobilepayCallBack heMobilepayCallBack = new TencentUnipayHEMobilepayCallBack() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object extra) {
			String result = "";
			boolean successfulPurchase = true;
			boolean wasCanceled = false;
			switch (resultCode) {
			case 1:
				result = "Purchase Succeeded: " + billingIndex;
				break;
			case 2:
				result = "Purchase Failed: " + billingIndex;
				successfulPurchase = false;
				break;
			default:
				result = "Purchase Canceled: " + billingIndex;
				successfulPurchase = false;
				wasCanceled = true;
				break;
			}
			Toast.makeText(UnityTencentUnipayPayActivity.this, result,
					Toast.LENGTH_SHORT).show();
			
			TencentManager.SMS_Payment_Callback(successfulPurchase, result, resultCode, wasCanceled);
			
			Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::heMobilepayCallBack::onResult] "
				+ "Successful : " + successfulPurchase 
				+ " result : " + result
				+ " resultCode : " + resultCode 
				+ " billingIndex : " + billingIndex );
			finish();
		}
	};

	/**
	 * Registered by the channel 0, 1, 10 and 20 paths before their pay entry.
	 */
	TencentUnipayCallBack callBack = new TencentUnipayCallBack() {
		@Override
		public void OnResult(int resultCode, String resultMsg) {
			Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::callBack::onResult] Called");
			boolean successfulPurchase = true;
			boolean wasCanceled = false;
			String result = "";
			// Codes 0, 1 and 2 all count as success with no cancel; -2 is a cancel; any other code
			// fails with the SDK message, e.g. 5 with "x" gives false, "Purchase Error: x", not
			// canceled.
			switch (resultCode) {
			case 0:
				result = "Purchase Successful";
				break;
			case 2:
				result = "SMS Purchase Timeout";
				break;
			case 1:
				// Leaves the result empty
				break;
			case -2:
				result = "Purchase Canceled";
				successfulPurchase = false;
				wasCanceled = true;
				break;
			default:
				successfulPurchase = false;
				result = "Purchase Error: " + resultMsg;
				break;
			}
			
			Toast.makeText(UnityTencentUnipayPayActivity.this, result,
					Toast.LENGTH_SHORT).show();
			
			// The report precedes finish, so the receiver hears the result before the activity
			// closes.
			TencentManager.SMS_Payment_Callback(successfulPurchase, result, resultCode, wasCanceled);
			
			Log.d("UnityTencentPlugin", "[UnityTencentUnipayPayActivity::callBack::onResult] "
				+ "Successful : " + successfulPurchase 
				+ " result : " + result
				+ " resultCode : " + resultCode 
				+ " wasCanceled : " + wasCanceled);
			finish();
		}
	};
}
