/*
 * Holds one timed entry as plain public fields with no validation. Jigen.activateJigen reads only
 * the date and time fields, while the notification texts reach Jigen.onReceive through
 * preferences.
 */
package jp.co.peldanex.yamishibai;

/**
 * 時限データ1件分。月は1～12で、ゲームのスクリプトが渡すとおり。
 */
public class YamiJigenData
{
	public int m_year;
	public int m_month;
	public int m_day;
	public int m_hour;
	public int m_minute;
	public int m_second;
	public String m_ticker;
	public String m_title;
	public String m_text;
	public String m_soundName;

	/**
	 * 各メンバー変数をデバッグログに出力する。
	 */
	public void DLog()
	{
		Util.DLog( " m_year:" + m_year + " m_month:" + m_month + " m_day:" + m_day );
		Util.DLog( " m_hour:" + m_hour + " m_minute:" + m_minute + " m_second:" + m_second );
		Util.DLog( " m_ticker:" + m_ticker + " m_title:" + m_title + " m_text:" + m_text );
		Util.DLog( " m_soundName:" + m_soundName );
	}
}
