/*
 * Main screen of a library app: it sets up the home layout, a right-side settings drawer, login,
 * push settings and a grid of icons that open library pages. On create, if the network is up, a
 * worker thread checks for a newer app version and a second worker loads up to four notice posts.
 * Each worker hands its result to a Handler that runs on the main thread. Fields written by the
 * workers (boardArray, ReLoginCheck, LoginResult) are read only after that handoff. Most taps end
 * in LibraryLinkConn, which opens SpongeWebView with a relative path and a title; two taps out of
 * three on back exit the app only when made within two seconds.
 */
package kr.ac.privemex.yuhan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.navdrawer.SimpleSideDrawer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both listener interfaces, so every wired button and icon goes through onClick and the
 * keyboard search key goes through onEditorAction.
 */
public class Main extends Activity implements View.OnClickListener, TextView.OnEditorActionListener {
	/**
	 * Static and shared with LC through actLists; each created Main adds itself in onCreate, and
	 * the list keeps that reference after the activity ends.
	 */
	public static ArrayList<Activity> actList = new ArrayList<Activity>();
	/**
	 * Set to true by the first back press and cleared by exitHandler two seconds later; while
	 * true, the next back press exits.
	 */
	private boolean exitFlag = false;
	private Handler exitHandler;
	SharedPreference share = new SharedPreference();
	LCCommon LC = new LCCommon();
	Login login = new Login();
	/**
	 * Written by the login worker thread and read in loginHandler only after that thread has sent
	 * its message.
	 */
	boolean LoginResult = false;
	/**
	 * Starts true; ReturnLibraryInformation sets it to false when the server reports the session
	 * does not match, and handler then logs the user out.
	 */
	boolean ReLoginCheck = true;

   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 메인 스레드에서의 네트워크 사용 등을 허용함
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		LC.LayoutConnection(this);

		actList.add(this);
		LC.actLists = actList;
		
		// Created on the main thread, so the delayed message 0 from onKeyDown clears exitFlag on
		// that thread.
		exitHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
					case 0: exitFlag = false; break;
				}
			}
		};
		
		// When offline only a toast is shown; UIInit never runs, so searchEdit stays null
		// (onResume checks for this) and no click listeners are attached.
		if(!LC.GetNetworkInfo(this))
		{
			Toast.makeText(this,"네트워크 연결상태를 확인해주세요.", Toast.LENGTH_LONG).show();
		}
		else
		{
			//서버가 느려도 화면이 멈추지 않도록 버전 확인은 별도 스레드에서 함
			new Thread(new Runnable() {
				@Override
				public void run() {
					AndroidVersionCheck();
				}
			}).start();
			// Must run before LibraryDataSetting, because boardArray is allocated here and the
			// data worker clears and fills it.
			UIInit(); //기본셋팅
			LibraryDataSetting(); //기본데이터(게시판)
		}
		//푸시 알림 권한을 요청함. 거부하면 해당 기능 사용이 안되고 팝업으로 설정하는 방법을 알려줌
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// "ok" is stored only after a denial dialog, so a user who has denied once is not
			// asked again; below API 33 no runtime request is made.
			if(!share.getSharedPreference(this, "pushPermissionCheck").equals("ok")) {
				if(checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
					// Request code 1000 is the value onRequestPermissionsResult checks for.
					requestPermissions(new String[]{ android.Manifest.permission.POST_NOTIFICATIONS }, 1000);
				}
			}
		}
	}

	//권한설정 결과값
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// isCheck turns false if any result is denied; RequessPerminssion collects the denied
		// names joined by commas, for example two denials give "a,b".
		boolean isCheck = true;
		String RequessPerminssion = "";

		if(requestCode == 1000) { //푸시 알림 권한 (사용자가 직접 선택한 설정값임)
			for(int i = 0; i< grantResults.length; i++) {
				if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
					isCheck = false;
					if(!LC.isNullOrWhiteSpace(RequessPerminssion)) {
						RequessPerminssion += ",";
					}
					RequessPerminssion += permissions[i];
				}
			}

			//경고창
			if(permissions.length > 0 && permissions[0].toLowerCase().contains("notification")) {
				if (!isCheck) {
					LC.ConfirmDialog(this, "알림 권한을 허용하지 않아 푸쉬서비스 기능을 이용하실 수 없습니다.\n휴대폰 설정 → 애플리케이션 관리 → " + ((LibtechGlobal) getApplication()).LIBRARY_NAME + " → 권한 → 알림을 허용해주시기 바랍니다.");
					//한번만 물어봄
					share.putSharedPreference(this, "pushPermissionCheck", "ok");
				}
			}
		}
	}

	private void UIInit(){
		// The drawer holds the setting_menu layout on the right and is opened and closed by
		// listSideBtn.
		mSlidingMenu = new SimpleSideDrawer(this);
		mSlidingMenu.setRightBehindContentView(R.layout.setting_menu);

		RelativeLayout upgradeLayout = (RelativeLayout) findViewById(R.id.upgradeLayout);
		LinearLayout callLayout = (LinearLayout) findViewById(R.id.callLayout);
		upgradeLayout.setOnClickListener(this);
		callLayout.setOnClickListener(this);

		Button listSideBtn = (Button)findViewById(R.id.listSideBtn);
		Button loginBtn = (Button) findViewById(R.id.loginBtn);
		Button logoutBtn = (Button) findViewById(R.id.logoutBtn);
		listSideBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		LinearLayout loginLayout = (LinearLayout) findViewById(R.id.loginLayout);

		searchEdit =(EditText)findViewById(R.id.editWord);
		searchEdit.setOnEditorActionListener(this);
		Button findBtn = (Button) findViewById(R.id.findBtn);

		findBtn.setOnClickListener(this);

		LinearLayout guideIcon = (LinearLayout) findViewById(R.id.guideIcon);
		LinearLayout myLibraryIcon = (LinearLayout) findViewById(R.id.myLibraryIcon);
		LinearLayout myRequestIcon = (LinearLayout) findViewById(R.id.myRequestIcon);
		LinearLayout idcardIcon = (LinearLayout) findViewById(R.id.idcardIcon);
		LinearLayout dbIcon = (LinearLayout) findViewById(R.id.dbIcon);
		LinearLayout ebookIcon = (LinearLayout) findViewById(R.id.ebookIcon);
		LinearLayout audioIcon = (LinearLayout) findViewById(R.id.audioIcon);
		LinearLayout lectureIcon = (LinearLayout) findViewById(R.id.lectureIcon);
		LinearLayout departIcon = (LinearLayout) findViewById(R.id.departIcon);
		LinearLayout seminarIcon = (LinearLayout) findViewById(R.id.seminarIcon);
		LinearLayout willowIcon = (LinearLayout) findViewById(R.id.willowIcon);
		LinearLayout qnaIcon = (LinearLayout) findViewById(R.id.qnaIcon);
		Button msgBtn = (Button)findViewById(R.id.msgBtn);

		guideIcon.setOnClickListener(this);
		myLibraryIcon.setOnClickListener(this);
		myRequestIcon.setOnClickListener(this);
		idcardIcon.setOnClickListener(this);
		dbIcon.setOnClickListener(this);
		ebookIcon.setOnClickListener(this);
		audioIcon.setOnClickListener(this);
		lectureIcon.setOnClickListener(this);
		departIcon.setOnClickListener(this);
		seminarIcon.setOnClickListener(this);
		willowIcon.setOnClickListener(this);
		qnaIcon.setOnClickListener(this);
		msgBtn.setOnClickListener(this);

		boardArray = new ArrayList<HashMap<String, Object>>();
		TextView txtVersionNow = (TextView) findViewById(R.id.txtVerNow);
		String Ver = "";
		Ver = LC.GetMyPhoneVersion(this);
		// Only an 8-character version is split with dots, for example "12345678" becomes
		// "1234.56.78"; any other length is appended as is.
		if(Ver.length() == 8) {
			Ver = Ver.substring(0,4) + "." + Ver.substring(4,6) + "." + Ver.substring(6,8);
		}
		txtVersionNow.append(" "+ Ver);

		CheckBox chkBoxPush = (CheckBox)findViewById(R.id.PushCheck);

		// The push checkbox is restored only when a userid is stored: a stored "false" leaves it
		// unchecked, and any other stored value checks it.
		if(!LC.GetUserRead(this, "userid").equals(""))
		{
			if(share.getSharedPreference(this, "push").equals("false")){
				chkBoxPush.setChecked(false);
			} else {
				chkBoxPush.setChecked(true);
			}
		}

		// The listener is attached after the initial setChecked, so restoring the saved state does
		// not call PushCheck.
		chkBoxPush.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton v, boolean isChecked) {
				if(v.getId() == R.id.PushCheck) {
					if(v.isChecked()) {
						login.PushCheck(Main.this, "add");
					}else{
						login.PushCheck(Main.this, "cancle");
					}
				}
			}
		});

		LinearLayout pushLayout = (LinearLayout)findViewById(R.id.pushLayout);

		// Logged-in users see the push settings and a greeting in place of the login form;
		// otherwise the push layout is hidden and the checkbox disabled.
		if (LC.IsLogin(this))
		{
			pushLayout.setVisibility(View.VISIBLE);

			loginLayout.setVisibility(View.GONE);
			logoutBtn.setVisibility(View.VISIBLE);
			TextView loginText = (TextView) findViewById(R.id.loginText);
			String TxtLoginString = LC.GetUserRead(this, "username") + " 님 환영합니다.";
			loginText.setText(TxtLoginString);
			loginText.setVisibility(View.VISIBLE);
		}
		else
		{
			pushLayout.setVisibility(View.GONE);
			chkBoxPush.setEnabled(false);
		}
	}

	//게시판 데이터를 백그라운드에서 불러옴
	private void LibraryDataSetting()
	{
		// The loading dialog shown here is hidden in handler's finally block.
		CDialog.showLoading(Main.this);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetLibraryInformation();
				// The message is sent whether or not the fetch succeeded, so the loading dialog is
				// always dismissed.
				handler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}

	@Override
	protected void onResume(){
		super.onResume();

		if(searchEdit != null)
		{
			searchEdit.setText("");
			searchEdit.setHint("검색어를 입력하세요");
		}
	}

	/**
	 * Runs on a worker thread. It removes the dots from the installed version and compares the
	 * result with the server's as integers; for example, installed "1234.56.78" gives 12345678,
	 * and server "12345679" is larger, so the popup is shown.
	 */
	private void AndroidVersionCheck()
	{
		String newVersion = "";
		String nowVersion = "";

		newVersion = LC.GetAndroidVersion(this);

		// A server value of "00000000" skips the comparison entirely.
		if(!newVersion.equals("00000000"))
		{
			nowVersion = LC.GetMyPhoneVersion(this);

			int nowVer = Integer.parseInt(nowVersion.replace(".", ""));
			int newVer = Integer.parseInt(newVersion);
			if(nowVer < newVer)
			{
				// The dialog must be built on the UI thread, and it is skipped if the activity is
				// already finishing.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!isFinishing()) ShowUpdatePopup();
					}
				});
			}
		}
	}
	
	//로그인 정보가 있으면 함께 보내 게시판 데이터를 요청함
	private void GetLibraryInformation()
	{
		// Credentials are appended only when both a userid and a password are stored. Each value
		// goes through GetSpongeEncryptString, and the password is also passed through
		// TxtEncodeer.
		String Linkconn = ((LibtechGlobal)getApplication()).LIBRARY_URL + "/M/indexMobile";

		String userid = "";
		String password = "";

		userid =LC.GetUserRead(this, "userid");
		password = LC.GetUserRead(this, "userpassword");

		if(!userid.equals("") && !password.equals("")) {
			Linkconn += "?userid=" + LC.GetSpongeEncryptString(userid) + "&userpass=" + LCCommon.TxtEncodeer(LC.GetSpongeEncryptString(password));
		}

		ReturnLibraryInformation(Linkconn);
	}

	/**
	 * Runs on the worker thread. On a parsed response it replaces boardArray with at most four
	 * posts. If the download returns null, the list keeps its previous (initially empty) contents.
	 * Any exception, such as a missing key, is printed and keeps whatever entries were already
	 * added.
	 */
	private void ReturnLibraryInformation(String url){
		try	{
			JSONObject jObject = JSONmethod.downloadUrl(url, Main.this);

			String l_id = "";
			String l_title = "";

			if(jObject != null)
		    {
				JSONArray boardJsonDatas = jObject.getJSONArray("BoardDatas");
		    	boardArray.clear();
		    	if(boardJsonDatas != null)
		    	{
		    		int loopCount;
		    		
		    		loopCount =  boardJsonDatas.length();
		    		// Caps the count at four: 6 posts give 4 rows, 2 posts give 2.
		    		if(loopCount < 4){loopCount = boardJsonDatas.length();} else { loopCount = 4; }
		    		for (int j=0; j<loopCount; j++) {
			    		HashMap<String, Object> mHash = new HashMap<String, Object>();
		    			JSONObject boardDatas = boardJsonDatas.getJSONObject(j);

		    			l_id = boardDatas.getString("l_id");
		    			l_title = boardDatas.getString("l_title");
			    		
		    			mHash.put("l_id", l_id);
		    			mHash.put("l_title", l_title);
		    			boardArray.add(mHash);
		    		}
		    	}

				//로그인 상태인데 서버 세션이 일치하지 않으면 재로그인 필요
				if(LC.IsLogin(Main.this) && !jObject.getString("userLoginMached").equals("login")){
					ReLoginCheck = false;
				}
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Measures every row with unspecified size and adds the dividers between rows, so the list is
	 * tall enough to show all rows without scrolling inside it. For example, 3 rows of 100 px with
	 * a 2 px divider give 300 + 2×2 = 304.
	 */
	public void listViewHeightSet(Adapter mAdapter, ListView listView) {
		int totalHeight = 0;

		for (int nCount = 0; nCount < mAdapter.getCount(); nCount++) {
			View item = mAdapter.getView(nCount, null, listView);
        	item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
	
	/**
	 * A chain of independent id checks; each view id matches at most one branch.
	 */
	public void onClick(View v) 
	{
		if(v.getId() == R.id.listSideBtn)
		{
			mSlidingMenu.toggleRightDrawer();
		}

		if(v.getId() == R.id.loginBtn)
		{
			EditText Edit_id = (EditText) findViewById(R.id.edit_id);
			EditText Edit_pw = (EditText) findViewById(R.id.edit_pw);
			
			// Both fields are trimmed; an empty id or password shows a toast and no login request
			// is made.
			if (Edit_id.getText().toString().trim().equals("")) {
				Toast.makeText(this, "아이디를 입력해주세요.", Toast.LENGTH_SHORT).show();
			} else if (Edit_pw.getText().toString().trim().equals("")) {
				Toast.makeText(this, "비밀번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
			} else {
				ShowLoginProcess(Edit_id.getText().toString().trim(), Edit_pw.getText().toString().trim());
			}
		}

		if(v.getId() == R.id.logoutBtn)
		{
			login.LogOut(this, false);
		}

		// An empty query still opens the search page with an empty q parameter.
		if (v.getId() == R.id.findBtn) {
			String Edit_search = searchEdit.getText().toString().trim();

			String url = "/search/?q=" + LCCommon.TxtEncodeer(Edit_search);
			String title = getString(R.string.search);
			LibraryLinkConn(url, title);	
		}

		// This text view only gets its listener in handler, after the board data has loaded.
		if (v.getId() == R.id.boardMoreGoTxt)
		{
			String url = "/Board?n=notice";
			String title = "공지사항";
			LibraryLinkConn(url, title);
		}

		if(v.getId() == R.id.upgradeLayout) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setData(Uri.parse("https://market.android.com/details?id=" + getPackageName()));
	        startActivity(intent);
		}

		// Among activities that accept ACTION_SEND, it picks one whose package ends in ".gm" or
		// whose name contains "gmail"; the last match wins. With no match, the system resolves the
		// intent as usual.
		if(v.getId() == R.id.callLayout) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	        intent.setType("plain/text");

	        PackageManager pm = getPackageManager();
	        List<ResolveInfo> lract = pm.queryIntentActivities(intent, 0);
	        ResolveInfo best = null;
	                
	        for(final ResolveInfo info : lract)
	        {
	            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) best = info;
	        }
	        
	        if (best != null) intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

	        String Body = ((LibtechGlobal)getApplication()).LIBRARY_NAME;
	        
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@company.example"});
	        intent.putExtra(android.content.Intent.EXTRA_SUBJECT , Body + " 앱에 대한 개선사항입니다.");
	        intent.putExtra(android.content.Intent.EXTRA_TEXT , Body + " 앱에 대한 개선사항을 입력해주세요.");

	        startActivity(intent);
		}

		if (v.getId() == R.id.guideIcon)
		{
			String url = "/Common?html=/Users/Campus/Docs/subguide02.cshtml";
			String title = getString(R.string.guide);
			LibraryLinkConn(url, title);
		}
		if (v.getId() == R.id.myLibraryIcon)
		{
			// Icons that require login do nothing, without any message, when the user is logged
			// out.
			if (LC.IsLogin(this)){
				String url = "/MyLibrary";
				String title = getString(R.string.mylibraryFull);
				LibraryLinkConn(url, title);
			}
		}
		if (v.getId() == R.id.myRequestIcon)
		{
			if (LC.IsLogin(this)){
				String url = "/MyRequest";
				String title = getString(R.string.myrequest);
				LibraryLinkConn(url, title);
			}
		}

		if (v.getId() == R.id.idcardIcon) {
			if (LC.IsLogin(this)) {
				Intent intent = new Intent(this, NativeIDcard.class);
				startActivity(intent);
			}
		}

		if (v.getId() == R.id.dbIcon)
		{
			String url = "/Erm/WebDBList?gubun=학술DB&gubunSub=전체";
			String title = getString(R.string.db);
			LibraryLinkConn(url, title);
		}
		if (v.getId() == R.id.ebookIcon)
		{
			// The e-book and audiobook entries go through LC.NewWebConn rather than SpongeWebView.
			if (LC.IsLogin(this)){
				String url = "/Users/certification.ashx?l_type=1&l_vender=yes24";
				LC.NewWebConn(this, url);
			}
		}
		if (v.getId() == R.id.audioIcon)
		{
			if (LC.IsLogin(this)){
				String url = "/Users/certification.ashx?l_type=1&l_vender=audiobook";
				LC.NewWebConn(this, url);
			}
		}
		if (v.getId() == R.id.lectureIcon)
		{
			String url = "/SpongeNutshell/Lecture";
			String title = getString(R.string.lecture);
			LibraryLinkConn(url, title);
		}
		if (v.getId() == R.id.departIcon)
		{
			String url = "/SpongeNutshell/Home";
			String title = getString(R.string.departInfo);
			LibraryLinkConn(url, title);
		}
		if (v.getId() == R.id.seminarIcon)
		{
			String url = "/Clicker/UserPublicObjectsActionMobile?spacesection=20231128142657148";
			String title = getString(R.string.seminar);
			LibraryLinkConn(url, title);
		}
		if (v.getId() == R.id.willowIcon)
		{
			String url = "/Clicker/UserPublicObjectsActionMobile?spacesection=20231128142739791";
			String title = getString(R.string.willowFull);
			LibraryLinkConn(url, title);
		}
		if (v.getId() == R.id.qnaIcon)
		{
			String url = "/Board?n=qna";
			String title = getString(R.string.qna);
			LibraryLinkConn(url, title);
		}

		if (v.getId() == R.id.msgBtn){
			if (LC.IsLogin(this)){
				Intent intent = new Intent(this, MyPushList.class);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Login runs off the main thread. The result is stored in LoginResult before loginHandler is
	 * signalled, and that handler reads it and hides the loading dialog.
	 */
	private void ShowLoginProcess(final String id, final String password)
	{
		CDialog.showLoading(Main.this);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				LoginResult = login.LibtechLogin(Main.this, id, password);
				loginHandler.sendEmptyMessage(0);
			}
		});
		thread.start();
	}
	
	//키보드의 검색 키를 누름
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action is handled, with the same query path as findBtn; returning false
		// leaves the event to the default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String Edit_search = searchEdit.getText().toString().trim();

			String url = "/search/?q=" + LCCommon.TxtEncodeer(Edit_search);
			String title = getString(R.string.search);
			LibraryLinkConn(url, title);
		}
		return false;
	}
	
	//Back Key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press returns before super.onKeyDown, so the default back action does not
			// run; the flag stays set for two seconds.
			if (!exitFlag) {
				Toast.makeText(this,
					"'뒤로' 버튼 한번 더 누르면 종료됩니다.",
					Toast.LENGTH_SHORT).show();
				exitFlag = true;
				
				//2초 후 플래그 변경 핸들러 기능 수행
				exitHandler.sendEmptyMessageDelayed(0, 2000);
				
				return false;
			} else {
				// A second press within the window moves the task to the back and then calls
				// LC.Exit.
				moveTaskToBack(true); 
				//앱 종료
				LC.Exit(this);
			}
		}
		
		// Keys other than back, and the exit path, fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy()
	{
	    // Passing null makes clearApplicationCache start at the app cache directory.
	    clearApplicationCache(null);
	    super.onDestroy();
	}
	
	
	/**
	 * Deletes files and recurses into subdirectories, but leaves the directories themselves in
	 * place. Any exception during the walk is swallowed.
	 */
	private void clearApplicationCache(java.io.File dir)
	{
	    if(dir==null)
	        dir = getCacheDir();
	    if(dir==null)
	        return;
	    java.io.File[] children = dir.listFiles();
	    try
	    {
	        for(int i=0;i<children.length;i++)
	            if(children[i].isDirectory())
	                clearApplicationCache(children[i]);
	            else children[i].delete();
	    }
	    catch(Exception e){}
	}
	
	private void ShowUpdatePopup()
	{
		// Confirming opens the app's store page; cancel only closes the dialog.
		AppDialog.Builder builder = new AppDialog.Builder(this);
		builder.setTitle("최신버전이 있습니다.\n업데이트하시겠습니까?");
		builder.setPositiveButton("업데이트",new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		        startActivity(intent);
		    }
		});
		builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	dialog.cancel();
	        }
	    });
		builder.create().show();
	}
	
	/**
	 * Every in-app page is opened this way: a relative path, a title, and LC.LibraryLinkType
	 * passed as "searchpoint".
	 */
	private void LibraryLinkConn(String jsonUrl, String title)
	{
		Intent intent = new Intent(this, SpongeWebView.class);
		intent.putExtra("searchpoint", LC.LibraryLinkType);
		intent.putExtra("jsonUrl", jsonUrl);
		intent.putExtra("title", title);
		startActivity(intent);
	}
	
	SimpleSideDrawer mSlidingMenu;
    EditText searchEdit;
	ArrayList<HashMap<String, Object>> boardArray;
	ListViewAdapter boardAdapter;

	/**
	 * Built during field initialisation, so it is bound to the main thread's looper. It runs after
	 * the board worker finishes and is the only place the board list is shown.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try
			{
				ListView boardList = (ListView)findViewById(R.id.boardList);

				// An empty list, whether from a failed download or no posts, shows a toast instead
				// of the list.
				if(boardArray.size() > 0){
					boardAdapter = new ListViewAdapter(Main.this, boardArray);
					boardAdapter.notifyDataSetChanged();
					boardList.setAdapter(boardAdapter);
					listViewHeightSet(boardAdapter, boardList);
				}
				else
				{
					Toast.makeText(Main.this,"공지사항을 불러올 수 없습니다.", Toast.LENGTH_SHORT).show();
				}
				TextView boardMoreGoTxt = (TextView)findViewById(R.id.boardMoreGoTxt);
				boardMoreGoTxt.setOnClickListener(Main.this);

				//만일 세션이 만료되었을 경우 자동 로그아웃 처리
				if(!ReLoginCheck){
					// Passes true to LogOut, unlike the logout button, which passes false.
					login.LogOut(Main.this, true);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally{
				// Runs even when a lookup above throws, so the loading dialog from
				// LibraryDataSetting never stays on screen.
				CDialog.hideLoading(Main.this);
			}
		}
	};

	Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {

			CDialog.hideLoading(Main.this);

			if (LoginResult) {
				// A successful login registers push with "new"; a failure only shows a mismatch
				// toast.
				login.PushCheck(Main.this, "new");
			} else {
				Toast.makeText(Main.this, "입력하신 아이디와 비밀번호가 불일치합니다.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Adapts boardArray entries to rows. getView inflates a fresh row on each call and fills the
	 * three text views from the entry's map.
	 */
	public class ListViewAdapter extends BaseAdapter {
    	private List<HashMap<String, Object>> mData;  

    	public ListViewAdapter(Context context, List<HashMap<String, Object>> data){  
    		mData = new ArrayList<HashMap<String,Object>>();  
    		mData = data;  
    	}  
    	
    	public int getCount() {
    		return mData.size();  
    	}  
    	
    	public Object getItem(int position) {  
    		return position;
    	}  
    	  
    	public long getItemId(int position) {  
    		return position;
    	}  
    	  
    	public View getView(final int position, View convertView, ViewGroup parent) {
			convertView = getLayoutInflater().inflate(R.layout.listview_item, parent, false);
    		TextView listId = (TextView)convertView.findViewById(R.id.listId);
			TextView listName = (TextView)convertView.findViewById(R.id.listname);
			TextView listItem = (TextView)convertView.findViewById(R.id.listItem);

			listId.setText((String)mData.get(position).get("l_id"));
			listName.setText((String)mData.get(position).get("l_mast_id"));
			listItem.setText((String)mData.get(position).get("l_title"));

			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A tap on a row opens that post's detail page, built from its l_id.
					String url = "/Board/Detail/" +mData.get(position).get("l_id").toString() + "?n=notice";
					String title = getString(R.string.notice);
					LibraryLinkConn(url, title);
				}
			});
			return convertView;
    	}
    }
}
