/*
 * Gives the base receiver a notice carrying the stored icon and the message, and a tap action that
 * opens the stored activity class.
 */
package com.mivovel.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mivovel.seawar.extHelper;

/**
 * 定时通知到达时发出通知，点击通知打开游戏
 */
public class GameNoticeReceiver extends NoticeReceiver {

	@Override
	public PendingIntent createIntent(Context context) {
		// extHelper.activityClass must be set before a notice fires. Request code 0 and flags 0
		// make every notice share one PendingIntent for this activity.
		Intent intent = new Intent(context, extHelper.activityClass);
		return PendingIntent.getActivity(context, 0, intent, 0);
	}

	@Override
	public Notification createNotification(String message) {
		return new Notification(extHelper.iconId, message, System.currentTimeMillis());
	}
}
