/*
 * Checks AdBannerController on a started game screen, using AdstirView's running flag and start
 * count to see how the controller drives the banner. A new banner waits invisible and stopped at
 * the bottom, and show and hide switch visibility and running together. The timed refresh restarts
 * only a shown banner, and onDestroy stops both the banner and its refresh.
 */
package jp.co.beltedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ad_stir.AdstirView;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerControllerTest {

	private final Activity activity;

	/**
	 * Each test builds its own game screen and takes the activity from
	 * UnityPlayer.currentActivity, as the plugin does.
	 */
	public AdBannerControllerTest() {
		Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		activity = UnityPlayer.currentActivity;
	}

	private static void idle() {
		// The controller's work runs as main-looper tasks, so each call is followed by idle()
		// before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The banner can only be found by bannerViewId after the posted creation has run.
	 */
	private AdstirView createBanner(float updateInterval) {
		AdBannerController.createBanner(activity, "MEDIA", 1, updateInterval);
		idle();
		return activity.findViewById(AdBannerController.bannerViewId);
	}

	@Test
	public void bannerIsCreatedHiddenThenShownAndHidden() {
		// The interval is large enough that no refresh fires during this test.
		AdstirView banner = createBanner(3600f);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertFalse(banner.isRunning());
		// The mask keeps only the vertical part, so any horizontal gravity passes.
		assertEquals(Gravity.BOTTOM, ((RelativeLayout) banner.getParent()).getGravity() & Gravity.VERTICAL_GRAVITY_MASK);

		AdBannerController.show(activity);
		idle();
		assertTrue(banner.isShown());
		assertTrue(banner.isRunning());

		AdBannerController.hide(activity);
		idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());
		assertFalse(banner.isRunning());
	}

	@Test
	public void autoUpdateRestartsOnlyAShownBanner() throws InterruptedException {
		// A short interval, so a refresh comes within the polling window below.
		AdstirView banner = createBanner(0.05f);
		AdBannerController.show(activity);
		idle();
		int starts = banner.getStartCount();
		// Polls up to 100 times, 20 ms apart, and stops as soon as the start count rises. Each
		// round runs idle() because the refresh is delivered on the main looper.
		for (int i = 0; i < 100 && banner.getStartCount() == starts; i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(banner.getStartCount() > starts);
		assertTrue(banner.isRunning());

		AdBannerController.hide(activity);
		idle();
		starts = banner.getStartCount();
		// An unchanged start count over 200 ms shows that the hidden banner's refresh no longer
		// restarts it.
		Thread.sleep(200);
		idle();
		assertEquals(starts, banner.getStartCount());
		assertFalse(banner.isRunning());
	}

	@Test
	public void onDestroyStopsTheBannerAndItsAutoUpdate() throws InterruptedException {
		AdstirView banner = createBanner(0.05f);
		AdBannerController.show(activity);
		idle();

		// Called without idle(), so the stop must happen synchronously.
		AdBannerController.onDestroy(activity);
		assertFalse(banner.isRunning());

		// Starting the banner by hand sets a fresh baseline. Any later rise in the count could
		// then only come from a refresh that survived onDestroy.
		banner.start();
		int starts = banner.getStartCount();
		Thread.sleep(200);
		idle();
		assertEquals(starts, banner.getStartCount());
	}
}
