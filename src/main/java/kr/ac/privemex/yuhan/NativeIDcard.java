/*
 * Shows the user's library ID card with a QR code that is refreshed from the server at a fixed
 * interval. onCreate sets up a transparent, full-brightness, secure window, reads the stored user
 * id and password, derives reloadTime and calls ReadIDcardData. That request fills in the card
 * and, on success, schedules updateQR on mHandler. updateQR calls ReCallQRcode and reposts itself,
 * so the QR keeps refreshing until the back key removes the callback. Both requests build the same
 * URL from the IDCARD_INFORMATION template, and both store the latest code in QRId, which the zoom
 * screen receives on tap.
 */
package kr.ac.privemex.yuhan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import org.json.JSONObject;

/**
 *	  
 *	ID카드 UI
 */
public class NativeIDcard extends Activity implements View.OnClickListener{
	
	private LCCommon LC = new LCCommon();
	
	private Handler  mHandler = new Handler();
	/**
	 * Latest QR payload from the server; it stays empty until the first successful response and is
	 * read by LoadQrImg and onClick.
	 */
	private String QRId = "";
	private ImageView QRImg;
	private String clickerUserID = "";
	private String clickerUserPW = "";
	/**
	 * Refresh interval in milliseconds, set once in onCreate before any request is made.
	 */
	private int reloadTime = 0;
	
	private void ReadIDcardData(){
		try{
			
			// The loading dialog stays up until ReadIDcardData_AsyncTask.onPostExecute hides it.
			CDialog.showLoading(NativeIDcard.this);
			
			//ID카드를 위한 URL
			String IDCARD_INFORMATION = ((LibtechGlobal)getApplication()).IDCARD_INFORMATION;
			//connect URL
			String CONNECT_URL = ((LibtechGlobal)getApplication()).LIBRARY_URL;
			
			String URL = CONNECT_URL + IDCARD_INFORMATION;
			
			// The template's @1, @2 and @3 placeholders receive the user id, the password and the
			// value LC.GetUsimRead returns. Only the first two also go through LC.TxtEncodeer.
			URL = URL.replace("@1", LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserID)));
			URL = URL.replace("@2", LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserPW)));
			URL = URL.replace("@3", LC.GetSpongeEncryptString(LC.GetUsimRead(NativeIDcard.this)));
			

			ReadIDcardData_AsyncTask task = new ReadIDcardData_AsyncTask();
			task.execute(URL);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//스크린 다이얼로그 타이틀 처리 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		
		LC.LayoutConnection(NativeIDcard.this);
		Main.actList.add(NativeIDcard.this);
		LC.actLists = Main.actList;

		clickerUserID = LC.GetUserRead(NativeIDcard.this, "userid");
		clickerUserPW = LC.GetUserRead(NativeIDcard.this, "userpassword");
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(params);
		// FLAG_SECURE keeps the card out of screenshots and the recent-apps preview, while the
		// brightness override shows the code at full screen brightness.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		
		// ID카드의 QR코드가 재생성될 타임값
		if(((LibtechGlobal)getApplication()).IDCARD_RELOAD_TIME == 0){
			reloadTime = 300 *1000; //값이 없을경우 300초(5분)으로 처리
		}else{
			// IDCARD_RELOAD_TIME is taken as seconds; for example, a value of 60 gives 60000 ms
			// between refreshes.
			reloadTime = ((LibtechGlobal)getApplication()).IDCARD_RELOAD_TIME*1000;
		}
		
		QRImg = (ImageView) findViewById(R.id.userQrImg);
		// Called only after reloadTime and QRImg are set, because the response handler uses both.
		ReadIDcardData();
	}
	
	
	private void ReCallQRcode(){
		
		String URL = ((LibtechGlobal)getApplication()).LIBRARY_URL;
		String IDCARD_INFORMATION = ((LibtechGlobal)getApplication()).IDCARD_INFORMATION;
		
		String callUrl = URL + IDCARD_INFORMATION;
	 
		callUrl = callUrl.replace("@1", LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserID)));
		callUrl = callUrl.replace("@2", LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserPW)));
		callUrl = callUrl.replace("@3", LC.GetSpongeEncryptString(LC.GetUsimRead(NativeIDcard.this)));
		
		ReCallQRcode_AsyncTask recall = new ReCallQRcode_AsyncTask();
		recall.execute(callUrl);
	}
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.userQrImg){
				// Passes the current QRId, so the zoom screen shows whichever code was fetched
				// last.
				Intent qrzoom = new Intent(NativeIDcard.this, ImageZoom.class);
				qrzoom.putExtra("barcodeID", QRId);
				startActivity(qrzoom);
		}
	}
	
	/**
	 * 바코드 생성
	 */
	public void LoadQrImg(){ 
		
		BarcodeEncoder barcodeEncode = new BarcodeEncoder();

		try {
			// Encodes QRId as a 400 by 400 pixel QR bitmap; if encoding fails, the error is logged
			// and the previous image stays.
			Bitmap bitmap = barcodeEncode.encodeBitmap(QRId, BarcodeFormat.QR_CODE, 400, 400);
			QRImg.setImageBitmap(bitmap);
		} catch(WriterException e) {
			e.printStackTrace();				
		}
	}
	
	
	
	private Runnable updateQR = new Runnable() {  
		@Override
		public void run() {  
			ReCallQRcode();
			// Reposting itself turns this into a repeating chain. Each run starts a new request
			// whose result arrives later, and only onKeyDown removes the callback.
			mHandler.postDelayed(updateQR, reloadTime);
		}
	};
	
	/**
	 * ID카드 이용자 데이터 수신
	 */
	private class ReadIDcardData_AsyncTask extends AsyncTask<String, Integer, JSONObject> {
		
		JSONObject jsonobject = null;
		
		protected JSONObject doInBackground(String... urls) {  
			try {  
				jsonobject = JSONmethod.downloadUrl(urls[0], NativeIDcard.this);  
			} catch (Exception e) {  
				Log.d("Background Task", e.toString());    
			}
			return jsonobject;
		}
		
		protected void onPostExecute(JSONObject result) {
			
			// Hidden first, so the loading dialog closes whatever the outcome.
			CDialog.hideLoading(NativeIDcard.this);
			
			if(result != null){
				String resultCheck = "";
				try{
					resultCheck = result.getString("libtechAccountSuccess");
					// Only "1" counts as a recognised user; any other value, a missing key or a QR
					// encoding error ends in the same confirm-and-finish dialog.
					if(resultCheck.equals("1")){
						//ID카드 화면으로 꾸미고 QR코드를 생성한다.
						LinearLayout frame = (LinearLayout)findViewById(R.id.idcardLayout);
						frame.setVisibility(View.VISIBLE);
						
						//QR코드를 누르면 확대 화면으로 이동
						QRImg.setOnClickListener(NativeIDcard.this);
						
						// The first QR is drawn here directly rather than through LoadQrImg, so an
						// encoding error falls into the catch below and closes the screen.
						QRId = result.getString("libtechAccountUseridQr");

						BarcodeEncoder barcodeEncode = new BarcodeEncoder();
						Bitmap qrBitmap = barcodeEncode.encodeBitmap(QRId, BarcodeFormat.QR_CODE, 400, 400);	
						QRImg.setImageBitmap(qrBitmap);
						
						TextView uName =(TextView)findViewById(R.id.userName);
						TextView uNo =(TextView)findViewById(R.id.userNo);
						TextView uDepart =(TextView)findViewById(R.id.userDepart);
						TextView uLevel =(TextView)findViewById(R.id.userLevel);
						
						uName.setText(result.getString("libtechAccountName"));
						uNo.setText(result.getString("libtechAccountUserid"));
						uDepart.setText(result.getString("libtechAccountDepartName"));
						uLevel.setText(result.getString("libtechAccountUserlevelname"));
						
						ImageView ProfileImg = (ImageView) findViewById(R.id.userProfileImg);
						
						String url = result.getString("libtechAccountProfileimage");
						
						// An empty or whitespace URL, or one naming either default picture, shows
						// the bundled user icon instead of loading the image through Glide.
						if(LC.isNullOrWhiteSpace(url) || url.contains("man_default.png") || url.contains("anybody.png")){
							ProfileImg.setImageResource(R.drawable.user);
						}else{
							Glide.with(NativeIDcard.this).load(url).into(ProfileImg);
						}

						//reloadTime마다 QR코드를 새로 받는다
						mHandler.postDelayed(updateQR, reloadTime);
						
					}else{
						LC.ConfirmFinishDialog(NativeIDcard.this, "이용자를 확인할 수 없습니다.");
					}
				}catch(Exception e){
					LC.ConfirmFinishDialog(NativeIDcard.this, "이용자를 확인할 수 없습니다.");
				}
			}else{
				// A null result means the download threw or returned nothing.
				LC.ConfirmFinishDialog(NativeIDcard.this, "네트워크 연결상태를 확인해주세요.");
			}
		}
	} 
	
	private class ReCallQRcode_AsyncTask extends AsyncTask<String, Integer, JSONObject> {
		
		JSONObject jsonobject = null;
		
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected JSONObject doInBackground(String... urls) {  
			try {  
				jsonobject = JSONmethod.downloadUrl(urls[0], NativeIDcard.this);  
			} catch (Exception e) {  
				Log.d("Background Task", e.toString());    
			}
			return jsonobject;
		}
		
		/**
		 * On a refresh, any failure is only logged, so the QR image and QRId already shown stay in
		 * place.
		 */
		protected void onPostExecute(JSONObject result) {
			try {
				if(result != null){
					String resultCheck = "";

					resultCheck = result.getString("libtechAccountSuccess");
					if(resultCheck.equals("1")){
						
						// QRId is updated before redrawing, so a later tap on the image zooms the
						// new code.
						QRId = result.getString("libtechAccountUseridQr");
						LoadQrImg();
					}
				}
			} catch (Exception e) {  
				Log.e("log_tag", "ReadData_Error parsing data "  + e.toString());
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	  if( keyCode == KeyEvent.KEYCODE_BACK){
		  // Stops the refresh chain before finishing; the key event is still passed to super
		  // afterwards.
		  mHandler.removeCallbacks(updateQR);
		  finish();
	  }
	  return super.onKeyDown(keyCode, event);
	}
}
