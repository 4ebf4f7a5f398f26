/*
 * Sends debug lines to the Android log at debug level under one shared tag, so all of the plugin's
 * output filters together.
 */
package jp.co.peldanex.yamishibai;

import android.util.Log;

/**
 * デバッグログ出力。
 */
public class Util
{
	static final String TAG = "YamiPluginIF";

	/**
	 * デバッグログを1行出力する。
	 * @param a_msg 出力する文字列。
	 */
	public static void DLog( String a_msg )
	{
		Log.d( TAG, a_msg );
	}

	/**
	 * 区切り線を出力する。
	 */
	public static void DLogL()
	{
		Log.d( TAG, "----------------------------------------" );
	}
}
