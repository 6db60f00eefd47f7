package kr.ac.privemex.yuhan;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 서버에서 JSON 데이터를 받아오는 클래스
 */
public class JSONmethod {

	//url을 GET으로 요청하여 JSON 객체로 돌려준다. 받지 못하면 null
	public static JSONObject downloadUrl(String url, Context context) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			//주소의 쿼리에는 암호화된 사용자 정보가 있어 남기지 않는다
			Log.d("JSONmethod", url.split("\\?")[0] + " : " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
