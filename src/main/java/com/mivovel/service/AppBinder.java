/*
 * Local binder handed to bound clients. Every call is forwarded unchanged to the service given to
 * init. onBind calls init before returning the binder, so the forwarders can rely on it.
 */
package com.mivovel.service;

import android.os.Binder;

public class AppBinder extends Binder{
	
	NotificationService service;
	
	
	public void init(NotificationService service){
		this.service = service;
	}
	
	/**
	* 设置某个任务通知
	* @param nid 通知的ID,这个ID还很重要,必须保证唯一性,否则会导致两个通知操作同一个通知信息,
	*        一般都是设计通知采用当前时间秒数作为通知ID,比较有保证通知的唯一性.
	* @param vtitle 通知的标题
	* @param message 通知具体信息
	* @param when 通知定时时间,单位:秒
	*/
    public void setNotice(int nid, String vtitle,String message,int when){
    	service.setNotice(nid,vtitle, message, when);
	}
    
    /**
    * 取消某个设置任务,即使任务已经开始执行,也会进行提醒,除非该任务结束执行才不会产生通知提醒.所以在关闭任务前,
    * 调用此方法关闭任务.
    * @param id 设置通知的id,对应设置通知的id
    */
    public void cancelNotice(int id){
    	service.cancelNotice(id);
	}
	/**
	 * 取消所有的任务
	 */
	public void cancelAllNotice(){
		service.cancelAllNotice();
	}
	
	public void makeServiceRunning(){
		// Switches the service to polling mode; outside the wait state, receivers post
		// notifications.
		service.makeRunning();
	}
	
	public void makeServiceStop(){
		service.makeStop();
	}
}
