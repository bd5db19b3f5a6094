// Stand-in for the game's com.soulgame.common.LocalNotification: shows a short toast.
package com.soulgame.common;

import android.app.Activity;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class LocalNotification {
    public static void MakeToast(final String text) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
