/*
 * Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: it prints each message
 * sent to a Unity object and keeps it as {object, method, message}.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    /**
     * Unlike Unity, this reaches no game object; it only prints and records the message.
     */
    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage " + object + "." + method + ": " + message);
        messages.add(new String[]{object, method, message});
    }
}
