/*
 * Keeps at most one loading dialog for the whole app in a static field. Showing a new one
 * dismisses the old one, and a screen can hide the dialog only if that screen owns it.
 */
package kr.ac.privemex.yuhan;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 백그라운드 작업 중 띄우는 로딩 다이얼로그
 */
public class CDialog {

	private static ProgressDialog loading = null;

	public static void showLoading(Activity activity) {
		if (loading != null) {
			loading.dismiss();
		}
		loading = new ProgressDialog(activity);
		loading.setOwnerActivity(activity);
		loading.setMessage("잠시만 기다려주세요.");
		loading.setCancelable(false);
		loading.show();
	}

	//해당 화면이 띄운 로딩 다이얼로그만 닫는다
	public static void hideLoading(Activity activity) {
		if (loading != null && loading.getOwnerActivity() == activity) {
			loading.dismiss();
			loading = null;
		}
	}
}
