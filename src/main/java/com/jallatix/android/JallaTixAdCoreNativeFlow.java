/*
 * Native-flow ad view that describes its slot as JSON through an "advSlot" call and turns returned
 * notifications into calls on developer listener objects. The public constructor stores size,
 * options and tags, then sends either a tagged slot request or one carrying supplied data and an
 * ad index. initJallaTixAdView builds two observers and hands them over under mSlotId and
 * "downloadStatus". The observers only post messages to mHandler on the main looper, which invokes
 * listener methods by name. The show event needs both a successful request and a visible window,
 * whichever comes last. onDestroy passes the same keys and observers to the removal calls.
 */
package com.jallatix.android;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JallaTixAdCoreNativeFlow extends
		JallaTixAdView
{
	/**
	 * True while the window is VISIBLE; checked with mIsRequestSuccess before show and click
	 * events.
	 */
	private boolean mIsShowed = false;
	/**
	 * Set when event code 11 arrives; this class never clears it.
	 */
	private boolean mIsRequestSuccess = false;
	/**
	 * Read from the "disableToLoad" option; when true, advBind notices are ignored and
	 * attachToView/detachFromView move this view.
	 */
	private boolean mIsSenior = false;
	/**
	 * Keeps showAD from sending more than one adShowEvent per instance.
	 */
	private boolean mIsSendImpTrack = false; 

	/**
	 * Filled from advContent JSON; its "id" value ties clicks, shows and download statuses to this
	 * ad.
	 */
	private HashMap<String, Object> mContent = new HashMap<String, Object>(8);
	private int mWidth = 0;
	private int mHeight = 0;
	
	private int mInverse = 0;
	private String[] mAdTag;
	private HashMap<String, Object> mCunstomtag;
	
	
	/**
	 * Called through invodMethod by method name; its messages are dropped while it is null.
	 */
	private Object mDevListener;
	private HashMap<String, Object> mOptions;
	
	private com.msagecore.c.h.b mNativeObserver;
	
	private com.msagecore.c.h.b mDownloadObserver;
	
	/**
	 * Receives updateAdStatus for every message 100.
	 */
	private Object mDownLoadListener;
	
	private JallaTixAdCoreNativeFlow(Context context, String slotToken, int affiliateId, int affiliateSourceType)
	{
		super(context, slotToken, 8, 0, 1, affiliateId, affiliateSourceType, (byte) 0);
	}
	public JallaTixAdCoreNativeFlow(Context context, String slotToken, int width, int height, HashMap<String, Object> options,  String deData, int adIndex, String[] adtag, int inverse, HashMap<String, Object> customtag)
	{ 
		// Both affiliate values are fixed at 1 for this constructor.
		this(context, slotToken, 1, 1);
		mWidth = width;
		mHeight = height;
		mOptions = options;
		// With more than nine tags, only an error is logged; options, tags and the slot request
		// are all skipped.
		if (adtag != null && adtag.length > 9) {
			Log.e("", "tag长度过长");
		}
		else {
			// The option value is cast to Boolean and unboxed, so it must be a non-null Boolean.
			if (mOptions != null && mOptions.containsKey("disableToLoad"))
				mIsSenior = (Boolean) mOptions.get("disableToLoad");
			else
				mIsSenior = false;
			mAdTag = adtag;
			mInverse = inverse;
			mCunstomtag = customtag;
			// With empty deData the request carries tags, inverse and custom tags; otherwise it
			// carries deData and adIndex instead.
			if (TextUtils.isEmpty(deData)) {
				sendAdvInfo();
			} else {
				sendAdvInfo(deData, adIndex);
				// showAD runs here only if both flags are already set when the send returns.
				if (mIsShowed && mIsRequestSuccess)
				{
					showAD();
				}
			}
		}
	}
	
	protected final void initJallaTixAdView()
	{
		mNativeObserver = new com.msagecore.c.h.b() {

			@Override
			public void update(String observerName, Object data) {
				// mAction picks the branch; mData holds an event code, a bind id or content JSON.
				JallaTixEnviroment.AdvItem item = (JallaTixEnviroment.AdvItem)data;
				if ("advEvent".equals(item.mAction)) {
					// event codes reported by the core engine
					switch (Integer.parseInt(item.mData.toString())) {
					// The flag is set before the visibility check, so a window made visible later
					// still triggers showAD.
					case 11:
						sendMessage(MSG_NOTICE_SUCCESS);
						mIsRequestSuccess = true;
						if (mIsShowed)
							showAD();
						break;
					case 21:
						sendMessage(MSG_NOTICE_SHOW);
						break;
					case 31:
						sendMessage(MSG_NOTICE_CLICK);
						break;
					// Codes 10 and 50 pass item.mMessage on as the listener's error text.
					case 10:	
						sendMessage(MSG_NOTICE_ERROR, item.mMessage);
						break;
					case 41:
						sendMessage(MSG_NOTICE_POPUP_WINDOW);
						break;
					case 40:
						sendMessage(MSG_NOTICE_HIDE_WINDOW);
						break;
					case 50:
						sendMessage(MSG_NOTICE_CONTENT_ERROR, item.mMessage);
						break;
					default:
						break;
					}
				} else if ("advBind".equals(item.mAction)) {
					// Bind ids reach bindWebview only when disableToLoad was false.
					if (!mIsSenior) {
						sendMessage(MSG_NOTICE_BINDVIEW, item.mData);
					}
				} else if ("advContent".equals(item.mAction)) {
					// optInt yields 0 for a missing width or height; every key is copied into
					// mContent, overwriting earlier values.
					JSONObject obj = (JSONObject)item.mData;
					mWidth = obj.optInt("width");
					mHeight = obj.optInt("height");
					Iterator<?> keys = obj.keys();
					while (keys.hasNext()) {
						String key = (String)keys.next();
						mContent.put(key, obj.opt(key));
					}
					// Content success is posted only if a native listener is set at that moment.
					if (mDevListener != null)
							mHandler.sendEmptyMessage(MSG_NOTICE_CONTENT_SUCCESS);
				}
				
			}
			private void sendMessage(int action)
			{
				sendMessage(action, null);
			}
			// Posting keeps listener calls and view changes on the main looper.
			private void sendMessage(int action, Object object){
				if (mHandler != null)
					mHandler.sendMessage(mHandler.obtainMessage(action, object));
			}
			
		};
		// Every download-status payload is forwarded unchanged as message 100.
		mDownloadObserver = new com.msagecore.c.h.b() {
			
			@Override
			public void update(String observerName, Object content) {
				if (mHandler != null) {
					mHandler.sendMessage(mHandler.obtainMessage(100, content));
				}
				
			}
		};
		com.msagecore.c.h.a().a(mSlotId, mNativeObserver);
		com.msagecore.c.h.a().a("downloadStatus", mDownloadObserver);
		super.initJallaTixAdView();
	}
	
	final void onDestroy() {
		// Clearing the listener first drops native-listener messages still queued in mHandler.
		mDevListener = null;
		com.msagecore.c.h.a().b(mSlotId, mNativeObserver);
		com.msagecore.c.h.a().b("downloadStatus", mDownloadObserver);
		detachFromView();
		com.msagecore.c.k.a(mContent);
		com.msagecore.c.k.a(mOptions);
		super.onDestroy();
	}
	
	@Override
	public final void destroyAdView()
	{
		super.destroyAdView();
		onDestroy();
	}
	
	@Override
	protected final void onWindowVisibilityChanged(int visibility){
		// Any state other than VISIBLE counts as hidden.
		mIsShowed = (visibility == View.VISIBLE) ? true : false; 
		// If the request succeeded while the window was hidden, the show event is sent here once
		// it becomes visible.
		if (mIsShowed && mIsRequestSuccess)
			showAD();
		super.onWindowVisibilityChanged(visibility);
	}
	/**
	 * Same slot fields as sendAdvInfo(), plus a data object with position adIndex and the string;
	 * adtag, inverse and customtag are omitted.
	 */
	private void sendAdvInfo(String data, int adIndex)
	{
		JSONObject info = new JSONObject();
		JSONObject root = new JSONObject();
		JSONObject dataObj = new JSONObject();
		try {
			// A zero width or height is left out rather than sent as 0.
			if (mWidth != 0)
				info.put("width", mWidth);
			if (mHeight != 0)
				info.put("height", mHeight);
			info.put("options", com.msagecore.c.b.a(mOptions));
			info.put("intervaltime", JallaTixEnviroment.getAdRefreshTime(mIntervalTime));
			info.put("adanimation", mAnimeType);
			info.put("displayType", mDisplayType);
			info.put("slotToken", mSlotToken);
			// At most one ad is requested per slot.
			info.put("adsMaxCount", 1);
			info.put("affiliateId", mAffiliateId);
			info.put("affiliateSourceType", mAffiliateSourceType);
			info.put("orientation", mScreenOrientation);
			
			dataObj.put("position", adIndex);
			dataObj.put("data", data);
			
			info.put("data", dataObj);
			// The description is keyed by mSlotId inside the root object.
			root.put(mSlotId, info);
			
		} catch (JSONException e) {
		}

		com.msagecore.g.a().a("advSlot", root);
	}
	@Override
	protected final void sendAdvInfo()
	{
		JSONObject info = new JSONObject();
		JSONObject root = new JSONObject();
		try {
			if (mWidth != 0)
				info.put("width", mWidth);
			if (mHeight != 0)
				info.put("height", mHeight);
			info.put("options", com.msagecore.c.b.a(mOptions));
			info.put("intervaltime", JallaTixEnviroment.getAdRefreshTime(mIntervalTime));
			info.put("adanimation", mAnimeType);
			info.put("displayType", mDisplayType);
			info.put("slotToken", mSlotToken);
			info.put("adsMaxCount", 1);
			info.put("affiliateId", mAffiliateId);
			info.put("affiliateSourceType", mAffiliateSourceType);
			info.put("orientation", mScreenOrientation);
			// A null tag array is sent as an empty adtag list.
			JSONArray tags = new JSONArray();
			if (mAdTag != null) {
				for (String tag: mAdTag) {
					tags.put(tag);
				}
			}
			info.put("adtag", tags);
			info.put("inverse", mInverse);
			info.put("customtag", com.msagecore.c.b.a(mCunstomtag));
			root.put(mSlotId, info);
			
		} catch (JSONException e) {
		}

		com.msagecore.g.a().a("advSlot", root);
	}
	
	public final void setJallaTixAdNativeListener(Object devListener)
	{
		this.mDevListener = devListener;
	}
	
	public final void setJallaTixAdStatusListener(Object devListener)
	{
		this.mDownLoadListener = devListener;
	}
	
	
	
	final void saveAdContent(HashMap<String, Object> content)
	{
		// Replaces the map rather than merging; later advContent notices write into the new map.
		mContent = content;
	}
	
	public final HashMap<String, Object> getContent()
	{
		if (mContent == null) {
			Log.e("空", "内部为空");
			return null;
		}  else 
			Log.e("空", "内部不为空");
		// Returns the live map, not a copy, so callers see later updates.
		return  mContent;
	}
	
	public final int getAdWidth()
	{
		return mWidth;
	}
	
	public final int getAdHeight()
	{
		return mHeight;
	}
	
	private void bindWebview(String webviewId)
	{
		if (com.msagecore.q.h(webviewId)) 
		{
			com.msagecore.t child = com.msagecore.q.f(webviewId);
			// A view can have only one parent, so the child is first removed from any current one.
			if (child.getParent() != null)
				((ViewGroup)child.getParent()).removeView(child);
			Rect rect = child.h();
			// 153: centered and clipped on both axes
			addView(child, new FrameLayout.LayoutParams(rect.width(), rect.height(), 153));
		}
	}
	
	/**
	 * attach到主视图 
	 * @param parentLayout
	 */
	final void attachToView(ViewGroup parentLayout)
	{
		// Only in disableToLoad mode is this view moved; attaching to its current parent does
		// nothing.
		if (mIsSenior)
		{
	    	ViewGroup parent = (ViewGroup)this.getParent();
	    	if (parent != parentLayout) {
		    	if (parent != null) {
		    		parent.removeView(this);
		    	}
	    		parentLayout.addView(this);
	    	}
		}
	}

	/**
	 * 从主视图移开 
	 */
	final void detachFromView()
	{
		// Outside disableToLoad mode the view stays where it is.
		if (mIsSenior)
		{
	    	ViewGroup parent = (ViewGroup)this.getParent();
	    	if (parent != null) {
	    		parent.removeView(this);
	    	}
		}
	}
	final void handleClick() {
    	// Unlike showAD, nothing stops this from sending adClickEvent repeatedly.
    	if (mIsRequestSuccess && mIsShowed)
    	{
			JSONObject obj = new JSONObject();
			try {
				obj.put("slotId", mSlotId);
				obj.put("id", mContent.get("id"));
			} catch (JSONException e) {
				com.msagecore.c.d.a(getClass(), e);
			}
			com.msagecore.g.a().a("adClickEvent", obj);
    	}
	}
	final void showAD() {
    	if (mIsRequestSuccess && mIsShowed && !mIsSendImpTrack) {
			JSONObject frame = new JSONObject();
			JSONObject obj = new JSONObject();
			try {
				// The frame is always reported as zeros.
				frame.put("top", 0);
				frame.put("left", 0);
				frame.put("width", 0);
				frame.put("height", 0);
				
				obj.put("slotId", mSlotId);
				obj.put("frame", frame);
			    obj.put("id", mContent.get("id"));
				com.msagecore.g.a().a("adShowEvent", obj);
				// Set only after the send, so a JSON error leaves it false and a later call tries
				// again.
				mIsSendImpTrack  =true;
			} catch (JSONException e) {
				com.msagecore.c.d.a(getClass(), e);
			}
    	}
	}
	/**
	 * Message codes for mHandler; code 100 is used separately for download status.
	 */
	private static final int MSG_NOTICE_SUCCESS = 0;
	private static final int MSG_NOTICE_SHOW = 1;
	private static final int MSG_NOTICE_CLICK = 2;
	private static final int MSG_NOTICE_ERROR = 3; 
	private static final int MSG_NOTICE_CONTENT_SUCCESS = 4;
	private static final int MSG_NOTICE_CONTENT_ERROR = 5;
	private static final int MSG_NOTICE_POPUP_WINDOW = 6;
	private static final int MSG_NOTICE_HIDE_WINDOW = 7;
	private static final int MSG_NOTICE_BINDVIEW = 8;


	/**
	 * Bound to the main looper, so listener calls and view binding run on the UI thread whichever
	 * thread posts.
	 */
	private Handler mHandler = new Handler( Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg){
			
			switch (msg.what) {
			case MSG_NOTICE_BINDVIEW:
				// msg.obj is the id from an advBind notice.
				bindWebview(msg.obj.toString());
			break;
			case MSG_NOTICE_SUCCESS:
				if (mDevListener != null)
					invodMethod(mDevListener, "onJallaTixNativeSuccess");
				break;
			case 100:
				if (mDownLoadListener != null) {

					JSONObject obj =((JSONObject)msg.obj);
			
					
					int adStatus = obj.optInt("event");
					int contentId = obj.optInt("adId");
					
					// The status is stored only when the event's adId matches the stored Integer
					// id; e.g. event 3 for adId 42 with content id 42 stores adStatus 3. The
					// listener is called either way.
					if (mContent != null && mContent.containsKey("id") && ((Integer)mContent.get("id")).intValue() == contentId) {
						mContent.put("adStatus", Integer.valueOf(adStatus));
					}
					invodMethod(mDownLoadListener, "updateAdStatus", Integer.valueOf(contentId), Integer.valueOf(adStatus));
				}
				break;
			case MSG_NOTICE_SHOW:
				if (mDevListener != null)
					invodMethod(mDevListener, "onJallaTixNativeShow");
				break;
			case MSG_NOTICE_CLICK:
				if (mDevListener != null)
					invodMethod(mDevListener, "onJallaTixNativeClick");
				break;
			case MSG_NOTICE_ERROR:
				if (mDevListener != null)
					invodMethod(mDevListener, "onJallaTixNativeError", (String)msg.obj);
				break;
			case MSG_NOTICE_POPUP_WINDOW:
				if (mDevListener != null)
					invodMethod(mDevListener, "onJallaTixNativePopupWindow");
				break;
			case MSG_NOTICE_HIDE_WINDOW:
				if (mDevListener != null)
					invodMethod(mDevListener, "onJallaTixNativeHideWindow");
				break;
			case MSG_NOTICE_CONTENT_ERROR:
				if (mDevListener != null)
					invodMethod(mDevListener, "onJallaTixContentFailed", (String)msg.obj);
				break;
			case MSG_NOTICE_CONTENT_SUCCESS:
				if (mDevListener != null)
					invodMethod(mDevListener, "onJallaTixContentSuccess");
				break;
			}

		}

	};

}
