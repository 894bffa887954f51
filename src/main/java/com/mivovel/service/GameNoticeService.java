/*
 * Makes GameNoticeReceiver the receiver class that the base notice service uses.
 */
package com.mivovel.service;

/**
 * 游戏的通知服务，通知由GameNoticeReceiver发出
 */
public class GameNoticeService extends NotificationService {

	@Override
	public Class getReceiverClass() {
		return GameNoticeReceiver.class;
	}
}
