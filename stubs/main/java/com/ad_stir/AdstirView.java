/*
 * Stand-in for the AdStir ad SDK's banner view (the SDK is not rebuilt here): a blue placeholder
 * that only tracks whether it runs and how often it was started.
 */
package com.ad_stir;

import android.content.Context;
import android.graphics.Color;

import com.ad_stir.ad.BaseAdView;

public class AdstirView extends BaseAdView {
	private boolean running;
	private int startCount;

	public AdstirView(Context context, String mediaId, int spotNo) {
		super(context, 320, 50, Color.rgb(40, 90, 200));
		// A banner runs from the start, as the SDK's does; callers stop it when it must wait.
		start();
	}

	public void start() {
		running = true;
		startCount++;
	}

	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	/** How many times the banner was started, that is, how many ads it would have asked for. */
	public int getStartCount() {
		return startCount;
	}
}
