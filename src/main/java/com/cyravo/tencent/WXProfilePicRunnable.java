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
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one WeChat profile picture URL from the game server and sends it to Unity. It does
 * blocking network I/O, so run it off the main thread.
 */
class WXProfilePicRunnable implements Runnable
{
	String _idForPictureUrl;

	public WXProfilePicRunnable(String idForPictureUrl)
	{
		// Store members
		_idForPictureUrl = idForPictureUrl;
	}
	
	// Runs the thread for getting a WX Profile Picture Url from our server
	public void run()
	{
		// Run the actual operation
		try
		{
			// Create the call to the server
			HttpPost httpRequest = new HttpPost();
			// The URI carries the current player's Open_ID, while the id being looked up goes in
			// the request body.
			httpRequest.setURI(new URI(TencentManager.GetWeChatUriString("relation/wxprofile/", 
				TencentManager.Open_ID)));

			// Vector for JSON lib
			Vector<String> openIds = new Vector<String>();
			openIds.add(_idForPictureUrl);

			// Add the openid list and the access token to the request body
			HashMap<String, Object> jsonMap = new HashMap<String, Object>();
			jsonMap.put("openids", openIds);
			jsonMap.put("accessToken", TencentManager.WX_Access_Token);

			// Set the header
			httpRequest.setHeader("Content-Type", "application/json; charset=utf-8");

			// Set the json as the entity
			Type typeOfJsonMap = new TypeToken<HashMap<String, Object>>() {}.getType();
			Gson gson = new Gson();
			String requestJson = gson.toJson(jsonMap, typeOfJsonMap);
			httpRequest.setEntity(new StringEntity(requestJson));

			// Submit and get response
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse responsePost = httpClient.execute(httpRequest);
			HttpEntity entity = responsePost.getEntity();
			InputStream is = entity.getContent();
			ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
			try
			{
				byte[] buffer = new byte[4096];
				int bytesRead;
				// Reads until end of stream. The stream is closed and the client's connections
				// released even if a read throws, and that IOException is caught below.
				while ((bytesRead = is.read(buffer)) != -1)
				{
					responseBytes.write(buffer, 0, bytesRead);
				}
			}
			finally
			{
				is.close();
				httpClient.getConnectionManager().shutdown();
			}
			byte[] responseBody = responseBytes.toByteArray();
			// This log decodes the body with the platform charset, while parsing below uses UTF-8.
			Log.d("UnityTencentPlugin", 
				"TencentManager::Get_WX_Profile_Picture_Url::HTTP Response\n" + new String(responseBody));

			// If it's valid, parse it
			if (responsePost.getStatusLine().getStatusCode() == 200)
			{
				// Get the JSON from the string
				JSONObject json;
				try
				{
					json = new JSONObject(new String(responseBody, "UTF-8"));
					JSONArray lists = json.getJSONArray("lists");
					// An empty "lists" or a missing "picture" throws JSONException, which is
					// caught below, so Unity gets no message.
					JSONObject wxProfile = lists.getJSONObject(0);

					// parse the JSON data
					String pictureUrl = wxProfile.getString("picture") + 
						TencentManager.WXGetPictureSize(TencentManager.WXPictureSize.Large);
					// The id and URL are joined by "~~~"; for example, id "abc" gives "abc~~~"
					// followed by the URL with its size suffix.
					String idAndUrl = _idForPictureUrl + "~~~" + pictureUrl;

					// Send the picture message back to the controller
					UnityPlayer.UnitySendMessage(TencentManager.TENCENT_NETWORK_MANAGER, 
						TencentManager.TENCENT_NETWORK_PICTURE_URL_CALLBACK, idAndUrl);
				}
				catch (JSONException e)
				{
					Log.d("UnityTencentPlugin", 
						"TencentManager::Get_WX_Profile_Picture_Url: Invalid JSON Response: " + 
						new String(responseBody));
				}	
			}
		}
		catch (URISyntaxException e)
		{
			Log.d("UnityTencentPlugin", "URISyntaxException in Get_WX_Profile_Picture_Url.");
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e)
		{
			Log.d("UnityTencentPlugin", "UnsupportedEncodingException in Get_WX_Profile_Picture_Url.");
			e.printStackTrace();
		}
		catch (ClientProtocolException e)
		{
			Log.d("UnityTencentPlugin", "ClientProtocolException in Get_WX_Profile_Picture_Url.");
			e.printStackTrace();
		}
		catch (IOException e)
		{
			Log.d("UnityTencentPlugin", "IOException in Get_WX_Profile_Picture_Url.");
			e.printStackTrace();
		}
	}
};
