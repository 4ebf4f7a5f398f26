/*
 * Checks the game screen's own wiring. After a full start, the Unity player is the content view's
 * first child and a bottom-centred AdViewStream banner is its second, the window is full screen,
 * and an interstitial dialog is showing. Other tests drive lifecycle, focus, configuration and key
 * events through the ActivityController and read back what the player recorded. The last closes
 * the banner through the activity's ad callback.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galribex.AdViewStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own freshly started
	 * activity and content view.
	 */
	private final ActivityController<UnityPlayerNativeActivity> controller =
			Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
	private final UnityPlayerNativeActivity activity = controller.get();
	private final ViewGroup content = activity.findViewById(android.R.id.content);

	@Test
	public void startShowsPlayerFullScreenWithBannerAndInterstitial() {
		// The order of the children matters: the player must be at index 0 and the banner at index
		// 1.
		assertSame(activity.mUnityPlayer, content.getChildAt(0));
		assertSame(activity, UnityPlayer.currentActivity);
		assertEquals(1, activity.mUnityPlayer.getGlesMode());
		// Tests the full-screen bit only, whatever other window flags are set.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		View banner = content.getChildAt(1);
		assertTrue(banner instanceof AdViewStream);
		assertTrue(banner.isShown());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

		// getLatestDialog returns the most recently created dialog, so only the newest dialog is
		// checked.
		Dialog interstitial = ShadowDialog.getLatestDialog();
		assertTrue(interstitial.isShowing());
	}

	@Test
	public void lifecycleAndKeysAreHandedToThePlayer() {
		UnityPlayer player = activity.mUnityPlayer;
		// Before finish(), a pause is a plain pause: the quit count stays 0 and only rises once
		// the activity is finishing.
		controller.pause();
		assertTrue(player.isPaused());
		assertEquals(0, player.getQuitCount());
		controller.resume();
		assertFalse(player.isPaused());

		controller.windowFocusChanged(true);
		assertTrue(player.isWindowFocused());
		// Works on a copy so that the activity's current configuration object is not changed
		// before the change is delivered.
		Configuration configuration = new Configuration(activity.getResources().getConfiguration());
		configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(configuration);
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, player.getConfiguration().orientation);

		// A plain key-down must not be recorded as a multiple-key event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertNull(player.getLastMultipleKey());
		// This constructor makes an ACTION_MULTIPLE event that carries a string of characters,
		// which is the only kind expected in getLastMultipleKey.
		KeyEvent multiple = new KeyEvent(0, "あ", 0, 0);
		activity.dispatchKeyEvent(multiple);
		assertSame(multiple, player.getLastMultipleKey());

		activity.finish();
		// The pause after finish() counts as the first quit, and destroy counts a second, giving
		// 2.
		controller.pause();
		assertEquals(1, player.getQuitCount());
		controller.stop().destroy();
		assertEquals(2, player.getQuitCount());
	}

	@Test
	public void onClosedAdClosesTheBanner() {
		activity.onClosedAd();
		// Expects GONE, which also removes the banner from layout, not INVISIBLE.
		assertEquals(View.GONE, content.getChildAt(1).getVisibility());
	}
}
