/*
 * Runs one GET on its own thread, and the given handler reads the response.
 */
package kr.ac.privemex.yuhan;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;

/**
 * 서버 요청을 처리하는 스레드 (MyFirebaseInstanceIDService가 보관하고 끝나면 종료시킨다)
 */
public class ServerRequest extends Thread {

	private HttpClient httpClient;
	private HttpGet httpGet;
	private ResponseHandler<String> resHandler;

	public ServerRequest(HttpClient httpClient, HttpGet httpGet, ResponseHandler<String> resHandler) {
		this.httpClient = httpClient;
		this.httpGet = httpGet;
		this.resHandler = resHandler;
	}

	//응답은 resHandler가 읽고, 끝나면 연결을 닫는다
	@Override
	public void run() {
		try {
			httpClient.execute(httpGet, resHandler);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Shutting down the connection manager in finally frees the connection even after an
			// error. It also leaves this client unusable, so each request needs a new client.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
