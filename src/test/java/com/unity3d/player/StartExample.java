/*
 * Two runnable demonstrations rather than checks: each builds an activity under Robolectric and
 * prints every view of its content tree with class, id, size and visibility. game() runs the game
 * screen through the plugin calls its scripts make, runs the queued main-thread work, then also
 * prints the scheduled alarms with their extras and the stored entry count.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.galribex.sample.CustomLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Date;

import jp.co.beltedex.AdBannerController;
import jp.co.lorvonia.adstirplugin.AdstirManager;
import jp.co.peldanex.yamishibai.YamiPluginIF;

/**
 * The start, out of the default test run by its name: starts a screen as Android does and prints
 * what it shows.
 *   mvn -q test -Dtest=StartExample#game
 *   mvn -q test -Dtest=StartExample#customLayout
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	/** The game screen, then what the game's Unity scripts call on it. */
	@Test
	public void game() {
		Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		// The activity stores itself in this static field during setup, which is where the plugins
		// take it from.
		Activity activity = UnityPlayer.currentActivity;
		AdstirManager.showAd(activity, "MEDIA_ID", 1);
		AdstirManager.showIcon(activity, "MEDIA_ID", 2, 4, 1, 60);
		AdstirManager.showInterstitial(activity, "MEDIA_ID", 3);
		AdBannerController.createBanner(activity, "MEDIA_ID", 4, 30f);
		AdBannerController.show(activity);
		// Each entry has ten comma-separated fields: year, month 1 to 12, day, hour, minute,
		// second, ticker, title, text and raw sound name.
		YamiPluginIF.activateJigen("2027,1,2,9,30,0,Ticker 1,Title 1,Text 1,bell,"
				+ "2027,2,3,18,0,0,Ticker 2,Title 2,Text 2,gong");
		// The ad calls take effect through work posted to the main looper, so the tree is printed
		// only after idle() has run it.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Content view tree:");
		print(activity.findViewById(android.R.id.content), "  ");
		System.out.println("Alarms:");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			// The trigger time prints in the JVM's default time zone, and the extras show each
			// alarm's JIGEN_INDEX.
			System.out.println("  " + new Date(alarm.getTriggerAtMs()) + " -> "
					+ shadowOf(alarm.operation).getSavedIntent().getExtras());
		}
		// Prints -1 when no count was ever stored.
		System.out.println(YamiPluginIF.s_JIGEN_DATA_NUM + " = " + PreferenceManager
				.getDefaultSharedPreferences(activity).getInt(YamiPluginIF.s_JIGEN_DATA_NUM, -1));
	}

	/** The ad SDK's sample screen. */
	@Test
	public void customLayout() {
		Activity activity = Robolectric.buildActivity(CustomLayout.class).setup().get();
		System.out.println("Content view tree:");
		print(activity.findViewById(android.R.id.content), "  ");
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName() + " id=" + view.getId() + " "
				+ view.getWidth() + "x" + view.getHeight() + (view.isShown() ? " shown" : " hidden"));
		// Depth-first walk, with two more spaces of indent per level.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
