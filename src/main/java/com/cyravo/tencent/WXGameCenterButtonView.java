/*
 * Plain data holder for a button view's title, label, URL and message extension, null initially.
 */
package com.cyravo.tencent;

class WXGameCenterButtonView
{
	public String title;
	public String button_name;
	public String url;
	public String message_ext;
	
	WXGameCenterButtonView()
	{
		title = null;
		button_name = null;
		url = null;
		message_ext = null;
	}
}
