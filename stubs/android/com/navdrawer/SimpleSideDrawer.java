package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SimpleSideDrawer library, which no registry serves: the right-hand drawer is laid
 * into the activity's own window, hidden, so that the activity's findViewById finds its views.
 */
public class SimpleSideDrawer {

	private final Activity activity;
	private View rightBehindView;

	public SimpleSideDrawer(Activity activity) {
		this.activity = activity;
	}

	public void setRightBehindContentView(int layoutId) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		rightBehindView = activity.getLayoutInflater().inflate(layoutId, content, false);
		rightBehindView.setClickable(true);
		rightBehindView.setVisibility(View.GONE);
		int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		content.addView(rightBehindView, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	public void toggleRightDrawer() {
		rightBehindView.setVisibility(rightBehindView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
