/*
 * Turns the self-update check result into a JSON string and sends it to Unity's TencentManager
 * object under the CHECK_UPDATE_APP_CALLBACK method. Both outcomes send the same four keys, so
 * Unity can read updateAvailable in every case. The download callbacks are empty.
 */
package com.cyravo.tencent;

import android.util.Log;

import com.tencent.msdk.myapp.autoupdate.WGSaveUpdateObserver;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityTencentSaveUpdateObserver extends WGSaveUpdateObserver{
	
	/*
	 * 
	 * 应用宝创建的应用自更新
	 * 
	 */
    
	// Check to see if an update is needed.
	@Override
	public void OnCheckNeedUpdateInfo(long newFileSize, String newFeature, long apkFileSize,
			int retCode, String downloadURL, int updateMethod) 
	{
		// No update available or the check failed.
		if(retCode != 0 || downloadURL == null || downloadURL.isEmpty())
		{
			// A nonzero retCode, or a null or empty URL, counts as no update; retCode 0 with an
			// empty URL still reports updateAvailable false with zero sizes.
			JSONObject json = new JSONObject();
			
			try{
				json.put("updateAvailable", false);
				json.put("newApkSize", 0);
				json.put("sizeDelta", 0);
				json.put("url", "");
			}
			catch(JSONException e) {
				Log.e(TencentManager.TENCENT_MANAGER,"Check Update JSON Error");
				e.printStackTrace();
			}
			
			// If a put fails, the error is logged and whatever keys were added so far are still
			// sent.
			UnityPlayer.UnitySendMessage(TencentManager.TENCENT_MANAGER, TencentManager.CHECK_UPDATE_APP_CALLBACK, json.toString());
			return;
		}
			
		// Always log in logcat.
		String s = String.format(
				"Update Check Information:\n%d\t%s\t%d\t%d\t%s\t%d",
				newFileSize, 
				newFeature, 
				apkFileSize, 
				retCode, 
				downloadURL,
				updateMethod);
		
		Log.e(TencentManager.TENCENT_MANAGER, s);
		
		JSONObject json = new JSONObject();
		
		try{
			json.put("updateAvailable", true);
			json.put("newApkSize", newFileSize);
			// sizeDelta carries apkFileSize exactly as passed in; no subtraction is done here.
			json.put("sizeDelta", apkFileSize);
			json.put("url", downloadURL);
		}
		catch(JSONException e) {
			Log.e(TencentManager.TENCENT_MANAGER,"Check Update JSON Error");
			e.printStackTrace();
		}
		
		UnityPlayer.UnitySendMessage(TencentManager.TENCENT_MANAGER, TencentManager.CHECK_UPDATE_APP_CALLBACK, json.toString());
	}

	
	// Download callbacks, not used.
	@Override
	public void OnDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {}
	
	@Override
	public void OnDownloadAppStateChanged(int retCode, int errorCode, String errorInfo) {}
	
	@Override
	public void OnDownloadYYBProgressChanged(String appName, long receiveDataLen, long totalDataLen) {}
	
	@Override
	public void OnDownloadYYBStateChanged(String appName, int retCode, int errorCode, String errorInfo) {}

}
