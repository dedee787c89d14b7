/*
 * Routes calls from native game code to one channel implementation of UHPlatformInterface and
 * declares the native callbacks that those implementations invoke. getInstance builds the
 * singleton lazily, and its constructor picks the implementation from the access-platform string.
 * onCreate must run before the forwarding methods, because they post work to the stored activity's
 * UI thread. start, goToLogin, goToLoginOut, goToLogoff, goToCenter and buy catch and print
 * exceptions from posting, while otherFunction1-3 do not. Lifecycle methods call the
 * implementation directly on the caller's thread.
 */
package com.bratavik.BrataVikExtend;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class UHPlatform {
	private static UHPlatform _instance = null;
	private static UHPlatformInterface _uhPlatform = null;
	private Cocos2dxActivity activity = null;
	
	/**
	 * Lazy singleton: the first call runs the constructor, which may create the shared
	 * implementation.
	 */
	public static UHPlatform getInstance() {
		if (_instance == null) {
			_instance = new UHPlatform();
		}
		return _instance;
	}
	
	/**
	 * Returns null rather than throwing when str is not valid JSON.
	 */
	public static JSONObject jsonToObject(String str) {
		JSONObject json = null;
		try {
			json = new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
		
	}
	
	public UHPlatform() {
		// _uhPlatform is static, so the implementation is chosen once per process. Baidu, mumayi
		// and uc have no implementation and get the one that does nothing.
		if (_uhPlatform == null) {
			// Matches exact strings, so any unlisted value, such as com.bratavik.qjola.other, also
			// gets DefaultPayment.
			String type = BrataVikExtend.getAccessPlatform();
			if (type.equals("com.bratavik.qjola.baidu")) {
				_uhPlatform = new DefaultPayment(); // no platform implementation for this channel
			} else if (type.equals("com.bratavik.qjola.mumayi")) {
				_uhPlatform = new DefaultPayment(); // no platform implementation for this channel
			} else if (type.equals("com.bratavik.qjola.uc")){
				_uhPlatform = new DefaultPayment(); // no platform implementation for this channel
			} else if (type.equals("com.bratavik.qjola.pelvobex")) {
				_uhPlatform = new SDKPelvobexPlatform();
			} else {
				_uhPlatform = new DefaultPayment();
			}
		}
	}
	
	public void onCreate(Activity activity) {
		// Stored before forwarding; the cast sits outside the try, so a non-Cocos2dxActivity
		// throws ClassCastException to the caller.
		this.activity = (Cocos2dxActivity) activity;
		try {
			// Errors from the implementation's onCreate are printed and swallowed.
			_uhPlatform.onCreate(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void start() {
		try {
			// The try covers only the posting, for example a NullPointerException when onCreate
			// has not run. Exceptions inside start happen later on the UI thread and are not
			// caught here.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					_uhPlatform.start();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setArgs(String args) {
		
	}
	
	public void goToLogin() {
		try {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					_uhPlatform.goToLogin();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void goToLoginOut() {
		try {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					_uhPlatform.goToLoginOut();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void goToLogoff() {
		try {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					_uhPlatform.goToLogoff();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void goToSwitchAccount(String msg) {
		
	}
	
	public void goToAntiAddictionQuery(String msg) {
		
	}
	
	public void goToRealNameRegister(String msg) {
		
	}
	
	public void goToCenter() {
		try {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					_uhPlatform.goToCenter();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void goToBBS() {
		
	}
	
	public void goToFeedBack() {
		
	}
	
	/**
	 * Always returns 0.
	 */
	public int loginState() {
		return 0;
	}
	
	public void buy(final String params) {
		// Each runnable keeps its own params, so a newer buy call before it runs loses none.
		try {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// The params pass through unchanged, and the implementation parses them.
					_uhPlatform.buy(params);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setPushTags(String tags) {
		
	}
	
	public void setRecharge(String currencyAmount) {
		
	}
	
	void registerForRemoteNotificationsCallback(String deviceToken, String error)
    {
    }
	
	public void registerForLocalNotifications(String json)
    {
		String title = "通知标题";
		String text = "通知内容";
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // 定义Notification的各种属性
        Notification notification =new Notification(); //实例化
        // when is only the timestamp shown on the notification, eight seconds ahead of now; notify
        // below posts it immediately.
        notification.when = System.currentTimeMillis()+8*1000; //设置通知时间
        Intent intent = new Intent(activity, Cocos2dxActivity.class); //点击该通知后要跳转的Activity
        // Uses request code 0 and flags 0; tapping the notification opens Cocos2dxActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 0);
        notification.setLatestEventInfo(activity, title, text, pendingIntent );
        notification.defaults=Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS; //设置为默认的声音、振动和灯光
        // The fixed id 1 means each call replaces the previous notification rather than adding
        // another.
        nm.notify(1, notification);        
    }
	
	public void otherFunction1(final String params) {
		// As in buy, each runnable keeps its own params.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				_uhPlatform.otherFunction1(params);
			}
		});
	}
	
	public void otherFunction2(final String params) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				_uhPlatform.otherFunction2(params);
			}
		});
	}
	
	public void otherFunction3(final String params) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				_uhPlatform.otherFunction3(params);
			}
		});
	}
	
	public void onDestroy() {
		_uhPlatform.onDestroy();
	}
	
	public void onResume() {
		_uhPlatform.onResume();
	}
	
	public void onStop() {
		_uhPlatform.onStop();
	}
	
	public void onPause() {
		_uhPlatform.onPause();
	}
	
	public void finish() {
		// For the PelvoBex channel, this ends the SDK session through PelvoBex.finish.
		_uhPlatform.finish();
	}
	
	/**
	 * Implemented in native code; SDKPelvobexPlatform calls these on the GL thread.
	 */
	public native void goToLoginCallback(String loginCallbackJson);//登陆回调
	
	/**
	 * Receives either account JSON after an account switch or the string success after logout.
	 */
	public native void goToLoginOutCallback(String Msg);
	
	public native void goToLogoffCallback(String Msg);
	
	/**
	 * Receives a {type, oId} JSON string for each purchase result.
	 */
	public native void buyCallback(String params);
	
	/**
	 * The PelvoBex channel invokes this only after init reports code 39.
	 */
	public native void startCallback(String json);
	
	public native void registerForRemoteNotifications(int x,int y);
		

}
