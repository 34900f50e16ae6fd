/*
 * Intent service that turns incoming GCM pushes into status-bar notifications. onHandleIntent
 * parses the "message" extra as JSON and reads its required "message" field and optional "type"
 * and "url" fields. It then calls generateNotification, which builds a notification that opens
 * Splash with those values as the "Type" and "Url" extras. Any failure is logged and no
 * notification is shown.
 */
package com.ixsavel.app.dataprovider;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixsavel.app.R;
import com.ixsavel.app.Splash;

import org.json.JSONObject;

public class GcmMessageHandler extends IntentService {

	private Handler handler;

	public GcmMessageHandler() {
		super("GcmMessageHandler");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

    @Override
	protected void onHandleIntent(Intent intent) {
		String type = null;
		String url = null;

		try {
            Bundle extras = intent.getExtras();
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            gcm.getMessageType(intent);

            // A missing "message" extra or invalid JSON throws here, and a missing "message" field
            // throws at getString below. The catch logs the error and ends handling.
            JSONObject json = new JSONObject(extras.getString("message"));

			String message = json.getString("message");
			// isNull is true for an absent key or a JSON null, so type and url stay null and are
			// passed on as null extras.
			if (!json.isNull("type"))
				type = json.getString("type");
			if (!json.isNull("url"))
				url = json.getString("url");

			generateNotification(getApplicationContext(), message, type, url);

		} catch (Exception e) {
            Log.e("Message", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Create a notifcation to inform the user that server has sent a message.
	 */
	private void generateNotification(Context context, String message, String type, String url) {

		int icon = R.mipmap.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		if (message == null)
			message = context.getString(R.string.app_name);

		Intent notificationIntent = new Intent(context, Splash.class);

		// set intent so it does not start a new activity
		notificationIntent.putExtra("Type", type);
		notificationIntent.putExtra("Url", url);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Masking with 0xfffffff keeps the low 28 bits of the time, so the request code is
		// non-negative and usually differs for each notification.
		int requestID = (int) (System.currentTimeMillis() & 0xfffffff);
		PendingIntent intent = PendingIntent.getActivity(context, requestID, notificationIntent, 0);

		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

		Notification notification = new NotificationCompat.Builder(context)
				.setContentTitle(message)
				.setTicker(message)
				.setContentIntent(intent)
				.setAutoCancel(true)
				.setLargeIcon(largeIcon)
				.setSmallIcon(icon)
				.setWhen(when)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(""))
				.build();


		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The millisecond timestamp cast to int serves as the notification id, so notifications
		// posted at different milliseconds do not replace one another.
		notificationManager.notify((int) when, notification);
	}
}
