/*
 * Holds in static fields the activity class and the icon that GameNoticeReceiver reads whenever a
 * notice fires. Until SetCurrentActivity runs, the class is null and the icon is 0.
 */
package com.mivovel.seawar;

import android.app.Activity;

/**
 * Keeps what the notice receiver needs from the running game: the activity class that a notice
 * opens and the notice icon.
 */
public class extHelper {

	public static Class<? extends Activity> activityClass;

	public static int iconId;

	public static void SetCurrentActivity(Activity activity, Class<? extends Activity> activityClass, int iconId) {
		extHelper.activityClass = activityClass;
		extHelper.iconId = iconId;
	}
}
