package kr.ac.privemex.yuhan;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WebViewTest extends LibraryCase {

	private SpongeWebView page;
	private WebView web;

	private void open(String url, String title) throws InterruptedException {
		page = open(SpongeWebView.class, new Intent(app, SpongeWebView.class).putExtra("searchpoint", LC.LibraryLinkType)
				.putExtra("jsonUrl", url).putExtra("title", title));
		web = page.findViewById(R.id.librarywebview);
	}

	private static AlertDialog clickLatestDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void pageLoadsWithTheEncryptedUserAndItsButtonsWork() throws Exception {
		savedUser("2019315", "library!");
		open("/Board?n=qna", "묻고답하기");
		String url = server.url() + "/Board?n=qna&userid=" + LC.GetSpongeEncryptString("2019315") + "&userpass=" + LC.GetSpongeEncryptString("library!");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals("묻고답하기", ((TextView) page.findViewById(R.id.webviewTitle)).getText().toString());

		web.loadUrl("http://localhost/other");
		page.onTouch(page.findViewById(R.id.btnresearch), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).setCanGoBack(true);
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		page.onTouch(page.findViewById(R.id.homeBtn), null);
		assertTrue(page.isFinishing());
	}

	@Test
	public void linksFollowTheirRules() throws Exception {
		open("/Board?n=notice", "공지사항");
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.shouldOverrideUrlLoading(web, "http://localhost/Users/certification.ashx?l_type=2");
		assertNotNull(toast());
		assertNull(next(page));
		client.shouldOverrideUrlLoading(web, "intent://scan#Intent;scheme=viewer;package=com.example.viewer;end");
		assertEquals("market://details?id=com.example.viewer", next(page).getDataString());
		client.shouldOverrideUrlLoading(web, "http://localhost/popup/map");
		assertEquals("http://localhost/popup/map", next(page).getDataString());
		client.shouldOverrideUrlLoading(web, "tel:0226100600");
		assertEquals(Intent.ACTION_DIAL, next(page).getAction());
		client.shouldOverrideUrlLoading(web, "https://localhost/Board?n=faq");
		assertEquals("https://localhost/Board?n=faq", shadowOf(web).getLastLoadedUrl());

		savedUser("2026001", "yuhan1234");
		client.shouldOverrideUrlLoading(web, "http://localhost/Users/certification.ashx?l_type=2");
		assertTrue(next(page).getDataString().startsWith(server.url() + "/Account/DirectLogon?UserId="));
	}

	@Test
	public void downloadsGoToTheDownloadManagerTheViewerOrTheBrowser() throws Exception {
		open("/Board?n=notice", "공지사항");
		DownloadListener downloads = shadowOf(web).getDownloadListener();
		downloads.onDownloadStart("http://localhost/files/rules.pdf", "agent", "", "application/pdf", 10);
		assertEquals("https://docs.google.com/gview?url=http://localhost/files/rules.pdf", next(page).getDataString());
		downloads.onDownloadStart("http://localhost/files/photos.zip", "agent", "", "application/zip", 10);
		assertEquals("http://localhost/files/photos.zip", next(page).getDataString());

		downloads.onDownloadStart("http://localhost/files/form.hwp", "agent", "", "application/x-hwp", 10);
		assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
		DownloadManager manager = app.getSystemService(DownloadManager.class);
		page.onRequestPermissionsResult(1000, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(0, shadowOf(manager).getRequestCount());
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		page.onRequestPermissionsResult(1000, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(1, shadowOf(manager).getRequestCount());
	}

	@Test
	public void scriptDialogsAndTheSslErrorAnswerThePage() throws Exception {
		open("/Board?n=notice", "공지사항");
		JsResult confirm = new JsResult(null);
		shadowOf(web).getWebChromeClient().onJsConfirm(web, "http://localhost", "삭제할까요?", confirm);
		assertEquals("삭제할까요?", shadowOf(clickLatestDialog(DialogInterface.BUTTON_NEGATIVE)).getMessage().toString());
		assertTrue(shadowOf(confirm).wasCancelled());
		final JsResult[] answered = new JsResult[1];
		shadowOf(web).getWebChromeClient().onJsAlert(web, "http://localhost", "저장했습니다.", new JsResult(r -> answered[0] = r));
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(answered[0].getResult());

		final boolean[] cancelled = new boolean[1];
		SslErrorHandler handler = new SslErrorHandler() {
			@Override
			public void cancel() {
				cancelled[0] = true;
			}
		};
		SslCertificate certificate = new SslCertificate("localhost", "test", "20260101", "20270101");
		SslError error = new SslError(SslError.SSL_UNTRUSTED, certificate, "https://localhost");
		shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, error);
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(cancelled[0]);
		assertFalse(page.isFinishing());
		cancelled[0] = false;
		shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, error);
		clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(cancelled[0]);
		assertTrue(page.isFinishing());
	}
}
