/*
 * Takes a schedule from the Unity side as one comma-separated string, parses it into YamiJigenData
 * records, saves them in the default SharedPreferences under indexed keys plus a count, and passes
 * the array to Jigen.activateJigen. inactivateJigen reads the saved count back and hands it to
 * Jigen.inactivateJigen, so that count links one activation to its later cancellation.
 * activateJigen cancels first, using the count from the previous save, before overwriting it. Both
 * entry points get the application Context through UnityPlayer.currentActivity.
 */
package jp.co.peldanex.yamishibai;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;

public class YamiPluginIF
{
	// 各データにアクセスするためのキー
	enum JDP
	{	// Jigen Data Parameter
		/**
		 * The constants give one record's fields in input order, and MAX's ordinal, 10, is the
		 * record width activateJigen divides by; the parser reads fields in this order by hand, so
		 * a new constant also needs a new parse step.
		 */
		YEAR,
		MONTH,
		DAY,
		HOUR,
		MINUTE,
		SECOND,
		TICKER_TEXT,
		TITLE_TEXT,
		SUB_TEXT,
		SOUND_NAME,
		//	MAX要素
		MAX
	};
	
	/**
	 * Count key; a missing entry means nothing was ever saved.
	 */
	static public final String s_JIGEN_DATA_NUM = "JIGEN_DATA_NUM";
	/**
	 * Prefix of the per-record keys, e.g. STR_ARRAY_year_0 or STR_ARRAY_title_2.
	 */
	static public final String s_STR_ARRAY 	 = "STR_ARRAY";

	/**
	 * 時限設定を保存する。データは、YamiJigenDataクラスのメンバー変数が対象。配列の各要素の
	 * メンバー変数に対して、実行する。
	 * 保存のキーは、「STR_ARRAY_year_(配列index)」という感じ。
	 * 配列の要素数は、「JIGEN_DATA_NUM」に、保存する。
	 * @param a_jData カンマ区切りでフォーマット済みの時限設定データ。
	 */
	public static void activateJigen( String a_jData )
	{
		Util.DLog( "@activateJigen() start" );
		Util.DLog( " @a_string:" + a_jData );
		
		// This must run before the count is overwritten below, because it cancels by the
		// previously saved count.
		inactivateJigen();
		
		//------------------------------------------------------
		//  時限データを保存して登録する。
		//------------------------------------------------------
		Context context = getContext();
		{
			SharedPreferences data = PreferenceManager.getDefaultSharedPreferences( context );
			SharedPreferences.Editor edit = data.edit();
			
			// 文字列 → 構造体
			// Fields are split on every comma, so the text and sound fields cannot contain commas.
			String [] strAry = a_jData.split(",");
			Util.DLog( " strAry.length" + strAry.length );
			int idx = 0;
			
			// 1時限あたりの項目数(JDP.MAX)で割って、時限データの数を求める。
			int jigenDataNum = strAry.length / JDP.MAX.ordinal();
			// Integer division drops a partial record: 25 fields give 2 records with 5 ignored,
			// and fewer than 10 give 0. String.split also drops trailing empty fields, so a last
			// record ending in empty text or an empty sound name is cut short and not counted.
			edit.putInt( s_JIGEN_DATA_NUM, jigenDataNum );
			
			// 配列の個数は、時限データの数。
			YamiJigenData[] jigenData = new YamiJigenData[ jigenDataNum ];
			
			//--------------------------------------------
			//  各メンバー変数にデータ格納
			//--------------------------------------------
			for( int i = 0; i < jigenDataNum; ++i )
			{
				jigenData[i] = new YamiJigenData();
				
				{
					// 年
					Util.DLog( " strAry[" + idx + "]" + strAry[ idx ] );
					// parseInt throws NumberFormatException on a non-numeric field. That exits
					// before commit and before registration, after the old schedule was already
					// cancelled.
					jigenData[i].m_year = Integer.parseInt( strAry[ idx++ ] );
					
					// 月
					jigenData[i].m_month = Integer.parseInt( strAry[ idx++ ] );
					
					// 日
					jigenData[i].m_day = Integer.parseInt( strAry[ idx++ ] );
					
					// 時
					jigenData[ i ].m_hour = Integer.parseInt( strAry[ idx++ ] );
					
					// 分
					jigenData[i].m_minute = Integer.parseInt( strAry[ idx++ ] );
					
					// 秒
					 jigenData[i].m_second = Integer.parseInt( strAry[ idx++ ] );
					
					// ティッカーテキスト
					jigenData[ i ].m_ticker = strAry[ idx++ ];
					
					// タイトルテキスト
					jigenData[ i ].m_title = strAry[ idx++ ];
					
					// サブテキスト
					jigenData[ i ].m_text = strAry[ idx++ ];
					
					// 音
					jigenData[ i ].m_soundName = strAry[ idx++ ];
				}
				

				// データを保存していく。
				edit.putInt 	( s_STR_ARRAY + "_year_" 		+ i , jigenData[i].m_year );
				// Keys from an earlier, larger save with indices at or above the new count are
				// left in place; only the count marks which keys are valid.
				edit.putInt 	( s_STR_ARRAY + "_month_" 		+ i , jigenData[i].m_month );
				edit.putInt 	( s_STR_ARRAY + "_day_" 		+ i , jigenData[i].m_day );
				edit.putInt 	( s_STR_ARRAY + "_hour_" 		+ i , jigenData[i].m_hour );
				edit.putInt 	( s_STR_ARRAY + "_minute_" 		+ i , jigenData[i].m_minute );
				edit.putInt 	( s_STR_ARRAY + "_second_" 		+ i , jigenData[i].m_second );
				edit.putString 	( s_STR_ARRAY + "_ticker_" 		+ i , jigenData[i].m_ticker );
				edit.putString 	( s_STR_ARRAY + "_title_" 		+ i , jigenData[i].m_title );
				edit.putString 	( s_STR_ARRAY + "_text_" 		+ i , jigenData[i].m_text );
				edit.putString 	( s_STR_ARRAY + "_soundName_" 	+ i , jigenData[i].m_soundName );
				
				Util.DLogL();

				jigenData[i].DLog();
				
				Util.DLog( " *"+ jigenData[i].m_year + ", " + jigenData[i].m_month + ", " + jigenData[i].m_day );
			}
			
			// 保存完了
			edit.commit();
			
			// 時限データを登録する。
			Jigen.activateJigen( context, jigenData );
			
		}
		
		Util.DLog( "@activateJigen() end" );

	}

	/**
	 *	時限式のキャンセルを行う。
	 */
	public static void inactivateJigen()
	{
		Util.DLog( "@inactivateJigen() start" );

		//-----------------------------------------------------
		//  事前に登録された時限式の数を取得する。
		//-----------------------------------------------------
		Context context = getContext();
		// SharedPreferenceから情報を取得する。
		SharedPreferences data = PreferenceManager.getDefaultSharedPreferences( context );
		// The default -1 marks a count that was never saved; a saved 0 still goes on to
		// Jigen.inactivateJigen.
		int jigenDataNum = data.getInt( s_JIGEN_DATA_NUM, -1 );
		
		if( jigenDataNum < 0 ) { return; }
		
		//-----------------------------------------------------
		//  各時限の登録を解除する。
		//-----------------------------------------------------
		Jigen.inactivateJigen( context, jigenDataNum );

		Util.DLog( "@inactivateJigen() end" );
	}
	
	private static Activity getActivity()
	{
		return UnityPlayer.currentActivity;
	}
	
	private static Context getContext()
    {
    	Activity activity = getActivity();
    	// Throws NullPointerException if Unity has not set currentActivity; the application
    	// context is passed on rather than the Activity itself.
    	return activity.getApplicationContext();
    }
	
}
