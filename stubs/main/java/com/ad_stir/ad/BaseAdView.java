/*
 * Stand-in for the AdStir ad SDK, which is not rebuilt here and serves no real ad: the base of
 * its ad views, a plain solid placeholder of the ad's size.
 */
package com.ad_stir.ad;

import android.content.Context;
import android.view.View;

public class BaseAdView extends View {
	private final int widthDp;
	private final int heightDp;

	protected BaseAdView(Context context, int widthDp, int heightDp, int color) {
		super(context);
		this.widthDp = widthDp;
		this.heightDp = heightDp;
		setBackgroundColor(color);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (widthDp * density), widthMeasureSpec),
				resolveSize((int) (heightDp * density), heightMeasureSpec));
	}
}
