/*
 * Background service that polls a server for notice texts and turns each one into a timed
 * notification. makeRunning reads the server address saved by the activity, adds a 15-second poll
 * timer and fills in the request parameters. makeStop removes both timers and returns to the wait
 * state that NoticeReceiver checks. Each poll posts the device id, Base64-decodes the reply into a
 * shared buffer and schedules one alarm per notice; a reply that has notices also restarts a
 * follow-up timer. Subclasses name the receiver class that the alarms target.
 */
package com.mivovel.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import mustang.codec.Base64;
import mustang.io.ByteBuffer;
import mustang.math.Random;
import mustang.math.Random1;
import mustang.text.TextKit;
import mustang.timer.TimerCenter;
import mustang.timer.TimerEvent;
import mustang.timer.TimerListener;

import shelby.fore.Main;
import shelby.httpclient.HttpRequester;
import shelby.httpclient.HttpRespons;

/**
 * 发送通知服务类
 * 
 */
public abstract class NotificationService extends Service implements
		TimerListener {

	private static NotificationService service;

	public static final Base64 BASE64 = new Base64();

	/**
	 * If no service instance has been created yet, the state counts as running, so receivers still
	 * post notifications.
	 */
	public static int getState() {
		return service == null ? STATE_RUNNING : service.state;
	}

	public void init(AppBinder appBinder) {
		if (appBinder != null)
			this.appBinder = appBinder;
	}

	public static final String URL_SAMPLE = "http://%ip%";

	TimerEvent pollEvent = new TimerEvent(this, "", 15 * 1000);// 15秒执行一次

	TimerEvent followUpEvent = new TimerEvent(this, "", 1000, 10);// 多为循环

	AppBinder appBinder;

	int timeOut = TIMEOUT;// 3秒

	String deviceId;

	int state = STATE_WAIT;

	String url;

	/**
	 * Reused by every poll; requestNotice clears and refills it, so a decoded reply is valid only
	 * until the next request.
	 */
	ByteBuffer buffer = new ByteBuffer();

	Random rd = new Random1();

	/**
	 * Form parameters sent with each poll; they are filled in by makeRunning.
	 */
	HashMap requestMap = new HashMap();

	public static final String NOTICE_FILE_NAME = "noticeFile";

	public static final char NOTICE_TEXT_SPLIT = '|';

	public final static int STATE_WAIT = 0x01;

	public final static int STATE_RUNNING = 0x02;

	public static final int TYPE_GET_NOTICE = 0x03;

	public static final int TIMEOUT = 3000;

	/**
	 * 通知的标题名称
	 */
	public static String Notice_Name = "";

	@Override
	public IBinder onBind(Intent intent) {
		if (appBinder == null) {
			appBinder = new AppBinder();
			appBinder.init(this);
		}
		return appBinder;
	}

	@Override
	public void onCreate() {

		Log.d(NotificationService.class.toString(),
				"onCreate() executed----------------");

		Main gamesoulMain = new Main();
		gamesoulMain.run();

		state = STATE_WAIT;// 运行状态
		service = this;
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();// 获取设备识别码DeviceId（IMEI）
		// An IMEI that is missing, empty or all zeros is replaced by the Wi-Fi MAC address with
		// colons turned into dashes, so "aa:bb" becomes "aa-bb".
		if (imei == null || imei.equals("") || imei.equals("0")
				||imei.equals("000000000000000") ) {
			WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			String mac = info.getMacAddress().replace(':', '-');
			deviceId = mac;
		} else {
			deviceId = imei;
		}
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(NotificationService.class.toString(),
				"onStartCommand() executed");
		// An explicit start from the activity waits. A null intent, which the system passes when
		// it recreates a sticky service, starts polling at once.
		if (intent != null)// 由main启动跳转启动，启动后即休眠，等待时机
			makeStop();
		else
			makeRunning();// 设置服务开启
		return super.onStartCommand(intent, flags, startId);
	}

	public void makeRunning() {
		state = STATE_RUNNING;// 运行状态
		// Cleared so that a missing notice file leaves polling with no target instead of a stale
		// one.
		url = null;
		TimerCenter.getMillisTimer().add(pollEvent);
		readNoticeFile();
		requestMap.put("port", "3");
		requestMap.put("device", deviceId);
	}
	
	public void makeStop() {
		state = STATE_WAIT;// 运行状态
		url = null;
		TimerCenter.getMillisTimer().remove(pollEvent);
		TimerCenter.getMillisTimer().remove(followUpEvent);
	}

	public void onTimer(TimerEvent e) {
		if (pollEvent == e) {// 查看是否有最新的Server返回信息
			ByteBuffer data = requestNotice(buffer);
			int size = readServerNotice(data);
			if (size > 0) {
				// Removing first restarts the follow-up timer instead of registering it twice.
				TimerCenter.getMillisTimer().remove(followUpEvent);
				TimerCenter.getMillisTimer().add(followUpEvent);
			}
		} else if (followUpEvent == e) {// 将进行多次请求
			ByteBuffer data = requestNotice(buffer);
			readServerNotice(data);
		}
	}

	public void readNoticeFile() {
		try {
			FileInputStream fis = openFileInput(NOTICE_FILE_NAME);
			byte[] data = new byte[128];
			ByteBuffer buffer = new ByteBuffer();
			while (true) {
				// read returns -1 at the end of the stream; any non-positive length ends the loop
				// and closes the file.
				int length = fis.read(data);
				if (length > 0) {
					buffer.write(data, 0, length);
				} else {// 不大于0表示读取完毕
					fis.close();
					break;
				}
			}
			String info = new String(buffer.toArray());
			initServerInfo(info);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消某个设置任务,即使任务已经开始执行,也会进行提醒,除非该任务结束执行才不会产生通知提醒.所以在关闭任务前,调用此方法关闭任务.
	 * 
	 * @param nid
	 *            设置通知的id,对应设置通知的id
	 */
	public void cancelNotice(int nid) {
		// 取消某个设置任务,即使任务已经开始执行,也会进行提醒,除非该任务结束执行才不会产生通知提醒.所以在关闭任务前.调用此方法关闭任务.
		Intent intent = new Intent(this, getReceiverClass());
		// The request code nid and the receiver class must match those used in setNotice, because
		// alarm.cancel matches PendingIntents on these and ignores extras.
		PendingIntent sender = PendingIntent.getBroadcast(this, nid, intent, 0);
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(sender);
		NotificationManager nm = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		nm.cancel(nid);

	}

	/**
	 * 设置某个任务通知
	 * 
	 * @param nid
	 *            通知的ID,这个ID还很重要,必须保证唯一性,否则会导致两个通知操作同一个通知信息, 一般都是设计通知采用当前时间秒数作为通知ID,比较有保证通知的唯一性.
	 * @param vtitle
	 *            通知的标题
	 * @param message
	 *            通知具体信息
	 * @param when
	 *            通知定时时间,单位:秒
	 */
	public void setNotice(int nid, String vtitle, String message, int when) {
		Intent intent = new Intent(this, getReceiverClass());
		// The caller's title is used only when the activity has not set the app name, and then it
		// stays for all later notices.
		if ("".equals(Notice_Name)) {
			Notice_Name = vtitle;
		}
		intent.putExtra("title", Notice_Name);
		intent.putExtra("content", message);
		intent.putExtra("nid", nid + "");
		// Using nid as the request code together with FLAG_UPDATE_CURRENT means a repeated nid
		// replaces the earlier alarm's extras instead of adding a second alarm.
		PendingIntent sender = PendingIntent.getBroadcast(this, nid, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// For example, when = 60 fires one minute from now; RTC_WAKEUP wakes the device at that
		// wall-clock time.
		calendar.add(Calendar.SECOND, when);
		// 千万注意：AlarmManager这个类只能用getSystemService获取。
		AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(sender);
		alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
	}
	
	/**
	 * 取消所有的任务
	 */
	public void cancelAllNotice(){
		NotificationManager nm = (NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}

	public void initServerInfo(String info) {
		if (info != null && !info.equals("")) {
			String[] data = TextKit.split(info, NOTICE_TEXT_SPLIT);
			url = TextKit.replace(URL_SAMPLE, "%ip%", data[1]);
		}
	}

	public ByteBuffer requestNotice(ByteBuffer buffer) {
		HttpRequester request = new HttpRequester();
		request.setDefaultContentEncoding("UTF-8");
		// Returns null when there is no URL, an empty reply or an IO failure; otherwise it returns
		// the shared buffer holding the decoded bytes.
		if (url == null || url.equals(""))
			buffer = null;
		else
			try {
				HttpRespons re = request.send(url, "POST", requestMap, null);
				String data = re.getContent();
				if (data != null && !data.equals("")) {
					buffer.clear();
					BASE64.decode(data, 0, data.length(), buffer);
				} else
					buffer = null;
			} catch (IOException e) {
				buffer = null;
			}
		return buffer;
	}
	
	private int readServerNotice(ByteBuffer buffer){
		int size = 0;
		if(buffer != null && buffer.length() > 0){
			// Reply format: one unsigned byte giving the count, then that many pairs of UTF
			// strings, name first and content second.
			size = buffer.readUnsignedByte();		
			int current = (int)(System.currentTimeMillis()/1000);
			for(int i = 0; i < size;i++){
				String name = buffer.readUTF();
				String content = buffer.readUTF();
				// Each notice fires one second later, under an id made of a random int plus the
				// current epoch seconds. The name becomes the title only while Notice_Name is
				// empty.
				setNotice(rd.randomInt() + current,name, content, 1); //多次发送信息
			}
		}
		return size;
	}
	
	public abstract Class getReceiverClass();
}
