package kr.ac.privemex.yuhan;

/**
 * 서버 요청을 처리하는 스레드 (MyFirebaseInstanceIDService가 보관하고 끝나면 종료시킨다)
 */
public class ServerRequest extends Thread {
}
