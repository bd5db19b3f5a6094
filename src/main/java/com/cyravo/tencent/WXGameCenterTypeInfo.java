/*
 * Plain data holder for media details: picture, media, link and icon URLs plus width and height,
 * all null until set.
 */
package com.cyravo.tencent;

class WXGameCenterTypeInfo
{
	public String picurl;
	public Integer width;
	public Integer height;
	public String mediaurl;
	public String url;
	public String iconurl;
	
	WXGameCenterTypeInfo()
	{
		picurl = null;
		width = null;
		height = null;
		mediaurl = null;
		url = null;
		iconurl = null;
	}
}
