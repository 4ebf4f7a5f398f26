/*
 * Stand-in for the ad mediation SDK's banner layout (the SDK is not rebuilt here and serves no
 * real ad): a purple placeholder that reports onDisplayAd once it is attached to a window.
 */
package com.galribex;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdViewLayout extends View {
	private AdViewInterface adViewInterface;

	public AdViewLayout(Activity activity, String key) {
		super(activity);
		setBackgroundColor(Color.rgb(140, 60, 170));
	}

	public void setAdViewInterface(AdViewInterface adViewInterface) {
		this.adViewInterface = adViewInterface;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		adViewInterface.onDisplayAd();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec),
				resolveSize((int) (50 * density), heightMeasureSpec));
	}
}
