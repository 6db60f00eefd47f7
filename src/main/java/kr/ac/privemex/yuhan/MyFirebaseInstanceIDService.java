/*
 * Registers and unregisters this device for library push messages by sending a GET request to the
 * PushService endpoint under the application's LIBRARY_URL. sendRegistrationToServer first waits
 * for Firebase to deliver the instance token and then puts that token in the URL.
 * sendUnRegistrationToServer sends the same query with an empty pushid. Both calls store the
 * client, the request and the ServerRequest in shared fields and pass mResHandler along. When
 * mResHandler handles a response, it turns the body into a success or fail Message, which mHandler
 * logs.
 */
package kr.ac.privemex.yuhan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 푸시서비스 인스턴스 아이디 생성 및 해제 클래스
 */
public class MyFirebaseInstanceIDService {

	LCCommon LC = new LCCommon();
	public ServerRequest serverRequest_insert = null;


	//푸시 토큰과 사용자 아이디를 서버에 등록하는 메소드
	public void sendRegistrationToServer (final Activity activity) {

		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
					@Override
					public void onComplete(Task<InstanceIdResult> task) {

						// Runs once the Firebase task completes; getResult assumes the task
						// succeeded and yields the token that is sent as pushid.
						String token = task.getResult().getToken();

						String requestURL;

						String baseUrl = ((LibtechGlobal)activity.getApplication()).LIBRARY_URL;
						String pushUrl = "/PushService";
						requestURL = baseUrl + pushUrl;
						requestURL = requestURL + "?pushid=" + token;
						// userid is the value LC.GetUserRead returns for the "userid" key; every
						// value is appended as returned, with no encoding step here.
						requestURL = requestURL + "&userid=" + LC.GetUserRead(activity, "userid");
						requestURL = requestURL + "&phonename=" + "android";

						httpClient = new DefaultHttpClient();
						httpGet = new HttpGet(requestURL);
						//메인 스레드가 멈추지 않도록 요청은 별도 스레드에서 처리
						serverRequest_insert = new ServerRequest(httpClient, httpGet, mResHandler);
						serverRequest_insert.start();
					}
				});

	}

	HttpClient httpClient;
	HttpGet httpGet;


	public void sendUnRegistrationToServer (Activity activity, String pushid) {

		String requestURL;

		String baseUrl = ((LibtechGlobal)activity.getApplication()).LIBRARY_URL;
		String pushUrl = "/PushService";
		requestURL = baseUrl + pushUrl;
		// pushid is left empty here, which is the only difference from the registration URL;
		// userid and phonename are built the same way.
		requestURL = requestURL + "?pushid=";
		requestURL = requestURL + "&userid=" + LC.GetUserRead(activity, "userid");
		requestURL = requestURL + "&phonename=" + "android";

		httpClient = new DefaultHttpClient();
		httpGet = new HttpGet(requestURL);
		serverRequest_insert = new ServerRequest(httpClient, httpGet, mResHandler);
		serverRequest_insert.start();
	}

	/*************************************************************************************************************************************************************
	 *                                           서버통신 관련 코드
	 * ***********************************************************************************************************************************************************/
	/**
	 * 요청 결과 수신을 위한 handler
	 */
	private Handler mHandler = new Handler(){
		// Runs on the Looper of the thread that created this object, because the Handler was built
		// without one. It interrupts serverRequest_insert, which holds whichever request was
		// started last.
		@Override
		public void handleMessage(Message msg) {
			//요청 처리 끝난 스레드 종료
			serverRequest_insert.interrupt();

			Bundle bundle = msg.getData();
			String result = bundle.getString("result");

			// result is only ever "success" or "fail", because mResHandler puts no other value
			// into the bundle.
			if(result.equals("success")){
				Log.e("tag", "메시지 서비스 등록 성공");
			}else{
				Log.e("tag", "메시지 서비스 등록 실패");
			}
		}
	};

	/**
	 * 응답 수신을 처리할 ResoponseHandler
	 */
	private ResponseHandler<String> mResHandler = new ResponseHandler<String>() {
		@Override
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
			HttpEntity entity = response.getEntity();

			//메시지를 생성하고 핸들러에 전송한다.
			Message message = mHandler.obtainMessage();

			//번들에 메시지를 추가한다.
			Bundle bundle = new Bundle();

			// The whole body is read as text and trimmed, so "success" with surrounding whitespace
			// or newlines still counts; any other body, including an empty one, becomes "fail".
			if(EntityUtils.toString(entity).trim().equals("success")){
				bundle.putString("result", "success");
			}else{
				bundle.putString("result", "fail");
			}
			message.setData(bundle);

			mHandler.sendMessage(message);
			// The return value carries no outcome; the result reaches mHandler only through the
			// Message.
			return null;
		}
	};

}
