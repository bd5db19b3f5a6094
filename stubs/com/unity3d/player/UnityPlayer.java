// Stand-in for Unity's UnityPlayer (the engine can't run here): UnitySendMessage writes
// "gameObject.method: message" to the log under the tag "Unity", where tests and the example
// read what the game receives.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Unity hands the message to the named GameObject's method; this stub only logs it.
        Log.i("Unity", gameObject + "." + methodName + ": " + message);
    }
}
