/*
 * Hosts the game and drives a started-and-bound notice service from the activity lifecycle. While
 * the activity is visible, the service is told to wait and posted notifications are cleared. On
 * pause it is told to run, so it polls a server and schedules notifications. All service calls go
 * through one shared connection object, which drops them until a bind has delivered a binder.
 */
package com.mivovel.seawar;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.ShareSDKUtils;

import com.mivovel.E.uc.R;
import com.mivovel.service.GameNoticeService;
import com.mivovel.service.NotificationService;
import com.mivovel.service.NotificationServiceConnection;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cocos2dx.plugin.PluginWrapper;

public class seawar_2_1_5_android extends PayActivity {

	static {
		// Runs when the class is initialised, so the native library is loaded before any activity
		// instance exists.
		System.loadLibrary("game");
	}
	
	NotificationServiceConnection connection = new NotificationServiceConnection();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);	    
	    PluginWrapper.init(this);
        extHelper.SetCurrentActivity(this, seawar_2_1_5_android.class, R.drawable.ic_launcher);
	    serviceStart();
	    NotificationManager nm = (NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	    nm.cancelAll();
	    ShareSDKUtils.prepare();
	}
	
	public void serviceStart(){
	     Intent intent = new Intent(this,GameNoticeService.class);
	     // Set before the service runs, so scheduled notices use the app name as their title and
	     // the caller's title is ignored.
	     NotificationService.Notice_Name = getResources().getString(R.string.app_name);
		 // Starting the service before binding keeps it alive after unbindService in onStop.
		 startService(intent);
		 bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	
	public void setNotice(int id,String vtitle,String message,int when){
		connection.setNotice(id, vtitle, message, when);
	}
	
	public void cancelNotice(int id){
		connection.cancelNotice(id);
	}
	
	public void cancelAllNotice(){
		connection.cancelAllNotice();
	}
	
	public void saveCertifyInfo(String id,String address,int port){
		FileOutputStream fos;
		try {
			// MODE_PRIVATE overwrites the file. For example, ("a", "host", 80) stores "a|host:80",
			// which the service reads when it starts running in order to build its URL.
			fos = openFileOutput(NotificationService.NOTICE_FILE_NAME, Context.MODE_PRIVATE);
			StringBuffer info = new StringBuffer().append(id).append(NotificationService.NOTICE_TEXT_SPLIT);
			info.append(address).append(":").append(port);
			fos.write(info.toString().getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onPause() {
		if(connection != null)
		    connection.makeServiceRunning();
	    super.onPause();
	}

	@Override
	public void onStop() {
		try {
			// Unbinding a connection that is not bound throws, so the exception is caught and only
			// logged.
			unbindService(connection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	public void onResume() {
		Intent intent = new Intent(this,GameNoticeService.class);
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
		// The bind is asynchronous, so if no binder has arrived yet, this call and the next are
		// dropped by the connection.
		connection.makeServiceStop();
		cancelAllNotice();
		super.onResume();
	}

	public void makeServiceRunning(){
		connection.makeServiceRunning();
	}
	
	public void makeServiceStop(){
		connection.makeServiceStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
