/*
 * Turns each incoming push message into a system notification. onMessageReceived takes the
 * "message" and "title" strings from the payload and logs the sender and message. sendNotification
 * then hands both, with the default notification sound URI, to a bt instance whose result is
 * posted through NotificationManager.
 */
package com.veldanix.wikilocandroid.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.bt;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

public class WLGcmListenerService extends GcmListenerService {

	@Override
	public void onMessageReceived(String from, Bundle data) {
		// Bundle.getString yields null for either field when its key is absent from the payload.
		String message = data.getString("message");
		String title = data.getString("title");

		Log.d("Veldanix", "From: " + from);
		Log.d("Veldanix", "Message: " + message);

		sendNotification(title, message);
	}

	private void sendNotification(String title, String message) {
		Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		bt notificationBuilder = new bt(this)
			.a(title)
			.b(message)
			.b(true)
			.a(defaultSoundUri);

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Every message uses the fixed id 0, so a new notification replaces the one still showing
		// instead of stacking beside it.
		notificationManager.notify(0, notificationBuilder.a());
	}
}
