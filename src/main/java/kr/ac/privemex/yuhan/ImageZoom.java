/*
 * Shows the text passed in the "barcodeID" extra as an 800×800 QR code, and closes when the image
 * is tapped.
 */
package kr.ac.privemex.yuhan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * ID카드의 QR코드 확대 화면, 누르면 닫힌다
 */
public class ImageZoom extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_zoom);
		Main.actList.add(ImageZoom.this);

		ImageView zoomImg = (ImageView) findViewById(R.id.zoomImg);
		zoomImg.setOnClickListener(this);
		try {
			Bitmap bitmap = new BarcodeEncoder().encodeBitmap(getIntent().getStringExtra("barcodeID"), BarcodeFormat.QR_CODE, 800, 800);
			zoomImg.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
