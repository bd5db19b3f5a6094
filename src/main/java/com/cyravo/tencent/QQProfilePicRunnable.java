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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the player's own picture. The request matches the friends version but has no "vcopenid",
 * and the URL is read from the top-level "picture100" instead of a list.
 */
class QQProfilePicRunnable implements Runnable
{
	public void run ()
	{
		//---------------------------------------------------------------------------------
		// make HTTP Post to Tencent Server: Return single QQ profile picture URL.
		//---------------------------------------------------------------------------------
		try
		{
			// create new HttpPost to url for api function
			HttpPost post = new HttpPost ();
			URI uri = new URI (TencentManager.GetQQUriString ("relation/qqprofile/", TencentManager.Open_ID));
			post.setURI (uri);
	
			// need to build up the dictionary that gets sent as JSON data
			HashMap<String, Object> jsonDict = new HashMap<String, Object> ();
			jsonDict.put ("appid", "YOUR_QQ_APP_ID");
			jsonDict.put ("openid", TencentManager.Open_ID);
			jsonDict.put ("accessToken", TencentManager.QQ_Access_Token);

			post.setHeader ("Content-Type", "application/json; charset=utf-8");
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
			// This is only the chunk size. The loop keeps reading until end of stream, so a body
			// of any length is collected.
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
			Log.d ("UnityTencentPlugin", "TencentManager::Get_QQ_Profile_Picture_Url::HTTP Response\n" + responseString);
	
			// did we get an OK response ?
			StatusLine statusLine = response.getStatusLine ();
			int statusCode = statusLine.getStatusCode ();
			// Non-200 responses are only logged above. No message reaches Unity.
			if (statusCode == 200)
			{
				try
				{
					// parse response bytes into json object
					JSONObject jsonObject = new JSONObject (new String (buffer, "UTF-8"));
	
					// 'picture100' name/value pair holds the profile picture URL ...
					String pictureUrl = jsonObject.getString ("picture100");
	
					// build up string to relay back into Unity
					String idPlusUrl = TencentManager.Open_ID + "~~~" + pictureUrl;
	
					// send the data back to the Unity side of the plugin
					UnityPlayer.UnitySendMessage (TencentManager.TENCENT_NETWORK_MANAGER, TencentManager.TENCENT_NETWORK_PICTURE_URL_CALLBACK, idPlusUrl);
				}
				catch (JSONException e)
				{
					Log.d ("UnityTencentPlugin", "TencentManager::Get_QQ_Profile_Picture_Url: Invalid JSON Response: " + responseString);
				}
			}
		}
		catch (URISyntaxException e)
		{
			// Each checked failure is logged and ends the run without notifying Unity.
			Log.d ("UnityTencentPlugin", "URISyntaxException in Get_QQ_Profile_Picture_Url.");
			e.printStackTrace ();
		}
		catch (UnsupportedEncodingException e)
		{
			Log.d ("UnityTencentPlugin", "UnsupportedEncodingException in Get_QQ_Profile_Picture_Url.");
			e.printStackTrace ();
		}
		catch (ClientProtocolException e)
		{
			Log.d ("UnityTencentPlugin", "ClientProtocolException in Get_QQ_Profile_Picture_Url.");
			e.printStackTrace ();
		}
		catch (IOException e)
		{
			Log.d ("UnityTencentPlugin", "IOException in Get_QQ_Profile_Picture_Url.");
			e.printStackTrace ();
		}
	}
}
