/*
 * Checks the ID card screen against the local library server. A known user sees name, number,
 * department and level, plus a QR code that changes every 300 seconds while the screen is open. A
 * user with a real photo gets it after the background load. An unknown user gets a dialog that
 * closes the screen.
 */
package kr.ac.privemex.yuhan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class IdCardTest extends LibraryCase {

	private String text(NativeIDcard card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	// the QR value that a tap on the code hands to the zoom screen
	private String zoomedQr(NativeIDcard card) {
		card.findViewById(R.id.userQrImg).performClick();
		// Tapping the code starts ImageZoom, so the value is read from the started intent.
		Intent zoom = next(card);
		assertOpens(ImageZoom.class, zoom);
		return zoom.getStringExtra("barcodeID");
	}

	@Test
	public void cardShowsTheUserAndRefreshesItsQrUntilBack() throws Exception {
		savedUser("2026001", "yuhan1234");
		NativeIDcard card = open(NativeIDcard.class, null);
		assertEquals(View.VISIBLE, card.findViewById(R.id.idcardLayout).getVisibility());
		assertEquals("김유한 2026001 컴퓨터소프트웨어공학과 학부생", text(card, R.id.userName) + " " + text(card, R.id.userNo)
				+ " " + text(card, R.id.userDepart) + " " + text(card, R.id.userLevel));
		// Until a photo arrives, the profile shows the bundled default image.
		assertEquals(R.drawable.user, shadowOf(((ImageView) card.findViewById(R.id.userProfileImg)).getDrawable()).getCreatedFromResId());
		assertNotNull(((ImageView) card.findViewById(R.id.userQrImg)).getDrawable());

		String first = zoomedQr(card);
		assertTrue(first.startsWith("2026001-"));
		ImageZoom zoom = Robolectric.buildActivity(ImageZoom.class, new Intent().putExtra("barcodeID", first)).setup().get();
		ImageView large = zoom.findViewById(R.id.zoomImg);
		assertNotNull(large.getDrawable());
		large.performClick();
		assertTrue(zoom.isFinishing());

		// After 299 seconds the first code is kept; one more second, 300 in all, brings a new one,
		// so the refresh comes exactly at 300 s.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(299));
		settle();
		assertEquals(first, zoomedQr(card));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
		String second = zoomedQr(card);
		assertNotEquals(first, second);

		card.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(card.isFinishing());
		// Once back has finished the screen, another 300 s leaves the code unchanged, so the
		// refresh stops with the screen.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(300));
		settle();
		assertEquals(second, zoomedQr(card));
	}

	@Test
	public void realProfilePictureIsLoadedInsteadOfTheDefault() throws Exception {
		savedUser("2019315", "library!");
		NativeIDcard card = open(NativeIDcard.class, null);
		assertEquals("이버들", text(card, R.id.userName));
		// The name is already shown when open returns; the photo needs this extra settle.
		settle();
		ImageView profile = card.findViewById(R.id.userProfileImg);
		assertNotNull(profile.getDrawable());
		assertNotEquals(R.drawable.user, shadowOf(profile.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void unknownUserGetsADialogThatClosesTheCard() throws Exception {
		savedUser("2026001", "not-the-password");
		NativeIDcard card = open(NativeIDcard.class, null);
		assertEquals(View.GONE, card.findViewById(R.id.idcardLayout).getVisibility());
		assertEquals("이용자를 확인할 수 없습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's button click is delivered through the main looper, so the looper has to run
		// before the screen is finishing.
		shadowOf(getMainLooper()).idle();
		assertTrue(card.isFinishing());
	}
}
