/*
 * Provides the helpers that all test classes call. start clears TencentManager's session statics
 * and builds the game's activity, which registers WGPlatform.observer. loginRet and loginQQ feed
 * made-up login results straight to that observer. messages, message and json read back, in order,
 * what the game logged. callAndWait and launchStarted take a snapshot of the live threads, run the
 * work, and then join each new thread against one shared deadline.
 */
package com.cyravo.tencent;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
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
	/** Starts the game as a new session: the plug-in's statics outlive a test. */
	static TencentUnityNativeActivity start()
	{
		// The resets run before the activity is built, so a login, a pending relation request or a
		// wakeup flag from an earlier test is gone when the game starts.
		TencentManager.Logout();
		TencentManager.ResetRelationFlags();
		TencentManager.SetWakeup_3001False();
		TencentManager.Open_ID = TencentManager.QQ_Access_Token = TencentManager.QQ_Pay_Token = "";
		TencentManager.WX_Access_Token = TencentManager.WX_Refresh_Token = "";
		return Robolectric.buildActivity(TencentUnityNativeActivity.class).setup().get();
	}

	/** Runs a call, then waits, five seconds at most, for the threads that it started. */
	static void callAndWait(Runnable call) throws InterruptedException
	{
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		call.run();
		// The deadline is taken after the call returns and shared by all new threads, so the total
		// wait stays near five seconds however many threads there are.
		long deadline = System.currentTimeMillis() + 5000;
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (!before.contains(thread))
			{
				// A finished thread returns at once; past the deadline each remaining thread is
				// still joined for 1 ms, since join(0) would wait without limit.
				thread.join(Math.max(1, deadline - System.currentTimeMillis()));
			}
		}
	}

	/** A login result as the MSDK hands it to the registered observer. */
	static LoginRet loginRet(int platform, int flag, String openId, int tokenType1, String token1,
		int tokenType2, String token2)
	{
		LoginRet ret = new LoginRet();
		ret.platform = platform;
		ret.flag = flag;
		ret.open_id = openId;
		// Tokens keep the order in which they were given; loginQQ passes type 1 as the access
		// token and type 2 as the pay token.
		ret.token.add(token(tokenType1, token1));
		ret.token.add(token(tokenType2, token2));
		return ret;
	}

	static TokenRet token(int type, String value)
	{
		TokenRet token = new TokenRet();
		token.type = type;
		token.value = value;
		return token;
	}

	/** A successful QQ login, handed to the observer that the start registered. */
	static void loginQQ(String openId, String accessToken, String payToken)
	{
		WGPlatform.observer.OnLoginNotify(loginRet(WeGame.QQPLATID, 0, openId, 1, accessToken, 2, payToken));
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
			// The last match wins, so a repeated call yields its newest message; the cut skips the
			// object name, the method name and 3 characters for the dot, colon and space.
			if (received.startsWith(TencentManager.TENCENT_MANAGER + "." + method + ": "))
			{
				found = received.substring(TencentManager.TENCENT_MANAGER.length() + method.length() + 3);
			}
		}
		return found;
	}

	/** The JSON message that the last call of TencentManager's method sent the game. */
	static JSONObject json(String method) throws JSONException
	{
		String message = message(method);
		assertNotNull(method + " was not sent", message);
		return new JSONObject(message);
	}

	/**
	 * Launches the activity that the last call started, with the intent it was started with, and
	 * waits for the threads that its start began.
	 */
	static <T extends Activity> T launchStarted(final Class<T> activityClass) throws InterruptedException
	{
		ShadowLooper.idleMainLooper();
		final Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		final List<T> launched = new ArrayList<T>();
		// Building the activity inside callAndWait means threads started by its setup are joined
		// too; the list carries the activity out of the lambda.
		callAndWait(() -> launched.add(Robolectric.buildActivity(activityClass, intent).setup().get()));
		return launched.get(0);
	}
}
