/*
 * Stand-in for the Unity engine's player, which is not rebuilt here. It draws no game: its view
 * is a plain dark placeholder, and it only records what the activity hands on to it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	/** The activity that hosts the player, as the game's scripts reach it. */
	public static Activity currentActivity;

	private final Bundle settings = new Bundle();
	private int glesMode;
	private boolean paused;
	private int quitCount;
	private boolean windowFocused;
	private Configuration configuration;
	private KeyEvent lastMultipleKey;

	public UnityPlayer(ContextWrapper contextWrapper) {
		super(contextWrapper);
		if (contextWrapper instanceof Activity) {
			currentActivity = (Activity) contextWrapper;
		}
		setBackgroundColor(Color.rgb(32, 32, 48));
	}

	/** The player's settings; empty here, so the activity's defaults apply. */
	public Bundle getSettings() {
		return settings;
	}

	public void init(int glesMode, boolean trueColor8888) {
		this.glesMode = glesMode;
	}

	public View getView() {
		return this;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void quit() {
		// Only counts calls; nothing is shut down, unlike Unity's player, whose quit stops the
		// engine.
		quitCount++;
	}

	public void configurationChanged(Configuration configuration) {
		this.configuration = configuration;
	}

	public void windowFocusChanged(boolean hasFocus) {
		windowFocused = hasFocus;
	}

	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		// Keeps the event and always returns false; no game ever receives the key, as it would in
		// Unity.
		lastMultipleKey = event;
		return false;
	}

	public int getGlesMode() {
		return glesMode;
	}

	public boolean isPaused() {
		return paused;
	}

	public int getQuitCount() {
		return quitCount;
	}

	public boolean isWindowFocused() {
		return windowFocused;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public KeyEvent getLastMultipleKey() {
		return lastMultipleKey;
	}
}
