/*
 * Checks the picture requests against a local RelationServer that lives for one test. @Before
 * starts it, points MSDK_SERVER_URL at it and starts the game; @After stops it. Each request runs
 * through GameHost.callAndWait so the threads it starts finish before the test reads anything.
 * pictureMessages keeps only the picture callbacks, each of the form id~~~url.
 */
package com.cyravo.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.msdk.server.RelationServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureTest
{
	static final String PICTURE = "Network.DownloadTextureForPlayerIdNativeCallback: ";

	RelationServer server;

	@Before
	public void startServer() throws Exception
	{
		server = new RelationServer().start();
		TencentManager.MSDK_SERVER_URL = server.url();
		GameHost.start();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	List<String> pictureMessages()
	{
		List<String> pictures = GameHost.messages();
		// messages builds a new list on each call, so filtering it in place touches nothing else.
		pictures.removeIf(message -> !message.startsWith(PICTURE));
		return pictures;
	}

	@Test
	public void qqProfilePictureIsSentForTheLoggedInPlayer() throws Exception
	{
		GameHost.loginQQ("me", "access-1", "pay-1");
		GameHost.callAndWait(TencentManager::Get_QQ_Profile_Picture_Url);

		// The server keeps the last request's JSON, which must carry the logged-in open id and
		// access token.
		assertEquals(Arrays.asList(PICTURE + "me~~~" + server.pictureUrl("qq", "me")), pictureMessages());
		assertEquals("me", server.lastRequest.get("openid").getAsString());
		assertEquals("access-1", server.lastRequest.get("accessToken").getAsString());
	}

	@Test
	public void qqFriendPicturesAreSentOnePerId() throws Exception
	{
		GameHost.loginQQ("me", "access-1", "pay-1");
		GameHost.callAndWait(() -> TencentManager.Get_QQ_Friend_Picture_Urls(new String[] { "f1", "f2" }));

		assertEquals(Arrays.asList(PICTURE + "f1~~~" + server.pictureUrl("qq", "f1"),
			PICTURE + "f2~~~" + server.pictureUrl("qq", "f2")), pictureMessages());
	}

	@Test
	public void wxProfilePictureCarriesTheLargeSize() throws Exception
	{
		GameHost.callAndWait(() -> TencentManager.Get_WX_Profile_Picture_Url("wx1"));

		// WeChat picture URLs get /132 appended.
		assertEquals(Arrays.asList(PICTURE + "wx1~~~" + server.pictureUrl("wx", "wx1") + "/132"), pictureMessages());
	}

	@Test
	public void anAnswerOtherThan200SendsNothing() throws Exception
	{
		// A path the server doesn't serve answers with something other than 200, and none of the
		// three calls may send a message.
		TencentManager.MSDK_SERVER_URL = server.url() + "missing/";
		GameHost.callAndWait(TencentManager::Get_QQ_Profile_Picture_Url);
		GameHost.callAndWait(() -> TencentManager.Get_QQ_Friend_Picture_Urls(new String[] { "f1" }));
		GameHost.callAndWait(() -> TencentManager.Get_WX_Profile_Picture_Url("wx1"));

		assertTrue(pictureMessages().isEmpty());
	}
}
