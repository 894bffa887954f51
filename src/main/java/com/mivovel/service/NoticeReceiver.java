/*
 * Posts a notification for each scheduled alarm broadcast, unless the service is in its wait
 * state, which holds while the game is in the foreground. Subclasses supply the notification
 * object and the intent fired when it is tapped.
 */
package com.mivovel.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class NoticeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent){
		if(NotificationService.getState() != NotificationService.STATE_WAIT){
			String title = intent.getStringExtra("title");
			String message = intent.getStringExtra("content");
			String nid = intent.getStringExtra("nid");
			Notification n = createNotification(message);
			PendingIntent pt = createIntent(context);
			n.defaults = Notification.DEFAULT_ALL;
			n.tickerText = message;
			n.setLatestEventInfo(context,title,message,pt);
			NotificationManager nm = (NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			// The id arrives as a string extra and is parsed back, so cancelNotice with the same
			// id removes this notification.
			nm.notify(Integer.parseInt(nid), n);
		}			
	}

	public abstract PendingIntent createIntent(Context context);
		
	public abstract Notification createNotification(String message);
}
