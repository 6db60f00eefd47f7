/*
 * Splash screen: about a second after it starts, it sends a request to the library server's
 * appstart address on a background thread, then opens either the permission guide or Main,
 * depending on whether a phone permission is already granted. Each path finishes this activity so
 * back does not return to it.
 */
package kr.ac.privemex.yuhan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;

import androidx.core.content.ContextCompat;

public class StartBg extends Activity {
    LCCommon LC = new LCCommon();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LC.LayoutConnection(this);
        Main.actList.add(this);
        LC.actLists = Main.actList;
        // permitAll lifts StrictMode's checks for the main thread, so disk or network work there
        // raises no policy violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Handler hd = new Handler();
        // The runnable runs on the main thread after 1000 ms, keeping this screen up for about a
        // second before UpdateAccessCount decides where to go.
        hd.postDelayed(new Runnable() {

            @Override
            public void run() {
                UpdateAccessCount();
            }

        }, 1000);
    }

    private void UpdateAccessCount() {
        String api = ((LibtechGlobal)getApplication()).LIBRARY_URL + "/appstart?strahscode=" + "&strmobile=";
        // 서버가 느려도 화면이 멈추지 않도록 접속 기록은 별도 스레드에서 보냄
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures are only printed; navigation below does not wait for this request.
                    JSONmethod.downloadUrl(api, StartBg.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


        // 전화 관련 권한이 없으면 권한 안내 화면으로 이동, 있으면 메인으로 진행
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_NUMBERS)
                    != PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent(this, PermissionGuidePopup.class);
                startActivity(intent);
                finish();


            } else
                StartMain();
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, PermissionGuidePopup.class);
                startActivity(intent);
                finish();


            } else
                StartMain();
        }

    }

    private void StartMain() {
        Intent intent;
        intent = new Intent(StartBg.this, Main.class);
        startActivity(intent);
        finish();
    }
}
