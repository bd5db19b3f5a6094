// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): the profile a game shows.
package com.tencent.msdk.remote.api;

public class PersonInfo {
    public String nickName = "";
    public String openId = "";
    public String gender = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
}
