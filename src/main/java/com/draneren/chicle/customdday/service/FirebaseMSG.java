/*
 * Subscribes to Firebase Cloud Messaging as a messaging service, but its single callback receives
 * each incoming RemoteMessage and takes no action on it.
 */
package com.draneren.chicle.customdday.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.draneren.chicle.customdday.util.AppUtils;

public class FirebaseMSG extends FirebaseMessagingService {
	private String tag = AppUtils.getTag(this);

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Incoming messages are not handled.
	}
}
