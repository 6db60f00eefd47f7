/*
 * Shows a guide dialog about the phone permission the app needs; when the user taps OK, it
 * requests that permission and moves on to Main. On Android versions above Q it asks for
 * READ_PHONE_NUMBERS, otherwise READ_PHONE_STATE. If the permission is already granted, it goes
 * straight to Main. A grant reported in onRequestPermissionsResult also leads to StartMain, while
 * a denial shows a message and closes the popup.
 */
package kr.ac.privemex.yuhan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

public class PermissionGuidePopup extends Activity {

	LCCommon LC = new LCCommon();
	AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Main.actList.add(PermissionGuidePopup.this);
		LC.actLists = Main.actList;
		
		View popupview = View.inflate(PermissionGuidePopup.this, R.layout.permission_guide, null);
		
		String libraryName = ((LibtechGlobal)getApplication()).LIBRARY_NAME;
		
		TextView subText = (TextView)popupview.findViewById(R.id.subText);
		// Appends the settings path, including the app's LIBRARY_NAME, to the text subText already
		// holds from the layout.
		subText.append("- 휴대폰 설정 → 애플리케이션 관리 → " + libraryName + " → 권한에서 설정 변경하실 수 있습니다.");
		
		dialog = new AlertDialog.Builder(PermissionGuidePopup.this).show();
		// The color's alpha is zero, so the dialog window background is fully transparent and only
		// popupview shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));
		dialog.setContentView(popupview);
		
		TextView okBtn = (TextView)popupview.findViewById(R.id.okTextview);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
					if (checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
						// Request code 1000 is the value onRequestPermissionsResult checks to
						// recognise this request.
						requestPermissions(new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 1000);
					} else{
						StartMain();
					}
				}else{
					if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);
					} else{
						StartMain();
					}
				}
			}
		});
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1000) {
			// An empty grantResults, as happens when the request is interrupted, is handled the
			// same as a denial.
			if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				StartMain();
			}else{
				Toast.makeText(PermissionGuidePopup.this, "필수 권한을 허용하지 않아 앱을 실행할 수 없습니다.", Toast.LENGTH_LONG).show();	
				dialog.dismiss();
				finish();
			}
		}
	}
	private void StartMain(){
		Intent gopage = new Intent(PermissionGuidePopup.this, Main.class);
		startActivity(gopage);
		// The dialog is dismissed and this activity finished, so the popup does not remain on the
		// back stack behind Main.
		dialog.dismiss();
		finish();
	}
	
}
