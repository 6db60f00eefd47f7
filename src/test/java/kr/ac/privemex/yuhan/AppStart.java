/*
 * Walks through the app from launch the way a user would. It starts the local library server on
 * the port in LIBRARY_URL and builds the launcher activity. It then builds each activity that the
 * previous one started, until a screen starts nothing or starts an intent with no component. Each
 * screen is printed as its visible text, followed by any showing dialog and the latest toast. On
 * the permission guide screen, the walk taps OK and grants what was asked for.
 */
package kr.ac.privemex.yuhan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import libraryserver.LibraryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README): the library server's stand-in on this machine, at the address the app's
 * manifest sets, then the app as Android starts it: its Application, then the launcher activity and each
 * screen that it opens, with a user who allows what is asked. Prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		LibtechGlobal app = (LibtechGlobal) RuntimeEnvironment.getApplication();
		// The port comes from the address the Application read at startup, so the server listens
		// where the app will call.
		LibraryServer server = new LibraryServer(Uri.parse(app.LIBRARY_URL).getPort(), new File("stubs/server/library-data.tsv"));
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null && intent.getComponent() != null) {
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			settle();
			System.out.println("\n== " + activity.getLocalClassName());
			print(activity.getWindow().getDecorView(), "");
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("  [dialog]");
				print(dialog.getWindow().getDecorView(), "  ");
			}
			if (activity instanceof PermissionGuidePopup) {
				dialog.findViewById(R.id.okTextview).performClick();
				String asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];
				System.out.println("  (the user taps OK and allows " + asked + ")");
				shadowOf(app).grantPermissions(asked);
				// Robolectric does not answer a permission request by itself, so the grant is
				// delivered by hand with request code 1000.
				activity.onRequestPermissionsResult(1000, new String[] {asked}, new int[] {PackageManager.PERMISSION_GRANTED});
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
			}
			intent = shadowOf(activity).getNextStartedActivity();
		}
		server.stop();
	}

	// 1 s on the app's clock, then time for its background requests
	private static void settle() throws InterruptedException {
		// One second on the app's clock lets delayed posts run. LibraryCase.settle then gives
		// about 1.5 s of real time, 30 pauses of 50 ms, for replies coming from other threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		LibraryCase.settle();
	}

	private static void print(View view, String indent) {
		// A view that is not visible hides its whole subtree from the printout.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Prints the text, or the hint in brackets for an empty field; a view with neither
			// prints nothing.
			String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
			if (!shown.isEmpty()) {
				System.out.println(indent + "  " + view.getClass().getSimpleName() + ": " + shown.replace("\n", " "));
			}
		} else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Rows come from the adapter, not from the list's children, so rows that are not
				// laid out are printed too, each indented with "  - ".
				print(list.getAdapter().getView(i, null, list), indent + "  - ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
