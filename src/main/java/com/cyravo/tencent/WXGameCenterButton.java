/*
 * Plain data holder for a game-center button: type, name and three optional views.
 */
package com.cyravo.tencent;

class WXGameCenterButton
{
	public String type = null;
	public String name = null;
	public WXGameCenterButtonView webview = null;
	public WXGameCenterButtonView rankview = null;
	public WXGameCenterButtonView app = null;
}
