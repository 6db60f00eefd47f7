/*
 * Signs a user in against the library server, saves or clears the stored user, and turns push
 * registration on or off. PushCheck with "new" registers push unless the user switched it off,
 * then reopens Main. LogOut unregisters push, clears the stored user and also reopens Main.
 */
package kr.ac.privemex.yuhan;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 로그인, 로그아웃, 푸시 등록 처리
 */
public class Login {

	LCCommon LC = new LCCommon();
	SharedPreference share = new SharedPreference();

	//아이디와 비밀번호를 서버에 확인하고, 맞으면 사용자 정보를 저장한다
	public boolean LibtechLogin(Activity activity, String id, String password) {
		String url = ((LibtechGlobal) activity.getApplication()).LIBRARY_URL + "/M/Login?userid="
				+ LCCommon.TxtEncodeer(LC.GetSpongeEncryptString(id)) + "&userpass="
				+ LCCommon.TxtEncodeer(LC.GetSpongeEncryptString(password));
		// The request runs on the calling thread and returns null on any failure, which counts
		// here as a refused login.
		JSONObject result = JSONmethod.downloadUrl(url, activity);

		if (result == null || !result.optString("libtechAccountSuccess").equals("1")) {
			return false;
		}
		// The id and password are stored exactly as typed, so later requests can encrypt them
		// again.
		share.putSharedPreference(activity, "userid", id);
		share.putSharedPreference(activity, "userpassword", password);
		share.putSharedPreference(activity, "username", result.optString("libtechAccountName"));
		return true;
	}

	//new: 로그인 직후, add: 푸시 켜기, cancle: 푸시 끄기
	public void PushCheck(Activity activity, String type) {
		MyFirebaseInstanceIDService pushService = new MyFirebaseInstanceIDService();

		if (type.equals("new")) {
			// An unset "push" value reads as "", so push counts as on unless it was turned off.
			if (!share.getSharedPreference(activity, "push").equals("false")) {
				pushService.sendRegistrationToServer(activity);
			}
			ShowMain(activity);
		} else if (type.equals("add")) {
			pushService.sendRegistrationToServer(activity);
			share.putSharedPreference(activity, "push", "true");
		} else if (type.equals("cancle")) {
			pushService.sendUnRegistrationToServer(activity, "");
			share.putSharedPreference(activity, "push", "false");
		}
	}

	//expired: 서버 세션이 만료되어 자동으로 로그아웃함
	public void LogOut(Activity activity, boolean expired) {
		new MyFirebaseInstanceIDService().sendUnRegistrationToServer(activity, "");

		share.putSharedPreference(activity, "userid", "");
		share.putSharedPreference(activity, "userpassword", "");
		share.putSharedPreference(activity, "username", "");

		if (expired) {
			Toast.makeText(activity, "로그인 정보가 만료되었습니다. 다시 로그인해주세요.", Toast.LENGTH_LONG).show();
		}
		ShowMain(activity);
	}

	//로그인 상태를 새로 반영한 메인 화면을 띄운다
	private void ShowMain(Activity activity) {
		activity.startActivity(new Intent(activity, Main.class));
		activity.finish();
	}
}
