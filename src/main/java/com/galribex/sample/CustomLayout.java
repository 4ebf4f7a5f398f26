/*
 * Sample activity that inflates custom_layout and, if it holds an adLayout container, sets ad
 * targeting to update every time in test mode. It then builds an AdViewLayout with the SDK key,
 * registers itself as the layout's ad interface and adds the layout to the container. The Adwo
 * receive and failure callbacks are empty; the click and display callbacks only log.
 */
package com.galribex.sample;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.adwo.adsdk.AdListener;
import com.adwo.adsdk.AdwoAdView;
import com.adwo.adsdk.ErrorCode;
import com.galribex.AdViewInterface;
import com.galribex.AdViewLayout;
import com.galribex.AdViewTargeting;

public class CustomLayout extends Activity implements AdListener,AdViewInterface {

	AdViewLayout adViewLayout;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_layout);
        
 	   	LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout);

		// Without an adLayout view in custom_layout, no AdViewLayout is built and the targeting
		// modes stay unchanged.
		if(adLayout!=null){
 	   	 // Both static targeting modes are set before the AdViewLayout is constructed.
 	   	 AdViewTargeting.setUpdateMode(AdViewTargeting.UpdateMode.EVERYTIME);
 	   	 AdViewTargeting.setRunMode(AdViewTargeting.RunMode.TEST);
 	   	
 	   	 	//动态生成布局的方法
	 	     adViewLayout = new AdViewLayout(this, "YOUR_ADVIEW_SDK_KEY");
	 	     
	 	    /*
	    	 * 设置广告监听器接口
	    	 */
	    	  adViewLayout.setAdViewInterface(this);
			
	    	  /*
	    	 * 将广告位添加在布局中
	    	 */  
	    	 adLayout.addView(adViewLayout);
	    	 adLayout.invalidate();
		}
    }
		public void onReceiveAd(AdwoAdView adwoAdView) {
		}
		
		public void onFailedToReceiveAd(AdwoAdView adwoAdView,
				ErrorCode errorCode) {
		}
		
		public void onClickAd() {
			Log.i("AdViewSample", "onClickAd");
		}
		
		public void onDisplayAd() {
			Log.i("AdViewSample", "onDisplayAd");
		}
}
