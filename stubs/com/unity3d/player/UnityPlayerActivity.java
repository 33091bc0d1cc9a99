// Stand-in for the Unity engine's player activity: the game can't run here, so a plain view of
// one solid colour stands for the game's screen.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View game = new View(this);
		game.setBackgroundColor(Color.rgb(32, 48, 96));
		setContentView(game);
	}
}
