/*
 * Stand-in for the ad mediation SDK's floating banner (the SDK is not rebuilt here): the same
 * placeholder as AdViewLayout, which the app can close.
 */
package com.galribex;

import android.app.Activity;

public class AdViewStream extends AdViewLayout {
	public AdViewStream(Activity activity, String key) {
		super(activity, key);
	}

	public void setClosed(boolean closed) {
		setVisibility(closed ? GONE : VISIBLE);
	}
}
