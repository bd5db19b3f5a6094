/*
 * Receives the platform notifications of the msdk observer interface and passes them to Unity.
 * Mostly this is a UnitySendMessage to the TencentManager object, sometimes after first calling
 * static TencentManager handlers. Share and relation notices carry no record of which request they
 * answer. The handlers therefore read request flags that TencentManager set, act on the first one
 * that is true, and then clear them all through ResetRelationFlags. Wakeup notices are sorted by
 * flag number into Unity login messages, and the class keeps two pieces of static state: the
 * activity from the constructor and isStartWakeup_3001.
 */
package com.cyravo.tencent;

import android.app.Activity;
import android.util.Log;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.RelationRet;
import com.unity3d.player.UnityPlayer;

public class UnityTencentPlatformObserver implements WGPlatformObserver{
	
	/*
	 * Unity Native Activity Reference.
	 */
	public static TencentUnityNativeActivity tencentUnityNativeActivity;
	
	
	/*
	 * Unity Tencent Platform Observer Constructor.
	 */
	UnityTencentPlatformObserver(Activity unityNativeActivity)
	{
		// Obtain the Tencent Unity Native Activity Reference. 
		tencentUnityNativeActivity = (TencentUnityNativeActivity) unityNativeActivity;
	}
	
	/*
	 * Set when a 3001 wakeup arrives from WeChat.
	 */
	public static Boolean isStartWakeup_3001 = false;
	
	/*
	 * Wakeup notifications.  Flags 0 and 3004 report no login needed; 3001 sends the user to the login panel.
	 */
	@Override
	public void OnWakeupNotify(WakeupRet ret)
	{
	  // A null result is only logged; the final forward to Unity is skipped as well, because it is
	  // guarded by the same null check.
	  if(ret == null){
	   Log.d("[OnWakeupNotify]", "Parse failure!");
	  }
	  else if((0 != ret.flag) && (3004 != ret.flag)){
	   // Flags 3002 and 3003 fall into empty branches, so they produce no login message, only the
	   // raw forward at the end.
	   if(3002 == ret.flag){
	   }
	   else if(3001 == ret.flag){
	    // GoLoginPanel is sent for a 3001 wakeup from any platform, before the platform-specific
	    // login message.
	    UnityPlayer.UnitySendMessage(TencentManager.TENCENT_MANAGER, "GoLoginPanel", "");
	    if(WeGame.WXPLATID == ret.platform){
	     // This class sets the flag only here and never clears it.
	     isStartWakeup_3001 = true;
	     	UnityPlayer.UnitySendMessage(TencentManager.TENCENT_MANAGER, "GoTenentLoginWX", "");
	    }else if(WeGame.QQPLATID == ret.platform){
	    	UnityPlayer.UnitySendMessage(TencentManager.TENCENT_MANAGER, "GoTenentLoginQQ", "");
	    }
	   }
	   else if(3003 == ret.flag){
	   }
	   else{
	    // Any other nonzero flag, for example 3005, reaches this log and sends no login message.
	    Log.d("[OnWakeupNotify]", "Need login!");
	   }
	  }
	  else{
		  // Flags 0 and 3004 land here. WX and QQ both send the same GoTenentLoginNone message,
		  // while QQHALL or any other platform sends nothing.
		  if(WeGame.WXPLATID == ret.platform){
			  	UnityPlayer.UnitySendMessage(TencentManager.TENCENT_MANAGER, "GoTenentLoginNone", "");
		  }else if(WeGame.QQPLATID == ret.platform){
			  	UnityPlayer.UnitySendMessage(TencentManager.TENCENT_MANAGER, "GoTenentLoginNone", "");
		  }else if(WeGame.QQHALL == ret.platform){
		  }
	  }
	  // Runs for every non-null result after the branches above, so Unity also receives the raw
	  // result text.
	  if(ret != null){
	   UnityPlayer.UnitySendMessage("TencentManager", "OnWakeupNotify", ret.toString());
	  }
	}
	
	/*
	 * Share Notifications.
	 */ 
	@Override
	public void OnShareNotify(ShareRet ret) {
		
		// Check which of 4 share calls was requested.
		if (TencentManager.SendToPlatformRequested) HandleSendToPlatform(ret);
		else if (TencentManager.SendToPlatformGameFriendRequested) HandleSendToPlatformGameFriend(ret);
		else if (TencentManager.SendToPlatformWithMusicRequested) HandleSendToPlatformWithMusic(ret);
		else if (TencentManager.SendToPlatformWithPhotoRequested) HandleSendToPlatformWithPhoto(ret);
		
		// Flags are cleared even when none was set or the chosen handler did nothing, so a flag
		// left over from one request cannot route the next share result.
		TencentManager.ResetRelationFlags();
		UnityPlayer.UnitySendMessage("TencentManager", "OnShareNotify", ret.toString());
	}
	
	/*
	 * Helper functions to obtain broadcast responses.
	 */
	
	static void HandleSendToPlatform(ShareRet ret)
	{
		// Only flags -1 and 0 are reported. Any other flag, and any platform other than QQ or WX,
		// leads to no TencentManager call; the next three handlers have the same shape with
		// different targets.
		switch (ret.flag) {
		case -1: 
			if (ret.platform == WeGame.QQPLATID) TencentManager.WG_Send_To_QQ_Failed("WG Send To QQ Failed " + ret.desc, ret.flag);
			else if (ret.platform == WeGame.WXPLATID) TencentManager.WG_Send_To_WX_Failed("WG Send To WX Failed " + ret.desc, ret.flag);
			break;
			
		case 0: 
			if (ret.platform == WeGame.QQPLATID) TencentManager.WG_Send_To_QQ_Succeeded();
			else if (ret.platform == WeGame.WXPLATID) TencentManager.WG_Send_To_WX_Succeeded();
			break;
			default: break;
		}
	}
	
	/**
	 * Failure text is a fixed prefix plus ret.desc, so a desc of "timeout" becomes "WG Send To QQ
	 * Game Friend Failed timeout".
	 */
	static void HandleSendToPlatformGameFriend(ShareRet ret)
	{
		switch (ret.flag) {
		case -1: 
			if (ret.platform == WeGame.QQPLATID) TencentManager.WG_Send_To_QQ_Game_Friend_Failed("WG Send To QQ Game Friend Failed " + ret.desc, ret.flag);
			else if (ret.platform == WeGame.WXPLATID) TencentManager.WG_Send_Message_To_WX_Game_Center_Failed("WG Send Message To WX Game Center Failed " + ret.desc, ret.flag);
			break;
			
		case 0: 
			if (ret.platform == WeGame.QQPLATID) TencentManager.WG_Send_To_QQ_Game_Friend_Succeeded();
			else if (ret.platform == WeGame.WXPLATID) TencentManager.WG_Send_Message_To_WX_Game_Center_Succeeded();
			break;
			default: break;
		}
	}
	
	static void HandleSendToPlatformWithMusic(ShareRet ret)
	{
		switch (ret.flag) {
		case -1: 
			if (ret.platform == WeGame.QQPLATID) TencentManager.WG_Send_To_QQ_With_Music_Failed("WG Send To QQ With Music Failed " + ret.desc, ret.flag);
			else if (ret.platform == WeGame.WXPLATID) TencentManager.WG_Send_To_WX_With_Music_Failed("WG Send To WX With Music Failed " + ret.desc, ret.flag);
			break;
			
		case 0: 
			if (ret.platform == WeGame.QQPLATID) TencentManager.WG_Send_To_QQ_With_Music_Succeeded();
			else if (ret.platform == WeGame.WXPLATID) TencentManager.WG_Send_To_WX_With_Music_Succeeded();
			break;
			default: break;
		}
	}
	
	static void HandleSendToPlatformWithPhoto(ShareRet ret)
	{
		switch (ret.flag) {
		case -1: 
			if (ret.platform == WeGame.QQPLATID) TencentManager.WG_Send_To_QQ_With_Photo_Failed("WG Send To QQ With Photo Failed " + ret.desc, ret.flag);
			else if (ret.platform == WeGame.WXPLATID) TencentManager.WG_Send_To_WX_With_Photo_Failed("WG Send To WX With Photo Failed " + ret.desc, ret.flag);
			break;
			
		case 0: 
			if (ret.platform == WeGame.QQPLATID) TencentManager.WG_Send_To_QQ_With_Photo_Succeeded();
			else if (ret.platform == WeGame.WXPLATID) TencentManager.WG_Send_To_WX_With_Photo_Succeeded();
			break;
			default: break;
		}
	}
	
	
	/*
	 * Relation Notifications.
	 */ 
	@Override
	public void OnRelationNotify(RelationRet ret) {
		
		// Check if we were requesting user information or friend information.
		if (TencentManager.MyInfoWasRequested) HandleMyInfoRequested(ret);
		else if (TencentManager.FriendInfoWasRequested) HandleFriendInfoRequested(ret);
		
		// Called after either handler, and also when neither request flag was set.
		TencentManager.ResetRelationFlags();
		UnityPlayer.UnitySendMessage("TencentManager", "OnRelationNotify", ret.toString());
	}
	
	/*
	 * Helper functions to obtain broadcast responses.
	 */
	static void HandleMyInfoRequested(RelationRet ret)
	{
		// Unlike the share handlers, any flag other than 0 counts as failure here, so flag 1 and
		// flag -1 both reach the Failed calls.
		switch (ret.flag) {
		case 0: 
			// Only the first element of persons is passed on, as the user's own record.
			if (ret.platform == WeGame.QQPLATID)  TencentManager.QQ_Query_My_Info_Succeeded(ret.persons.elementAt(0));
			else if (ret.platform == WeGame.WXPLATID) TencentManager.WX_Query_My_Info_Succeeded(ret.persons.elementAt(0));
			break;
		default: 
			if (ret.platform == WeGame.QQPLATID) TencentManager.QQ_Query_My_Info_Failed("Failed to retrieve user information. " + ret.desc, ret.flag);
			else if (ret.platform == WeGame.WXPLATID) TencentManager.WX_Query_My_Info_Failed("Failed to retrieve user information. " + ret.desc, ret.flag);
			break;
		}
	}
	
	static void HandleFriendInfoRequested(RelationRet ret)
	{
		switch (ret.flag) {
		case 0: 
			// Here the whole persons collection goes to TencentManager rather than a single entry.
			if (ret.platform == WeGame.QQPLATID) TencentManager.QQ_Query_Friend_Info_Succeeded(ret.persons);
			else if (ret.platform == WeGame.WXPLATID) TencentManager.WX_Query_Friend_Info_Succeeded(ret.persons);
			break;
			
		default: 
			if (ret.platform == WeGame.QQPLATID) TencentManager.QQ_Query_Friend_Info_Failed("Failed to retrieve friend information. " + ret.desc, ret.flag);
			else if (ret.platform == WeGame.WXPLATID) TencentManager.WX_Query_Friend_Info_Failed("Failed to retrieve friend information. " + ret.desc, ret.flag);
			break;
		}
	}
	
	
	/*
	 * Login notifications.
	 */
	@Override
	public void OnLoginNotify(LoginRet ret) {
		
		// Handle the login result.
		TencentManager.Handle_Login(ret);
		
		// Unity gets only flag and platform, for example "flag = 0  platform = 1"; the rest of
		// LoginRet goes only to Handle_Login.
		String s = "flag = " + ret.flag + "  platform = " + ret.platform;
		UnityPlayer.UnitySendMessage("TencentManager", "OnLoginNotify", s);
	}
	
	/*
	 * 
	 * Location Notifications.
	 * 
	 */
	@Override
	public void OnLocationNotify(RelationRet ret) {
		UnityPlayer.UnitySendMessage("TencentManager", "OnLocationNotify", ret.toString());
		
	}
	
	/*
	 * 
	 * Crash report extra message.
	 * 
	 */
	@Override
	public String OnCrashExtMessageNotify() {
		// The same fixed string is sent to Unity and also returned to the SDK as the crash
		// report's extra message.
		UnityPlayer.UnitySendMessage("TencentManager", "OnCrashExtMessageNotify", "What does this even do?");
		return "What does this even do?";
	}
	
	/*
	 * 
	 * QQ/WX Feedback.
	 * 
	 */
	@Override
	public void OnFeedbackNotify(int i, String s) {
		// The int and the string are joined with one space, so 3 and "ok" give "3 ok".
		UnityPlayer.UnitySendMessage("TencentManager", "OnFeedbackNotify", i + " " + s);
	}
	
	
	/*
	 * 
	 * WX Card Added.
	 * 
	 */
	@Override
	public void OnAddWXCardNotify(CardRet cardRet) {
		// Fields are joined into one newline-separated text block, and Unity receives it as a
		// single string that it must parse itself.
		String s = "New WX Card Added:" +
				"\nOpen ID: " + cardRet.open_id +
				"\nDescription: " + cardRet.desc +
				"\nPlatform: " + cardRet.platform +
				"\nCard List: " + cardRet.wx_card_list +
				"\nFlag: " + cardRet.flag;
		
		UnityPlayer.UnitySendMessage("TencentManager", "OnAddWXCardNotify", s);
	}
	
	/*
	 * 
	 * Location received.
	 * 
	 */
	@Override
	public void OnLocationGotNotify(LocationRet locationRet) {
		// Same newline-separated layout as the card message, with latitude and longitude first.
		String s = "Location Gotten:" +
				"\nLatitude: " + locationRet.latitude +
				"\nLongitude: " + locationRet.longitude +
				"\nDescription: " + locationRet.desc +
				"\nPlatform: " + locationRet.platform +
				"\nFlag: " + locationRet.flag;
		
		UnityPlayer.UnitySendMessage("TencentManager", "OnLocationGotNotify", s);
		
	}
	
	/*
	 * 
	 * Crash report extra data; none is supplied.
	 * 
	 */
	@Override
	public byte[] OnCrashExtDataNotify() {
		return null;
	}
	
}
