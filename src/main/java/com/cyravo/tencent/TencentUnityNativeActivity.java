/*
 * Forwards Unity's activity lifecycle to Prime31MSDKListener's static hooks. For create, new
 * intent, pause and resume, super runs first, so Unity's part is in place before the listener sees
 * the step.
 */
package com.cyravo.tencent;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * The game's main activity: Unity's native activity, with its lifecycle handed on to the MSDK
 * through Prime31MSDKListener.
 */
public class TencentUnityNativeActivity extends UnityPlayerNativeActivity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// Unity's activity sets UnityPlayer.currentActivity, which Prime31MSDKListener reads
		super.onCreate( savedInstanceState );
		Prime31MSDKListener.onCreate( savedInstanceState );
	}
	
	@Override
	protected void onNewIntent( Intent intent )
	{
		super.onNewIntent( intent );
		Prime31MSDKListener.onNewIntent( intent );
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		Prime31MSDKListener.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		Prime31MSDKListener.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		// The order is reversed here: the listener is told while the activity is still whole,
		// before super tears it down.
		Prime31MSDKListener.onDestroy();
		super.onDestroy();
	}
}
