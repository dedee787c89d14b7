/*
 * Bridges calls from UHPlatform to the PelvoBex SDK and turns SDK results into calls on
 * UHPlatform's native callbacks. onCreate must run first, since most methods use the activity it
 * stores. start sets the orientation, runs init and registers messageOnProcessListener, which also
 * receives purchase results from buy. Start, login, account-switch, logout and purchase results
 * are posted to the GL thread before they reach native code, while toasts are shown directly.
 * Request data arrives as JSON strings read with getString, getInt or getBoolean, so a missing key
 * aborts that request with a printed JSONException.
 */
package com.bratavik.BrataVikExtend;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.pelvobex.android.sdk.PelvoBex;
import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.extra.PelvoBexUserInfo;
import com.pelvobex.android.sdk.listener.OnProcessListener;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PelvoBex channel implementation. UHPlatform calls it on the UI thread, and results go back to
 * native code on the GL thread through runOnGLThread.
 */
public class SDKPelvobexPlatform implements UHPlatformInterface {
	
	/**
	 * Set by onCreate and null until then; the SDK listeners read it later, when their results
	 * arrive.
	 */
	private Cocos2dxActivity activity = null;
    /**
     * Holds the last purchase result JSON built in case 37 of messageOnProcessListener; it starts
     * empty.
     */
    private String buyCallbackJson = "";
	
	@Override
	public void onCreate(Activity activity) {
		// The cast requires a Cocos2dxActivity, and any other Activity throws ClassCastException
		// here.
		this.activity = (Cocos2dxActivity)activity;
		
	}

	@Override
	public void jsonToObject(String params) {

	}

	@Override
	public void start() {
		PelvoBex.getInstance().setScreenOrientation(AppInfo.APP_SCREEN_ORIENTATION);
		
		// Carries the context, plus the id and key from AppInfo, into init.
		PelvoBexInfo mPelvoBexInfo = new PelvoBexInfo();
		mPelvoBexInfo.setCtx(activity);
		mPelvoBexInfo.setAppId(AppInfo.APPID);
		mPelvoBexInfo.setAppKey(AppInfo.APPKEY);
		
		// This listener receives the init result codes, and native startCallback is reached only
		// through code 39.
		PelvoBex.getInstance().init(mPelvoBexInfo, new OnProcessListener() {
            @Override
            public void finishProcess(int code, Bundle data) {
              // Only codes 39, 7, 10 and 3 are handled; any other code is ignored. Code 7 ends the
              // SDK and then exits the process, so nothing after it runs.
              if (39 == code)
            	  activity.runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						UHPlatform.getInstance().startCallback("success");
					}
				});
              else if (7 == code)
              {
            	finish();
                System.exit(0);
              }
              else if (10 == code)
              {
                // Code 10 shows a fixed toast and sends nothing to native code.
                Toast.makeText(activity, "没有sd卡，请检查！", Toast.LENGTH_LONG).show();
              }
              else if (3 == code)
              {
                // Code 3 shows the text the SDK placed in the bundle under ERROR_MESSAGE.
                Toast.makeText(activity, data.getString(PelvoBex.ERROR_MESSAGE), Toast.LENGTH_LONG).show();
              }
            	  
            }
          });
		
		// Registered after init, and the same listener instance is passed to enterPaymentCenter in
		// buy, so account messages and purchase results go through one switch.
		PelvoBex.getInstance().setMessageCallBack(messageOnProcessListener);
	}

	@Override
	public void setArgs(String args) {
		
	}
	
	@Override
	public void goToLogin() {
		// Only code 35 in this listener reaches native code, through goToLoginCallback.
		PelvoBex.getInstance().login(activity, new OnProcessListener() {
            @Override
            public void finishProcess(int code, Bundle data) {
            	if(35 == code)
            	{
            		activity.runOnGLThread(new Runnable() {
					
            			@Override
            			public void run() {
            				// User info is read at callback time on the GL thread, after the SDK
            				// has reported code 35.
            				PelvoBexUserInfo userInfo = PelvoBex.getInstance().getUserInfo();
            				JSONObject json = new JSONObject();
            				try {
            					// The login payload has exactly two keys, token and userId, while
            					// the switch-account payload in messageOnProcessListener adds
            					// userName.
            					json.put("token", userInfo.getUserToken());
            					json.put("userId", userInfo.getUserId());
            				} catch (JSONException e) {
            					e.printStackTrace();
            				}
            				UHPlatform.getInstance().goToLoginCallback(json.toString());
            			}
				});
            	}
            	else if(3 == code)
            	{
            		// Codes 3 and 33 only show toasts and send no login callback, and any other
            		// code is ignored.
            		Toast.makeText(activity, "主人,登录出错！请重新进入游戏", Toast.LENGTH_LONG).show();
            	}
            	else if(33 == code)
            	{
            		Toast.makeText(activity, "主人,请登录畅玩", Toast.LENGTH_SHORT).show();
            	}
            	  
            }
          
		});
		
	}

	/**
	 * Does nothing for this channel; logout reports come instead from codes 36 and 6 in
	 * messageOnProcessListener.
	 */
	@Override
	public void goToLoginOut() {
		
	}

	@Override
	public void goToLogoff() {
		
	}

	@Override
	public void goToSwitchAccount(String params) {
		
	}

	@Override
	public void goToAntiAddictionQuery(String params) {
		
	}

	@Override
	public void goToRealNameRegister(String params) {
		
	}

	@Override
	public void goToCenter() {
		// Runs on the UI thread, because UHPlatform posts goToCenter there.
		PelvoBex.getInstance().showMenu(activity);
	}

	@Override
	public void goToBBS() {
		
	}

	@Override
	public void goToFeedBack() {
		
	}

	@Override
	public void buy(String params) {
		
		// Example params: {"payExpandData":"x","goodCode":"g1"}. A missing key throws before
		// enterPaymentCenter, so no payment starts and no buyCallback follows.
		try {
			JSONObject json = new JSONObject(params);
			// Set before entering payment; case 37 of messageOnProcessListener resets it to an
			// empty string after the result.
			PelvoBex.getInstance().setPayExpandData(json.getString("payExpandData"));
			PelvoBex.getInstance().enterPaymentCenter(activity, json.getString("goodCode"), messageOnProcessListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onResume() {
		// Analytics session hooks, which rely on onCreate having stored the activity.
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(activity);
	}

	@Override
	public void finish() {
		// Also called from the init listener on code 7, just before the process exits.
		PelvoBex.getInstance().finish(activity);
	}
	
	@Override
	public void otherFunction1(String params) {
		try {
			JSONObject json = new JSONObject(params);
			// Expects {"zoneId":...,"zoneName":...}, with both values read as strings.
			PelvoBex.getInstance().setServerInfo(json.getString("zoneId"), json.getString("zoneName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void otherFunction2(String params) {
		try {
			JSONObject json = new JSONObject(params);
			// Expects uId and name as strings, and a missing key skips the SDK call.
			PelvoBex.getInstance().setPlayerInfo(json.getString("uId"), json.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void otherFunction3(String params) {
		try {
			JSONObject json = new JSONObject(params);
			// org.json also coerces the strings "true"/"false" and numeric strings here.
			boolean isShow = json.getBoolean("isShow");
			int duckPos = json.getInt("duckPos");
			
			// The dock position is applied before showing or hiding, so it is in place when
			// showLogoButton runs.
			PelvoBex.getInstance().setLogoButtonInitDuckPosition(duckPos);
			if(isShow)
			{
				PelvoBex.getInstance().showLogoButton(activity);
			}
			else
			{
				PelvoBex.getInstance().hiddenLogoButton(activity);
			}
			
			// Logs the raw params under this tag for both show and hide.
			Log.d("setLogoButtonInitDuckPosition",params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * As a field initializer, it exists before start or buy passes it to the SDK, and it reads
	 * activity only when a message arrives. Codes other than 36, 33, 37 and 6 match no case and
	 * are ignored.
	 */
	OnProcessListener messageOnProcessListener = new OnProcessListener() {  
        @Override
        public void finishProcess(int code, Bundle bundle)
        {
          switch (code)
          {
          case 36: 
            // Case 36 reports the new account through goToLoginOutCallback, the same native entry
            // that case 6 calls with "success".
            Toast.makeText(activity, "切换账号...", Toast.LENGTH_SHORT).show();
            
            activity.runOnGLThread(new Runnable() {
              public void run()
              {
                PelvoBexUserInfo userInfo = PelvoBex.getInstance().getUserInfo();
                JSONObject json = new JSONObject();
                try
                {
                  json.put("token", userInfo.getUserToken());
                  json.put("userId", userInfo.getUserId());
                  // Adds userName, which the login payload lacks.
                  json.put("userName", userInfo.getNickName());
                }
                catch (JSONException e)
                {
                  e.printStackTrace();
                }
                UHPlatform.getInstance().goToLoginOutCallback(json.toString());
              }
            });  
            break;
          case 33: 
            Toast.makeText(activity, "主人,继续游戏", Toast.LENGTH_SHORT).show(); 
            break;
          case 37:
              try
              {
                JSONObject json = new JSONObject();
                // Example payload: {"type":1,"oId":"A100"}, with type as an int and oId as a
                // string.
                json.put("type", bundle.getInt(PelvoBex.TPYE));
                json.put("oId", bundle.getString(PelvoBex.KEY_ORDER_CODE));
                // Kept in a field; the GL-thread runnable takes its own copy below, so a newer
                // result before it runs replaces none.
                buyCallbackJson = json.toString();
              }
              catch (JSONException e)
              {
                e.printStackTrace();
              }
              final String callbackJson = buyCallbackJson;
              activity.runOnGLThread(new Runnable()
              {
                public void run()
                {
                  UHPlatform.getInstance().buyCallback(callbackJson);
                }
              });
              // Clears the extra data set in buy once a purchase result has been handled.
              PelvoBex.getInstance().setPayExpandData("");
            break;
          case 6: 
        	// Code 6 shows a toast and sends the fixed string success to goToLoginOutCallback.
        	Toast.makeText(activity, "注销成功...", Toast.LENGTH_SHORT).show();
        	activity.runOnGLThread(new Runnable() {  
              
        	  public void run() { 
        		UHPlatform.getInstance().goToLoginOutCallback("success");
        	  }  
        	});  
        	break;
          }
        }
      };
}
