package kr.ac.privemex.yuhan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends LibraryCase {

	private static String text(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	@Test
	public void pushListShowsTheUsersMessagesAndHomeClosesIt() throws Exception {
		savedUser("2026001", "yuhan1234");
		MyPushList pushList = open(MyPushList.class, null);
		ListView list = pushList.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("2026-12-15 09:30", text(item, R.id.text_pushDate));
		assertEquals("반납 예정 안내", text(item, R.id.text_pushtitle));
		assertEquals("대출하신 도서의 반납일이 3일 남았습니다.", text(item, R.id.text_pushmessage));

		pushList.findViewById(R.id.homeBtn).performClick();
		assertTrue(pushList.isFinishing());
	}

	@Test
	public void malformedPushDataShowsTheError() throws Exception {
		app.LIBRARY_URL = serve("{\"_MyPushData\":[{\"PushStringId\":\"2026-12-15 09시30분12초\"}]}", 0);
		savedUser("2026001", "yuhan1234");
		open(MyPushList.class, null);
		assertEquals(app.getString(R.string.errPushList), toast());
	}

	@Test
	public void receivedPushNotifiesOnItsChannelAndOpensThePushList() {
		Intent message = new Intent(app, MyFirebaseMessagingService.class).putExtra("title", "예약 도서 도착").putExtra("body", "3일 안에 대출해주세요.");
		Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("channel-01", notification.getChannelId());
		assertEquals("예약 도서 도착", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("3일 안에 대출해주세요.", notification.extras.getString(Notification.EXTRA_TEXT));
		assertOpens(MyPushList.class, shadowOf(notification.contentIntent).getSavedIntent());
	}
}
