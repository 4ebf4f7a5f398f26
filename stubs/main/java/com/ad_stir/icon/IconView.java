/*
 * Stand-in for the AdStir ad SDK's icon ad view (the SDK is not rebuilt here): a green
 * placeholder as wide as its icons, which keeps its settings.
 */
package com.ad_stir.icon;

import android.content.Context;
import android.graphics.Color;

import com.ad_stir.ad.AdListener;
import com.ad_stir.ad.BaseAdView;

public class IconView extends BaseAdView {
	private final int iconNum;
	private long interval;
	private boolean center;
	private AdListener listener;

	public IconView(Context context, String mediaId, int spotNo, int iconNum) {
		super(context, 60 * iconNum, 60, Color.rgb(40, 160, 80));
		this.iconNum = iconNum;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setCenter(boolean center) {
		this.center = center;
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public int getIconNum() {
		return iconNum;
	}

	public long getInterval() {
		return interval;
	}

	public boolean isCenter() {
		return center;
	}
}
