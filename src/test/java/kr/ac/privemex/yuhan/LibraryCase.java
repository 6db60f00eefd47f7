package kr.ac.privemex.yuhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import libraryserver.LibraryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app against the library server's stand-in on a free port, as the tests share it. */
@RunWith(RobolectricTestRunner.class)
public abstract class LibraryCase {

	protected LibraryServer server;
	protected LibtechGlobal app;
	protected LCCommon LC = new LCCommon();

	@Before
	public void startServer() throws Exception {
		server = new LibraryServer(0, new File("stubs/server/library-data.tsv"));
		app = (LibtechGlobal) RuntimeEnvironment.getApplication();
		app.LIBRARY_URL = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	// runs what the main thread has, with time for the app's background requests
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// a user that a login saved earlier
	protected void savedUser(String id, String password) {
		new SharedPreference().putSharedPreference(app, "userid", id);
		new SharedPreference().putSharedPreference(app, "userpassword", password);
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	// Main, for a user who allowed notifications earlier
	protected Main main() throws InterruptedException {
		shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
		return open(Main.class, null);
	}

	protected static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
