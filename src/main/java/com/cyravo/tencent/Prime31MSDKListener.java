/*
 * Forwards Android activity lifecycle events to WGPlatform. onCreate must run first: it captures
 * Unity's current activity, initializes the platform with the IDs set in baseInfo, handles the
 * launching intent and registers both observers. The other methods then pass each event straight
 * through, and onDestroy reuses the activity that onCreate saved.
 */
package com.cyravo.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.unity3d.player.UnityPlayer;

public class Prime31MSDKListener
{
	public static Prime31MSDKListener instance = new Prime31MSDKListener();
	/**
	 * Set only by onCreate, so calling onDestroy before onCreate passes null to WGPlatform.
	 */
	static Activity mainActivity;
	
	public static void onCreate( Bundle savedInstanceState )
	{
		// get a reference to the current Activity before we call anything in the WGPlatform API
		mainActivity = UnityPlayer.currentActivity;
		
		Log.d("ACTIVITY",mainActivity.toString());

		MsdkBaseInfo baseInfo = new MsdkBaseInfo();
		baseInfo.qqAppId = "YOUR_QQ_APP_ID";
		baseInfo.qqAppKey = "YOUR_QQ_APP_KEY";
		baseInfo.wxAppId = "YOUR_WX_APP_ID";
		
		baseInfo.msdkKey = "YOUR_MSDK_KEY";
		baseInfo.offerId = "YOUR_OFFER_ID";
			
		WGPlatform.Initialized( mainActivity, baseInfo );
		// Handles the launching intent only after Initialized; later intents arrive through
		// onNewIntent.
		WGPlatform.handleCallback( mainActivity.getIntent() );
		
		Log.d("INTENT",mainActivity.getIntent().toString());
	
		WGPlatform.WGSetObserver( new UnityTencentPlatformObserver( mainActivity ) );
		WGPlatform.WGSetSaveUpdateObserver( new UnityTencentSaveUpdateObserver() );
	}
	
	public static void onNewIntent( Intent intent )
	{
		WGPlatform.handleCallback( intent );
	}
	
	public static void onPause()
	{
		WGPlatform.onPause();
	}
	
	public static void onResume()
	{
		WGPlatform.onResume();
	}
	
	public static void onDestroy()
	{
		WGPlatform.onDestory( mainActivity );
	}
}
