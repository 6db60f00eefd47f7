/*
 * Shows a library web page inside a WebView, building the start URL from the launching intent's
 * extras plus the stored user id and password. Links, downloads, JavaScript dialogs and
 * certificate errors each go through this class's own handlers. onCreate reads the extras,
 * assembles strLoadUrl and calls doWebViewLoadRead, which configures the WebView and installs the
 * chrome, download and navigation clients; the refresh button reruns that same method with the
 * same URL. For .hwp downloads, the link, agent, disposition and MIME type are kept in instance
 * fields, so downloadFile can run at once or later from the permission callback. onDestroy empties
 * the app cache directory and drops the WebView reference.
 */
package kr.ac.privemex.yuhan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.io.File;

public class SpongeWebView extends Activity implements
        View.OnTouchListener { // webview 관리해주는 activity
    LCCommon LC = new LCCommon();
    SharedPreference share = new SharedPreference();
    TextView webviewTitle;
    Button btnresearch;// 상단 새로고침
    Button homeBtn; // 홈버튼

    private ProgressBar progressBar;
    private WebView wv; // WebView 객체 선언
    /**
     * Set by the download listener for .hwp files and read by downloadFile; they hold only the
     * latest such download, so a second one before the permission answer replaces the first.
     */
    String downLink = "", downContent = "", downAgent = "", downMimetype = "";
    private String intentSearchPoint = "", intentTitle = "", intentURL = "";
    /**
     * Built once in onCreate and reused by the refresh button, so a refresh reloads the start page
     * rather than the page currently shown.
     */
    private String strLoadUrl = "";
    /**
     * Base for the DirectLogon URL in shouldOverrideUrlLoading; read from the application object
     * before any page loads.
     */
    private String Library_domain = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Library_domain = ((LibtechGlobal) getApplicationContext()).LIBRARY_URL;
        LC.LayoutConnection(this);
        // Registers this activity in Main's shared list, which is then handed to LC.
        Main.actList.add(this);
        LC.actLists = Main.actList;
        btnresearch = (Button) findViewById(R.id.btnresearch); // 새로고침
        btnresearch.setOnTouchListener(this);

        homeBtn = (Button) findViewById(R.id.homeBtn);//홈
        homeBtn.setOnTouchListener(this);//홈

        webviewTitle = (TextView) findViewById(R.id.webviewTitle);
        progressBar = (ProgressBar) findViewById(R.id.pro);

        Intent intent = getIntent();
        // getStringExtra returns null when an extra is absent, so the searchpoint extra must be
        // present before the equals call below.
        intentSearchPoint = intent.getStringExtra("searchpoint");
        intentURL = intent.getStringExtra("jsonUrl");
        intentTitle = intent.getStringExtra("title");
        // The stored id and password go through GetSpongeEncryptString and then TxtEncodeer before
        // entering the query string; the certification branch later uses the raw stored values,
        // Base64-encoded, instead.
        String userId = LC.GetSpongeEncryptString(LC.GetUserRead(this, "userid"));
        String userPass = LC.GetSpongeEncryptString(LC.GetUserRead(this, "userpassword"));

        String encryptUserId = LC.TxtEncodeer(userId);
        String encryptUserPass = LC.TxtEncodeer(userPass);

        // Only link-type menus build a URL; for any other searchpoint strLoadUrl keeps its initial
        // value, and that is what gets loaded.
        if(intentSearchPoint.equals(LC.LibraryLinkType)) { // 링크형 메뉴일 때 URL 구성
            webviewTitle.setText(intentTitle);
            strLoadUrl = ((LibtechGlobal) getApplication()).LIBRARY_URL + intentURL;

            //jsonUrl + ?or& 있는지 없는지 확인
            if(strLoadUrl.contains("?")){//만약 url주소가 이미 있음
                strLoadUrl +="&"; // 마지막에 &붙여줌
            }else{//만약 url주소가 없음
                strLoadUrl +="?";//마지막에 ?붙여줌
            }
            // Example: base plus /notice gives base/notice?userid=…&userpass=…, while base plus
            // /notice?page=2 gives base/notice?page=2&userid=…&userpass=….
            strLoadUrl += "userid="+encryptUserId+"&userpass="+encryptUserPass;//뒤에 id pw 붙여줌
        }

        // Without a connection only a toast is shown and doWebViewLoadRead never runs, so wv stays
        // null; onKeyDown and onDestroy check for that.
        if (!LC.GetNetworkInfo(this)) {
            Toast.makeText(this, "\ub124\ud2b8\uc6cc\ud06c \uc5f0\uacb0\uc0c1\ud0dc\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.", Toast.LENGTH_LONG).show();
        } else {
            doWebViewLoadRead(strLoadUrl);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private Boolean doWebViewLoadRead(String loadUrl) {
        wv = (WebView) findViewById(R.id.librarywebview);// 웹뷰
        wv.getSettings().setJavaScriptEnabled(true); // Javascript 사용허용
        wv.getSettings().setSupportZoom(true); // 줌 허용
        wv.getSettings().setBuiltInZoomControls(true); // 확대,축소 가능
        wv.getSettings().setUseWideViewPort(true); // wide viewport을 사용하도록 설정
        wv.getSettings().setLoadsImagesAutomatically(true);// 이미지 자동 로드
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 캐시 사용 안 함
        wv.getSettings().setDomStorageEnabled(true); // 로컬 스토리지 사용

        CookieManager.getInstance().removeSessionCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {

            }
        });

        // Lets http resources load inside https pages.
        wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        String userAgent = wv.getSettings().getUserAgentString(); // userAgent
        // Pages and the server see " spongeapp" at the end of the user agent string.
        wv.getSettings().setUserAgentString(userAgent + " spongeapp");
        wv.loadUrl(loadUrl); // 웹뷰에 띄울 첫페이지 URL
        System.gc();

        /******* Webview Chrome Client 설정 ********/
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) { //웹뷰 기본 화면에 alert 를 띄운다.
                new AlertDialog.Builder(SpongeWebView.this)
                        .setTitle("\uc54c\ub9bc")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) { // 웹뷰 기본 화면에 confirm 를 띄운다.
                // OK makes the page's confirm() return true and Cancel makes it return false; the
                // non-cancelable dialog ensures one of the two is always called.
                new AlertDialog.Builder(SpongeWebView.this)
                        .setTitle("\uc54c\ub9bc")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {//progressBar 에 진행률 표시
                // newProgress runs from 0 to 100; visibility of the bar is handled by
                // onPageStarted and onPageFinished.
                progressBar.setProgress(newProgress);
            }});

        // webview download 처리부분
        wv.setDownloadListener(new DownloadListener() { // Listening to web downloads
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // File only extracts the last path segment of the URL; a query string stays part
                // of that name, so a link ending in .hwp?x=1 misses the .hwp branch, and all
                // extension tests are case-sensitive.
                File tempFile = new File(url); // Create a new File object

                if( tempFile.getName().endsWith(".hwp")){
                    downLink = url;
                    downAgent = userAgent;
                    downContent = contentDisposition;
                    downMimetype = mimetype;

                    // Storage write permission is requested with code 1000;
                    // onRequestPermissionsResult looks for that code and then calls downloadFile
                    // with the fields saved above.
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) { //파일 쓰기 권한 요청
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},  //PERMISSIONS_STORAGE
                                1000);
                    } else {
                        downloadFile();
                    }
                }else if( tempFile.getName().endsWith(".pdf") || tempFile.getName().endsWith(".ppt") ||
                        tempFile.getName().endsWith(".pptx") || tempFile.getName().endsWith(".xls") ||
                        tempFile.getName().endsWith(".xlsx") || tempFile.getName().endsWith(".tif") ||
                        tempFile.getName().endsWith(".tiff") || tempFile.getName().endsWith(".doc") ||
                        tempFile.getName().endsWith(".docx")){

                    // These document types open in an external app through the Google Docs viewer,
                    // with the download URL appended to the viewer address without encoding.
                    String docymentURL = "https://docs.google.com/gview?url="+url;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(docymentURL));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);

                } else {
                    // Every other download is handed to a browsable app, such as the browser.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); // 넘어온 URL을 웹브라우저로 실행
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(intent);
                }
            }
        });


        wv.setWebViewClient(new WebViewClient() { //URL 변경 시 인식 가능
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {

                if(loadUrl.toLowerCase().contains("certification")){//공인인증서

                    // With no stored user id a toast asks the user to log in and nothing is
                    // loaded.
                    if(LC.isNullOrWhiteSpace(LC.GetUserRead(SpongeWebView.this, "userid"))){//로그인 정보가 없을 경우

                        Toast.makeText(SpongeWebView.this, "\ub85c\uadf8\uc778 \ud6c4 \uc774\uc6a9\ud558\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();

                    }else{

                        // Base64.DEFAULT appends a newline and may produce +, / and =, so the
                        // Uri.encode calls below percent-encode them before they enter the query.
                        String strbase64ID = Base64.encodeToString(LC.GetUserRead(SpongeWebView.this,"userid").getBytes(), Base64.DEFAULT);
                        String strbase64PW = Base64.encodeToString(LC.GetUserRead(SpongeWebView.this,"userpassword").getBytes(), Base64.DEFAULT);

                        strbase64ID = Uri.encode(strbase64ID);//인코딩
                        strbase64PW = Uri.encode(strbase64PW);//인코딩

                        loadUrl = Library_domain + "/Account/DirectLogon?UserId="+strbase64ID+"&UserPass="+strbase64PW+"&returnUrl="+Uri.encode(loadUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(loadUrl));
                        startActivity(intent);
                    }

                }else if (loadUrl.startsWith("intent:")) {
                    try {
                        // Clearing component and selector leaves the parsed intent resolved by its
                        // action, data and package. If that package has no launch intent, its
                        // store page opens instead; a failure is printed and the method still
                        // returns true below.
                        Intent intent = Intent.parseUri(loadUrl, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                        if (existPackage != null) {
                            startActivity(intent);
                        } else {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                            startActivity(marketIntent);
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (loadUrl.contains("popup")) {
                    // Any URL containing popup opens outside the WebView.
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(loadUrl));
                    startActivity(intent);
                    return true;
                }else if (loadUrl.startsWith("http:") || loadUrl.startsWith("https:")) {
                    view.loadUrl(loadUrl);
                }else if (loadUrl.startsWith("tel:")) { // 전화하는 부분
                    // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(loadUrl));
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Paired with onPageFinished so the bar is visible only while a page loads.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView v, WebResourceRequest r, WebResourceError resourceError) {
                super.onReceivedError(v, r, resourceError);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The dialog cannot be dismissed without a button, so the handler is settled by a
                // button press; the cancel button also closes this activity.
                new AlertDialog.Builder(SpongeWebView.this)
                        .setTitle("\uc54c\ub9bc")
                        .setMessage(
                                "\ud574\ub2f9 \uc6f9\ud398\uc774\uc9c0 \ubcf4\uc548 \uc778\uc99d\uc11c\uc5d0 \ubb38\uc81c\uac00 \uc788\uc2b5\ub2c8\ub2e4. \uacc4\uc18d\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?\n error : "
                                        + error.toString())
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        handler.cancel();

                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        handler.cancel();
                                        finish();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });
        return true;
    }

    @Override//다운로드시 권한 확인
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {// 권한 요청 콜백
        if (requestCode == 1000) {
            Boolean check = null;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 사용자 동의됨
                    if (checkSelfPermission(permissions[i])
                            == PackageManager.PERMISSION_GRANTED) {
                        if (check == null) {
                            check = true;
                        } else {
                            if (!check) {
                                check = true;
                            }
                        }
                    } else {
                        check = false;
                    }
                } else {
                    check = false;
                }
            }
            // The app name is inserted into the denial message.
            String LibName = ((LibtechGlobal) getApplication()).LIBRARY_NAME;
            // 요청이 중단되면 결과 배열이 비어 check가 null로 남는다
            if (check != null && check) {// permission granted
                downloadFile();
                Toast.makeText(this, "ok", Toast.LENGTH_SHORT).show();
            } else {// permission denied
                Toast.makeText(this, "\ud574\ub2f9 \uad8c\ud55c\uc744 \ud5c8\uc6a9\ud558\uc9c0 \uc54a\uc544 \uae30\ub2a5\uc744 \uc774\uc6a9\ud558\uc2e4 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4." + "\n\ud734\ub300\ud3f0 \uc124\uc815 \u2192 \uc560\ud50c\ub9ac\ucf00\uc774\uc158 \uad00\ub9ac \u2192 "+ LibName + " \u2192 \uad8c\ud55c \u2192 \uc800\uc7a5\uacf5\uac04\uc744 \ud5c8\uc6a9\ud574\uc8fc\uc2dc\uae30 \ubc14\ub78d\ub2c8\ub2e4.", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Reads the fields saved by the download listener, so it must run after those are set.
     * guessFileName supplies both the title and the file name under the public Downloads folder;
     * for example a link ending in /files/form.hwp with no Content-Disposition gives form.hwp. The
     * request carries the WebView's User-Agent, and the notification stays after completion.
     */
    public void downloadFile(){//파일 다운로드 가능하게

        DownloadManager mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);//Context.DOWNLOAD_SERVICE

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downLink));
        request.setMimeType(downMimetype);
        request.addRequestHeader("User-Agent", downAgent);
        request.setDescription("Downloading file...");
        request.setTitle(URLUtil.guessFileName(downLink, downContent, downMimetype));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(downLink, downContent, downMimetype));
        mgr.enqueue(request);
        Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
    }
    /**
     * A null argument means the app's cache directory; subdirectories are walked recursively and
     * their files deleted, while the directories themselves remain. Exceptions during the walk are
     * ignored.
     */
    private void clearApplicationCache(java.io.File dir) {
        if (dir == null)
            dir = getCacheDir();
        if (dir == null)
            return;
        java.io.File[] children = dir.listFiles();
        try {
            for (int i = 0; i < children.length; i++)
                if (children[i].isDirectory())
                    clearApplicationCache(children[i]);
                else children[i].delete();
        } catch (Exception e) {
        }
    }
    //뒤로가기 버튼을 구현하기 위해 Override해주는 부분
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; only with no history, or no WebView set up, does
        // default handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv != null && wv.canGoBack()) { // wv : WebView 객체
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Both cache routines empty the same cache directory; wv is then set to null so later code
        // finds no WebView.
        clearApplicationCache(null);
        if (wv != null) {
            wv.removeAllViews();
            wv = null;
            clearCache();
            System.gc();
        }
        super.onDestroy();
    }


    /**
     * clear cache dir
     */

    private void clearCache() {
        // Stops when there is no cache directory; otherwise deletes every file beneath it and
        // leaves subdirectories in place.
        File root = getCacheDir();
        if (root == null || !root.isDirectory()) {
            return;
        }
        clearSubCacheFiles(root);
    }

    private void clearSubCacheFiles(File file) {
        if (file == null || file.isFile()) {
            return;
        }
        File[] files = file.listFiles();
        for (File deletefile : files) {
            if (deletefile.isFile()) {
                if (deletefile.exists()) {
                    deletefile.delete();
                }
            } else {
                clearSubCacheFiles(deletefile);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.homeBtn) { //홈 버튼
            finish();
        }
        if (v.getId() == R.id.btnresearch && event.getAction() == MotionEvent.ACTION_UP) { //새로고침 (손을 뗄 때 한 번)
            btnresearch.setVisibility(View.GONE);
            if (btnresearch.getVisibility() == View.GONE) {
                if (doWebViewLoadRead(strLoadUrl)) {
                    btnresearch.setVisibility(View.VISIBLE);
                }
            }

        }

        return false;
    }
}
