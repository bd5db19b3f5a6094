/*
 * Launches the game's Unity activity and its two callback activities under Robolectric, then
 * checks through the WGPlatform stub's static fields what each one hands to the MSDK. Every
 * assertion reads a field just after the call that sets it, so the order in which the tests run
 * does not matter.
 */
package com.cyravo.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.msdk.api.WGPlatform;
import com.tencent.tmgp.twodots.push.ForwardActivity;
import com.tencent.tmgp.twodots.wxapi.WXEntryActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void startInitialisesTheMsdkAndRegistersTheObservers()
	{
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("from", "launcher");
		// setup() takes the activity through create, start and resume, so all of its start-up
		// calls have run before the checks.
		ActivityController<TencentUnityNativeActivity> controller =
			Robolectric.buildActivity(TencentUnityNativeActivity.class, launch).setup();
		TencentUnityNativeActivity activity = controller.get();

		assertSame(activity, UnityPlayer.currentActivity);
		assertSame(activity, WGPlatform.activity);
		assertEquals("YOUR_QQ_APP_ID", WGPlatform.baseInfo.qqAppId);
		assertEquals("YOUR_WX_APP_ID", WGPlatform.baseInfo.wxAppId);
		assertEquals("launcher", WGPlatform.callbackIntent.getStringExtra("from"));
		assertTrue(WGPlatform.observer instanceof UnityTencentPlatformObserver);
		assertTrue(WGPlatform.saveUpdateObserver instanceof UnityTencentSaveUpdateObserver);

		// A later intent, delivered through onNewIntent, must replace the callback intent kept
		// from launch.
		controller.newIntent(new Intent().putExtra("from", "qq"));
		assertEquals("qq", WGPlatform.callbackIntent.getStringExtra("from"));
	}

	@Test
	public void callbackActivitiesHandTheirIntentToTheMsdk()
	{
		// The WeChat entry activity must finish itself once it has passed its intent on.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("from", "wx"))
			.setup().get().isFinishing());
		assertEquals("wx", WGPlatform.callbackIntent.getStringExtra("from"));

		Robolectric.buildActivity(ForwardActivity.class, new Intent().putExtra("from", "push")).setup();
		assertEquals("push", WGPlatform.callbackIntent.getStringExtra("from"));
	}
}
