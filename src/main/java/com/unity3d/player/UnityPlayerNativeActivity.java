/*
 * Hosts the game player inside a NativeActivity and forwards lifecycle, configuration, focus and
 * multi-key events to it, and also places ads over it at creation. onCreate builds the player,
 * sets up a full-screen window, makes the player view the content, then overlays a bottom-centred
 * banner and requests a 300x250 interstitial. The activity listens for both kinds of ad; only the
 * close event changes state, marking the banner stream closed.
 */
package com.unity3d.player;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galribex.AdViewStream;
import com.galribex.AdViewTargeting;
import com.galribex.interfaces.AdInstlInterface;
import com.galribex.interfaces.AdViewInterface;
import com.galribex.screen.interstitial.AdInstlManager;

public class UnityPlayerNativeActivity extends NativeActivity implements AdInstlInterface, AdViewInterface
{
	protected UnityPlayer mUnityPlayer;

	/**
	 * Set only by addGalriBex and kept so that onClosedAd can mark the banner closed.
	 */
	private AdViewStream adStream;
	public void addGalriBex() {
		String AdView_PID = "YOUR_ADVIEW_APP_ID";
        adStream = new AdViewStream(this, AdView_PID);
        adStream.setAdViewInterface(this);
        // 添加广告视图
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);  
        // Wrap-content size with bottom and horizontal-centre gravity puts the banner at the foot
        // of the screen, over the player.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // addContentView layers the banner over the content already set, so this must run after
        // setContentView.
        addContentView(adStream,params);
	}
	
    public void addInstlView() {
		String AdView_PID = "YOUR_ADVIEW_APP_ID";
    	//设置插屏内部的方形关闭按钮是否取消
        AdViewTargeting.setInstlSwitcherMode(AdViewTargeting.InstlSwitcher.CANCLOSED);
    	
    	// The close-button mode and the size are set through static calls before the manager is
    	// created and asked to show.
    	AdViewTargeting.setAdWidthHeight(300, 250);
    	//创建实例
    	AdInstlManager adInstlManager=new AdInstlManager(this, AdView_PID);
    	//设置相关监听
    	adInstlManager.setAdInstlInterface(this);
    	//显示广告
    	adInstlManager.requestAndshow();
    }
    
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean ret;
		// ACTION_MULTIPLE events go to the player's onKeyMultiple; all others take the normal
		// dispatch path.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
		{
			ret = mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
		}
		else
		{
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}
	
	public void onAdDismiss() {
		
	}
	
	public void onClickAd() {
        Log.i("AdBannerActivity", "onClickAd");
	}
	
	public void onClosedAd() {
		adStream.setClosed(true);
	}
	
	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
		mUnityPlayer.configurationChanged(configuration);
	}

	protected void onCreate(Bundle bundle)
	{
		// The player is created before super.onCreate; requestWindowFeature must come before any
		// content is set.
		mUnityPlayer = new UnityPlayer(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		// Releases the surface that NativeActivity takes in its own onCreate, so the player view
		// does the rendering.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);
		// The status bar is hidden unless the player settings set hide_status_bar to false.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// gles_mode defaults to 1 when the setting is absent.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		mUnityPlayer.init(glesMode, false);
		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		// Ads are added only after setContentView so they sit above the player; focus goes back to
		// the player view last.
		addGalriBex();
		addInstlView();
		playerView.requestFocus();
	}

	protected void onDestroy()
	{
		super.onDestroy();
		mUnityPlayer.quit();
	}
	
	public void onDisplayAd() {
        Log.i("AdBannerActivity", "onDisplayAd");
	}

	protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		// A finishing activity stops the player here already; onDestroy calls quit a second time.
		if (isFinishing())
		{
			mUnityPlayer.quit();
		}
	}
	
	public void onReceivedAd(int adType, View adView) {
	
	}
	
	public void onReceivedAdFailed(String error) {
		
	}
	
	protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}
	
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
}
