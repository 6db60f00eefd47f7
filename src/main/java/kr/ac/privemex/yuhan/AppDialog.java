/*
 * Builds a dialog with a title and two buttons from one fixed layout. The Builder collects the
 * title, the two labels and their listeners, and create() puts them into the layout's views. A tap
 * on either button first calls that button's listener with the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE, then dismisses the dialog, so a listener does not have to close it.
 */
package kr.ac.privemex.yuhan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 제목과 두 버튼이 있는 앱 공통 다이얼로그
 */
public class AppDialog extends Dialog {

	public AppDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public AppDialog create() {
			AppDialog dialog = new AppDialog(context);
			// The title bar has to be turned off before setContentView, because Android rejects
			// window features requested after content is set.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_text);
			((TextView) dialog.findViewById(R.id.sb_dialog_title_text)).setText(title);
			// Button 1 is always the positive button and button 2 the negative one, so callers and
			// tests find them by these ids.
			SetButton(dialog, R.id.sb_dialog_button1, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			SetButton(dialog, R.id.sb_dialog_button2, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		//버튼을 누르면 리스너를 부르고 다이얼로그를 닫는다
		private void SetButton(final AppDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) dialog.findViewById(id);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
					dialog.dismiss();
				}
			});
		}
	}
}
