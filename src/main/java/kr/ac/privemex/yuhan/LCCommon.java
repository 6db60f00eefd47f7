/*
 * Gathers helpers the screens share: choosing each screen's layout, checking the network, showing
 * simple alerts, reading the stored login and building requests to the library server. Values sent
 * to the server go through GetSpongeEncryptString and then TxtEncodeer. The user id and password
 * stored through SharedPreference feed both the login check and NewWebConn. Each instance keeps
 * its own actLists, so Exit finishes only the screens added to that same instance.
 */
package kr.ac.privemex.yuhan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.net.URLEncoder;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 화면들이 함께 쓰는 공통 기능
 */
public class LCCommon {

	public ArrayList<Activity> actLists = new ArrayList<Activity>();
	//링크형 메뉴 구분값
	public String LibraryLinkType = "LINK";
	//도서관 서버와 같은 암호화 키
	private static final String SPONGE_KEY = "SpongeLibtechKey";

	SharedPreference share = new SharedPreference();

	//화면별 레이아웃 연결
	public void LayoutConnection(Activity activity) {
		// A screen of any other type gets no layout from this method.
		if (activity instanceof Main) {
			activity.setContentView(R.layout.main);
		} else if (activity instanceof MyPushList) {
			activity.setContentView(R.layout.mypushlist);
		} else if (activity instanceof NativeIDcard) {
			activity.setContentView(R.layout.idcard);
		} else if (activity instanceof SpongeWebView) {
			activity.setContentView(R.layout.webviews);
		} else if (activity instanceof StartBg) {
			activity.setContentView(R.layout.startbg);
		}
	}

	//네트워크 연결 여부
	public boolean GetNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as offline.
		return info != null && info.isConnected();
	}

	public boolean isNullOrWhiteSpace(String value) {
		return value == null || value.trim().length() == 0;
	}

	//확인 버튼만 있는 알림창
	public void ConfirmDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	//확인을 누르면 화면을 닫는 알림창
	public void ConfirmFinishDialog(final Activity activity, String message) {
		new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}

	//설치된 앱 버전 (versionName)
	public String GetMyPhoneVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	//서버에 등록된 최신 버전, 알 수 없으면 "00000000"
	public String GetAndroidVersion(Context context) {
		String url = ((LibtechGlobal) context.getApplicationContext()).LIBRARY_URL + "/M/AppVersion";
		JSONObject jObject = JSONmethod.downloadUrl(url, context);
		if (jObject == null) {
			return "00000000";
		}
		// A reply without the key also gives "00000000", the same value as an unreachable server,
		// so callers cannot tell the two cases apart.
		return jObject.optString("androidVersion", "00000000");
	}

	//저장된 사용자 정보 (userid, userpassword, username), 없으면 ""
	public String GetUserRead(Context context, String key) {
		return share.getSharedPreference(context, key);
	}

	public boolean IsLogin(Context context) {
		// A missing id reads as "" rather than null, so an id that was never saved, or was cleared
		// by logout, means logged out.
		return !GetUserRead(context, "userid").equals("");
	}

	//서버로 보낼 값을 암호화한다 (URL에 그대로 넣을 수 있는 문자만 나온다)
	public String GetSpongeEncryptString(String value) {
		try {
			// ECB with PKCS5 padding always yields whole 16-byte blocks. For example, a 5-byte
			// value becomes 16 bytes, which base64 without padding writes as 22 characters.
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SPONGE_KEY.getBytes("UTF-8"), "AES"));
			byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
			// The URL-safe alphabet uses '-' and '_' in place of '+' and '/'. NO_WRAP and
			// NO_PADDING drop line breaks and '=', so the result holds only letters, digits, '-'
			// and '_'.
			return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (Exception e) {
			e.printStackTrace();
			// The caller then sends an empty value to the server.
			return "";
		}
	}

	public static String TxtEncodeer(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			// A null value also lands here, since URLEncoder throws on it, and comes back as null.
			return value;
		}
	}

	//도서관 주소에 사용자 정보를 붙여 휴대폰의 브라우저로 연다
	public void NewWebConn(Activity activity, String url) {
		String link = ((LibtechGlobal) activity.getApplication()).LIBRARY_URL + url;
		// Joins the user to an existing query with '&' or starts a new query with '?'. For
		// example, "/a?x=1" gets "&userid=…" and "/a" gets "?userid=…".
		link += link.contains("?") ? "&" : "?";
		link += "userid=" + TxtEncodeer(GetSpongeEncryptString(GetUserRead(activity, "userid")))
				+ "&userpass=" + TxtEncodeer(GetSpongeEncryptString(GetUserRead(activity, "userpassword")));
		// The page opens outside the app, so the encrypted id and password travel in the address
		// handed to the browser.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	//열려있는 모든 화면을 닫는다
	public void Exit(Activity activity) {
		for (Activity act : actLists) {
			act.finish();
		}
	}

	//휴대폰 번호, 없으면 ""
	public String GetUsimRead(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			// A device that reports no number gets "", the same as a missing permission below.
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}
}
