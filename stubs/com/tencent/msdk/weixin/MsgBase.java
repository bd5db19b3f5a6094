// Stand-in for Tencent's MSDK (a sign-in service, not rebuilt here): a WeChat game center
// message.
package com.tencent.msdk.weixin;

public class MsgBase {
}
