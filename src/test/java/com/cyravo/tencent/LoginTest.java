/*
 * Checks TencentManager's login, session and wakeup handling by handing results to
 * WGPlatform.observer and reading back what the game received through GameHost. Each test begins
 * from a fresh game through @Before. notifyLogin always gives type 3 and type 5 tokens, which the
 * WeChat tests expect as the access and refresh tokens.
 */
package com.cyravo.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	@Before
	public void startGame()
	{
		GameHost.start();
	}

	static void notifyLogin(int platform, int flag)
	{
		LoginRet ret = GameHost.loginRet(platform, flag, "me", 3, "wx-access", 5, "wx-refresh");
		// The desc "d" is appended to every failure text, which is why each expected message below
		// ends in " d".
		ret.desc = "d";
		WGPlatform.observer.OnLoginNotify(ret);
	}

	// QQ login

	@Test
	public void qqLoginWithoutQQFails() throws Exception
	{
		// With nothing logged in, the expected flag 1004 matches "QQ Not Installed" in the failure
		// table below.
		TencentManager.QQ_Login();

		assertEquals(1004, GameHost.json("QQ_Login_Failed").getInt("errorValue"));
		// The raw notice has two spaces before "platform", and the expected text must match them
		// exactly.
		assertEquals("flag = 1004  platform = " + WeGame.QQPLATID, GameHost.message("OnLoginNotify"));
	}

	@Test
	public void qqLoginSucceedsAndPaysAsThePlayer() throws Exception
	{
		GameHost.loginQQ("me", "qq-access", "qq-pay");

		JSONObject sent = GameHost.json("QQ_Login_Succeeded");
		assertEquals("qq-access", sent.getString("accessToken"));
		assertEquals("qq-pay", sent.getString("payToken"));
		assertEquals("me", sent.getString("openId"));
		assertEquals("QQ登录成功", ShadowToast.getTextOfLatestToast());
		// The pay token may appear only in the game's own Unity messages and in no other log line.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> !item.tag.equals("Unity") && item.msg.contains("qq-pay")));

		// The pay request that follows must carry the logged-in player: "me" as the open id,
		// "qq-pay" as the open key, and "openid" and "kp_actoken" as the session id and type.
		TencentManager.Game_Pay("Gems", "100 gems", "gem100", 6);
		APMidasGoodsRequest request = APMidasPayAPI.request;
		assertEquals(Arrays.asList("openid", "kp_actoken", "me", "qq-pay"),
			Arrays.asList(request.sessionId, request.sessionType, request.openId, request.openKey));
	}

	// WeChat login

	@Test
	public void wxLoginWithoutWeChatFails() throws Exception
	{
		TencentManager.WX_Login();

		assertEquals(2000, GameHost.json("WX_Login_Failed").getInt("errorValue"));
	}

	@Test
	public void wxLoginSucceeds() throws Exception
	{
		notifyLogin(WeGame.WXPLATID, 0);

		JSONObject sent = GameHost.json("WX_Login_Succeeded");
		assertEquals("wx-access", sent.getString("accessToken"));
		assertEquals("wx-refresh", sent.getString("refreshToken"));
		assertEquals("me", sent.getString("openId"));
	}

	@Test
	public void wxTokenRefreshUpdatesTheTokensSilently()
	{
		// Flag 2005 must update the stored tokens without sending the game a success or a failure.
		notifyLogin(WeGame.WXPLATID, 2005);

		assertEquals("wx-access", TencentManager.WX_Access_Token);
		assertEquals("wx-refresh", TencentManager.WX_Refresh_Token);
		assertNull(GameHost.message("WX_Login_Succeeded"));
		assertNull(GameHost.message("WX_Login_Failed"));
	}

	@Test
	public void wxLocalLoginFailureClearsTheSocialNetwork() throws Exception
	{
		// Flag -2 on WeChat sends an empty clear-data message as well as the failure.
		notifyLogin(WeGame.WXPLATID, -2);

		assertEquals("", GameHost.message("SetIsClearDataAndUnsetSocialNetwork"));
		assertEquals(-2, GameHost.json("WX_Login_Failed").getInt("errorValue"));
	}

	@Test
	public void wxRefreshingAsksTheMsdkToRefresh() throws Exception
	{
		notifyLogin(WeGame.WXPLATID, 2007);

		// the stand-in answers the refresh with 2006 before the 2007 failure is sent
		assertTrue(GameHost.messages().contains(
			"TencentManager.OnLoginNotify: flag = 2006  platform = " + WeGame.WXPLATID));
		// The failure text is the flag's name, a space, and desc.
		assertEquals("Refreshing Login Tokens d", GameHost.json("WX_Login_Failed").getString("message"));
	}

	// Login failures

	@Test
	public void loginFailuresAreNamedByFlag() throws Exception
	{
		// Each row pairs a flag with its expected text, and 42 stands for any unlisted flag; json
		// can be read in a loop because message returns the newest match.
		Object[][] qq = { { 1001, "User Canceled d" }, { 1002, "Login Failed d" }, { 1000, "No Access Token d" },
			{ 1004, "QQ Not Installed d" }, { 1005, "API Not Supported d" }, { 1003, "Network Error d" },
			{ 3003, "Need Select Account d" }, { -2, "Local Login Invalid d" }, { 42, "Unknown Login Failure d" } };
		for (Object[] row : qq)
		{
			notifyLogin(WeGame.QQPLATID, (Integer) row[0]);
			JSONObject sent = GameHost.json("QQ_Login_Failed");
			assertEquals(row[1], sent.getString("message"));
			assertEquals(row[0], sent.getInt("errorValue"));
		}
		Object[][] wx = { { 2002, "User Canceled d" }, { 2003, "User Denied Access d" }, { 2004, "Login Failure d" },
			{ 2006, "Failed To Refresh Tokens d" }, { 2008, "Refresh Token Expired d" },
			{ 2000, "WeChat Not Installed d" }, { 2001, "New Version Of WeChat Required d" },
			{ 3003, "Need Select Account d" }, { -1, "Login Error d" }, { 42, "Unknown Login Fail d" } };
		for (Object[] row : wx)
		{
			notifyLogin(WeGame.WXPLATID, (Integer) row[0]);
			JSONObject sent = GameHost.json("WX_Login_Failed");
			assertEquals(row[1], sent.getString("message"));
			assertEquals(row[0], sent.getInt("errorValue"));
		}
		// No flag in either table may be taken as a success.
		assertNull(GameHost.message("QQ_Login_Succeeded"));
		assertNull(GameHost.message("WX_Login_Succeeded"));
	}

	@Test
	public void cancelledLoginsShowAToast()
	{
		notifyLogin(WeGame.QQPLATID, 1001);
		assertEquals("QQ登录失败", ShadowToast.getTextOfLatestToast());

		notifyLogin(WeGame.WXPLATID, 2002);
		assertEquals("微信登录失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginFromAnotherPlatformFailsBoth() throws Exception
	{
		// A platform that is neither QQ nor WeChat sends both failures, each with the text shown.
		notifyLogin(WeGame.QQHALL, 0);

		assertEquals("Network Error d", GameHost.json("QQ_Login_Failed").getString("message"));
		assertEquals("Unknown Login Fail d", GameHost.json("WX_Login_Failed").getString("message"));
	}

	// Session

	@Test
	public void loginWithoutLocalAccountFailsBoth() throws Exception
	{
		TencentManager.Login_Empty();
		assertEquals(-2, GameHost.json("QQ_Login_Failed").getInt("errorValue"));
		assertEquals(-2, GameHost.json("WX_Login_Failed").getInt("errorValue"));

		// Clearing the log makes the next reads see only Login_With_Local_Info's messages, not
		// those left by Login_Empty.
		ShadowLog.clear();
		TencentManager.Login_With_Local_Info();
		assertEquals(-2, GameHost.json("QQ_Login_Failed").getInt("errorValue"));
		assertEquals(-2, GameHost.json("WX_Login_Failed").getInt("errorValue"));
	}

	@Test
	public void switchUserAsksAgainWhenRefused()
	{
		WGPlatform.switchUserAsked.clear();
		TencentManager.Switch_User();

		// The recorded arguments show the switch asked twice: first with false, then, after that
		// was refused, with true.
		assertEquals(Arrays.asList(false, true), WGPlatform.switchUserAsked);
	}

	@Test
	public void logoutRestoresTheDefaultPayParameters()
	{
		GameHost.loginQQ("me", "qq-access", "qq-pay");

		assertTrue(TencentManager.Logout());
		// After logout the pay fields must hold these defaults again instead of the QQ session's
		// values.
		assertEquals(Arrays.asList("hy_gameid", "st_dummy", "huyu_m-2001-android", "pfKey", "uin_20150909", "skey"),
			Arrays.asList(TencentManager.Session_Id, TencentManager.Session_Type, TencentManager.Pf,
				TencentManager.Pf_Key, TencentManager.User_Id, TencentManager.User_Key));
	}

	// Wakeup

	static List<String> wakeup(int platform, int flag)
	{
		// Sends one wakeup and returns what the game got before the raw OnWakeupNotify notice,
		// which must come last; the log is cleared first so earlier messages are not counted.
		ShadowLog.clear();
		WakeupRet ret = new WakeupRet();
		ret.platform = platform;
		ret.flag = flag;
		WGPlatform.observer.OnWakeupNotify(ret);
		List<String> received = GameHost.messages();
		assertTrue(received.get(received.size() - 1).startsWith("TencentManager.OnWakeupNotify: "));
		return received.subList(0, received.size() - 1);
	}

	@Test
	public void wxWakeupNeedingLoginGoesToTheWeChatLogin()
	{
		assertEquals(Arrays.asList("TencentManager.GoLoginPanel: ", "TencentManager.GoTenentLoginWX: "),
			wakeup(WeGame.WXPLATID, 3001));
		// Only a WeChat 3001 wakeup is expected to set the flag that Start_IsWakeup_3001 reports.
		assertTrue(TencentManager.Start_IsWakeup_3001());

		TencentManager.SetWakeup_3001False();
		assertFalse(TencentManager.Start_IsWakeup_3001());
	}

	@Test
	public void qqWakeupNeedingLoginGoesToTheQQLogin()
	{
		assertEquals(Arrays.asList("TencentManager.GoLoginPanel: ", "TencentManager.GoTenentLoginQQ: "),
			wakeup(WeGame.QQPLATID, 3001));
		assertFalse(TencentManager.Start_IsWakeup_3001());
	}

	@Test
	public void wakeupWithoutLoginNeededGoesNowhere()
	{
		for (int platform : new int[] { WeGame.QQPLATID, WeGame.WXPLATID })
		{
			for (int flag : new int[] { 0, 3004 })
			{
				assertEquals(Arrays.asList("TencentManager.GoTenentLoginNone: "), wakeup(platform, flag));
			}
		}
		// 3002 sends no routing message at all, only the raw notice, which wakeup strips.
		assertTrue(wakeup(WeGame.WXPLATID, 3002).isEmpty());
	}

	@Test
	public void missingWakeupSendsNothing()
	{
		// A null result must not send even the raw notice.
		WGPlatform.observer.OnWakeupNotify(null);

		assertTrue(GameHost.messages().isEmpty());
	}
}
