/*
 * Activity-side connection that keeps the AppBinder delivered on connect and forwards notice calls
 * to it. Every call is silently dropped while no binder is held, which is the case before the
 * first connection and after a disconnect.
 */
package com.mivovel.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class NotificationServiceConnection implements ServiceConnection{

	AppBinder appBinder;

	public AppBinder getAppBinder() {
		return appBinder;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The cast holds for a binder from a service in the same process, where onBind returns the
		// AppBinder object itself.
		appBinder = (AppBinder)binder;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		appBinder = null;
	}
	

	/**
	 * 设置某个任务通知
	 * @param id 通知的ID
	 * @param vtitle 通知的标题
	 * @param message 通知具体信息
	 * @param when 通知定时时间,单位:秒
	 */
	public void setNotice(int id,String vtitle,String message,int when){
		if(appBinder != null)
		  appBinder.setNotice(id, vtitle, message, when);
	}
	
	/**
	 * 取消某个设置任务,取消前会进行提醒,所以在关闭任务前,调用此方法关闭任务.
	 * @param id 设置通知的id,对应设置通知的id
	 */
	public void cancelNotice(int id){
		if(appBinder != null)
		 appBinder.cancelNotice(id);
	}
	
	/**
	 * 取消所有的任务
	 */
	public void cancelAllNotice(){
		if(appBinder != null)
		 appBinder.cancelAllNotice();
	}

	public void makeServiceRunning(){
		if(appBinder != null)
		 appBinder.makeServiceRunning();
	}
	
	public void makeServiceStop(){
		if(appBinder != null)
		  appBinder.makeServiceStop();
	}
	
}
