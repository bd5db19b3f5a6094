/*
 * Checks TencentManager's relation queries, shares, WeChat game-center messages, update check and
 * other notifications. Pending requests live in static flags such as MyInfoWasRequested and the
 * SendToPlatform ones. The tests set these flags directly and hand a made-up result to
 * WGPlatform.observer. They then check the message the game received and, through
 * assertFlagsReset, that every flag was cleared. relation and share build those results, and
 * sendToGameCenter fills every game-center argument so each message and button kind can be read
 * back from WGPlatform.
 */
package com.cyravo.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.weixin.BtnApp;
import com.tencent.msdk.weixin.BtnRank;
import com.tencent.msdk.weixin.BtnWeb;
import com.tencent.msdk.weixin.MsgImage;
import com.tencent.msdk.weixin.MsgLink;
import com.tencent.msdk.weixin.MsgText;
import com.tencent.msdk.weixin.MsgVideo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest
{
	@Before
	public void startGame()
	{
		GameHost.start();
	}

	static void assertFlagsReset()
	{
		// All six flags are checked together, so any one left true fails the test.
		assertFalse(TencentManager.MyInfoWasRequested || TencentManager.FriendInfoWasRequested
			|| TencentManager.SendToPlatformRequested || TencentManager.SendToPlatformGameFriendRequested
			|| TencentManager.SendToPlatformWithMusicRequested || TencentManager.SendToPlatformWithPhotoRequested);
	}

	// Profile queries

	static RelationRet relation(int platform, String... openIds)
	{
		RelationRet ret = new RelationRet();
		ret.platform = platform;
		for (String openId : openIds)
		{
			PersonInfo person = new PersonInfo();
			person.openId = openId;
			// Each nick name is "nick-" plus the open id, so a test can tell which person was
			// sent.
			person.nickName = "nick-" + openId;
			ret.persons.add(person);
		}
		return ret;
	}

	@Test
	public void queryWhileNobodyIsLoggedInFails() throws Exception
	{
		// With nobody logged in, the call still returns true, and the failure is reported to the
		// game instead.
		assertTrue(TencentManager.QQ_Query_My_Info());

		assertTrue(GameHost.json("QQ_Query_My_Info_Failed").getInt("errorValue") != 0);
		assertFlagsReset();
	}

	@Test
	public void myInfoSendsTheFirstPerson() throws Exception
	{
		for (int platform : new int[] { WeGame.QQPLATID, WeGame.WXPLATID })
		{
			// The flag is set again before each platform's result, because handling the previous
			// result cleared it.
			TencentManager.MyInfoWasRequested = true;
			WGPlatform.observer.OnRelationNotify(relation(platform, "me", "other"));
			assertFlagsReset();
		}

		// Only the first person, "me", is sent for my-info; "other" is dropped.
		assertEquals("nick-me", GameHost.json("QQ_Query_My_Info_Succeeded").getString("nickName"));
		assertEquals("me", GameHost.json("WX_Query_My_Info_Succeeded").getString("openId"));
	}

	@Test
	public void friendInfoSendsTheWholeList() throws Exception
	{
		for (int platform : new int[] { WeGame.QQPLATID, WeGame.WXPLATID })
		{
			TencentManager.FriendInfoWasRequested = true;
			WGPlatform.observer.OnRelationNotify(relation(platform, "f1", "f2"));
			assertFlagsReset();
		}

		for (String method : new String[] { "QQ_Query_Friend_Info_Succeeded", "WX_Query_Friend_Info_Succeeded" })
		{
			JSONArray friends = new JSONArray(GameHost.message(method));
			assertEquals(2, friends.length());
			// The friend list keeps its order, so the second entry is f2.
			assertEquals("f2", friends.getJSONObject(1).getString("openId"));
		}
	}

	@Test
	public void unaskedRelationSendsOnlyTheRawNotice()
	{
		// Without a pending flag only the raw notice reaches the game, exactly one message.
		WGPlatform.observer.OnRelationNotify(relation(WeGame.QQPLATID, "me"));

		assertEquals(1, GameHost.messages().size());
		assertTrue(GameHost.messages().get(0).startsWith("TencentManager.OnRelationNotify: "));
	}

	// Sharing

	@Test
	public void sharesWithoutTheAppFail()
	{
		byte[] image = "img".getBytes(StandardCharsets.UTF_8);
		TencentManager.WG_Send_To_QQ(0, "t", "d", "url", "img");
		TencentManager.WG_Send_To_QQ_Game_Friend(1, "friend", "t", "s", "url", "img", "preview", "tag");
		TencentManager.WG_Send_To_QQ_With_Music(1, "t", "d", "music", "data", "img");
		TencentManager.WG_Send_To_QQ_With_Photo(0, "/sdcard/a.png");
		// The length passed equals the array's length, 3 bytes for "img".
		TencentManager.WG_Send_To_WX("t", "d", "tag", image, image.length, "ext");
		TencentManager.WG_Send_To_WX_With_Photo(1, "tag", image, image.length, "ext", "action");
		TencentManager.WG_Send_To_WX_With_Music(0, "t", "d", "url", "data", "tag", image, image.length, "ext", "act");

		for (String share : new String[] { "WG_Send_To_QQ", "WG_Send_To_QQ_Game_Friend", "WG_Send_To_QQ_With_Music",
			"WG_Send_To_QQ_With_Photo", "WG_Send_To_WX", "WG_Send_To_WX_With_Photo", "WG_Send_To_WX_With_Music" })
		{
			assertTrue(share, GameHost.messages().stream().anyMatch(m -> m.startsWith("TencentManager." + share
				+ "_Failed: ")));
		}
		assertFlagsReset();
	}

	static void share(int platform, int flag)
	{
		ShareRet ret = new ShareRet();
		ret.platform = platform;
		ret.flag = flag;
		WGPlatform.observer.OnShareNotify(ret);
	}

	@Test
	public void pendingSharesSucceed()
	{
		// Rows are request kinds and columns are platforms; kind 1 on WeChat, for example, is
		// reported as WG_Send_Message_To_WX_Game_Center_Succeeded.
		String[][] succeeded = { { "WG_Send_To_QQ", "WG_Send_To_WX" },
			{ "WG_Send_To_QQ_Game_Friend", "WG_Send_Message_To_WX_Game_Center" },
			{ "WG_Send_To_QQ_With_Music", "WG_Send_To_WX_With_Music" },
			{ "WG_Send_To_QQ_With_Photo", "WG_Send_To_WX_With_Photo" } };
		int[] platforms = { WeGame.QQPLATID, WeGame.WXPLATID };
		for (int kind = 0; kind < succeeded.length; kind++)
		{
			for (int p = 0; p < platforms.length; p++)
			{
				// Exactly one flag is set in each round, the one chosen by kind.
				TencentManager.SendToPlatformRequested = kind == 0;
				TencentManager.SendToPlatformGameFriendRequested = kind == 1;
				TencentManager.SendToPlatformWithMusicRequested = kind == 2;
				TencentManager.SendToPlatformWithPhotoRequested = kind == 3;
				share(platforms[p], 0);
				assertEquals("", GameHost.message(succeeded[kind][p] + "_Succeeded"));
				assertFlagsReset();
			}
		}
	}

	@Test
	public void onlyTheFirstPendingShareIsHandled()
	{
		// With two flags set, only the game-friend share is reported, yet assertFlagsReset still
		// requires both flags to be cleared.
		TencentManager.SendToPlatformWithMusicRequested = true;
		TencentManager.SendToPlatformGameFriendRequested = true;
		share(WeGame.QQPLATID, 0);

		assertEquals("", GameHost.message("WG_Send_To_QQ_Game_Friend_Succeeded"));
		assertNull(GameHost.message("WG_Send_To_QQ_With_Music_Succeeded"));
		assertFlagsReset();
	}

	// WeChat game center message

	static boolean sendToGameCenter(int msgType, int buttonType)
	{
		// The 20 and 30 come back as the message's height and width.
		return TencentManager.WG_Send_Message_To_WX_Game_Center("friend", "title", "content", msgType, "pic", "media",
			"target", 20, 30, buttonType, "button", "buttonExt", "web", "rankTitle", "rankButton", "msdkExt");
	}

	@Test
	public void gameCenterMessageCarriesTheAskedKinds() throws Exception
	{
		// Message type 0 gives an image message and an app button, and the call returns false.
		assertFalse(sendToGameCenter(0, 0));
		MsgImage image = (MsgImage) WGPlatform.gameCenterMsg;
		assertEquals(Arrays.asList("pic", 20, 30), Arrays.asList(image.mPicUrl, image.mHeight, image.mWidth));
		BtnApp app = (BtnApp) WGPlatform.gameCenterButton;
		assertEquals(Arrays.asList("button", "buttonExt"), Arrays.asList(app.mName, app.mMessageExt));

		sendToGameCenter(1, 1);
		MsgVideo video = (MsgVideo) WGPlatform.gameCenterMsg;
		assertEquals(Arrays.asList("pic", "media", 20, 30),
			Arrays.asList(video.mPicUrl, video.mMediaUrl, video.mHeight, video.mWidth));
		BtnWeb web = (BtnWeb) WGPlatform.gameCenterButton;
		assertEquals(Arrays.asList("button", "web"), Arrays.asList(web.mName, web.mUrl));

		sendToGameCenter(2, 2);
		MsgLink link = (MsgLink) WGPlatform.gameCenterMsg;
		assertEquals(Arrays.asList("pic", "target"), Arrays.asList(link.mIconUrl, link.mUrl));
		BtnRank rank = (BtnRank) WGPlatform.gameCenterButton;
		assertEquals(Arrays.asList("button", "rankTitle", "rankButton", "buttonExt"),
			Arrays.asList(rank.mName, rank.mTitle, rank.mRankViewButtonName, rank.mMessageExt));

		// Type 3 gives a text message, and the unknown button type 7 falls back to an app button.
		sendToGameCenter(3, 7);
		assertTrue(WGPlatform.gameCenterMsg instanceof MsgText);
		assertTrue(WGPlatform.gameCenterButton instanceof BtnApp);

		// At least one of these sends reported -1 as a failure; json reads the last one.
		assertEquals(-1, GameHost.json("WG_Send_Message_To_WX_Game_Center_Failed").getInt("errorValue"));
	}

	@Test
	public void gameCenterPostReadsAnAnswerOfUnknownLengthAndLogsNoToken() throws Exception
	{
		final List<String> bodies = new ArrayList<String>();
		// Port 0 lets the system pick a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, 0); // no length given: the answer comes chunked
			exchange.getResponseBody().write("{\"ret\":0}".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		server.start();
		// The URL is saved and restored in finally, so the static does not keep the stopped
		// server's address.
		String serverUrl = TencentManager.MSDK_SERVER_URL;
		TencentManager.MSDK_SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		TencentManager.WX_Access_Token = "wx-access";
		try
		{
			assertTrue(TencentManager.SendMessageToWechatGameCenter("friend", "title", "content", new MsgText(), 3,
				new WXGameCenterTypeInfo(), new WXGameCenterButton(), 0, "ext"));
		}
		finally
		{
			TencentManager.MSDK_SERVER_URL = serverUrl;
			server.stop(0);
		}

		// The access token must be in the request body but in no log line, the Unity messages
		// included.
		assertTrue(bodies.get(0).contains("\"access_token\":\"wx-access\""));
		assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.msg.contains("wx-access")));
	}

	// WeChat app calls

	@Test
	public void registerWxAppRegistersTheAppId()
	{
		// The call returns false here, yet the WeChat API must hold WX_APP_ID afterwards.
		assertFalse(TencentManager.Register_WX_App());
		assertEquals(TencentManager.WX_APP_ID, WeGame.getInstance().api.appId);
	}

	// Update check

	@Test
	public void updateCheckWithoutUpdate() throws Exception
	{
		TencentManager.CheckAppUpdate();

		assertFalse(GameHost.json("App_Update_Callback").getBoolean("updateAvailable"));
	}

	@Test
	public void updateCheckWithUpdate() throws Exception
	{
		// The arguments go straight to the saved update observer; 2048 and 512 must come back as
		// newApkSize and sizeDelta, with the URL unchanged.
		WGPlatform.saveUpdateObserver.OnCheckNeedUpdateInfo(2048, "new levels", 512, 0, "http://apk", 1);

		JSONObject sent = GameHost.json("App_Update_Callback");
		assertTrue(sent.getBoolean("updateAvailable"));
		assertEquals(2048, sent.getLong("newApkSize"));
		assertEquals(512, sent.getLong("sizeDelta"));
		assertEquals("http://apk", sent.getString("url"));
	}

	// Other notifications

	@Test
	public void otherNotificationsReachTheGame()
	{
		WGPlatform.observer.OnFeedbackNotify(1, "ok");
		assertEquals("1 ok", GameHost.message("OnFeedbackNotify"));

		CardRet card = new CardRet();
		card.open_id = "me";
		card.wx_card_list = "cards";
		card.flag = 0;
		WGPlatform.observer.OnAddWXCardNotify(card);
		// The card message is multi-line text, and these checks look for whole lines.
		assertTrue(GameHost.message("OnAddWXCardNotify").contains("\nOpen ID: me\n"));
		assertTrue(GameHost.message("OnAddWXCardNotify").contains("\nCard List: cards\n"));

		WGPlatform.observer.OnLocationNotify(relation(WeGame.WXPLATID));
		// The result has no persons, and the message must start with its class name.
		assertTrue(GameHost.message("OnLocationNotify").startsWith(RelationRet.class.getName()));

		LocationRet location = new LocationRet();
		location.latitude = 1.5;
		location.longitude = 2.5;
		WGPlatform.observer.OnLocationGotNotify(location);
		assertTrue(GameHost.message("OnLocationGotNotify").startsWith("Location Gotten:\nLatitude: 1.5\nLongitude: 2.5"));

		// The log is cleared so the check sees only the crash notice; the text the method returns
		// and the text it sent must match.
		ShadowLog.clear();
		String crash = WGPlatform.observer.OnCrashExtMessageNotify();
		assertEquals(crash, GameHost.message("OnCrashExtMessageNotify"));
	}
}
