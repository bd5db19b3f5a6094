/*
 * Connects a Unity game to the Tencent MSDK login and share APIs and to the Midas, Unipay and
 * Tenpay payment flows, all through static methods and static fields. Unity calls the public
 * methods to start a login, query, share or payment. Login results come back as a LoginRet through
 * Handle_Login, which stores the open id and tokens and then calls the matching *_Succeeded or
 * *_Failed method. Those methods turn the outcome into JSON and send it to the Unity object named
 * by TENCENT_MANAGER. A successful login also copies the tokens into the pay fields through
 * SetPayParameters, so Game_Pay only builds a real request once a login has completed. The request
 * flags record which social calls have been started since the last ResetRelationFlags.
 */
package com.cyravo.tencent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pay.api.APPayResponseInfo;
import com.soulgame.common.LocalNotification;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.comm.APLog;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.weixin.BtnApp;
import com.tencent.msdk.weixin.BtnBase;
import com.tencent.msdk.weixin.BtnRank;
import com.tencent.msdk.weixin.BtnWeb;
import com.tencent.msdk.weixin.MsgBase;
import com.tencent.msdk.weixin.MsgImage;
import com.tencent.msdk.weixin.MsgLink;
import com.tencent.msdk.weixin.MsgText;
import com.tencent.msdk.weixin.MsgVideo;
import com.tencent.unipay.offline.TencentUnipayAPI;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so there is one process-wide copy of the tokens, pay fields and flags.
 * That copy is shared by Unity calls, the UI-thread runnable in Game_Pay and the picture threads
 * started below.
 */
public class TencentManager {
    public static final String LOG_ID           = "UnityTencentPlugin";
    /**
     * App credentials. QQ_APP_ID and QQ_APP_KEY sign the query string in GetQQUriString. OFFER_ID
     * goes into every Midas and Tenpay request. MIDAS_APP_KEY is mixed into the signature in
     * getGoodsInfo but is not put into the string that method returns.
     */
    public static final String QQ_APP_ID        = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY       = "YOUR_QQ_APP_KEY";
    public static final String OFFER_ID         = "YOUR_MIDAS_OFFER_ID";
    public static final String WX_APP_ID        = "YOUR_WX_APP_ID";
    public static final String MIDAS_APP_KEY    = "YOUR_MIDAS_APP_KEY";
    public static final String MSDK_KEY         = "YOUR_MSDK_KEY";

    /**
     * Sent unchanged as request.zoneId in every Game_Pay request.
     */
    public static final String ZONE_ID                              = "1";
    public static final String GAME_ID                              = "YOUR_GAME_ID";
    public static final String MOBILE_MARKET_ANALYTICS_GAME_ID      = GAME_ID;
    public static final String MOBILE_MARKET_APP_KEY                = "YOUR_MOBILE_MARKET_APP_KEY";
    public static final String MOBILE_MARKET_ANALYTICS_CHANNEL_ID   = "MobileMarket";
    public static final String GAME_NAME                            = "twodots";
    public static final String appVersion                           = "1.8.10";


    /**
     * Unity GameObject name passed as the first argument of every UnitySendMessage call here. The
     * method-name strings sent with it must match receivers on that object.
     */
    public static String TENCENT_MANAGER                  = "TencentManager";
    public static String TENCENT_NETWORK_MANAGER          = "Network";
    public static String CHECK_UPDATE_APP_CALLBACK        = "App_Update_Callback";
    public static String TENCENT_NETWORK_PICTURE_URL_CALLBACK = "DownloadTextureForPlayerIdNativeCallback";
    public static String MSDK_SERVER_URL                  = "http://msdk.qq.com/";

    /**
     * Session values that stay empty until a login succeeds. Handle_Login overwrites Open_ID for
     * any QQ or WeChat result, even a failed one. The token fields change only when a LoginRet
     * carries tokens of the matching type.
     */
    public static String Open_ID = "";
    public static String QQ_Access_Token = "";
    public static String QQ_Pay_Token = "";
    public static String WX_Access_Token = "";
    public static String WX_Refresh_Token = "";

    /**
     * Starts at -1. Get_Unipay_Operator maps this value, and any value it does not list, to -1.
     */
    public static int Tencent_Unipay_Operator = -1;

    public static TencentUnipayAPI smsAPI;

    // For pay
    public static String Session_Id = "hy_gameid";
    /**
     * Midas pay parameters read by Game_Pay. They start with the same values that SetPayParameters
     * restores for ePlatform_None, and a QQ or WeChat login replaces them.
     */
    public static String Session_Type = "st_dummy";
    public static String Pf = "huyu_m-2001-android";
    public static String Pf_Key = "pfKey";
    public static String User_Id = "uin_20150909";
    public static String User_Key = "skey";

    /**
     * Each flag is set to true just before its matching WGPlatform request and is cleared only by
     * ResetRelationFlags. Together they record which request kinds were started since the last
     * reset.
     */
    public static boolean MyInfoWasRequested = false;
    public static boolean FriendInfoWasRequested = false;
    public static boolean SendToPlatformRequested = false;
    public static boolean SendToPlatformGameFriendRequested = false;
    public static boolean SendToPlatformWithMusicRequested = false;
    public static boolean SendToPlatformWithPhotoRequested = false;

    /**
     * Clears all six request flags together. It is the only code here that sets them back to
     * false.
     */
    public static void ResetRelationFlags() {
        MyInfoWasRequested = false;
        FriendInfoWasRequested = false;
        SendToPlatformRequested = false;
        SendToPlatformGameFriendRequested = false;
        SendToPlatformWithMusicRequested = false;
        SendToPlatformWithPhotoRequested = false;
    }

    public static void CheckAppUpdate() {
        WGPlatform.WGCheckNeedUpdate();
    }

    public static void DataU_OnEvent( String type ) {
    }

    public static void DataU_OnEvent( String type, String value ) {
    }

    public static void DataU_OpenFeedbackDialog() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Chooses the session fields for the given platform. QQ uses "openid"/"kp_actoken" with
     * QQ_Pay_Token as the key. WeChat uses "hy_gameid"/"wc_actoken" with WX_Access_Token. Any
     * other platform restores the fixed defaults. It reads Open_ID and the token fields, so it
     * must run after those are stored; HandleQQLogin and HandleWXLogin keep that order by storing
     * tokens before the success call.
     */
    static void SetPayParameters(EPlatform platform) {
        switch(platform) {
            case ePlatform_QQ:
                Session_Id = "openid";
                Session_Type = "kp_actoken";
                Pf = WGPlatform.WGGetPf("");
                Pf_Key = WGPlatform.WGGetPfKey();
                User_Id = Open_ID;
                User_Key = QQ_Pay_Token;
                break;
            case ePlatform_Weixin:
                Session_Id = "hy_gameid";
                Session_Type = "wc_actoken";
                Pf = WGPlatform.WGGetPf("");
                Pf_Key = WGPlatform.WGGetPfKey();
                User_Id = Open_ID;
                User_Key = WX_Access_Token;
                break;
            default:
                Session_Id = "hy_gameid";
                Session_Type = "st_dummy";
                Pf = "huyu_m-2001-android";
                Pf_Key = "pfKey";
                User_Id = "uin_20150909";
                User_Key = "skey";
                break;
        }

        // Logs the chosen values but prints "***" in place of User_Key.
        APLog.i("PayParams", Session_Id + "\n" + Session_Type  + "\n" + Pf + "\n" + Pf_Key + "\n" + User_Id + "\n" + "***");
    }

    /**
     * Posts the request to the activity's UI thread and returns at once. The request is therefore
     * built from the pay fields as they are when the runnable runs, not when Game_Pay was called.
     * A login that finishes in between changes which user is charged.
     */
    public static void Game_Pay(final String goodsName, final String goodsDesc, final String productId, final int price)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                APMidasGoodsRequest request = new APMidasGoodsRequest();

                request.offerId = OFFER_ID;
                request.openId = User_Id;
                request.openKey = User_Key;
                request.sessionId = Session_Id;
                request.sessionType = Session_Type;
                request.zoneId = ZONE_ID;
                request.pf = Pf;
                request.pfKey = Pf_Key;
                request.acctType = "common";
                request.saveValue = "1";
                request.tokenType = 3;
                // The field name prodcutId is used as spelled. It receives the signed key=value
                // string from getGoodsInfo with isCanChange false, so appmode is always "1" here.
                // For example, ("Gems", "Ten gems", "g10", 6) gives payitem "g10*6*1".
                request.prodcutId = getGoodsInfo(false, goodsName, goodsDesc, productId,  price);

                // Both callbacks forward to Unity. A finished payment sends the whole
                // APMidasResponse as JSON to "MidasPayCallBack". A rejected session sends an empty
                // string to "MidasPayNeedLogin", so Unity can log in again and retry.
                APMidasPayAPI.launchPay(UnityPlayer.currentActivity, request, new IAPMidasPayCallBack()
                {
                    public void MidasPayCallBack(APMidasResponse responseInfo)
                    {
                        APLog.i("MidasPayCallBack", "resultCode:" + responseInfo.resultCode);
                        APLog.i("MidasPayCallBack", "resultMsg:" + responseInfo.resultMsg);
                        APLog.i("MidasPayCallBack", "realSaveNum:" + responseInfo.realSaveNum);
                        APLog.i("MidasPayCallBack", "payChannel:" + responseInfo.payChannel);
                        APLog.i("MidasPayCallBack", "payState:" + responseInfo.payState);
                        APLog.i("MidasPayCallBack", "provideState:" + responseInfo.provideState);

                        // Gson writes every field of the response object, so Unity receives the
                        // same result code, message and states that are logged above.
                        Gson gson = new Gson();
                        String apMidasResponseJson = gson.toJson(responseInfo);

                        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "MidasPayCallBack", apMidasResponseJson);
                    }

                    public void MidasPayNeedLogin()
                    {
                        APLog.i("MidasPayCallBack", "NeedLogin");

                        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "MidasPayNeedLogin", "");
                    }
                });
            }
        });
    }

    /**
     * Builds the goods string and its signature. The signature is the uppercase SHA-1 hex of five
     * strings joined without separators after sorting: payitem, appmode, goodsmeta and
     * app_metadata with spaces turned into '+', plus MIDAS_APP_KEY. The returned string holds the
     * four unmodified values and "sig". For example, productId "gem pack" is signed as
     * "gem+pack*6*1" but returned as "gem pack*6*1".
     */
    static  String getGoodsInfo(boolean isCanChange, String goodsName, String goodsDesc, String productId, int price) {
        String saveNum = "1"; //填 1
        String appTransferData = ""; //填空字符串
        String appMode = isCanChange ? "2" :"1";//1：不可变价格 2：可变价格

        HashMap<String, String> MidasMap = new HashMap<String, String>();
        // Price is an int, so it is written in decimal. For example, productId "sku1" at price 30
        // gives "sku1*30*1". A '*' inside productId or goodsName would add another separator to
        // the joined text.
        String payitem = productId +"*" + price +"*" +saveNum;
        String goodsmeta = goodsName + "*" + goodsDesc;

        // Only the signed values have spaces replaced; the map keeps the originals
        String[] strArr = new String[]{payitem.replace(" ","+"), appMode.replace(" ","+"), goodsmeta.replace(" ","+"), appTransferData.replace(" ","+"), MIDAS_APP_KEY};

        APLog.i("APGoodsTokenReq", "排序前,payitem:"+strArr[0]
                +";appmode:"+strArr[1]
                +";goodsmeta:"+strArr[2]
                +";appTransferData:"+strArr[3]
                +";SecretKey:***");

        // Sorts by String.compareTo, so where each value, including the key, lands in the joined
        // text depends on the value contents. It does not depend on the order they were listed in.
        Arrays.sort(strArr);

        // Masks a clone so the log never shows the key while strArr, which feeds the signature,
        // keeps it. indexOf masks the first entry equal to the key after sorting.
        String[] loggedArr = strArr.clone();
        // Keep the secret key out of the log
        loggedArr[Arrays.asList(loggedArr).indexOf(MIDAS_APP_KEY)] = "***";

        APLog.i("APGoodsTokenReq", "排序后,strArr[0]:"+loggedArr[0]
                +";strArr[1]:"+loggedArr[1]
                +";strArr[2]:"+loggedArr[2]
                +";strArr[3]:"+loggedArr[3]
                +";strArr[4]:"+loggedArr[4]);

        // Joined with no separator, so moving characters between adjacent values would give the
        // same signed text.
        String temp = strArr[0] + strArr[1] + strArr[2] + strArr[3] + strArr[4];

        // The map keeps the values before space replacement. Because it is a HashMap, mapToString
        // emits the four pairs and sig in HashMap iteration order, not in insertion order.
        MidasMap.put("payitem", payitem);
        MidasMap.put("appmode", appMode);
        MidasMap.put("goodsmeta", goodsmeta);
        MidasMap.put("app_metadata", appTransferData);

        // If SHA-1 hashing throws, encodeBySHA logs the error and returns "". The string then
        // carries "sig=" with nothing after it.
        String sigEncodeStr = encodeBySHA(temp);

        MidasMap.put("sig", sigEncodeStr);

        return mapToString(MidasMap);
    }

    /**
     * Writes each entry as key=value followed by '&' and then deletes the last '&'. For example,
     * {"a":"1","b":"2"} gives "a=1&b=2" or "b=2&a=1", depending on HashMap order. Values are not
     * URL-encoded, so an '&' or '=' inside a value changes how the string splits. An empty map
     * gives "".
     */
    static String mapToString(HashMap<String, String> encodeMap) {
        StringBuffer strBuff = new  StringBuffer();

        for (Map.Entry<String, String> entry : encodeMap.entrySet()) {
            strBuff.append(entry.getKey());
            strBuff.append("=");
            strBuff.append(entry.getValue());
            strBuff.append("&");
        }

        if(strBuff.length() > 0) {
            strBuff.deleteCharAt(strBuff.length() - 1);
        }

        return strBuff.toString();
    }

    /**
     * Returns the SHA-1 digest of the UTF-8 bytes as 40 uppercase hex characters. Any exception is
     * logged and turned into "" instead of being thrown to Getgoods callers.
     */
    @SuppressLint("DefaultLocale")
    static String encodeBySHA(String str)
    {
        String result = "";

        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-1");

            md.update(str.getBytes("UTF-8"));

            byte[] digest = md.digest();

            StringBuffer sb = new StringBuffer();

            for (byte b : digest)
            {
                // Masking turns a signed byte into 0..255, so -1 becomes 255 and prints as "ff"
                // rather than a negative number.
                int byteValue = b & 0xFF;

                // Integer.toHexString drops leading zeros, so 10 would print as "a". The added '0'
                // keeps every byte two characters wide ("0a"), which holds the digest at 40
                // characters.
                if (byteValue < 16)
                {
                    sb.append(0);
                }

                sb.append(Integer.toHexString(byteValue));
            }

            result = sb.toString().toUpperCase();
        }
        catch (Exception e)
        {
            APLog.i("EncodeBySHA", "Exception: " + e.getMessage());

        }

        return result;
    }

    static public boolean QQ_Installed() {
        return WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_QQ);
    }

    /**
     * Reads and clears a static flag on UnityTencentPlatformObserver. Unity can poll it with the
     * first method and reset it with the second.
     */
    static public boolean Start_IsWakeup_3001() {
        return UnityTencentPlatformObserver.isStartWakeup_3001;
    }

    static public void SetWakeup_3001False() {
        UnityTencentPlatformObserver.isStartWakeup_3001 = false;
    }

    /**
     * Starts a QQ login. The outcome is reported later, when Handle_Login receives the LoginRet.
     */
    static public void QQ_Login() {
        WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
    }

    /**
     * Only flag 1001 shows a toast. Every failure is still forwarded to Unity as {"message",
     * "errorValue"} under the method name "QQ_Login_Failed".
     */
    static public void QQ_Login_Failed(String failureMessage, int errorValue) {
        if(errorValue == 1001) {
            LocalNotification.MakeToast("QQ登录失败");
        }

        Tencent_Error_With_Message("QQ_Login_Failed", failureMessage, errorValue);
    }

    /**
     * Must run after Open_ID and the QQ tokens are stored, because it copies them into the pay
     * fields and the JSON. If a put fails, the error is only logged and Unity receives whatever
     * keys were added.
     */
    static public void QQ_Login_Succeeded() {
        SetPayParameters(EPlatform.ePlatform_QQ);
        JSONObject json = new JSONObject();
        try {
            json.put("accessToken", QQ_Access_Token);
            json.put("payToken", QQ_Pay_Token);
            json.put("openId", Open_ID);
        } catch(JSONException e) {
            Log.e(TENCENT_MANAGER, "Login Succeeded JSON Error");
            e.printStackTrace();
        }

        LocalNotification.MakeToast("QQ登录成功");

        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "QQ_Login_Succeeded", json.toString());
    }

    /**
     * Sets the flag before asking the SDK and returns the SDK's boolean at once. The person data
     * arrives later through QQ_Query_My_Info_Succeeded or QQ_Query_My_Info_Failed.
     */
    static public boolean QQ_Query_My_Info() {
        MyInfoWasRequested = true;
        return WGPlatform.WGQueryQQMyInfo();
    }

    static public void QQ_Query_My_Info_Failed(String failureMessage, int errorValue) {
        Tencent_Error_With_Message("QQ_Query_My_Info_Failed", failureMessage, errorValue);
    }

    /**
     * Gson writes every field of PersonInfo, so the JSON keys Unity sees follow that class's field
     * names.
     */
    static public void QQ_Query_My_Info_Succeeded(PersonInfo person) {
        Gson gson = new Gson();

        String personJson = gson.toJson(person);

        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "QQ_Query_My_Info_Succeeded", personJson);
    }

    static public boolean QQ_Query_Friend_Info() {
        FriendInfoWasRequested = true;
        return WGPlatform.WGQueryQQGameFriendsInfo();
    }

    static public void QQ_Query_Friend_Info_Failed(String failureMessage, int errorValue) {
        Tencent_Error_With_Message("QQ_Query_Friend_Info_Failed", failureMessage, errorValue);
    }

    /**
     * The Vector is written as a JSON array with one object per friend. An empty Vector sends
     * "[]".
     */
    static public void QQ_Query_Friend_Info_Succeeded(Vector<PersonInfo> friends) {
        Gson gson = new Gson();

        String friendsJson = gson.toJson(friends);

        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "QQ_Query_Friend_Info_Succeeded", friendsJson);
    }

    /**
     * sceneVal 0 selects QZone and any other value selects a session chat. imgUrl must not be
     * null, because its length is passed as the last argument.
     */
    static public void WG_Send_To_QQ(int sceneVal, String title, String desc, String url, String imgUrl) {
        SendToPlatformRequested = true;

        WGPlatform.WGSendToQQ(sceneVal == 0 ? eQQScene.QQScene_QZone : eQQScene.QQScene_Session, title, desc, url, imgUrl, imgUrl.length());
    }

    static public void WG_Send_To_QQ_Failed(String failureMessage, int errorValue) {
        Tencent_Error_With_Message("WG_Send_To_QQ_Failed", failureMessage, errorValue);
    }

    static public void WG_Send_To_QQ_Succeeded() {
        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "WG_Send_To_QQ_Succeeded", "");
    }

    /**
     * Passes every argument to the SDK unchanged. Only the flag is recorded here.
     */
    static public void WG_Send_To_QQ_Game_Friend(int act, String fopenid, String title, String summary, String targetUrl, String imgUrl, String previewText, String gameTag) {
        SendToPlatformGameFriendRequested = true;

        WGPlatform.WGSendToQQGameFriend(act, fopenid, title, summary, targetUrl, imgUrl, previewText, gameTag);
    }

    static public void WG_Send_To_QQ_Game_Friend_Failed(String failureMessage, int errorValue) {
        Tencent_Error_With_Message("WG_Send_To_QQ_Game_Friend_Failed", failureMessage, errorValue);
    }

    static public void WG_Send_To_QQ_Game_Friend_Succeeded() {
        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "WG_Send_To_QQ_Game_Friend_Succeeded", "");
    }

    /**
     * Uses the same scene rule as WG_Send_To_QQ: 0 selects QZone, and anything else, such as 1 or
     * -1, selects a session chat.
     */
    static public void WG_Send_To_QQ_With_Music(int sceneVal, String title, String desc, String musicUrl, String musicDataUrl, String imgUrl) {
        SendToPlatformWithMusicRequested = true;

        WGPlatform.WGSendToQQWithMusic(sceneVal == 0 ? eQQScene.QQScene_QZone : eQQScene.QQScene_Session, title, desc, musicUrl, musicDataUrl, imgUrl);
    }

    static public void WG_Send_To_QQ_With_Music_Failed(String failureMessage, int errorValue) {
        Tencent_Error_With_Message("WG_Send_To_QQ_With_Music_Failed", failureMessage, errorValue);
    }

    static public void WG_Send_To_QQ_With_Music_Succeeded() {
        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "WG_Send_To_QQ_With_Music_Succeeded", "");
    }

    /**
     * Uses the same scene rule as the other QQ shares. The image is given as a local file path
     * rather than as bytes or a URL.
     */
    static public void WG_Send_To_QQ_With_Photo(int sceneVal, String imgFilePath) {
        SendToPlatformWithPhotoRequested = true;

        WGPlatform.WGSendToQQWithPhoto(sceneVal == 0 ? eQQScene.QQScene_QZone : eQQScene.QQScene_Session, imgFilePath);
    }

    static public void WG_Send_To_QQ_With_Photo_Failed(String failureMessage, int errorValue) {
        Tencent_Error_With_Message("WG_Send_To_QQ_With_Photo_Failed", failureMessage, errorValue);
    }

    static public void WG_Send_To_QQ_With_Photo_Succeeded() {
        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "WG_Send_To_QQ_With_Photo_Succeeded", "");
    }

    /**
     * Each call starts a new thread running QQProfilePicRunnable and returns without waiting.
     * Repeated calls run in parallel.
     */
    static public void Get_QQ_Profile_Picture_Url() {
        QQProfilePicRunnable runnable = new QQProfilePicRunnable();
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * The openIds array is handed to the runnable on its new thread without being copied here.
     * Changing the array after the call may affect that request.
     */
    static public void Get_QQ_Friend_Picture_Urls(String[] openIds) {
        QQFriendProfilePicsRunnable runnable = new QQFriendProfilePicsRunnable(openIds);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Builds the signed query: base + endpoint + "?timestamp=T&appid=...&sig=MD5(QQ_APP_KEY +
     * T)&openid=...&encode=1". T is in whole seconds and the same T is used in the URL and in the
     * hash. openId is appended without URL encoding.
     */
    static String GetQQUriString(String endpoint, String openId) {
        StringBuilder uriString = new StringBuilder(MSDK_SERVER_URL + endpoint + "?timestamp=");

        // Integer division drops the milliseconds, so 1234999 ms becomes T = 1234.
        Long unixTime = System.currentTimeMillis() / 1000L;
        uriString.append(unixTime.toString());

        uriString.append("&appid=");
        uriString.append(QQ_APP_ID);
        uriString.append("&sig=");
        // getMd5Hash returns null if MD5 is unavailable. StringBuilder then appends the text
        // "null" as the sig.
        uriString.append(getMd5Hash(QQ_APP_KEY + unixTime.toString()));
        uriString.append("&openid=");
        uriString.append(openId);
        uriString.append("&encode=1");

        // Logs the full URL, including the sig, at debug level.
        Log.d(LOG_ID, "TencentManager::GetQQUriString::HTTP Request\n" + uriString.toString() + "\nTimestamp: " + unixTime.toString());

        return uriString.toString();
    }

    static public boolean WX_Installed() {
        return WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin);
    }

    static public void WX_Login() {
        Log.d(LOG_ID, "TencentManager::WX_Login Called.");
        WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
    }

    static public void WXQrCode_Login() {
        Log.d(LOG_ID, "TencentManager::WXQrCode_Login Called.");
        WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
    }

    /**
     * Only flag 2002 shows a toast. The failure is always forwarded to Unity under
     * "WX_Login_Failed".
     */
    static public void WX_Login_Failed(String failureMessage, int errorValue) {
        if(errorValue == 2002) {
            LocalNotification.MakeToast("微信登录失败");
        }

        Tencent_Error_With_Message("WX_Login_Failed", failureMessage, errorValue);
    }

    /**
     * The message and value arguments are not put into the JSON. Unity receives only the two
     * WeChat tokens and the open id, after the pay fields are switched to WeChat.
     */
    static public void WX_Login_Succeeded(String successMessage, int returnValue) {
        SetPayParameters(EPlatform.ePlatform_Weixin);
        JSONObject json = new JSONObject();
        try {
            json.put("accessToken", WX_Access_Token);
            json.put("refreshToken", WX_Refresh_Token);
            json.put("openId", Open_ID);
        } catch(JSONException e) {
            Log.e(TENCENT_MANAGER, "Login Succeeded JSON Error");
            e.printStackTrace();
        }

        LocalNotification.MakeToast("微信登录成功");

        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "WX_Login_Succeeded", json.toString());
    }

    /**
     * Starts a token refresh. When HandleWXLogin later sees flag 2005, it stores the new tokens
     * without notifying Unity.
     */
    static public void Refresh_WX_Tokens() {
        Log.d(LOG_ID, "TencentManager::Refresh_WX_Tokens");
        WGPlatform.WGRefreshWXToken();
    }

    /**
     * Returns the boolean from registering WX_APP_ID with the WeChat API held by WeGame.
     */
    static public boolean Register_WX_App() {
        Log.d(LOG_ID, "TencentManager::Register_WX_App Called.");

        return WeGame.getInstance().api.registerApp(WX_APP_ID);
    }

    static public void Get_WX_App_Support_API() {
        WeGame.getInstance().api.getWXAppSupportAPI();
    }

    static public void Open_WX_App() {
        WeGame.getInstance().api.openWXApp();
    }

    static public void Launch_WX() {
        WeGame.getInstance().lauchWXPlatForm();
    }

    static public void WX_Reset() {
        WeGame.getInstance().api.unregisterApp();
    }

    /**
     * Sets the flag and returns the SDK's boolean right away. The data comes back through
     * WX_Query_My_Info_Succeeded or WX_Query_My_Info_Failed.
     */
    static public boolean WX_Query_My_Info() {
        MyInfoWasRequested = true;
        return WGPlatform.WGQueryWXMyInfo();
    }

    static public void WX_Query_My_Info_Failed(String failureMessage, int errorValue) {
        Tencent_Error_With_Message("WX_Query_My_Info_Failed", failureMessage, errorValue);
    }

    static public void WX_Query_My_Info_Succeeded(PersonInfo person) {
        Gson gson = new Gson();

        String personJson = gson.toJson(person);

        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "WX_Query_My_Info_Succeeded", personJson);
    }

    static public boolean WX_Query_Friend_Info() {
        FriendInfoWasRequested = true;
        return WGPlatform.WGQueryWXGameFriendsInfo();
    }

    static public void WX_Query_Friend_Info_Failed(String failureMessage, int errorValue) {
        Tencent_Error_With_Message("WX_Query_Friend_Info_Failed", failureMessage, errorValue);
    }

    /**
     * As on the QQ side, the friend Vector is sent to Unity as a JSON array of PersonInfo objects.
     */
    static public void WX_Query_Friend_Info_Succeeded(Vector<PersonInfo> friends) {
        Gson gson = new Gson();

        String friendsJson = gson.toJson(friends);

        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "WX_Query_Friend_Info_Succeeded", friendsJson);
    }

    /**
     * Passes the thumbnail bytes and their length to the SDK unchanged. Only the title,
     * description and media tag are logged.
     */
    static public void WG_Send_To_WX(String title, String desc, String mediaTagName, byte[] thumbData, int thumbDataLen, String messageExt) {
        SendToPlatformRequested = true;
        Log.d(LOG_ID, "Entered WG_Send_To_WX with:\n" + title + "\n" + desc + "\n" + mediaTagName);
        WGPlatform.WGSendToWeixin(title, desc, mediaTagName, thumbData, thumbDataLen, messageExt);
    }

    static public void WG_Send_To_WX_Failed(String failureMessage, int errorValue) {
        Tencent_Error_With_Message("WG_Send_To_WX_Failed", failureMessage, errorValue);
    }

    static public void WG_Send_To_WX_Succeeded() {
        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "WG_Send_To_WX_Succeeded", "");
    }

    /**
     * WXSceneFromInt maps 1 to a session chat and every other value to the timeline.
     */
    static public void WG_Send_To_WX_With_Photo(int wxScene, String mediaTagName, byte[] imgData, int imgDataLength, String msgExt, String msgAction) {
        SendToPlatformWithPhotoRequested = true;
        eWechatScene scene = WXSceneFromInt(wxScene);

        WGPlatform.WGSendToWeixinWithPhoto(scene, mediaTagName, imgData, imgDataLength, msgExt, msgAction);
    }

    static public void WG_Send_To_WX_With_Photo_Succeeded() {
        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "WG_Send_To_WX_With_Photo_Succeeded", "");
    }

    static public void WG_Send_To_WX_With_Photo_Failed(String failureMessage, int errorValue) {
        Tencent_Error_With_Message("WG_Send_To_WX_With_Photo_Failed", failureMessage, errorValue);
    }

    /**
     * Uses the same scene mapping as the photo share. Every other argument, including the image
     * bytes and their length, reaches the SDK unchanged.
     */
    static public void WG_Send_To_WX_With_Music(int wxScene, String title, String desc, String targetUrl, String musicDataUrl, String mediaTagName, byte[] imgData, int imgDataLength, String msgExt, String msgAction) {
        SendToPlatformWithMusicRequested = true;
        eWechatScene scene = WXSceneFromInt(wxScene);

        WGPlatform.WGSendToWeixinWithMusic(scene, title, desc, targetUrl, musicDataUrl, mediaTagName, imgData, imgDataLength, msgExt, msgAction);

    }

    static public void WG_Send_To_WX_With_Music_Succeeded() {
        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "WG_Send_To_WX_With_Music_Succeeded", "");
    }

    static public void WG_Send_To_WX_With_Music_Failed(String failureMessage, int errorValue) {
        Tencent_Error_With_Message("WG_Send_To_WX_With_Music_Failed", failureMessage, errorValue);
    }

    /**
     * Builds one SDK message from msgType and one SDK button from buttonType, then returns the
     * SDK's send result. typeInfo, btn and buttonInfo are filled in parallel with the JSON layout
     * that SendMessageToWechatGameCenter posts. Only the fields that belong to the chosen type are
     * set; the others stay at their defaults.
     */
    static public boolean WG_Send_Message_To_WX_Game_Center(String fOpenid,
                                                            String title,
                                                            String content,
                                                            int msgType, // 0 for Image, 1 for Video, 2 for Web Link, 3 for Text
                                                            String msgPictureUrl, // Also used for link msgs icon url.
                                                            String msgMediaUrl, // Only for video.
                                                            String msgTargetUrl, // Only for link msgs.
                                                            int height, // For video and image
                                                            int width, // For video and image
                                                            int buttonType, // 0 For game start, 1 For web view, 2 for rank list.
                                                            String buttonName, // For all buttons
                                                            String buttonMessageExt, // For game start and rank list
                                                            String buttonWebViewUrl, // For web view.
                                                            String buttonRankListTitle, // For rank list
                                                            String buttonRankListButtonName, // For rank list
                                                            String extMsdkInfo
                                                            ) {
        Log.d(LOG_ID, "Entered WG_Send_Message_To_WX_Game_Center.");
        MsgBase msg;
        WXGameCenterTypeInfo typeInfo = new WXGameCenterTypeInfo();

        switch(msgType) {
            case 0: //Image
                MsgImage img = new MsgImage();
                img.setmPicUrl(msgPictureUrl);
                img.setmHeight(height);
                img.setmWidth(width);
                msg = img;

                typeInfo.picurl = msgPictureUrl;
                typeInfo.height = height;
                typeInfo.width = width;

                break;
            case 1: //Video
                MsgVideo vid = new MsgVideo();
                vid.setmPicUrl(msgPictureUrl);
                vid.setmMediaUrl(msgMediaUrl);
                vid.setmHeight(height);
                vid.setmWidth(width);
                msg = vid;

                typeInfo.picurl = msgPictureUrl;
                typeInfo.height = height;
                typeInfo.width = width;
                typeInfo.mediaurl = msgMediaUrl;
                break;
            case 2: //Link
                MsgLink link = new MsgLink();
                link.setmIconUrl(msgPictureUrl);
                link.setmUrl(msgTargetUrl);
                msg = link;

                typeInfo.iconurl = msgPictureUrl;
                typeInfo.url = msgTargetUrl;
                break;
            case 3: //Text
            // Any msgType other than 0, 1 or 2 falls through to text. For example, 7 gives an
            // MsgText, and the picture, media, target URL and size arguments are not used.
            default:
                msg = new MsgText();
                break;
        }

        Log.d(LOG_ID, "Created message for WG_Send_Message_To_WX_Game_Center.");

        WXGameCenterButton btn = new WXGameCenterButton();

        BtnBase button;

        WXGameCenterButtonView buttonInfo = new WXGameCenterButtonView();

        btn.name = buttonName;

        // btn.name is set before the switch, so every button type carries buttonName in both the
        // SDK button and the mirrored JSON object.
        switch(buttonType) {
            case 0: //Start
            // default shares the case 0 body, so an unknown buttonType such as 5 builds a
            // start-game button from buttonName and buttonMessageExt.
            default:
                BtnApp sbutton = new BtnApp();
                sbutton.setmName(buttonName);
                sbutton.setmMessageExt(buttonMessageExt);
                button = sbutton;

                buttonInfo.message_ext = buttonMessageExt;

                btn.app = buttonInfo;
                btn.type = "app";
                break;
            case 1: //Web View
                BtnWeb wbutton = new BtnWeb();
                wbutton.setmName(buttonName);
                wbutton.setmUrl(buttonWebViewUrl);
                button = wbutton;

                buttonInfo.url = buttonWebViewUrl;

                btn.webview = buttonInfo;
                btn.type = "web";
                break;
            case 2: //Rank List
                BtnRank rbutton = new BtnRank();
                rbutton.setmName(buttonName);
                rbutton.setmTitle(buttonRankListTitle);
                rbutton.setmRankViewButtonName(buttonRankListButtonName);
                rbutton.setmMessageExt(buttonMessageExt);
                button = rbutton;

                buttonInfo.message_ext = buttonMessageExt;
                buttonInfo.button_name = buttonRankListButtonName;
                buttonInfo.title = buttonRankListTitle;

                // A rank-list button fills message_ext, button_name and title on the shared
                // buttonInfo and attaches it under rankview, so the other slots in btn stay unset.
                btn.rankview = buttonInfo;
                btn.type = "rank";
                break;
        }

        Log.d(LOG_ID, "Created button for WG_Send_Message_To_WX_Game_Center.");

        Log.d(LOG_ID, "Sending message:\n" + fOpenid +"\n" + title + "\n" + content +"\n");

        // Shares its flag with the QQ game-friend share, so one flag covers both kinds of
        // game-friend request.
        SendToPlatformGameFriendRequested = true;

        return WGPlatform.WGSendMessageToWechatGameCenter(fOpenid, title, content, msg, button, extMsdkInfo);

    }

    /**
     * Maps msgType to the "msgtype" JSON value with the same fallback as the switch above. For
     * example, 0 gives "image" and 9 gives "text".
     */
    static String MsgTypeFromInt(int type) {
        String str;

        switch(type) {
            case 0: //Image
                str = "image";
                break;
            case 1: //Video
                str = "video";
                break;
            case 2: //Link
                str = "link";
                break;
            case 3: //Text
            default:
                str = "text";
                break;
        }

        return str;
    }

    /**
     * Sends a game-center message by a direct HTTP POST instead of the SDK. The URL is built by
     * GetWeChatUriString for Open_ID. The JSON body holds the app id, open id, WX_Access_Token,
     * recipient, type, title, content, button and, unless msgType is 3, type_info. The call blocks
     * until the answer is read, so it cannot run on Android's main thread. It returns true only
     * for status 200; any URI, encoding, protocol or I/O exception returns false.
     */
    static boolean SendMessageToWechatGameCenter(String fOpenid,
                                            String title,
                                            String content,
                                            MsgBase msg,
                                            int msgType, // 0 for Image, 1 for Video, 2 for Web Link, 3 for Text
                                            WXGameCenterTypeInfo typeInfo, // For image, video, and link msgs. Set fields accordingly.
                                            WXGameCenterButton btn, // Set fields accordingly
                                            int buttonType, // 0 For game start, 1 For web view, 2 for rank list.
                                            String extMsdkInfo
    ) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost();
            httpPost.setURI(new URI(GetWeChatUriString("share/wxgame/", Open_ID)));

            // Values are Objects so the nested btn and typeInfo can sit next to the strings. Gson
            // writes them as nested JSON objects from their fields.
            HashMap<String, Object> postContents = new HashMap<String, Object>();

            postContents.put("APPID", WX_APP_ID);
            postContents.put("openid", Open_ID);
            postContents.put("access_token", WX_Access_Token);
            postContents.put("touser", fOpenid);
            postContents.put("msgtype", MsgTypeFromInt(msgType));
            postContents.put("title", title);
            postContents.put("content", content);
            postContents.put("button", btn);

            // Only msgType 3 leaves type_info out. An unknown value such as 7 sends msgtype "text"
            // but still includes type_info.
            if(msgType != 3) {
                postContents.put("type_info", typeInfo);
            }

            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            String json = new Gson().toJson(postContents, type);

            // Keep the access token out of the log
            postContents.put("access_token", "***");
            Log.d(LOG_ID, "TencentManager::SendMessageToWechatGameCenter JSON Data:\n" + new Gson().toJson(postContents, type));

            httpPost.setHeader("Content-Type", "application/json; charset=utf-8");

            httpPost.setEntity(new StringEntity(json));

            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity entity = httpResponse.getEntity();

            // Reads to the end of the stream, so an answer without a length is read whole too
            byte[] responseBuffer = EntityUtils.toByteArray(entity);

            Log.d(LOG_ID, "TencentManager::SendMessageToWechatGameCenter::HTTP Response\n" + new String(responseBuffer));

            // The status is checked only after the body has been read and logged. A non-200 answer
            // still has its text written to the log.
            int httpResponseCode = httpResponse.getStatusLine().getStatusCode();

            return (httpResponseCode == 200);

        } catch(URISyntaxException e) {
            Log.d(LOG_ID, "URISyntaxException in WX_Query_My_Info.");
            e.printStackTrace();
            return false;
        } catch (UnsupportedEncodingException e) {
            Log.d(LOG_ID, "UnsupportedEncodingException in WX_Query_My_Info.");
            e.printStackTrace();
            return false;
        } catch (ClientProtocolException e) {
            Log.d(LOG_ID, "ClientProtocolException in WX_Query_My_Info.");
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            Log.d(LOG_ID, "IOException in WX_Query_My_Info.");
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every return path, including each exception branch, so the client's
            // connections are released whether the post succeeds or fails.
            httpClient.getConnectionManager().shutdown();
        }
    }

    static public void WG_Send_Message_To_WX_Game_Center_Failed(String failureMessage, int errorValue) {
        Tencent_Error_With_Message("WG_Send_Message_To_WX_Game_Center_Failed", failureMessage, errorValue);
    }

    static public void WG_Send_Message_To_WX_Game_Center_Succeeded() {
        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "WG_Send_Message_To_WX_Game_Center_Succeeded", "");
    }

    /**
     * Each call starts a new thread for the given open id and returns immediately. The picture URL
     * is produced by WXProfilePicRunnable, not here.
     */
    static public void Get_WX_Profile_Picture_Url(String openIdToRequestPictureFor) {
        WXProfilePicRunnable runnable = new WXProfilePicRunnable(openIdToRequestPictureFor);
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Builds the WeChat query string in the same shape as GetQQUriString, with WX_APP_ID as appid
     * and the current time in seconds as the timestamp. openId is appended without URL encoding.
     */
    static String GetWeChatUriString(String endpoint, String openId) {
        StringBuilder uriString = new StringBuilder(MSDK_SERVER_URL + endpoint + "?timestamp=");

        Long unixTime = System.currentTimeMillis() / 1000L;
        uriString.append(unixTime.toString());

        uriString.append("&appid=");
        uriString.append(WX_APP_ID);
        uriString.append("&sig=");
        uriString.append("&openid=");
        uriString.append(openId);
        uriString.append("&encode=1");

        Log.d(LOG_ID, "TencentManager::WX_Query_My_Info::HTTP Request\n" + uriString.toString() + "\nApp Key: " + "" + "\nTimestamp: " + unixTime.toString());

        return uriString.toString();
    }

    /**
     * WXGetPictureSize turns this size into a path suffix. Any caller that appends it expects the
     * leading '/'.
     */
    static enum WXPictureSize {
        Small,
        Medium,
        Large,
        Original
    }

    /**
     * Small, Medium and Large give "/64", "/96" and "/132", and Original gives "/0". For example,
     * Medium produces "/96".
     */
    static String WXGetPictureSize(WXPictureSize picSize) {
        String result = "";
        switch(picSize) {
            case Small:
                result = "/64";
                break;
            case Medium:
                result = "/96";
                break;
            case Large:
                result = "/132";
                break;
            case Original:
            default:
                result = "/0";
                break;
        }

        return result;
    }

    /**
     * 1 selects a session chat. 0, negative values and anything else select the timeline, so a
     * caller never gets a null scene.
     */
    static eWechatScene WXSceneFromInt(int wxScene) {
        eWechatScene scene = eWechatScene.WechatScene_Timeline;

        switch(wxScene) {
            case 0: //TimeLine
                scene = eWechatScene.WechatScene_Timeline;
                break;
            case 1: //Session
                scene = eWechatScene.WechatScene_Session;
                break;
            default:
                scene = eWechatScene.WechatScene_Timeline;
                break;
        }

        return scene;
    }

    /**
     * First asks WGSwitchUser(false). Only if that returns false does it call WGSwitchUser(true).
     * Any exception from either call is logged and not passed back to Unity.
     */
    static public void Switch_User() {
        Log.d(LOG_ID, "Switching User.");
        try {
            boolean uselogin_ret = WGPlatform.WGSwitchUser(false);
            if (!uselogin_ret) {
                Log.d(LOG_ID, "Switching User Again.");
                WGPlatform.WGSwitchUser(true);
            }
        }catch(Exception e) {
            Log.d(LOG_ID, "TencentManager::SwitchUser ERROR: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Calls login with ePlatform_None instead of QQ or WeChat.
     */
    static public void Login_Empty() {
        Log.d(LOG_ID, "Login_Empty Called.");
        WGPlatform.WGLogin(EPlatform.ePlatform_None);
    }

    /**
     * Asks the SDK to log in from locally stored info. The result comes back through Handle_Login
     * like any other login.
     */
    static public void Login_With_Local_Info() {
        Log.d(LOG_ID, "Login_With_Local_Info Called.");
        WGPlatform.WGLoginWithLocalInfo();
    }

    static public void Get_Login_Record() {
        LoginRet loginRecord = new LoginRet();
        WGPlatform.WGGetLoginRecord(loginRecord);
    }

    /**
     * Dispatches on ret.platform. Open_ID is stored before the flag is examined, so a failed QQ or
     * WeChat result still replaces it. A result from any other platform reports failure to both QQ
     * and WeChat with the same flag. Either toast shows if the flag is 1001 or 2002.
     */
    static public void Handle_Login(LoginRet ret) {
        if(ret.platform == WeGame.QQPLATID) {
            Log.d(LOG_ID, "TencentManager::Handle_Login entered QQ.");
            Open_ID = ret.open_id;
            HandleQQLogin(ret);
        } else if(ret.platform == WeGame.WXPLATID) {
            Log.d(LOG_ID, "TencentManager::Handle_Login entered WeChat.");
            Open_ID = ret.open_id;
            Log.d(LOG_ID, "TencentManager::Handle_Login entered WeChat ret handler.");
            HandleWXLogin(ret);
        } else {
            QQ_Login_Failed("Network Error " + ret.desc, ret.flag);

            WX_Login_Failed("Unknown Login Fail " + ret.desc, ret.flag);
        }

    }

    /**
     * Flag 0 stores the tokens first and then reports success, which is the order SetPayParameters
     * relies on. Every other flag reports failure with a prefix, so flag 1002 with desc "x" sends
     * "Login Failed x" with errorValue 1002. Flags 1000 and 3003 also start a new QQ login or an
     * account switch before that failure reaches Unity.
     */
    static void HandleQQLogin(LoginRet ret) {
        switch(ret.flag) {
            case 1001: //Canceled
                QQ_Login_Failed("User Canceled " + ret.desc, ret.flag);
                break;
            case 1002: //Login fail
                QQ_Login_Failed("Login Failed " + ret.desc, ret.flag);
                break;
            case 0: //Login ok
                SetQQTokensFromRet(ret);

                QQ_Login_Succeeded();
                break;
            case 1000: //Token invalid
                //Automatically reply fail and log in again
                WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
                QQ_Login_Failed("No Access Token " + ret.desc, ret.flag);
                break;
            case 1004: //QQ not installed
                QQ_Login_Failed("QQ Not Installed " + ret.desc, ret.flag);
                break;
            case 1005: //API not supported
                QQ_Login_Failed("API Not Supported " + ret.desc, ret.flag);
                break;
            case 1003: //Network error
                QQ_Login_Failed("Network Error " + ret.desc, ret.flag);
                break;
            case 3003: //Need select account
                WGPlatform.WGSwitchUser(false);
                QQ_Login_Failed("Need Select Account " + ret.desc, ret.flag);
                break;
            case -2: //Local account login fail
                QQ_Login_Failed("Local Login Invalid " + ret.desc, ret.flag);
                break;
            default:
                QQ_Login_Failed("Unknown Login Failure " + ret.desc, ret.flag);
                break;
        }
    }

    /**
     * Scans every token. Type 1 sets the access token and type 2 sets the pay token, and other
     * types are ignored. If one type appears twice, the later entry wins. A type that is missing
     * leaves the value from any earlier login in place.
     */
    static void SetQQTokensFromRet(LoginRet ret) {
        for(int i = 0; i < ret.token.size(); ++i) {
            TokenRet curToken = ret.token.elementAt(i);
            if(curToken.type == 1) { //Access token
                QQ_Access_Token = curToken.value;
            } else if(curToken.type == 2) { //Pay token
                QQ_Pay_Token = curToken.value;
            }
        }
    }

    /**
     * Flag 0 stores tokens and reports success. Flag 2005 stores refreshed tokens but sends Unity
     * nothing. Flag 2007 starts another refresh and reports a failure meanwhile. Flag -2 first
     * tells Unity to run "SetIsClearDataAndUnsetSocialNetwork" and then reports the failure. All
     * other flags only report failure, and the open id and user id are written to the debug log.
     */
    static void HandleWXLogin(LoginRet ret) {
        Log.d(LOG_ID, "TencentManager::HandleWXLogin entered:\n" + ret.desc + "\n" + ret.open_id + "\n" + ret.flag + "\n" + ret.user_id);
        switch(ret.flag) {
            case 2002: //Canceled
                WX_Login_Failed("User Canceled " + ret.desc, ret.flag);
                break;
            case 2003: //Denied
                WX_Login_Failed("User Denied Access " + ret.desc, ret.flag);
                break;
            case 2004: //Login fail
                WX_Login_Failed("Login Failure " + ret.desc, ret.flag);
                break;
            case 0: //Login ok
                SetWXTokensFromRet(ret);

                WX_Login_Succeeded("Successfully Logged In " + ret.desc, ret.flag);
                break;
            case 2006: //Refresh fail
                WX_Login_Failed("Failed To Refresh Tokens " + ret.desc, ret.flag);
                break;
            case 2007: //Refreshing
                WGPlatform.WGRefreshWXToken();
                WX_Login_Failed("Refreshing Login Tokens " + ret.desc, ret.flag);
                break;
            case 2005: //Refresh ok
                SetWXTokensFromRet(ret);
                break;
            case 2008: //Refresh token expired
                WX_Login_Failed("Refresh Token Expired " + ret.desc, ret.flag);
                break;
            case 2000: //WeChat not installed
                WX_Login_Failed("WeChat Not Installed " + ret.desc, ret.flag);
                break;
            case 2001: //WeChat version not supported
                WX_Login_Failed("New Version Of WeChat Required " + ret.desc, ret.flag);
                break;
            case 3003: //Need select account
                WGPlatform.WGSwitchUser(false);
                WX_Login_Failed("Need Select Account " + ret.desc, ret.flag);
                break;
            case -2: //Local account login fail
                UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "SetIsClearDataAndUnsetSocialNetwork", "");
                WX_Login_Failed("Local Login Invalid " + ret.desc, ret.flag);
                break;
            case -1:
                WX_Login_Failed("Login Error " + ret.desc, ret.flag);
                break;
            default:
                WX_Login_Failed("Unknown Login Fail " + ret.desc, ret.flag);
                break;
        }
    }

    /**
     * Types 3 and 5 set the access and refresh tokens. Other types are ignored, later duplicates
     * win, and a missing type keeps the previous value.
     */
    static void SetWXTokensFromRet(LoginRet ret) {
        for(int i = 0; i < ret.token.size(); ++i) {
            TokenRet curToken = ret.token.elementAt(i);
            if(curToken.type == 3) { //WeChat access token
                WX_Access_Token = curToken.value;
            } else if(curToken.type == 5) { //WeChat refresh token
                WX_Refresh_Token = curToken.value;
            }
        }
    }

    /**
     * Resets the pay fields to the fixed defaults before logging out. Open_ID and the token fields
     * keep their last values, and the SDK's boolean is returned.
     */
    public static boolean Logout() {
        SetPayParameters(EPlatform.ePlatform_None);
        return WGPlatform.WGLogout();
    }

    /**
     * Groups operator values. 0, 1 and 2 return 2; 10, 11 and 12 return 0; 20 returns 1; anything
     * else, including the initial -1, returns -1. For example, 11 gives 0.
     */
    static public int Get_Unipay_Operator() {
        switch(Tencent_Unipay_Operator) {
            case 0:
            case 1:
            case 2:
                return 2;
            case 10:
            case 11:
            case 12:
                return 0;
            case 20:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Packs the arguments into intent extras and opens UnityTencentUnipayPayActivity from the
     * current Unity activity. The extra keys and types are what that activity must read: channel
     * and pointId are ints, and the price is a String under "money".
     */
    static public void Initialize_Unipay_Payment(
            int paymentConfigChannel,
            String channelId,
            String leasePaycode,
            String chinaTelecomGoodsId,
            String goodsName,
            int chinaMobileAndUnicomPointId,
            String price
            ) {
        Activity activity = UnityPlayer.currentActivity;

        Intent intent = new Intent();

        intent.putExtra("channel", paymentConfigChannel);
        intent.putExtra("channelId", channelId);
        intent.putExtra("leasePaycode", leasePaycode);
        intent.putExtra("goodsId", chinaTelecomGoodsId);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("pointId", chinaMobileAndUnicomPointId);
        intent.putExtra("money", price);

        Log.d(LOG_ID, "[TencentManager::Initialize_Unipay_Operator] Sending Intent:\n" + intent.getExtras());

        intent.setClass(activity, UnityTencentUnipayPayActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Forwards the SMS result to Unity as {"success", "message", "code", "wasCanceled"}. With
     * org.json, a null result leaves "message" out of the JSON.
     */
    static public void SMS_Payment_Callback(boolean successfulPurchase, String result, int resultCode, boolean wasCanceled) {
        JSONObject payResponseJson = new JSONObject();
        try {
            payResponseJson.put("success", successfulPurchase);
            payResponseJson.put("message", result);
            payResponseJson.put("code", resultCode);
            payResponseJson.put("wasCanceled", wasCanceled);
        } catch(JSONException e) {
            Log.e(TENCENT_MANAGER, "SMS_Payment_Callback JSON Error");
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "SMS_Payment_Callback", payResponseJson.toString());
    }

    /**
     * Unlike Game_Pay, every pay value except OFFER_ID comes from the arguments, not from the
     * static pay fields. The intent opens UnityAndroidPayActivity with "tenpayPaymentIntent" set
     * to true, and paymentConfig is sent under "paySelection".
     */
    static public void Initialize_Tenpay_Payment(
            int paymentConfig,
            String userId,
            String userKey,
            String sessionId,
            String sessionType,
            String zoneId,
            String saveValue,
            String pf,
            String pfKey,
            String acctType,
            String tokenUrl,
            String remark,
            String serviceCode,
            String serviceName,
            String productId,
            String discountType,
            String discountUrl
    ) {
        Activity activity = UnityPlayer.currentActivity;

        Intent tenpayIntent = new Intent();

        tenpayIntent.putExtra("offerId", OFFER_ID);
        tenpayIntent.putExtra("userId", userId);
        tenpayIntent.putExtra("userKey", userKey);
        tenpayIntent.putExtra("sessionId", sessionId);
        tenpayIntent.putExtra("sessionType", sessionType);
        tenpayIntent.putExtra("zoneId", zoneId);
        tenpayIntent.putExtra("pf", pf);
        tenpayIntent.putExtra("pfKey", pfKey);
        tenpayIntent.putExtra("acctType", acctType);
        tenpayIntent.putExtra("saveValue", saveValue);
        tenpayIntent.putExtra("tokenUrl", tokenUrl);
        tenpayIntent.putExtra("remark", remark);
        tenpayIntent.putExtra("serviceCode", serviceCode);
        tenpayIntent.putExtra("serviceName", serviceName);
        tenpayIntent.putExtra("productId", productId);
        tenpayIntent.putExtra("discountType", discountType);
        tenpayIntent.putExtra("discountUrl", discountUrl);
        tenpayIntent.putExtra("paySelection", paymentConfig);
        tenpayIntent.putExtra("tenpayPaymentIntent", true);

        tenpayIntent.setClass(activity, UnityAndroidPayActivity.class);
        activity.startActivity(tenpayIntent);
    }

    /**
     * Sends a fixed message with errorValue -1 under "Pay_Open_Service_Need_Login".
     */
    static public void Pay_Open_Service_Need_Login() {
        Tencent_Error_With_Message("Pay_Open_Service_Need_Login", "Login is invalid or expired.", -1);
    }

    /**
     * Writes every field of the pay response with Gson. The Pay_Game_Service variants below follow
     * the same pattern.
     */
    static public void Pay_Open_Service_Callback(APPayResponseInfo payResponse) {
        Gson gson = new Gson();
        String payResponseJson = gson.toJson(payResponse);

        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "Pay_Open_Service_Callback", payResponseJson);
    }

    static public void Pay_Game_Service_Need_Login() {
        Tencent_Error_With_Message("Pay_Game_Service_Need_Login", "Login is invalid or expired.", -1);
    }

    static public void Pay_Game_Service_Callback(APPayResponseInfo payResponse) {
        Gson gson = new Gson();
        String payResponseJson = gson.toJson(payResponse);

        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, "Pay_Game_Service_Callback", payResponseJson);
    }

    /**
     * Uses errorValue -2, which lets Unity tell a missing-parameter failure apart from the -1
     * need-login failures above.
     */
    static public void Tenpay_Missing_Pay_Parameters() {
        Tencent_Error_With_Message("Tenpay_Missing_Pay_Parameters", "Unable to retrieve pay parameters for purchase.", -2);
    }

    /**
     * Common failure reporter that sends {"message", "errorValue"} to the Unity method named by
     * methodName. With org.json, a null failureMessage leaves "message" out, while errorValue is
     * always present.
     */
    static void Tencent_Error_With_Message(String methodName, String failureMessage, int errorValue) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", failureMessage);
            json.put("errorValue", errorValue);
        } catch(JSONException e) {
            Log.e(TENCENT_MANAGER, "Tencent_Error_With_Message JSON Error");
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, methodName, json.toString());
    }

    /**
     * Success counterpart that uses the key "returnValue" instead of "errorValue", so Unity
     * receivers must read the key that matches the method.
     */
    static void Tencent_Success_With_Message(String methodName, String successMessage, int returnValue) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", successMessage);
            json.put("returnValue", returnValue);
        } catch(JSONException e) {
            Log.e(TENCENT_MANAGER, "Tencent_Success_With_Message JSON Error");
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(TENCENT_MANAGER, methodName, json.toString());
    }

    /**
     * Returns the MD5 of the input as 32 lowercase hex characters. getBytes() uses the platform
     * default charset, so non-ASCII input can hash differently than under UTF-8. It returns null
     * if MD5 is unavailable.
     */
    public static String getMd5Hash(String input) {
        String md5 = null;

        try {
            //Create MessageDigest object for MD5
            MessageDigest digest = MessageDigest.getInstance("MD5");

            //Digest the input string's bytes
            byte[] messageDigest = digest.digest(input.getBytes());

            //Converts message digest value in base 16 (hex)
            md5 = new BigInteger(1, messageDigest).toString(16);

            // BigInteger drops leading zeros. A digest that starts with byte 0x00 would print as
            // 30 characters, and this loop pads it back to 32 ("00...").
            while (md5.length() < 32){
                md5 = "0" + md5;
            }

        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5", e.getLocalizedMessage());
        }

        return md5;
    }

}
