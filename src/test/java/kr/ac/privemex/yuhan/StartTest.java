package kr.ac.privemex.yuhan;

import static android.Manifest.permission.READ_PHONE_NUMBERS;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends LibraryCase {

	@Test
	public void startCallsTheServerAfterASecondThenOpensThePermissionGuide() throws Exception {
		StartBg start = Robolectric.buildActivity(StartBg.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(0, server.accessCount());
		assertNull(next(start));

		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		assertOpens(PermissionGuidePopup.class, next(start));
		assertTrue(start.isFinishing());
		settle();
		assertEquals(1, server.accessCount());
	}

	@Test
	public void slowServerDoesNotHoldTheStart() throws Exception {
		app.LIBRARY_URL = serve("{}", 5000);
		StartBg start = Robolectric.buildActivity(StartBg.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertOpens(PermissionGuidePopup.class, next(start));
		assertEquals(0, answered.get());
	}

	@Test
	public void startOpensMainWhenThePhonePermissionIsThere() {
		shadowOf(app).grantPermissions(READ_PHONE_NUMBERS);
		StartBg start = Robolectric.buildActivity(StartBg.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertOpens(Main.class, next(start));
	}

	@Test
	public void guideNamesTheLibraryAndAskedPermissionOpensMain() {
		PermissionGuidePopup guide = Robolectric.buildActivity(PermissionGuidePopup.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.subText)).getText().toString().contains(app.LIBRARY_NAME));

		dialog.findViewById(R.id.okTextview).performClick();
		assertEquals(READ_PHONE_NUMBERS, shadowOf(guide).getLastRequestedPermission().requestedPermissions[0]);
		guide.onRequestPermissionsResult(1000, new String[] {READ_PHONE_NUMBERS}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertOpens(Main.class, next(guide));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void refusedPermissionSaysSoAndClosesTheGuide() {
		PermissionGuidePopup guide = Robolectric.buildActivity(PermissionGuidePopup.class).setup().get();
		guide.onRequestPermissionsResult(1000, new String[] {READ_PHONE_NUMBERS}, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("필수 권한을 허용하지 않아 앱을 실행할 수 없습니다.", toast());
		assertNull(next(guide));
		assertTrue(guide.isFinishing());
	}
}
