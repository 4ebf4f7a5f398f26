/*
 * Manages one bottom-anchored ad banner that is found again by a fixed view id on each call, not
 * held in a field. createBanner builds the view on the UI thread, stopped and invisible, and
 * starts a background loop that periodically restarts the banner while it is on screen; show and
 * hide switch visibility and start or stop it. Every view access is posted through runOnUiThread.
 * The static autoUpdateThread is the only shared state: each StartAutoUpdate interrupts the
 * previous loop, and onDestroy interrupts the current one.
 */
package jp.co.beltedex;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ad_stir.AdstirTerminate;
import com.ad_stir.AdstirView;

public class AdBannerController {
	/** Log Tag */
	static final String TAG = "vxv.plugin";

	/** AdstirViewのID */
	static final int bannerViewId = 1713033990;

	/** 自動アップデートスレッド */
	static Thread autoUpdateThread;

	/**
	 * バナー広告を作成する。
	 * @param activity 実行コンテキスト
	 */
	public static void createBanner(final Activity activity, final String mediaId, final int spotNo, final float updateInterval) {
		// The view work is only posted, but StartAutoUpdate below runs at once on the calling
		// thread, so the loop can start before the banner exists.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 広告ビューを取得する。
					AdstirView adstirView = (AdstirView) activity.findViewById(bannerViewId);

					// 広告がまだ存在しない場合、作成。
					if (adstirView == null) {
						// AdViewを表示するLayoutを作成。
						RelativeLayout layout = new RelativeLayout(activity);
						// The full-screen layout is overlaid on the existing content, so
						// Gravity.BOTTOM places the banner at the bottom edge.
						activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						layout.setGravity(Gravity.BOTTOM);

						// AdstirView を生成。
						adstirView = new AdstirView(activity, mediaId, spotNo);
						// show, hide, the refresh loop and later createBanner calls all find the
						// view by this id; a repeat createBanner finds it, skips creation and
						// ignores its new mediaId and spotNo.
						adstirView.setId(bannerViewId);

						layout.addView(adstirView);

						// 作成直後は停止して非表示にしておく。
						adstirView.stop();
						// Nothing appears or refreshes until show is called.
						if (adstirView.getVisibility() != View.INVISIBLE)
							adstirView.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					// 例外をデバッグログとして出力。
					e.printStackTrace();
				}
			}
		});
		StartAutoUpdate(activity, updateInterval);
	}

	/**
	 * 広告の表示を終了する。
	 * @param activity 実行コンテキスト
	 */
	public static void onDestroy(final Activity activity) {
		try {
			// AdstirTerminate解放
			AdstirTerminate.init(activity);
			// 自動アップデートスレッドを終了する。
			if (autoUpdateThread != null)
				autoUpdateThread.interrupt();
		} catch (Exception e) {
			// 例外をデバッグログとして出力。
			e.printStackTrace();
		}
	}

	/**
	 * Converts seconds to milliseconds with truncation, e.g. 2.5f gives 2500 ms.
	 */
	public static void StartAutoUpdate(final Activity activity, final float aUpdateInterval) {
		final long updateInterval = (long)(1000.0F * aUpdateInterval);
		
		// 自動アップデートスレッド
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop ends when the thread is interrupted, by onDestroy or by the next call.
				while ( true ) {
					try {
						Thread.sleep( updateInterval );
					} catch (InterruptedException e) {
						// An interrupt that arrives while the thread is posting sets the interrupt
						// flag, so the next sleep throws at once and the loop still ends here.
						return;
					}
					// 広告をアップデートする。
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// 広告ビューを取得する。
								AdstirView adstirView = (AdstirView) activity.findViewById(bannerViewId);
								// The lookup is null before createBanner's posted work has run.
								if (adstirView != null) {
									// 広告が表示されているか判定。
									int visible = adstirView.getVisibility();
									// getVisibility checks only this view, so a banner hidden by
									// hide is skipped and stays stopped; isShown also requires
									// every ancestor to be visible and the view to be attached.
									// Stop then start is what refreshes the ad.
									if (visible == View.VISIBLE) {
										if (adstirView.isShown()) {
											// 広告をアップデートするのだ。
											adstirView.stop();
											adstirView.start();
										}
									} 
								}
							} catch (Exception e) {
								// 例外をデバッグログとして出力。
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
		// 前のスレッドを終了し、スレッド開始。
		if (autoUpdateThread != null)
			autoUpdateThread.interrupt();
		// The old loop is interrupted before the field is replaced, so only the newest thread
		// keeps running.
		autoUpdateThread = thread;
		thread.start();
	}

	/**
	 * 広告を表示する。
	 * @param activity 実行コンテキスト
	 */
	public static void show(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 広告ビューを取得する。
					AdstirView adstirView = (AdstirView) activity.findViewById(bannerViewId);
					if (adstirView != null) {
						// 広告が表示されているか判定。
						int visible = adstirView.getVisibility();
						// start runs on every show, even when the banner was already visible.
						if (visible != View.VISIBLE) {
							// 非表示なので表示する。
							adstirView.setVisibility(View.VISIBLE);
						} 
						// 広告処理を開始する。
						adstirView.start();
					}
				} catch (Exception e) {
					// 例外をデバッグログとして出力。
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 広告を非表示にする。
	 * @param activity 実行コンテキスト
	 */
	public static void hide(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 広告ビューを取得する。
					AdstirView adstirView = (AdstirView) activity.findViewById(bannerViewId);
					if (adstirView != null) {
						int visible = adstirView.getVisibility();
						if (visible != View.INVISIBLE) {
							// 表示されているので非表示にする。
							adstirView.setVisibility(View.INVISIBLE);
						}
						// 広告処理を停止する。
						adstirView.stop();
					}
				} catch (Exception e) {
					// 例外をデバッグログとして出力。
					e.printStackTrace();
				}
			}
		});
	}
}
