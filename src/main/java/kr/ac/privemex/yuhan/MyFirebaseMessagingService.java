/*
 * Turns each incoming Firebase data message into a system notification; tapping it opens
 * MyPushList. onMessageReceived reads the "title" and "body" entries of the data payload and
 * passes them to sendNotification. sendNotification registers the notification channel on Android
 * O and later, then posts the notification.
 */
package kr.ac.privemex.yuhan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Firebase를 이용하여 푸시메시지를 받는 클래스
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();
		// A missing key gives null, which is passed on unchanged as the title or the text.
		sendNotification(data.get("title"), data.get("body"));
	}

	/**
	 * 받은 푸시메시지로 알림을 띄운다.
	 * 알림을 누르면 푸시메시지 목록 화면으로 이동한다.
	 * 					
	 * @param title		떠오를 메시지 제목
	 * @param messageBody		떠오를 메시지 내용
	 */
	private void sendNotification(String title, String messageBody) {
		Intent intent = new Intent(this, MyPushList.class); 
		// CLEAR_TOP with SINGLE_TOP reuses a MyPushList that is already at the top of the task
		// instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		NotificationManager mNotification = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String NOTIFICATION_CHANNEL_ID = "channel-01";
			CharSequence channelName = "도서관 알림메시지";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel notificationChannel =
					new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
			// Creating a channel whose id already exists does not add a second one, so running
			// this for every message still leaves a single channel.
			mNotification.createNotificationChannel(notificationChannel);
		}
		
		// The current time truncated to int is the request code, so each notification gets its own
		// PendingIntent instead of matching an earlier one.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);
		
		Notification.Builder builder;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new Notification.Builder(this, "channel-01");
			builder.setContentTitle(title).setContentText(messageBody).setAutoCancel(true)
					.setSmallIcon(R.mipmap.icon).setContentIntent(pendingIntent);
			// The fixed id 0 means each new push replaces the notification already shown instead
			// of adding another.
			mNotification.notify(0, builder.build());
		} else {
			builder = new Notification.Builder(MyFirebaseMessagingService.this);
			builder.setContentTitle(title).setContentText(messageBody).setAutoCancel(true)
					.setSmallIcon(R.mipmap.icon).setContentIntent(pendingIntent);
			
			mNotification.notify(0, builder.build());
		}
	}
}
