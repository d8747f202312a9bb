// Stand-in for Unity's player class, which Unity itself brings to the game; not the engine.
// It holds the one member the plug-in uses: the game's activity, which Unity sets.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
