/*
 * Checks YamiPluginIF end to end through Robolectric's alarm and notification shadows.
 * activateJigen splits a comma-separated string into ten-field entries, stores each field under
 * STR_ARRAY_<field>_<index> with the count under s_JIGEN_DATA_NUM, and schedules one RTC_WAKEUP
 * alarm per entry at local time. Other tests fire an alarm and inspect the posted notification,
 * check that a later call or inactivateJigen cancels earlier alarms, that a non-numeric field
 * leaves the saved entries intact, and that cancelling with nothing saved writes nothing.
 */
package jp.co.peldanex.yamishibai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YamiPluginIFTest {

	/**
	 * Entry 1 uses the last second of a year, so month 12 and second 58 test both the 1-based
	 * month and the last numeric field.
	 */
	private static final String TWO_ENTRIES = "2027,1,2,9,30,0,Ticker 1,Title 1,Text 1,bell,"
			+ "2027,12,31,23,59,58,Ticker 2,Title 2,Text 2,gong";

	private final Context context;
	private final SharedPreferences preferences;
	private final ShadowAlarmManager alarms;

	public YamiPluginIFTest() {
		// The game screen sets UnityPlayer.currentActivity, which the plug-in takes its context from.
		context = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get().getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Repeats Jigen's conversion: it subtracts one from the month, clears the milliseconds and
	 * uses the default time zone. Expected times therefore match on any JVM, e.g. (2027, 1, 2, 9,
	 * 30, 0) is January 2 at 9:30:00.000 local time.
	 */
	private static long localTime(int year, int month, int day, int hour, int minute, int second) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, day, hour, minute, second);
		return calendar.getTimeInMillis();
	}

	@Test
	public void activateJigenSavesEntriesAndSchedulesAlarms() {
		YamiPluginIF.activateJigen(TWO_ENTRIES);

		// Two entries of ten fields each, from a string of twenty fields.
		assertEquals(2, preferences.getInt(YamiPluginIF.s_JIGEN_DATA_NUM, -1));
		// The month is stored as given, 12, not as Calendar's 11.
		assertEquals(12, preferences.getInt("STR_ARRAY_month_1", -1));
		assertEquals(58, preferences.getInt("STR_ARRAY_second_1", -1));
		assertEquals("Title 1", preferences.getString("STR_ARRAY_title_0", null));
		assertEquals("gong", preferences.getString("STR_ARRAY_soundName_1", null));

		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(2, scheduled.size());
		// The alarm at index i is expected to belong to entry i.
		assertEquals(localTime(2027, 1, 2, 9, 30, 0), scheduled.get(0).getTriggerAtMs());
		assertEquals(localTime(2027, 12, 31, 23, 59, 58), scheduled.get(1).getTriggerAtMs());
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(1).getType());
	}

	@Test
	public void alarmPostsItsEntrysNotification() {
		YamiPluginIF.activateJigen(TWO_ENTRIES);
		// Firing entry 1's alarm delivers its broadcast to Jigen.onReceive with JIGEN_INDEX 1, and
		// idle() runs the receiver.
		alarms.fireAlarm(alarms.getScheduledAlarms().get(1));
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the fired entry is posted, under ID 1, which is its index.
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("Ticker 2", notification.tickerText.toString());
		// Title and text are read from the extras, where Notification.Builder stores them.
		assertEquals("Title 2", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Text 2", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("android.resource://" + context.getPackageName() + "/raw/gong", notification.sound.toString());
	}

	@Test
	public void laterCallsCancelTheEarlierAlarms() {
		YamiPluginIF.activateJigen(TWO_ENTRIES);
		// The second call first cancels the two saved alarms and then schedules a single one.
		// Index 0 gets a new time and index 1 is gone.
		YamiPluginIF.activateJigen("2028,3,4,5,6,7,Ticker,Title,Text,bell");

		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(localTime(2028, 3, 4, 5, 6, 7), scheduled.get(0).getTriggerAtMs());

		// The saved count is now 1, so cancelling index 0 clears every alarm.
		YamiPluginIF.inactivateJigen();
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void nonNumericFieldCancelsOldAlarmsAndCommitsNothing() {
		YamiPluginIF.activateJigen(TWO_ENTRIES);

		// The exception escapes activateJigen.
		assertThrows(NumberFormatException.class,
				() -> YamiPluginIF.activateJigen("2028,3,x,5,6,7,Ticker,Title,Text,bell"));
		// The old alarms are already cancelled when parsing fails, yet the count and fields from
		// TWO_ENTRIES remain stored.
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(2, preferences.getInt(YamiPluginIF.s_JIGEN_DATA_NUM, -1));
		assertEquals(1, preferences.getInt("STR_ARRAY_month_0", -1));
	}

	@Test
	public void inactivateJigenWithNothingSavedDoesNothing() {
		// With no saved count, nothing is cancelled and no key is written.
		YamiPluginIF.inactivateJigen();

		assertFalse(preferences.contains(YamiPluginIF.s_JIGEN_DATA_NUM));
		assertEquals(0, alarms.getScheduledAlarms().size());
	}
}
