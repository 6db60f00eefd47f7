package kr.ac.privemex.yuhan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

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
	// how many requests the servers of serve() have answered
	protected AtomicInteger answered = new AtomicInteger();
	private List<HttpServer> others = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = new LibraryServer(0, new File("stubs/server/library-data.tsv"));
		app = (LibtechGlobal) RuntimeEnvironment.getApplication();
		app.LIBRARY_URL = server.url();
	}

	@After
	public void stopServer() throws InterruptedException {
		server.stop();
		for (HttpServer other : others) {
			other.stop(0);
		}
		if (!others.isEmpty()) {
			settle(); // what the app's cut requests post stays in this test
		}
	}

	// another server on this machine: it answers every request with body, after a pause
	protected String serve(String body, long pauseMillis) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", exchange -> {
			try {
				Thread.sleep(pauseMillis);
			} catch (InterruptedException e) {
			}
			answered.incrementAndGet();
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		others.add(http);
		return "http://localhost:" + http.getAddress().getPort();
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
