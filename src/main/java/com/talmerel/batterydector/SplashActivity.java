/*
 * Shows a splash screen that leads to MainActivity, either after a two-second delay or at once
 * when the user taps the background, the close icon or the setup icon. When a fixed companion
 * package is already installed, the delay is skipped and MainActivity opens straight away. The
 * isPlay flag is shared by the delayed task and the click handler, so only the first of them opens
 * MainActivity. onDestroy clears the handler so the delayed task cannot run afterwards. Taps on
 * the background or the setup icon also open that package's store page.
 */
package com.talmerel.batterydector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SplashActivity extends Activity implements View.OnClickListener {

	private ImageView ivClose;
	private ImageView ivSetup;
	private RelativeLayout rlBackground;
	/**
	 * True until MainActivity has been launched; whichever path sets it false first wins, and
	 * later taps or the timer then do nothing.
	 */
	private boolean isPlay = true;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onCreateView();
	}

	public void onCreateView() {
		setContentView(R.layout.splashactivity);
		
		ivClose = (ImageView) findViewById(R.id.ivclose);
		ivClose.setOnClickListener(this);
		
		ivSetup = (ImageView) findViewById(R.id.ivsetupfree);
		ivSetup.setOnClickListener(this);
	
		rlBackground = (RelativeLayout) findViewById(R.id.rlbackground);
		rlBackground.setOnClickListener(this);
		
		// When the package is installed the timer is never posted, so MainActivity is started once
		// here without consulting isPlay.
		if(isPackageInstalled("com.starmob.antivirus", getBaseContext())){
			finish();
			startActivity(new Intent(this, MainActivity.class));
		}else{
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					if (isPlay) {
						isPlay = false;
						startActivity(new Intent(SplashActivity.this, MainActivity.class));
						finish();
					}
				}
			}, 2000);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message, including the two-second launch
		// task.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Example: a tap on the background after one second sets isPlay false and opens
		// MainActivity and the store page; a timer firing at two seconds would then find isPlay
		// false and do nothing.
		case R.id.rlbackground:
			if (isPlay) {
				isPlay = false;
				startActivity(new Intent(this, MainActivity.class));
				onSetup("com.starmob.antivirus");
				finish();
			}
			break;
		case R.id.ivclose:
			if (isPlay) {
				isPlay = false;
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}
			break;
		case R.id.ivsetupfree:
			if (isPlay) {
				isPlay = false;
				startActivity(new Intent(this, MainActivity.class));
				onSetup("com.starmob.antivirus");
				finish();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Tries the store app's market URI first; when no activity can handle it,
	 * ActivityNotFoundException leads to the web store page for the same package id.
	 */
	public void onSetup(String appPackageName)
	{
	    try {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
	    } catch (ActivityNotFoundException anfe) {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
	    }
	}

	/**
	 * Installation is judged by whether getPackageInfo finds the package, and
	 * NameNotFoundException means it is not installed; GET_ACTIVITIES only widens the info
	 * fetched, not the check.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
	    PackageManager pm = context.getPackageManager();
	    try {
	        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}	
}
