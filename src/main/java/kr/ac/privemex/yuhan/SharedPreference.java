/*
 * Stores string settings in one private preference file named by PREF_NAME.
 */
package kr.ac.privemex.yuhan;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 앱 설정값 저장 클래스
 */
public class SharedPreference {

	private static final String PREF_NAME = "libtech";

	//저장된 값을 읽는다. 없으면 ""
	public String getSharedPreference(Context context, String key) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getString(key, "");
	}

	public void putSharedPreference(Context context, String key, String value) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// commit writes before it returns, so a read right after sees the new value.
		pref.edit().putString(key, value).commit();
	}
}
