package kr.ac.privemex.yuhan;

import android.app.Application;
import android.content.pm.PackageManager;

/**
 * 앱 전역 설정값
 */
public class LibtechGlobal extends Application {

	public String LIBRARY_NAME = "유한 도서관";
	//도서관 서버 주소 (매니페스트의 LIBRARY_URL 설정값)
	public String LIBRARY_URL = "";
	//ID카드 정보 요청 경로 (@1 아이디, @2 비밀번호, @3 휴대폰 번호)
	public String IDCARD_INFORMATION = "/M/IDCard?userid=@1&userpass=@2&phone=@3";
	//ID카드 QR코드 재생성 시간(초), 0이면 300초
	public int IDCARD_RELOAD_TIME = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			LIBRARY_URL = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("LIBRARY_URL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
