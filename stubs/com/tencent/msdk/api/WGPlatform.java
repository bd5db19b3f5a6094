// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): it keeps what the game hands
// it and answers, at once and on the calling thread, as the MSDK would on a phone where neither QQ
// nor WeChat is installed and nobody is logged in.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.weixin.BtnBase;
import com.tencent.msdk.weixin.MsgBase;

import java.util.ArrayList;
import java.util.List;

public class WGPlatform {
    private static final int FLAG_QQ_NOT_INSTALLED = 1004;
    private static final int FLAG_WX_NOT_INSTALLED = 2000;
    private static final int FLAG_WX_REFRESH_FAILED = 2006;
    private static final int FLAG_NO_LOCAL_ACCOUNT = -2;
    private static final int FLAG_FAILED = -1;

    public static Activity activity;
    public static MsdkBaseInfo baseInfo;
    public static Intent callbackIntent;
    public static WGPlatformObserver observer;
    public static WGSaveUpdateObserver saveUpdateObserver;
    public static MsgBase gameCenterMsg;
    public static BtnBase gameCenterButton;
    public static final List<Boolean> switchUserAsked = new ArrayList<Boolean>();

    public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
        WGPlatform.activity = activity;
        WGPlatform.baseInfo = baseInfo;
    }

    public static void handleCallback(Intent intent) {
        callbackIntent = intent;
    }

    public static void WGSetObserver(WGPlatformObserver observer) {
        WGPlatform.observer = observer;
    }

    public static void WGSetSaveUpdateObserver(WGSaveUpdateObserver observer) {
        saveUpdateObserver = observer;
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onDestory(Activity activity) {
    }

    public static boolean WGIsPlatformInstalled(EPlatform platform) {
        return false;
    }

    public static void WGLogin(EPlatform platform) {
        switch (platform) {
            case ePlatform_QQ:
                loginNotify(WeGame.QQPLATID, FLAG_QQ_NOT_INSTALLED, "QQ is not installed");
                break;
            case ePlatform_Weixin:
                loginNotify(WeGame.WXPLATID, FLAG_WX_NOT_INSTALLED, "WeChat is not installed");
                break;
            default:
                WGLoginWithLocalInfo();
                break;
        }
    }

    public static void WGQrCodeLogin(EPlatform platform) {
        WGLogin(platform);
    }

    public static void WGLoginWithLocalInfo() {
        loginNotify(EPlatform.ePlatform_None.val(), FLAG_NO_LOCAL_ACCOUNT, "no local account");
    }

    public static void WGRefreshWXToken() {
        loginNotify(WeGame.WXPLATID, FLAG_WX_REFRESH_FAILED, "nobody is logged in to WeChat");
    }

    public static boolean WGSwitchUser(boolean switchToLaunchUser) {
        switchUserAsked.add(switchToLaunchUser);
        return false;
    }

    public static boolean WGLogout() {
        return true;
    }

    public static void WGGetLoginRecord(LoginRet ret) {
    }

    public static String WGGetPf(String gameCustomInfo) {
        return "";
    }

    public static String WGGetPfKey() {
        return "";
    }

    public static boolean WGQueryQQMyInfo() {
        return relationNotify(WeGame.QQPLATID);
    }

    public static boolean WGQueryQQGameFriendsInfo() {
        return relationNotify(WeGame.QQPLATID);
    }

    public static boolean WGQueryWXMyInfo() {
        return relationNotify(WeGame.WXPLATID);
    }

    public static boolean WGQueryWXGameFriendsInfo() {
        return relationNotify(WeGame.WXPLATID);
    }

    public static void WGSendToQQ(eQQScene scene, String title, String desc, String url, String imgUrl,
            int imgUrlLen) {
        shareNotify(WeGame.QQPLATID);
    }

    public static void WGSendToQQGameFriend(int act, String fopenid, String title, String summary,
            String targetUrl, String imgUrl, String previewText, String gameTag) {
        shareNotify(WeGame.QQPLATID);
    }

    public static void WGSendToQQWithMusic(eQQScene scene, String title, String desc, String musicUrl,
            String musicDataUrl, String imgUrl) {
        shareNotify(WeGame.QQPLATID);
    }

    public static void WGSendToQQWithPhoto(eQQScene scene, String imgFilePath) {
        shareNotify(WeGame.QQPLATID);
    }

    public static void WGSendToWeixin(String title, String desc, String mediaTagName, byte[] thumbData,
            int thumbDataLen, String messageExt) {
        shareNotify(WeGame.WXPLATID);
    }

    public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName, byte[] imgData,
            int imgDataLen, String messageExt, String messageAction) {
        shareNotify(WeGame.WXPLATID);
    }

    public static void WGSendToWeixinWithMusic(eWechatScene scene, String title, String desc, String musicUrl,
            String musicDataUrl, String mediaTagName, byte[] imgData, int imgDataLen, String messageExt,
            String messageAction) {
        shareNotify(WeGame.WXPLATID);
    }

    public static boolean WGSendMessageToWechatGameCenter(String fOpenid, String title, String content,
            MsgBase msg, BtnBase button, String msdkExtInfo) {
        gameCenterMsg = msg;
        gameCenterButton = button;
        shareNotify(WeGame.WXPLATID);
        return false;
    }

    public static void WGCheckNeedUpdate() {
        // retCode 0 with no download URL: there is no update
        saveUpdateObserver.OnCheckNeedUpdateInfo(0, "", 0, 0, "", 0);
    }

    private static void loginNotify(int platform, int flag, String desc) {
        LoginRet ret = new LoginRet();
        ret.platform = platform;
        ret.flag = flag;
        ret.desc = desc;
        observer.OnLoginNotify(ret);
    }

    private static void shareNotify(int platform) {
        ShareRet ret = new ShareRet();
        ret.platform = platform;
        ret.flag = FLAG_FAILED;
        ret.desc = "the app is not installed";
        observer.OnShareNotify(ret);
    }

    private static boolean relationNotify(int platform) {
        RelationRet ret = new RelationRet();
        ret.platform = platform;
        ret.flag = FLAG_FAILED;
        ret.desc = "nobody is logged in";
        observer.OnRelationNotify(ret);
        return true;
    }
}
