/*
 * Stand-in for the AdStir ad SDK's shutdown (the SDK is not rebuilt here): it stops every
 * AdstirView that runs in the activity's window.
 */
package com.ad_stir;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AdstirTerminate {
	public static void init(Activity activity) {
		stop(activity.getWindow().getDecorView());
	}

	private static void stop(View view) {
		if (view instanceof AdstirView) {
			((AdstirView) view).stop();
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				stop(group.getChildAt(i));
			}
		}
	}
}
