/*
 * Posts status-bar notifications about orders. requestMessageTask asks RequestCenter for pending
 * messages and hands a matching response to addNotificaction. Both add methods build a
 * notification whose tap opens the seller or buyer order list, chosen by the current user's type
 * in GlobalConfig. addNotificaction picks a random id on each call, so its notifications can
 * stack. addXGNotificaction keeps its id in xgNotificationId and cancels the previous one before
 * posting, so at most one of its notifications shows at a time.
 */
package com.torveren.billbean.msg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torveren.billbean.bean.MessageBean;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.utils.AudioHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.Random;

/**
 * 消息管理
 */
public class MessageCenter {

	/**
	 * Fully qualified class names of the seller and buyer order-list activities, launched through
	 * a ComponentName with a fixed package.
	 */
	public static final String TO_INTENT = "com.torveren.shahaoya.activity.OrderListActivity";

	public static final String TO_BUYER_INTENT = "com.torveren.shahaoya.activity.OrderBuyerActivity";

	/**
	 * Id of the last notification posted by addXGNotificaction, kept so the next call can cancel
	 * it. The start value -1 never matches a posted id, since ids run from 0 to 999.
	 */
	public static int xgNotificationId = -1;

	/**
	 * 请求弹出消息
	 * 
	 * @param context
	 */
	public static void requestMessageTask(final Context context) {
		RequestCenter.getMessageTask(context,
				new Response.Listener<MessageBean>() {

					@Override
					public void onResponse(MessageBean response, boolean updated) {
						// Only a non-null response whose code is "S0002" produces a notification;
						// error responses are ignored.
						if (response != null && response.code.equals("S0002")) {
							addNotificaction(context, response.count, response.msg);
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	/**
	 * 在通知栏中添加消息提示
	 * 
	 * @param context
	 * @param text
	 *            消息内容
	 */
	public static void addNotificaction(Context context, String count,
			String text) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = context.getApplicationInfo().icon;
		// A count of "0" means an order update. Any other count, for example "3", gives the
		// new-order ticker and also plays the new-order sound.
		String tickerText = count.equals("0") ? "订单更新" : "新订单";
		if (!tickerText.equals("订单更新")) {
			AudioHelper.getInstance().playAudioNew();
		}
		// 在statusbar上显示的提示文字
		notification.tickerText = tickerText;
		notification.defaults = Notification.DEFAULT_SOUND;

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		ComponentName comp = null;
		// The tap target depends on the user type: "shop" opens the seller list with isSeller
		// true, and "user" opens the buyer list. With no user info or another type, comp stays
		// null and the intent names no component.
		if (GlobalConfig.mPersonalInfo.getUserInfo() != null) {
			if (GlobalConfig.mPersonalInfo.getUserInfo().type.equals("shop")) {

				comp = new ComponentName("com.torveren.shahaoya", TO_INTENT);
				bundle.putBoolean("isSeller", true);

			} else if (GlobalConfig.mPersonalInfo.getUserInfo().type
					.equals("user")) {
				comp = new ComponentName("com.torveren.shahaoya",
						TO_BUYER_INTENT);
			}
			intent.putExtras(bundle);
		}
		// Every call uses request code 0 with FLAG_UPDATE_CURRENT, so notifications that open the
		// same activity share one PendingIntent whose extras are replaced by the latest call's.
		intent.setComponent(comp);
		// 设定一个PendingIntent对象

		PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 点击后显示的标题和内容
		notification.setLatestEventInfo(context, tickerText, text, pi);
		// 显示在通知栏中
		Random random = new Random();
		// Random ids from 0 to 999 let several notifications stack; a repeated id replaces the
		// earlier notification.
		int notificationId = random.nextInt(1000);
		notificationManager.notify(notificationId, notification);
	}

	public static void addXGNotificaction(Context context, String text) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The previously posted notification from this method is removed first.
		notificationManager.cancel(xgNotificationId);
		Notification notification = new Notification();
		notification.icon = context.getApplicationInfo().icon;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		ComponentName comp = null;
		String tickerText = null;
		if (GlobalConfig.mPersonalInfo.getUserInfo() != null) {
			if (GlobalConfig.mPersonalInfo.getUserInfo().type.equals("shop")) {
				// Here the ticker text comes from the user type, and isSeller is set false for
				// buyers. Without a matching type, tickerText stays null.
				tickerText = "新订单";
				comp = new ComponentName("com.torveren.shahaoya", TO_INTENT);
				bundle.putBoolean("isSeller", true);
			} else if (GlobalConfig.mPersonalInfo.getUserInfo().type
					.equals("user")) {
				tickerText = "订单更新";
				comp = new ComponentName("com.torveren.shahaoya",
						TO_BUYER_INTENT);
				bundle.putBoolean("isSeller", false);
			}
			intent.putExtras(bundle);
		}

		// 在statusbar上显示的提示文字
		notification.tickerText = tickerText;
		notification.defaults = Notification.DEFAULT_SOUND;

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.audioStreamType = Notification.STREAM_DEFAULT;

		intent.setComponent(comp);
		// 设定一个PendingIntent对象

		PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 点击后显示的标题和内容
		notification.setLatestEventInfo(context, tickerText, text, pi);
		// 显示在通知栏中
		Random random = new Random();
		// Kept for the cancel at the start of the next call.
		xgNotificationId = random.nextInt(1000);
		notificationManager.notify(xgNotificationId, notification);
	}
}
