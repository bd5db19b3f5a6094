/*
 * Drives TencentManager the way the game would, inside one Robolectric test. run starts a local
 * RelationServer and points MSDK_SERVER_URL at it, sets a SIM operator, builds the game's
 * activity, and then replays each call line. For each line, call finds a public static by name and
 * argument count, turns the text arguments into the parameter types and invokes it. runAndroid
 * then idles the main looper, launches any activity that was started, and joins the threads the
 * call began. After every step, printReceived prints only the Unity log lines and toasts that it
 * has not printed yet.
 */
package com.cyravo.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.tencent.msdk.server.RelationServer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's example: it plays the Unity game's part under Robolectric. It reads the game's
 * calls, one "Method | arg | arg ..." a line, from the file named by -Dcalls (default
 * examples/unity-calls.txt), calls TencentManager's public static of that name and argument count
 * as Unity's AndroidJavaClass.CallStatic does, then does Android's part, and prints what the game
 * received and the toasts shown.
 *
 *     mvn -B -q test -Dtest=UnityHostExample [-Dcalls=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
	/**
	 * This is the total time that runAndroid may spend joining new threads after one call, with
	 * one deadline for all of them.
	 */
	static final long WAIT_MILLIS = 5000;

	/**
	 * These are cursors into the Unity log and the shown-toast list, which only grow during the
	 * run, so each message or toast is printed exactly once.
	 */
	int messagesPrinted = 0;
	int toastsPrinted = 0;

	@Test
	public void run() throws Exception
	{
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls", "examples/unity-calls.txt")),
			StandardCharsets.UTF_8);

		RelationServer server = new RelationServer().start();
		TencentManager.MSDK_SERVER_URL = server.url();
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(telephony).setSimOperator("46000");

		System.out.println("# Game start: TencentUnityNativeActivity");
		Robolectric.buildActivity(TencentUnityNativeActivity.class).setup();
		printReceived();

		try
		{
			for (String line : lines)
			{
				if (line.trim().isEmpty() || line.trim().startsWith("#"))
				{
					continue;
				}
				System.out.println("> " + line.trim());
				call(line);
				printReceived();
			}
		}
		finally
		{
			server.stop();
		}
	}

	void call(String line)
	{
		// The -1 limit keeps trailing empty fields, so "Foo | " has one empty argument rather than
		// none; "Game_Pay | Gems | 100 gems | gem100 | 6" gives five parts: the name and four
		// arguments.
		String[] parts = line.split("\\|", -1);
		String name = parts[0].trim();
		// Overloads are told apart only by argument count; with two candidates of the same name
		// and count, the first that getMethods lists wins.
		Method method = find(name, parts.length - 1);
		if (method == null)
		{
			System.out.println("  ! TencentManager has no public static " + name + " taking " + (parts.length - 1)
				+ " arguments");
			return;
		}
		// The thread snapshot is taken before the call, so runAndroid waits only for threads the
		// call itself started.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		try
		{
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++)
			{
				args[i] = convert(parts[i + 1].trim(), types[i]);
			}
			Object result = method.invoke(null, args);
			if (method.getReturnType() != void.class)
			{
				System.out.println("  returned: " + result);
			}
			// Android's part runs only after a normal return; a call that throws skips the looper
			// and any activity launch.
			runAndroid(before);
		}
		catch (InvocationTargetException e)
		{
			// InvocationTargetException wraps what the called method threw; printing its cause
			// shows the real exception, and the loop goes on with the next line.
			System.out.println("  ! " + name + " threw " + e.getCause());
		}
		catch (Exception e)
		{
			System.out.println("  ! can't call " + name + ": " + e);
		}
	}

	static Method find(String name, int argumentCount)
	{
		for (Method method : TencentManager.class.getMethods())
		{
			if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
				&& method.getParameterCount() == argumentCount)
			{
				return method;
			}
		}
		return null;
	}

	static Object convert(String text, Class<?> type)
	{
		if (type == int.class)
		{
			return Integer.parseInt(text);
		}
		if (type == boolean.class)
		{
			return Boolean.parseBoolean(text);
		}
		if (type == String[].class)
		{
			// The split absorbs the spaces around each comma, so "a, b ,c" gives three names;
			// without the isEmpty check an empty field would give a one-element array holding "".
			return text.isEmpty() ? new String[0] : text.split("\\s*,\\s*");
		}
		if (type == byte[].class)
		{
			return text.getBytes(StandardCharsets.UTF_8);
		}
		if (type == String.class)
		{
			return text;
		}
		throw new IllegalArgumentException("no conversion to " + type.getSimpleName());
	}

	/**
	 * Android's part: runs the main looper, launches each activity that was started, and waits a
	 * few seconds at most for the threads that the call started.
	 */
	static void runAndroid(Set<Thread> before) throws Exception
	{
		// The deadline is set once for the whole loop, so later rounds only get what is left of
		// WAIT_MILLIS.
		long deadline = System.currentTimeMillis() + WAIT_MILLIS;
		while (true)
		{
			ShadowLooper.idleMainLooper();
			// getNextStartedActivity removes the intent it returns, so each started activity is
			// launched once; the continue rescans because its setup may start another.
			Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null)
			{
				@SuppressWarnings("unchecked")
				Class<? extends Activity> activity =
					(Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
				Robolectric.buildActivity(activity, started).setup();
				continue;
			}
			boolean waited = false;
			for (Thread thread : Thread.getAllStackTraces().keySet())
			{
				if (!before.contains(thread) && thread.isAlive() && System.currentTimeMillis() < deadline)
				{
					// The timeout is at least 1 ms, because join(0) would wait with no limit once
					// the deadline has passed.
					thread.join(Math.max(1, deadline - System.currentTimeMillis()));
					waited = true;
				}
			}
			// The loop returns only when a round launched nothing and joined nothing; after a join
			// it goes round again to run what the finished threads posted.
			if (!waited)
			{
				return;
			}
		}
	}

	void printReceived()
	{
		List<ShadowLog.LogItem> received = ShadowLog.getLogsForTag("Unity");
		for (; messagesPrinted < received.size(); messagesPrinted++)
		{
			System.out.println("  game received " + received.get(messagesPrinted).msg);
		}
		List<Toast> toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsPrinted < toasts.size(); toastsPrinted++)
		{
			Object shadow = Shadow.extract(toasts.get(toastsPrinted));
			System.out.println("  toast: " + ReflectionHelpers.getField(shadow, "text"));
		}
	}
}
