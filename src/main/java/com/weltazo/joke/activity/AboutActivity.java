/*
 * Shows the about layout and writes "版本 " followed by the installed versionName into the version
 * label, read from the package manager with no extra flags (0).
 */
package com.weltazo.joke.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.weltazo.joke.R;

/**
 * 关于应用
 */
public class AboutActivity extends SherlockActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		// The lookup is for this app's own package; if it throws, the label keeps whatever text
		// the layout gives it.
		try {
			tv_version.setText("版本 "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
}
