package com.cyravo.tencent;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the given open IDs and sends Unity one message per returned profile. run() blocks on
 * network I/O, so Android requires it to run off the main thread.
 */
class QQFriendProfilePicsRunnable implements Runnable
{
	String _idsForPictureUrls [];
	
	public QQFriendProfilePicsRunnable(String [] idsForPictureUrls ) 
	{ 
		_idsForPictureUrls = idsForPictureUrls;
	}
 	public void run ()
 	{		
 		//---------------------------------------------------------------------------------
 		// make HTTP Post to Tencent Server: Return the friends' QQ profile picture URLs.
 		//---------------------------------------------------------------------------------
 		try
		{
 			// create new HttpPost to url for api function 
 			HttpPost post = new HttpPost ();
 			URI uri = new URI (TencentManager.GetQQUriString ("relation/qqstrange_profile/", TencentManager.Open_ID));
 			post.setURI (uri);

 			// need to build up the dictionary that gets sent as JSON data
 			HashMap<String, Object> jsonDict = new HashMap<String, Object> ();
 			jsonDict.put ("appid", "YOUR_QQ_APP_ID");
 			jsonDict.put ("openid", TencentManager.Open_ID);
 			jsonDict.put ("accessToken", TencentManager.QQ_Access_Token);
 			jsonDict.put ("vcopenid", _idsForPictureUrls);

 			post.setHeader ("Content-Type", "application/json; charset=utf-8");
			// Gson picks each value's adapter from its runtime type, so the String[] under
			// "vcopenid" is written as a JSON array, e.g. ["a","b"].
			Type typeOfJsonDict = new TypeToken<HashMap<String, Object>>(){}.getType();
			post.setEntity (new StringEntity (new Gson ().toJson (jsonDict, typeOfJsonDict)));

			// execute Http client and Post method and wait for Response
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(post);

			// fetch response parameters into an array of bytes
			HttpEntity entity = response.getEntity ();
			InputStream stream = entity.getContent ();
			// a single read may return only part of the body, so keep reading until the end of the stream
			ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
			// This is only the chunk size. Bodies of any length are collected whole before
			// parsing.
			byte[] chunk = new byte [4096];
			int count;
			try
			{
				while ((count = stream.read (chunk)) != -1) bytes.write (chunk, 0, count);
			}
			finally
			{
				stream.close ();
				httpClient.getConnectionManager ().shutdown ();
			}
			byte[] buffer = bytes.toByteArray ();

			// log the HttpResponse.
			String responseString = new String (buffer);
			Log.d ("UnityTencentPlugin", "TencentManager::Get_QQ_Friend_Picture_Urls::HTTP Response\n" + responseString);

			// did we get an OK response ?
			StatusLine statusLine = response.getStatusLine ();
			int statusCode = statusLine.getStatusCode ();
			// Any other status is only logged. Unity gets no callback, so it cannot tell a failure
			// from a slow reply.
			if (statusCode == 200)
			{
				// parse response bytes into json object
				try
				{
					JSONObject jsonObject = new JSONObject (new String (buffer, "UTF-8"));
					
					// get list of name/value pairs and then process list to extract pictures urls ...
					JSONArray jsonArray = jsonObject.getJSONArray ("lists");
					// One UnitySendMessage per entry, so an empty "lists" sends nothing. A missing
					// "openid" or "qqpicture100" throws JSONException and stops the loop, but
					// entries already sent stay sent.
					for (int i = 0; i < jsonArray.length (); i++)
					{
						JSONObject qprofile = jsonArray.getJSONObject (i);
						String openid = qprofile.getString ("openid");
						String picUrl = qprofile.getString ("qqpicture100");
						
						// build up string to relay back into Unity
						String idPlusUrl = openid + "~~~" + picUrl;
						
						// send the data back to the Unity side of the plugin
						UnityPlayer.UnitySendMessage (TencentManager.TENCENT_NETWORK_MANAGER, TencentManager.TENCENT_NETWORK_PICTURE_URL_CALLBACK, idPlusUrl);
					}
				}
				catch (JSONException e)
				{
					Log.d ("UnityTencentPlugin", "TencentManager::Get_QQ_Friend_Picture_Urls: Invalid JSON Response: " + responseString);
				}
			}
		}
		catch (URISyntaxException e)
		{
			// Each checked failure is logged and ends the run without any message to Unity.
			Log.d ("UnityTencentPlugin", "URISyntaxException in Get_QQ_Friend_Picture_Urls.");
			e.printStackTrace ();
		}
		catch (UnsupportedEncodingException e)
		{
			Log.d ("UnityTencentPlugin", "UnsupportedEncodingException in Get_QQ_Friend_Picture_Urls.");
			e.printStackTrace ();
		}
		catch (ClientProtocolException e)
		{
			Log.d ("UnityTencentPlugin", "ClientProtocolException in Get_QQ_Friend_Picture_Urls.");
			e.printStackTrace ();
		}
		catch (IOException e)
		{
			Log.d ("UnityTencentPlugin", "IOException in Get_QQ_Friend_Picture_Urls.");
			e.printStackTrace ();
		}
 	}
}
