/*
 * Checks the three payment routes from the game's side. Midas is paid through Game_Pay, Tenpay
 * through Initialize_Tenpay_Payment and UnityAndroidPayActivity, and SMS through
 * Initialize_Unipay_Payment and UnityTencentUnipayPayActivity. A call either leaves a request in
 * the library's static fields or starts an activity. The tests launch that activity with
 * GameHost.launchStarted and read the JSON the game received. sim sets the operator that the
 * shadowed TelephonyManager reports, which decides whether SMS billing may start.
 */
package com.cyravo.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.pay.api.APPayGameService;
import com.pay.api.APPayOpenService;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.request.APMidasGoodsRequest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest
{
	@Before
	public void startGame()
	{
		GameHost.start();
	}

	// Midas

	@Test
	public void gamePayHandsMidasASignedRequestAndReportsItsAnswer() throws Exception
	{
		TencentManager.Game_Pay("Gems", "100 gems", "gem100", 6);

		APMidasGoodsRequest request = APMidasPayAPI.request;
		assertEquals(TencentManager.OFFER_ID, request.offerId);
		assertEquals("1", request.zoneId);
		assertEquals("common", request.acctType);
		assertEquals("1", request.saveValue);
		assertEquals(3, request.tokenType);
		// With nobody logged in, the request must carry the default session and pay fields that
		// TencentManager holds.
		assertEquals(Arrays.asList(TencentManager.User_Id, TencentManager.User_Key, TencentManager.Session_Id,
			TencentManager.Session_Type, TencentManager.Pf, TencentManager.Pf_Key), Arrays.asList(request.openId,
			request.openKey, request.sessionId, request.sessionType, request.pf, request.pfKey));

		Map<String, String> goods = new HashMap<String, String>();
		// The product id is a query string of key=value pairs joined by &; splitting each pair at
		// its first = keeps any = inside a value.
		for (String pair : request.prodcutId.split("&"))
		{
			goods.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
		}
		// The signature is rebuilt here: the four values plus the app key, sorted as strings,
		// joined with nothing between, SHA-1 hashed and written as uppercase hex; the goods meta
		// is signed with + for the space but read back with a plain space.
		String[] signed = { "gem100*6*1", "1", "Gems*100+gems", "", TencentManager.MIDAS_APP_KEY };
		Arrays.sort(signed);
		StringBuilder sig = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(String.join("", signed).getBytes(StandardCharsets.UTF_8)))
		{
			sig.append(String.format("%02X", b));
		}
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("payitem", "gem100*6*1");
		expected.put("appmode", "1");
		expected.put("goodsmeta", "Gems*100 gems");
		expected.put("app_metadata", "");
		expected.put("sig", sig.toString());
		assertEquals(expected, goods);

		// Midas is expected to answer with a nonzero result code and nothing saved.
		JSONObject answer = new JSONObject(GameHost.message("MidasPayCallBack"));
		assertNotEquals(0, answer.getInt("resultCode"));
		assertEquals(0, answer.getInt("realSaveNum"));
	}

	@Test
	public void gamePayWithoutPayKeyNeedsLogin()
	{
		// A login with an empty pay token leaves no pay key, so the game is asked to log in and no
		// Midas answer is reported.
		GameHost.loginQQ("me", "access-1", "");
		TencentManager.Game_Pay("Gems", "100 gems", "gem100", 6);

		assertEquals("", GameHost.message("MidasPayNeedLogin"));
		assertNull(GameHost.message("MidasPayCallBack"));
	}

	// Tenpay

	static void tenpay(int selection, String userKey)
	{
		// Each argument is a distinct word, so the intent checks can trace every extra back to the
		// argument it came from.
		TencentManager.Initialize_Tenpay_Payment(selection, "user", userKey, "session", "sessionType", "zone",
			"save", "pf", "pfKey", "acct", "tokenUrl", "remark", "serviceCode", "serviceName", "product",
			"discountType", "discountUrl");
	}

	@Test
	public void tenpayGameCurrencyStartsThePayActivityWithEveryValue() throws Exception
	{
		// Selection 4 is expected to report through Pay_Game_Service_Callback, while selection 0
		// below reports through Pay_Open_Service_Callback.
		tenpay(4, "key");
		Intent intent = GameHost.launchStarted(UnityAndroidPayActivity.class).getIntent();

		assertEquals(4, intent.getIntExtra("paySelection", -1));
		assertEquals(TencentManager.OFFER_ID, intent.getStringExtra("offerId"));
		String[] keys = { "userId", "userKey", "sessionId", "sessionType", "zoneId", "saveValue", "pf", "pfKey",
			"acctType", "tokenUrl", "remark", "serviceCode", "serviceName", "productId", "discountType",
			"discountUrl" };
		String[] values = { "user", "key", "session", "sessionType", "zone", "save", "pf", "pfKey", "acct",
			"tokenUrl", "remark", "serviceCode", "serviceName", "product", "discountType", "discountUrl" };
		for (int i = 0; i < keys.length; i++)
		{
			// The key is the assertion's message, so a failure names the extra that differs.
			assertEquals(keys[i], values[i], intent.getStringExtra(keys[i]));
		}
		assertEquals(0, new JSONObject(GameHost.message("Pay_Game_Service_Callback")).getInt("realSaveNum"));
		assertNull(GameHost.message("Pay_Open_Service_Callback"));
	}

	@Test
	public void tenpayGoodsAreBoughtWithTheTokenUrl() throws Exception
	{
		tenpay(6, "key");
		GameHost.launchStarted(UnityAndroidPayActivity.class);

		// Selection 6 must pass the token URL on to APPayGameService.
		assertEquals("tokenUrl", APPayGameService.tokenUrl);
		assertEquals(0, new JSONObject(GameHost.message("Pay_Game_Service_Callback")).getInt("realSaveNum"));
	}

	@Test
	public void tenpayMonthlyServiceReportsTheOpenService() throws Exception
	{
		tenpay(0, "key");
		GameHost.launchStarted(UnityAndroidPayActivity.class);

		assertEquals(0, new JSONObject(GameHost.message("Pay_Open_Service_Callback")).getInt("realSaveNum"));
		assertNull(GameHost.message("Pay_Game_Service_Callback"));

		// the month option with a changeable count starts at the month's number
		tenpay(1, "key");
		GameHost.launchStarted(UnityAndroidPayActivity.class);
		// Calendar.MONTH counts from 0, so the expected save value is 1 in January and 12 in
		// December.
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1), APPayOpenService.saveValue);
	}

	@Test
	public void tenpayWithoutUserKeyNeedsLogin() throws Exception
	{
		// An empty user key ends both paths at their need-login message with -1 instead of a pay
		// result.
		tenpay(4, "");
		GameHost.launchStarted(UnityAndroidPayActivity.class);
		tenpay(0, "");
		GameHost.launchStarted(UnityAndroidPayActivity.class);

		assertEquals(-1, new JSONObject(GameHost.message("Pay_Game_Service_Need_Login")).getInt("errorValue"));
		assertEquals(-1, new JSONObject(GameHost.message("Pay_Open_Service_Need_Login")).getInt("errorValue"));
		assertNull(GameHost.message("Pay_Game_Service_Callback"));
		assertNull(GameHost.message("Pay_Open_Service_Callback"));
	}

	@Test
	public void tenpayWithoutPayParametersReportsAndFinishes() throws Exception
	{
		// Built with no intent extras, so the activity must report -2 and finish itself.
		UnityAndroidPayActivity activity = Robolectric.buildActivity(UnityAndroidPayActivity.class).setup().get();

		assertEquals(-2, new JSONObject(GameHost.message("Tenpay_Missing_Pay_Parameters")).optInt("errorValue"));
		assertTrue(activity.isFinishing());
	}

	// SMS

	static void sim(String operator)
	{
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.TELEPHONY_SERVICE);
		Shadows.shadowOf(telephony).setSimOperator(operator);
	}

	static UnityTencentUnipayPayActivity unipay(int channel, String goodsName) throws Exception
	{
		// goodsName is the one billing argument the tests vary; the messages call after the launch
		// only idles the looper, so posted answers are logged before the test reads them.
		TencentManager.Initialize_Unipay_Payment(channel, "2002", "lease", "goods", goodsName, 3, "6.00");
		UnityTencentUnipayPayActivity activity = GameHost.launchStarted(UnityTencentUnipayPayActivity.class);
		GameHost.messages();
		return activity;
	}

	@Test
	public void smsPaymentOnChinaMobileIsReportedUnpaid() throws Exception
	{
		sim("46000");
		UnityTencentUnipayPayActivity activity = unipay(0, "Gems");

		JSONObject answer = new JSONObject(GameHost.message("SMS_Payment_Callback"));
		assertFalse(answer.getBoolean("success"));
		assertTrue(answer.getString("message").startsWith("Purchase Error: "));
		// The exact failure code is left open; it only has to differ from 0, 1, 2 and -2.
		assertFalse(Arrays.asList(0, 1, 2, -2).contains(answer.getInt("code")));
		assertFalse(answer.getBoolean("wasCanceled"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void smsPaymentThroughMmInitialisesThenOrders() throws Exception
	{
		sim("46000");
		UnityTencentUnipayPayActivity activity = unipay(12, "Gems");

		JSONObject answer = new JSONObject(GameHost.message("SMS_Payment_Callback"));
		assertFalse(answer.getBoolean("success"));
		assertTrue(answer.getString("message").startsWith("Purchase Result: Purchase Failed"));
		// Likewise, the code only has to be neither 1001 nor 1214.
		assertFalse(Arrays.asList(1001, 1214).contains(answer.getInt("code")));
		assertFalse(answer.getBoolean("wasCanceled"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void smsPaymentCanceledByBack() throws Exception
	{
		sim("46000");
		// channel 11 (Mobile HE) starts no payment here, so back comes before any answer
		UnityTencentUnipayPayActivity activity = unipay(11, "Gems");
		// Back before any answer must report a cancel with code -2 and finish the activity.
		activity.onBackPressed();

		JSONObject answer = new JSONObject(GameHost.message("SMS_Payment_Callback"));
		assertEquals("Purchase Canceled", answer.getString("message"));
		assertEquals(-2, answer.getInt("code"));
		assertTrue(answer.getBoolean("wasCanceled"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void smsPaymentIsRefusedBeforeItPays() throws Exception
	{
		sim("46000");
		// An empty goods name is refused with a toast before billing; a valid name on an
		// unsupported SIM is refused the same way, and neither sends an SMS answer.
		unipay(0, "");
		assertEquals("goodsName 为空", ShadowToast.getTextOfLatestToast());

		sim("310260");
		unipay(0, "Gems");
		assertEquals("暂不支持此类型sim卡", ShadowToast.getTextOfLatestToast());

		assertNull(GameHost.message("SMS_Payment_Callback"));
	}

	@Test
	public void unipayOperatorFollowsTheChannel()
	{
		// Channels 0 to 2 give 2, channels 10 to 12 give 0, and 20 gives 1; any other channel,
		// such as 3 or -1, gives -1.
		int[][] channelToOperator = { { 0, 2 }, { 1, 2 }, { 2, 2 }, { 10, 0 }, { 11, 0 }, { 12, 0 }, { 20, 1 },
			{ 3, -1 }, { -1, -1 } };
		for (int[] pair : channelToOperator)
		{
			TencentManager.Tencent_Unipay_Operator = pair[0];
			assertEquals("channel " + pair[0], pair[1], TencentManager.Get_Unipay_Operator());
		}
	}
}
