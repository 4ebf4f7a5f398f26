/*
 * Stand-in for the ad mediation SDK's interstitial (the SDK is not rebuilt here and serves no
 * real ad): requestAndshow() opens a plain red placeholder dialog of the size that
 * AdViewTargeting holds.
 */
package com.galribex.screen.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.galribex.AdViewTargeting;
import com.galribex.interfaces.AdInstlInterface;

public class AdInstlManager {
	private final Activity activity;
	private AdInstlInterface adInstlInterface;

	public AdInstlManager(Activity activity, String key) {
		this.activity = activity;
	}

	public void setAdInstlInterface(AdInstlInterface adInstlInterface) {
		this.adInstlInterface = adInstlInterface;
	}

	public void requestAndshow() {
		View placeholder = new View(activity);
		placeholder.setBackgroundColor(Color.rgb(200, 50, 50));
		float density = activity.getResources().getDisplayMetrics().density;
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(placeholder, new ViewGroup.LayoutParams(
				(int) (AdViewTargeting.getAdWidth() * density), (int) (AdViewTargeting.getAdHeight() * density)));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				adInstlInterface.onAdDismiss();
			}
		});
		// The ad type of the one network that this stand-in serves.
		adInstlInterface.onReceivedAd(0, placeholder);
		dialog.show();
		adInstlInterface.onDisplayAd();
	}
}
