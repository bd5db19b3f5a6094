// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): the platform ids, and
// WeChat's app api as on a phone where WeChat is not installed.
package com.tencent.msdk;

public class WeGame {
    public static final int WXPLATID = 1;
    public static final int QQPLATID = 2;
    public static final int QQHALL = 3;

    private static final WeGame instance = new WeGame();

    public final WXApi api = new WXApi();

    public static WeGame getInstance() {
        return instance;
    }

    public void lauchWXPlatForm() {
    }

    public static class WXApi {
        public String appId;

        public boolean registerApp(String appId) {
            this.appId = appId;
            return false;
        }

        public int getWXAppSupportAPI() {
            return 0;
        }

        public boolean openWXApp() {
            return false;
        }

        public void unregisterApp() {
        }
    }
}
