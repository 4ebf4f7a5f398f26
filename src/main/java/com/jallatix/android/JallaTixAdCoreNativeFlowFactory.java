/*
 * Builds one JSON ad request for a slot when the object is constructed, and turns the matching
 * response into a list of native flow ads. The public constructor stores the size, options, tags
 * and inverse flag, then sendAdvInfo packs them under mSlotId and passes them on with the name
 * "advRequest". The observer made in initJallaTixAdView waits for a "noticeAdvResponse" command,
 * fills mAdCoreNatives, and posts a success or error message to mHandler, which calls the
 * developer listener on the main thread. getAdNatives hands out that same list, and onDestroy
 * drops the listener and destroys every flow.
 */
package com.jallatix.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests up to mAdsMaxCount native flow ads for one slot. Each received item becomes a
 * JallaTixAdCoreNativeFlow in mAdCoreNatives, and the outcome is reported to the developer
 * listener by reflection.
 */
final class JallaTixAdCoreNativeFlowFactory extends JallaTixAdView {
	/**
	 * Message codes for mHandler; only the error message carries a payload, its text in
	 * Message.obj.
	 */
	private final static int MSG_NOTICE_CONTENT_SUCCESS = 1;
	private final static int MSG_NOTICE_CONTENT_ERROR = 2;
	private int mWidth = 0;
	private int mHeight = 0;
	private HashMap<String, Object> mOptions;
	/**
	 * Goes into the request as adsMaxCount; the number of flows actually built follows the
	 * response's count or isSlide flag, not this field.
	 */
	private int mAdsMaxCount;
	/**
	 * The observer fills this with one entry per received ad content; getAdNatives returns it as
	 * is.
	 */
	private ArrayList<JallaTixAdCoreNativeFlow> mAdCoreNatives = new ArrayList<JallaTixAdCoreNativeFlow>(
			10);
	private Object mDevListener;
	private com.msagecore.c.h.b mNativeObserver;
	private Handler mHandler;
	private String[] mAdTag;
	private int mInverse = 0;
	private HashMap<String, Object> mCunstomtag;

	private JallaTixAdCoreNativeFlowFactory(Context context,
			String slotToken, int adsMaxCount, int refreshtime, int animetype,
			int affiliateId, int affiliateSourceType) {
		super(context, slotToken, 8, refreshtime, animetype, affiliateId,
				affiliateSourceType, (byte) 0);
		// Bound to the main looper, so listener callbacks run on the main thread whichever thread
		// posts the message.
		mHandler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				switch (m.what) {
				case MSG_NOTICE_CONTENT_SUCCESS:
					if (mDevListener != null) {
						invodMethod(mDevListener,
								"onJallaTixNativeGroupSuccess");
					}
					break;
				case MSG_NOTICE_CONTENT_ERROR:
					if (mDevListener != null) {
						invodMethod(mDevListener,
								"onJallaTixNativeGroupError",
								(String) m.obj);
					}
					break;
				}
			}
		};
		
		mAdsMaxCount = adsMaxCount;
	}

	public JallaTixAdCoreNativeFlowFactory(Context context,
			String slotToken, int adsMaxCount, int width, int height,
			HashMap<String, Object> options, String[] adtag,
			int inverse,HashMap<String, Object> customtag) {
		this(context, slotToken, adsMaxCount, 0, 1, 1, 1);
		// With ten or more tags only an error is logged; no field is stored and no request is
		// sent, so the list stays empty. With nine or fewer, the fields are set first because
		// sendAdvInfo reads them.
		if (adtag != null && adtag.length > 9) {
			Log.e("", "tag长度过长");

		} else {
			mWidth = width;
			mHeight = height;
			mOptions = options;
			mAdTag = adtag;
			mInverse = inverse;
			mCunstomtag = customtag;
			sendAdvInfo();
		}
	}

	protected final void initJallaTixAdView() {
		mNativeObserver = new com.msagecore.c.h.b() {

			@Override
			public void update(String name, Object envitem) {
				
				JallaTixEnviroment.AdvItem item = (JallaTixEnviroment.AdvItem) envitem;
				
				try {
					// Only advEvent items whose JSON command is noticeAdvResponse are handled; any
					// other update is ignored and posts no message.
					if ("advEvent".equals(item.mAction)
							&& item.mJsonData != null
							&& "noticeAdvResponse".equals(item.mJsonData
									.getString("command"))) {
						JSONObject params = item.mJsonData
								.getJSONObject("params");
						// If success, count, data or adContent is missing, a JSONException is
						// thrown and the catch reports it as "json error".
						if (params.getBoolean("success")) {
							boolean isSlide = params.optBoolean("isSlide",false);
				            int count = params.getInt("count");
				            String res = params.getString("data");
				            JSONArray adContents = params.getJSONArray("adContent");
				            
				            if (isSlide) {
				                // slide ads: only the first content is used and stored under "contents"
				                JSONObject content = adContents.getJSONObject(0);
				                int adWidth = content.optInt("width");	                
				                int adHeight = content.optInt("height");	                
				                // Each flow gets that ad's own width and height (0 when absent)
				                // and the shared data string res.
				                JallaTixAdCoreNativeFlow flow = new JallaTixAdCoreNativeFlow(mContext, mSlotToken, adWidth, adHeight, mOptions, res,0, null, 0,null);
				                
				                HashMap<String, Object> contentMap = new HashMap<String, Object>(8);
				                contentMap.put("contents", content);
				                
				                flow.saveAdContent(contentMap);
				                mAdCoreNatives.add(flow);
				            } else
				                for (int index = 0; index < count; index++) {
				                    JSONObject content = adContents.getJSONObject(index);
					                int adWidth = content.optInt("width");	                
					                int adHeight = content.optInt("height");	                
				                    JallaTixAdCoreNativeFlow flow = new JallaTixAdCoreNativeFlow(mContext, mSlotToken, adWidth, adHeight, mOptions, res,0, null, 0,null);

				                    
				                    // Copies every key of the content into a flat map, so this
				                    // flow sees the fields directly rather than under "contents"
				                    // as in the slide case.
				                    HashMap contentMap = new HashMap(8);
				                    Iterator keys = content.keys();
				                    while (true) {
				                        if (!keys.hasNext()) {
				                            flow.saveAdContent(contentMap);
				                            mAdCoreNatives.add(flow);
				                            break;
				                        }
				                        String key = (String)keys.next();
				                        contentMap.put(key, content.opt(key));
				                    }
				                }
				            // Posted once, after all flows are added, so a listener that reads
				            // getAdNatives sees the whole batch.
				            sendMessage(MSG_NOTICE_CONTENT_SUCCESS);
						} else {
							sendMessage(MSG_NOTICE_CONTENT_ERROR,
									params.getString("error"));
						}
					}
				} catch (Exception e) {
					com.msagecore.c.d.a(this.getClass(),e);
					sendMessage(MSG_NOTICE_CONTENT_ERROR,"json error");
				}
			}

			private void sendMessage(int msg) {
				sendMessage(msg, null);
			}

			private void sendMessage(int msg, Object obj) {
				if (mHandler != null) {
					mHandler.sendMessage(mHandler.obtainMessage(msg, obj));
				}
			}

		};
		com.msagecore.c.h.a().a(mSlotId, mNativeObserver);
		super.initJallaTixAdView();
	}

	protected final void sendAdvInfo() {
		JSONObject request = new JSONObject();
		JSONObject info = new JSONObject();
		try {
			// A zero width or height is left out of the request rather than sent as 0.
			if (mWidth != 0) {
				info.put("width", mWidth);
			}
			if (mHeight != 0) {
				info.put("height", mHeight);
			}

			info.put("options", com.msagecore.c.b.a(mOptions));
			info.put("intervaltime", JallaTixEnviroment.getAdRefreshTime(mIntervalTime));
			info.put("adanimation", mAnimeType);
			info.put("displayType", mDisplayType);
			info.put("slotToken", mSlotToken);
			info.put("adsMaxCount", mAdsMaxCount);
			info.put("affiliateId", mAffiliateId);
			info.put("affiliateSourceType", mAffiliateSourceType);
			info.put("orientation", mScreenOrientation);
			// A null mAdTag still produces an empty adtag array.
			JSONArray jsonarray = new JSONArray();

			if (mAdTag != null) {
				for (String str : mAdTag) {
					jsonarray.put(str);
				}
			}

			info.put("adtag", jsonarray);

			info.put("adtag", jsonarray);
			info.put("inverse", mInverse);			
			info.put("customtag", com.msagecore.c.b.a(mCunstomtag));			

			// The whole info object is keyed by mSlotId, the same id the observer is used with.
			request.put(mSlotId, info);

		} catch (JSONException exception) {

		}
		// If a put above fails, the exception is swallowed and the request goes out with whatever
		// was added before it.
		com.msagecore.g.a().a("advRequest", request);
	}

	final void onDestroy() {
		// Cleared first, so success or error messages still queued find a null listener and do
		// nothing.
		mDevListener = null;
		com.msagecore.c.h.a().b(this.mSlotId, this.mNativeObserver);
		// Each flow is destroyed before the list is passed to the cleanup call below.
		for (JallaTixAdCoreNativeFlow flow : mAdCoreNatives) {
			flow.destroyAdView();
		}
		com.msagecore.c.k.a(mAdCoreNatives);
		com.msagecore.c.k.a(mOptions);
		super.onDestroy();
	}

	public final void destroyAdView() {
		// The superclass teardown runs first; this class's onDestroy then ends by calling the
		// superclass onDestroy.
		super.destroyAdView();
		onDestroy();
	}

	/**
	 * 得到广告
	 */
	public final ArrayList<JallaTixAdCoreNativeFlow> getAdNatives() {
		// Returns the live list, not a copy; it stays empty until a successful response and after
		// a failed one.
		return mAdCoreNatives;
	}

	/**
	 * mHandler passes this object to invodMethod with the names onJallaTixNativeGroupSuccess and
	 * onJallaTixNativeGroupError (the latter with a String); null stops all callbacks.
	 */
	public final void setJallaTixAdNativeGroupListener(Object listener) {
		mDevListener = listener;
	}

}
