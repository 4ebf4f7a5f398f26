/*
 * Schedules one wake-up alarm for each YamiJigenData entry and, when an alarm fires, posts that
 * entry's notification using values read back from the default SharedPreferences. The array index
 * links every step: it is the PendingIntent request code, the JIGEN_INDEX extra, the suffix of the
 * preference keys and the notification ID. onReceive never sees the array, so an entry's texts
 * must already be stored under YamiPluginIF.s_STR_ARRAY keys when its alarm fires. inactivateJigen
 * must get the count used when activating, or some alarms stay set.
 */
package jp.co.peldanex.yamishibai;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Calendar;

/**
 * 時限式の登録と解除。時刻になると、このレシーバーが通知を出す。
 */
public class Jigen extends BroadcastReceiver
{
	/**
	 * Key of the int extra that carries the entry's index from the alarm's PendingIntent to
	 * onReceive.
	 */
	static final String s_EXTRA_INDEX = "JIGEN_INDEX";

	/**
	 * 時限データごとに、その日時のアラームを登録する。リクエストコードは配列のindex。
	 */
	public static void activateJigen( Context a_context, YamiJigenData[] a_jigenData )
	{
		AlarmManager alarm = (AlarmManager) a_context.getSystemService( Context.ALARM_SERVICE );
		for( int i = 0; i < a_jigenData.length; ++i )
		{
			YamiJigenData data = a_jigenData[ i ];
			Calendar cal = Calendar.getInstance();
			// getInstance starts from the current time, and set() leaves milliseconds alone, so
			// clear() keeps the current milliseconds out of the trigger: 9:30:00 fires at
			// 9:30:00.000 local time.
			cal.clear();
			// 月は1～12で渡されるので、Calendarの0～11に直す。
			cal.set( data.m_year, data.m_month - 1, data.m_day, data.m_hour, data.m_minute, data.m_second );
			// AlarmManager keeps one alarm per matching PendingIntent, so activating again
			// replaces the alarm for that index. A time already past fires at once, and since API
			// 19 set() is inexact, so delivery may come later.
			alarm.set( AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), getPendingIntent( a_context, i ) );
			Util.DLog( " alarm[" + i + "] " + cal.getTime() );
		}
	}

	/**
	 * index 0～(a_jigenDataNum-1) のアラームを解除する。
	 */
	public static void inactivateJigen( Context a_context, int a_jigenDataNum )
	{
		AlarmManager alarm = (AlarmManager) a_context.getSystemService( Context.ALARM_SERVICE );
		for( int i = 0; i < a_jigenDataNum; ++i )
		{
			// The rebuilt PendingIntent has the same request code and receiver as the one used
			// when activating, which is what cancel matches on. Indices at or beyond
			// a_jigenDataNum keep their alarms, and a count of 0 cancels nothing.
			alarm.cancel( getPendingIntent( a_context, i ) );
		}
	}

	private static PendingIntent getPendingIntent( Context a_context, int a_index )
	{
		Intent intent = new Intent( a_context, Jigen.class );
		intent.putExtra( s_EXTRA_INDEX, a_index );
		// The request code is the index because PendingIntents that differ only in extras count as
		// one. FLAG_UPDATE_CURRENT overwrites an existing match's extras, so JIGEN_INDEX always
		// equals the request code.
		return PendingIntent.getBroadcast( a_context, a_index, intent, PendingIntent.FLAG_UPDATE_CURRENT );
	}

	/**
	 * アラームの時刻になったら、保存してある時限データで通知を出す。通知のIDはindex。
	 */
	@Override
	public void onReceive( Context a_context, Intent a_intent )
	{
		// A missing extra reads as 0, so such an intent shows entry 0.
		int idx = a_intent.getIntExtra( s_EXTRA_INDEX, 0 );
		SharedPreferences data = PreferenceManager.getDefaultSharedPreferences( a_context );
		String key = YamiPluginIF.s_STR_ARRAY;
		String soundName = data.getString( key + "_soundName_" + idx, "" );

		// Auto-cancel removes the notification when it is tapped, and setWhen stamps the time of
		// firing, not the scheduled time.
		Notification notification = new Notification.Builder( a_context )
				.setSmallIcon( android.R.drawable.ic_dialog_info )
				.setTicker( data.getString( key + "_ticker_" + idx, "" ) )
				.setContentTitle( data.getString( key + "_title_" + idx, "" ) )
				.setContentText( data.getString( key + "_text_" + idx, "" ) )
				.setSound( Uri.parse( "android.resource://" + a_context.getPackageName() + "/raw/" + soundName ) )
				.setWhen( System.currentTimeMillis() )
				.setAutoCancel( true )
				.build();

		NotificationManager manager = (NotificationManager) a_context.getSystemService( Context.NOTIFICATION_SERVICE );
		// With the index as ID, a second firing of the same entry replaces its notification, while
		// different entries stay side by side.
		manager.notify( idx, notification );
		Util.DLog( "@Jigen.onReceive() " + idx );
	}
}
