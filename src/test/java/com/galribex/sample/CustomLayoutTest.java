/*
 * Starts CustomLayout through Robolectric's full lifecycle and checks the ad targeting it set,
 * that R.id.adLayout holds exactly one visible AdViewLayout, and that the first message logged
 * under the AdViewSample tag is onDisplayAd.
 */
package com.galribex.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.galribex.AdViewLayout;
import com.galribex.AdViewTargeting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CustomLayoutTest {

	@Test
	public void startAddsTheAdIntoAdLayoutAndLogsItsDisplay() {
		CustomLayout activity = Robolectric.buildActivity(CustomLayout.class).setup().get();

		assertEquals(AdViewTargeting.UpdateMode.EVERYTIME, AdViewTargeting.getUpdateMode());
		assertEquals(AdViewTargeting.RunMode.TEST, AdViewTargeting.getRunMode());
		LinearLayout adLayout = activity.findViewById(R.id.adLayout);
		assertEquals(1, adLayout.getChildCount());
		assertTrue(adLayout.getChildAt(0) instanceof AdViewLayout);
		// isShown is true only when the view and all its ancestors are visible and attached to a
		// window.
		assertTrue(adLayout.getChildAt(0).isShown());
		// Index 0 requires onDisplayAd to be the first message under that tag, not just one of
		// them.
		assertEquals("onDisplayAd", ShadowLog.getLogsForTag("AdViewSample").get(0).msg);
	}
}
