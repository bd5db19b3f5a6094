package com.cyravo.tencent;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests share: the game's start, the messages the game receives (the Unity stand-in
 * logs them under the tag "Unity"), and Android's launch of an activity that a call started.
 */
class GameHost
{
	static TencentUnityNativeActivity start()
	{
		return Robolectric.buildActivity(TencentUnityNativeActivity.class).setup().get();
	}

	/** Every message the game received, as "gameObject.method: message". */
	static List<String> messages()
	{
		ShadowLooper.idleMainLooper();
		List<String> received = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
		{
			received.add(item.msg);
		}
		return received;
	}

	/** The message that the last call of TencentManager's method sent the game, or null. */
	static String message(String method)
	{
		String found = null;
		for (String received : messages())
		{
			if (received.startsWith(TencentManager.TENCENT_MANAGER + "." + method + ": "))
			{
				found = received.substring(TencentManager.TENCENT_MANAGER.length() + method.length() + 3);
			}
		}
		return found;
	}

	/** Launches the activity that the last call started, with the intent it was started with. */
	static <T extends Activity> T launchStarted(Class<T> activityClass)
	{
		ShadowLooper.idleMainLooper();
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}
}
