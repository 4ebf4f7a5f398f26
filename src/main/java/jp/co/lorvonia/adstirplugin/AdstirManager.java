/*
 * Places Adstir ads over a Unity Activity: a bottom banner, icon ads and an interstitial, each
 * built in a Runnable posted to the UI thread. The banner path shares two static fields: showAd
 * creates the overlay layout once and adds a banner with a fixed id. hideAd removes that banner
 * and clears the field, but keeps the layout for the next showAd. showIcon builds a fresh layout
 * per call, and showInterstitial keeps only the latest interstitial in a static field.
 */
package jp.co.lorvonia.adstirplugin;

import android.app.Activity;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ad_stir.AdstirView;
import com.ad_stir.ad.AdErrorCode;
import com.ad_stir.ad.AdListener;
import com.ad_stir.ad.BaseAdView;
import com.ad_stir.icon.IconView;
import com.ad_stir.interstitial.AdstirInterstitial;

public class AdstirManager {
	/** 広告表示用のViewのID */
	final static int adViewId = 2053590391;
	
	/** 広告表示用のAdstirViewオブジェクト */
	static AdstirView adstirView;
	/** インタースティシャル型のAdstirInterstitialオブジェクト */
	static AdstirInterstitial interstitial;
	/**
	 * The first showAd creates this layout and nothing clears it, so every banner shares it;
	 * hideAd relies on it being set whenever adstirView is.
	 */
	static RelativeLayout layout;

	/**
	 * バナー広告を表示する
	 * 
	 * @param activity
	 *            UnityのActivity
	 * @param mediaId
	 *            アドスターのメディアID
	 * @param spotNo
	 *            スポット
	 */
	public static void showAd(final Activity activity, final String mediaId, final int spotNo) {
		// UIスレッドで実行する
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 広告を表示する。
				adstirView = (AdstirView) activity.findViewById(adViewId);
                // If a banner with this id is already attached, the field is just pointed at it
                // and nothing is added, so repeat calls do not stack banners and their mediaId and
                // spotNo are ignored.
                if (adstirView == null) {
					// 広告用のLayoutを作成
					if (layout == null) {
						layout = new RelativeLayout(activity);
						RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
						activity.addContentView(layout, param);
						// Bottom plus horizontal-center gravity centers the banner along the
						// bottom edge of the full-screen overlay.
						layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					}
					adstirView = new AdstirView(activity, mediaId, spotNo);
					adstirView.setId(adViewId);
					layout.addView(adstirView);
                }
            }
        });
    }
	
	/**
	 * バナー広告を消す
	 * 
	 * @param activity
	 *            UnityのActivity
	 */
	public static void hideAd(final Activity activity) {
		// UIスレッドで実行する
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                // 広告を消す。
				if (adstirView != null) {
					// The layout stays attached but empty. Clearing the field makes a second
					// hideAd do nothing, and the next showAd misses the id lookup and adds a new
					// banner.
					layout.removeView(adstirView);
					adstirView = null;
				}
			}
		});
	}

	/**
	 * アイコン表示
	 * 
	 * @param activity
	 * @param mediaId
	 *            メディアID
	 * @param spotNo
	 *            スポット
	 * @param iconNum
	 *            アイコン数
	 * @param center
	 *            画面中心表示
	 * @param interval
	 *            リロード間隔
	 */
	public static void showIcon(final Activity activity, final String mediaId, final int spotNo,
			final int iconNum, final int center, final long interval) {
		// UIスレッドで実行する
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// RelativeLayoutを使い、アイコン広告のViewを生成、設定
				RelativeLayout layout = new RelativeLayout(activity);
				// Unlike the banner, each call attaches a new full-screen layout, so repeated
				// calls stack icon views on top of each other.
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
				activity.addContentView(layout, param);
				layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				IconView adv = new IconView(activity, mediaId, spotNo, iconNum);
				adv.setInterval(interval);
				// Only 1 enables centering; any other value, such as 0 or 2, disables it.
				if (center == 1) {
					adv.setCenter(true);
				} else {
					adv.setCenter(false);
				}

				// Listenerの設定
				adv.setListener(new AdListener() {

					@Override
					public void onReceived(BaseAdView adbase) {
					}

					@Override
					public void onFailed(BaseAdView adbase) {
					}

					@Override
					public void onError(BaseAdView adbase, AdErrorCode code) {
					}
				});
				layout.addView(adv);
			}
		});
	}

	/***************************************************************************
	 * Activityの関数を用いたい場合は runOnUiThreadにより、Activityの関数を呼び出さなくてはいけない
	 ***************************************************************************/
	/**
	 * インタースティシャル広告を表示する
	 * 
	 * @param activity
	 *            UnityのActivity
	 * @param mediaId
	 *            アドスターのmediaId
	 * @param spotNo
	 *            アドスターのspotNo
	 */
	public static void showInterstitial(final Activity activity, final String mediaId, final int spotNo) {
		// UIスレッドで実行する
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// AdstirInterstitialのオブジェクトを生成する
				interstitial = new AdstirInterstitial(mediaId, spotNo);
				// The callback reads the static field, not a local, so it shows whichever
				// interstitial was stored last if another call replaced it in the meantime.
				interstitial.setListener(new AdstirInterstitial.AdstirInterstitialListener() {

					// Display waits until the setting arrives after load below; if that fails,
					// nothing is shown.
					@Override
					public void onReceiveSetting() {
						// AdstirInterstitialの表示
						interstitial.show(activity);

					}

					@Override
					public void onFailedToReceiveSetting() {
					}
				});
				// 広告取得
				interstitial.load();
			}
		});
	}
}
