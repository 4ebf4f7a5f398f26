package jp.co.lorvonia.adstirplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ad_stir.AdstirView;
import com.ad_stir.icon.IconView;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdstirManagerTest {

	private final Activity activity;
	private final ViewGroup content;

	/**
	 * Each test builds its own game screen. The static layout is reset below so the layout left by
	 * an earlier test is not reused.
	 */
	public AdstirManagerTest() {
		Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		activity = UnityPlayer.currentActivity;
		content = activity.findViewById(android.R.id.content);
		// The banner's layout is kept for the app's one game screen; each test starts a new one.
		AdstirManager.layout = null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showAdTwiceShowsOneBannerAtTheBottom() {
		// The started screen already has children of its own, so only children added after this
		// point are counted.
		int before = content.getChildCount();
		AdstirManager.showAd(activity, "MEDIA", 1);
		// The repeated call must add neither a second layout nor a second banner.
		AdstirManager.showAd(activity, "MEDIA", 1);
		idle();

		assertEquals(before + 1, content.getChildCount());
		// The new layout is appended after the existing children, so it sits at index before.
		RelativeLayout layout = (RelativeLayout) content.getChildAt(before);
		assertEquals(1, layout.getChildCount());
		AdstirView banner = (AdstirView) layout.getChildAt(0);
		// Identity with the view found by adViewId shows that the id is set on this banner.
		assertSame(banner, activity.findViewById(AdstirManager.adViewId));
		assertTrue(banner.isShown());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, layout.getGravity());
	}

	@Test
	public void hideAdThenShowAdReusesTheLayout() {
		AdstirManager.showAd(activity, "MEDIA", 1);
		idle();
		AdstirView first = activity.findViewById(AdstirManager.adViewId);
		// Same package, so the static layout field can be read directly.
		RelativeLayout layout = AdstirManager.layout;
		int children = content.getChildCount();

		// hideAd removes the banner but leaves its layout attached to the content view.
		AdstirManager.hideAd(activity);
		idle();
		assertEquals(0, layout.getChildCount());

		AdstirManager.showAd(activity, "MEDIA", 1);
		idle();
		assertSame(layout, AdstirManager.layout);
		// The second showAd refills the kept layout, so the content view gains no child.
		assertEquals(children, content.getChildCount());
		AdstirView second = activity.findViewById(AdstirManager.adViewId);
		// Each showAd creates a new banner object.
		assertNotSame(first, second);
		assertSame(layout, second.getParent());
	}

	@Test
	public void showIconCentresOnlyForOne() {
		// The arguments are spot number, icon count, centre flag and refresh interval: 1 centres
		// the icons, and 2 in the next call does not.
		AdstirManager.showIcon(activity, "MEDIA", 2, 4, 1, 60);
		AdstirManager.showIcon(activity, "MEDIA", 2, 3, 2, 30);
		idle();

		int count = content.getChildCount();
		// The two icon layouts are the last two children, in call order, and each wraps one
		// IconView.
		IconView centred = (IconView) ((ViewGroup) content.getChildAt(count - 2)).getChildAt(0);
		IconView plain = (IconView) ((ViewGroup) content.getChildAt(count - 1)).getChildAt(0);
		assertTrue(centred.isCenter());
		assertEquals(4, centred.getIconNum());
		assertEquals(60, centred.getInterval());
		assertFalse(plain.isCenter());
		assertEquals(3, plain.getIconNum());
	}

	@Test
	public void showInterstitialShowsItOnceLoaded() {
		// The started screen may already have shown a dialog of its own, so the check below
		// compares identity against this one.
		Dialog before = ShadowDialog.getLatestDialog();
		AdstirManager.showInterstitial(activity, "MEDIA", 3);
		// The interstitial is shown from work posted to the main looper after its setting is
		// received.
		idle();

		Dialog interstitial = ShadowDialog.getLatestDialog();
		assertNotSame(before, interstitial);
		assertTrue(interstitial.isShowing());
	}
}
