/*
 * Drives login, logout and the push switch on Main against the local library server. Each test
 * checks the stored user, the toasts, which screen opens next, and which push tokens the server
 * holds for user 2026001.
 */
package kr.ac.privemex.yuhan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Set;

import org.junit.Test;

public class LoginTest extends LibraryCase {

	private void logIn(Main main, String id, String password) throws InterruptedException {
		((EditText) main.findViewById(R.id.edit_id)).setText(id);
		((EditText) main.findViewById(R.id.edit_pw)).setText(password);
		// settle lets the server reply and the main-thread result run before the test reads
		// toasts.
		main.findViewById(R.id.loginBtn).performClick();
		settle();
	}

	private Set<String> token() {
		// Returns the device's current token as a one-element set, the form in which the server
		// reports registered tokens.
		return Set.of(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken());
	}

	@Test
	public void loginAsksForIdAndPasswordAndRefusesAWrongPair() throws Exception {
		Main main = main();
		logIn(main, "", "");
		assertEquals("아이디를 입력해주세요.", toast());
		// A password made only of a space is rejected as empty.
		logIn(main, "2026001", " ");
		assertEquals("비밀번호를 입력해주세요.", toast());
		logIn(main, "2026001", "yuhan4321");
		assertEquals("입력하신 아이디와 비밀번호가 불일치합니다.", toast());
		assertFalse(LC.IsLogin(app));
		// A refused login starts no screen.
		assertNull(next(main));
	}

	@Test
	public void rightPairSavesTheUserRegistersTheTokenAndShowsMainLoggedIn() throws Exception {
		Main main = main();
		logIn(main, "2026001", "yuhan1234");
		assertEquals("김유한", LC.GetUserRead(app, "username"));
		// A successful login registers the token, because push counts as on by default.
		assertEquals(token(), server.pushTokens("2026001"));
		assertOpens(Main.class, next(main));
		assertTrue(main.isFinishing());

		Main loggedIn = main();
		assertEquals("김유한 님 환영합니다.", ((TextView) loggedIn.findViewById(R.id.loginText)).getText().toString());
		assertEquals(View.GONE, loggedIn.findViewById(R.id.loginLayout).getVisibility());
		assertEquals(View.VISIBLE, loggedIn.findViewById(R.id.logoutBtn).getVisibility());
		assertEquals(View.VISIBLE, loggedIn.findViewById(R.id.pushLayout).getVisibility());
		assertTrue(((CheckBox) loggedIn.findViewById(R.id.PushCheck)).isChecked());
	}

	@Test
	public void logoutForgetsTheUserAndUnregistersTheToken() throws Exception {
		savedUser("2026001", "yuhan1234");
		Main main = main();
		// The token is registered by hand first, so the logout below has something to remove.
		new MyFirebaseInstanceIDService().sendRegistrationToServer(main);
		settle();
		assertEquals(token(), server.pushTokens("2026001"));

		main.findViewById(R.id.logoutBtn).performClick();
		settle();
		assertEquals(Set.of(), server.pushTokens("2026001"));
		assertFalse(LC.IsLogin(app));
		assertOpens(Main.class, next(main));
	}

	@Test
	public void sessionThatNoLongerMatchesLogsOutByItself() throws Exception {
		// A saved password that the server no longer accepts makes Main log out with the expiry
		// toast, which clears the stored password.
		savedUser("2026001", "changed-since");
		Main main = main();
		assertEquals("로그인 정보가 만료되었습니다. 다시 로그인해주세요.", toast());
		assertEquals("", LC.GetUserRead(app, "userpassword"));
		assertOpens(Main.class, next(main));
	}

	@Test
	public void pushSwitchUnregistersAndRegistersTheToken() throws Exception {
		savedUser("2026001", "yuhan1234");
		Main main = main();
		CheckBox push = main.findViewById(R.id.PushCheck);
		assertTrue(push.isChecked());
		push.performClick();
		settle();
		assertEquals(Set.of(), server.pushTokens("2026001"));
		assertEquals("false", new SharedPreference().getSharedPreference(app, "push"));

		// a new login keeps push off
		new Login().PushCheck(main, "new");
		settle();
		assertEquals(Set.of(), server.pushTokens("2026001"));

		push.performClick();
		settle();
		assertEquals(token(), server.pushTokens("2026001"));
		assertEquals("true", new SharedPreference().getSharedPreference(app, "push"));
	}

	@Test
	public void slowServerDoesNotHoldThePushSwitch() throws Exception {
		savedUser("2026001", "yuhan1234");
		Main main = main();
		// This server pauses 5 s before each answer. Two taps and an idle main looper still see no
		// answer, so the taps return without waiting for a reply.
		app.LIBRARY_URL = serve("success", 5000);
		CheckBox push = main.findViewById(R.id.PushCheck);
		push.performClick();
		push.performClick();
		// Only the main looper is idled, with no settle, so nothing here waits for the background
		// requests.
		shadowOf(getMainLooper()).idle();
		assertEquals(0, answered.get());
	}
}
