/*
 * Handles push-service broadcasts by switching on the intent action: it stores the registration
 * id, logs messages, notifications and connection changes, and handles a tapped notification. On a
 * tap it parses the notification's extra JSON into the static jsonClicked field, starts the main
 * activity when the app is not running, and posts a sticky EventBus string. getJumpIntent later
 * reads that same static JSON to open the screen matching its jpushType. A tap must therefore have
 * been received in this process before getJumpIntent is called.
 */
package com.norretia.hot.external;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.common.Const;
import com.norretia.hot.ui.activity.MainFragmentActivity;
import com.norretia.hot.ui.activity.ReservationDetailActivity;
import com.norretia.hot.ui.activity.WebViewActServiceActivity;
import com.norretia.hot.util.SystemUtil;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyJPushReceiver extends BroadcastReceiver {
	private final String TAG = "MyJPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception, including one from a null bundle or unparsable EXTRA JSON, is swallowed
		// here, so onReceive never throws to the system.
		try {
			Bundle bundle = intent.getExtras();

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				KLog.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
				// Hands the id to the app-wide object returned by getSpApp so other code can read
				// it later.
				MyApplication.getSpApp().setJPushRegId(regId);
			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				KLog.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				KLog.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Const.commonConstEntity.setJumpTag("Notification");
				// Stored statically so getJumpIntent can read it after the target activity starts;
				// an absent or malformed EXTRA throws here and ends this branch before any
				// activity or event.
				jsonClicked = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
				String jpushType = "";
				try {
					// A missing jpushType key leaves the value "", which the switch below sends to
					// the default case.
					jpushType = jsonClicked.getString("jpushType");
				} catch (JSONException e) {
				}
				//page start
				if (!Const.commonConstEntity.getIsRunning() || !SystemUtil.isAppAlive()) {
					Intent splashIntent = new Intent(context, MainFragmentActivity.class);
					splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(splashIntent);
				}
				// Types "5" and "6" post "StartLogin" instead of "Notification" when the login
				// flag is false; every other value, including "", posts "Notification". Posting
				// sticky lets a subscriber that registers later, such as the activity just
				// started, still receive it.
				switch (jpushType) {
					case "1":
					case "2":
					case "3":
					case "4":
					default:
						EventBus.getDefault().postSticky("Notification");
						break;
					case "5": //预约
					case "6":
						if (Const.commonConstEntity.getREQUEST_LOGIN_OK()) {
							EventBus.getDefault().postSticky("Notification");
						} else {
							EventBus.getDefault().postSticky("StartLogin");
						}
						break;
				}
			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				KLog.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Reads false when the extra is absent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				KLog.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else {
				KLog.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception ignored) {

		}
	}

	// 打印所有的 intent extra 数据
	private String printBundle(Bundle bundle) {
		// Builds a readable dump of every extra; the notification id is read as an int and the
		// connection flag as a boolean because they are not stored as strings, and EXTRA is
		// expanded one JSON key per line.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Log.i(TAG, "This message has no Extra data");
					// An empty or missing EXTRA adds nothing to the dump, only a log line.
					continue;
				}
				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					KLog.e(TAG, "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Written by onReceive on each notification tap and read by getJumpIntent; null until the
	 * first tap in this process.
	 */
	private static JSONObject jsonClicked;

	/**
	 * Types "1" to "3" open the web view with a service code, "4" without one, "5" starts the
	 * reservation detail screen with the record id, and any other value brings the task to the
	 * front. The returned intent carries a target and an extra only for type "5", where it has
	 * already been started. A missing JSON key throws JSONException, which is caught, so the
	 * intent is returned as built so far.
	 */
	public static Intent getJumpIntent(Activity activity) {
		Intent intent = new Intent();
		try {
			String jpushType = jsonClicked.getString("jpushType");
			switch (jpushType) {
				case "1":
				case "2":
				case "3":
					WebViewActServiceActivity.openActivity(activity, "", jsonClicked.getString("skipUrl"), jsonClicked.getString("privateServiceId"), jpushType, jsonClicked.getString("serviceCode"), "");
					break;
				case "4":
					WebViewActServiceActivity.openActivity(activity, "", jsonClicked.getString("skipUrl"), jsonClicked.getString("privateServiceId"), jpushType, "", "");
					break;
				case "5"://预约
					intent.setClass(activity, ReservationDetailActivity.class);
					intent.putExtra("serviceCrmRecordId", jsonClicked.getString("serviceCrmRecordId"));
					activity.startActivity(intent);
					break;
				default://跳转到首页
					ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
					// MOVE_TASK_WITH_HOME places the home screen behind this task, so pressing
					// back from it leaves to home.
					activityManager.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
					break;
			}
		} catch (JSONException e) {
		}
		return intent;
	}
}
