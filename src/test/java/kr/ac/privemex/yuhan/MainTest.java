/*
 * Covers Main against the local library server: the notice list, the update offer, behaviour
 * offline and with the server down, the notification permission, search, the menu icons, pages
 * opened outside the app, the side drawer and the two-press back exit. Pages inside the app are
 * checked through the intent for SpongeWebView, whose extras carry the link type, the server path
 * and the screen title.
 */
package kr.ac.privemex.yuhan;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class MainTest extends LibraryCase {

	private void assertPage(Intent intent, String url, int title) {
		assertOpens(SpongeWebView.class, intent);
		assertEquals(LC.LibraryLinkType, intent.getStringExtra("searchpoint"));
		assertEquals(url, intent.getStringExtra("jsonUrl"));
		assertEquals(app.getString(title), intent.getStringExtra("title"));
	}

	private AppDialog updateDialog() {
		// Returns the first AppDialog still on screen, or null; other dialogs, such as alerts, are
		// skipped.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AppDialog && dialog.isShowing()) return (AppDialog) dialog;
		}
		return null;
	}

	@Test
	public void mainShowsTheFirstFourNoticesAndOpensThem() throws Exception {
		Main main = main();
		ListView board = main.findViewById(R.id.boardList);
		assertEquals(4, board.getAdapter().getCount());
		View first = board.getAdapter().getView(0, null, board);
		assertEquals("겨울방학 도서관 운영시간 안내", ((TextView) first.findViewById(R.id.listItem)).getText().toString());
		// With the installed version as built, no update is offered.
		assertNull(updateDialog());

		// A row tap opens that notice's detail path, and the "more" link opens the whole board.
		first.performClick();
		assertPage(next(main), "/Board/Detail/1052?n=notice", R.string.notice);
		main.findViewById(R.id.boardMoreGoTxt).performClick();
		assertPage(next(main), "/Board?n=notice", R.string.notice);
	}

	@Test
	public void newerVersionOnTheServerOffersTheUpdate() throws Exception {
		// An installed version older than the server's makes Main offer the update.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "20250301";
		Main main = main();
		AppDialog update = updateDialog();
		assertEquals("최신버전이 있습니다.\n업데이트하시겠습니까?", ((TextView) update.findViewById(R.id.sb_dialog_title_text)).getText().toString());

		// Button 1 is the positive button; after its listener opens the store page, AppDialog
		// dismisses the dialog itself.
		update.findViewById(R.id.sb_dialog_button1).performClick();
		assertEquals("market://details?id=kr.ac.privemex.yuhan", next(main).getDataString());
		assertFalse(update.isShowing());
	}

	@Test
	public void offlineMainSaysSoAndAsksNothing() throws Exception {
		// With no active network, Main shows a toast and never sets an adapter on the list.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Main main = main();
		assertEquals("네트워크 연결상태를 확인해주세요.", toast());
		assertNull(((ListView) main.findViewById(R.id.boardList)).getAdapter());
	}

	@Test
	public void serverOutOfReachGivesNoNoticesNoUpdateAndLogsNoPassword() throws Exception {
		// With the server stopped, every request fails. The version check then yields "00000000",
		// which offers no update even to an old installed version.
		server.stop();
		savedUser("2026001", "yuhan1234");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "20250301";
		main();
		assertEquals("공지사항을 불러올 수 없습니다.", toast());
		assertNull(updateDialog());
		// JSONmethod.downloadUrl logs only the part of the address before '?', so the encrypted
		// password in the query never reaches the log.
		for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
			assertFalse(log.msg.contains(LC.GetSpongeEncryptString("yuhan1234")));
		}
	}

	@Test
	public void slowServerDoesNotHoldMain() throws Exception {
		app.LIBRARY_URL = serve("{}", 5000);
		// setup returns while the server is still holding its first answer for 5 s, so Main does
		// not wait for its requests on the main thread.
		Robolectric.buildActivity(Main.class).setup();
		assertEquals(0, answered.get());
	}

	@Test
	public void notificationPermissionIsAskedOnceAndARefusalTellsHowToAllowIt() throws Exception {
		// open is used rather than main, so the permission is not yet granted and Main asks for
		// it.
		Main main = open(Main.class, null);
		assertEquals(POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
		main.onRequestPermissionsResult(1000, new String[] {POST_NOTIFICATIONS}, new int[] {PackageManager.PERMISSION_DENIED});
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message.contains(app.LIBRARY_NAME + " → 권한 → 알림을 허용해주시기 바랍니다."));

		// A second Main asks nothing, so one refusal is remembered.
		assertNull(shadowOf(open(Main.class, null)).getLastRequestedPermission());
	}

	@Test
	public void searchOpensTheResultsFromTheButtonAndTheKeyboard() throws Exception {
		Main main = main();
		EditText word = main.findViewById(R.id.editWord);
		word.setText("자료구조");
		main.findViewById(R.id.findBtn).performClick();
		// The word is sent UTF-8 percent-encoded: four Hangul syllables of three bytes each give
		// twelve %XX escapes.
		assertPage(next(main), "/search/?q=%EC%9E%90%EB%A3%8C%EA%B5%AC%EC%A1%B0", R.string.search);
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertPage(next(main), "/search/?q=%EC%9E%90%EB%A3%8C%EA%B5%AC%EC%A1%B0", R.string.search);
	}

	@Test
	public void menuIconsOpenTheirPagesAndPersonalOnesOnlyWhenLoggedIn() throws Exception {
		Main main = main();
		int[] icons = {R.id.guideIcon, R.id.dbIcon, R.id.lectureIcon, R.id.departIcon, R.id.seminarIcon, R.id.willowIcon, R.id.qnaIcon};
		int[] titles = {R.string.guide, R.string.db, R.string.lecture, R.string.departInfo, R.string.seminar, R.string.willowFull, R.string.qna};
		for (int i = 0; i < icons.length; i++) {
			main.findViewById(icons[i]).performClick();
			Intent page = next(main);
			// The path is compared with itself, so only the screen and the title are checked for
			// these icons.
			assertPage(page, page.getStringExtra("jsonUrl"), titles[i]);
		}
		// While logged out, the personal icons and the message button start nothing.
		for (int icon : new int[] {R.id.myLibraryIcon, R.id.myRequestIcon, R.id.idcardIcon, R.id.ebookIcon, R.id.audioIcon, R.id.msgBtn}) {
			main.findViewById(icon).performClick();
			assertNull(next(main));
		}

		// The user is saved without reopening Main, so the login check runs at each tap.
		savedUser("2026001", "yuhan1234");
		main.findViewById(R.id.myLibraryIcon).performClick();
		assertPage(next(main), "/MyLibrary", R.string.mylibraryFull);
		main.findViewById(R.id.myRequestIcon).performClick();
		assertPage(next(main), "/MyRequest", R.string.myrequest);
	}

	@Test
	public void ebookAndAudiobookOpenOutsideTheAppWithTheUser() throws Exception {
		savedUser("2026001", "yuhan1234");
		Main main = main();
		// The encrypted values go into the expected address unescaped, because URL-safe base64
		// passes through TxtEncodeer unchanged.
		String user = "&userid=" + LC.GetSpongeEncryptString("2026001") + "&userpass=" + LC.GetSpongeEncryptString("yuhan1234");
		main.findViewById(R.id.ebookIcon).performClick();
		Intent ebook = next(main);
		assertEquals(Intent.ACTION_VIEW, ebook.getAction());
		// The path already has a query, so NewWebConn joins the user with '&'.
		assertEquals(server.url() + "/Users/certification.ashx?l_type=1&l_vender=yes24" + user, ebook.getDataString());
		main.findViewById(R.id.audioIcon).performClick();
		assertEquals(server.url() + "/Users/certification.ashx?l_type=1&l_vender=audiobook" + user, next(main).getDataString());
	}

	@Test
	public void sideDrawerTogglesAndShowsVersionUpgradeAndFeedback() throws Exception {
		Main main = main();
		// The drawer is found as the parent of the login layout, and it starts hidden.
		View drawer = (View) main.findViewById(R.id.loginLayout).getParent();
		assertEquals(View.GONE, drawer.getVisibility());
		main.findViewById(R.id.listSideBtn).performClick();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		assertEquals("현재 버전 2026.08.01", ((TextView) main.findViewById(R.id.txtVerNow)).getText().toString());

		main.findViewById(R.id.upgradeLayout).performClick();
		assertEquals("https://market.android.com/details?id=kr.ac.privemex.yuhan", next(main).getDataString());
		// Feedback is a mail intent, and only its first recipient is checked.
		main.findViewById(R.id.callLayout).performClick();
		Intent mail = next(main);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		main.findViewById(R.id.listSideBtn).performClick();
		assertEquals(View.GONE, drawer.getVisibility());
	}

	@Test
	public void backTwiceClosesEveryScreenButOnlyWithinTwoSeconds() throws Exception {
		// MyPushList is opened first, so the test can see the exit close a screen other than Main.
		MyPushList other = open(MyPushList.class, null);
		Main main = main();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("'뒤로' 버튼 한번 더 누르면 종료됩니다.", toast());
		// Two full seconds pass, so the next press counts as a first press again and Main stays
		// open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(main.isFinishing());

		// A press right after that one closes Main and also the earlier MyPushList.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		assertTrue(other.isFinishing());
	}
}
