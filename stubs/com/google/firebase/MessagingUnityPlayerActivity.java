/*
 * Stand-in for Firebase Messaging's Unity player activity: Unity's player activity, nothing more.
 */
package com.google.firebase;

import com.unity3d.player.UnityPlayerActivity;

public class MessagingUnityPlayerActivity extends UnityPlayerActivity {
}
