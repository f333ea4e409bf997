/*
 * Hosts the game screen. It sets up the window (no title, full screen when enabled), volume keys
 * for music, and a banner ad laid over the GameView in a RelativeLayout, and stores the density
 * values the game classes read. Lifecycle callbacks start and stop background music through the
 * application and pass pause, resume and destroy to the ad. Back pauses the game and asks for
 * confirmation: OK finishes the activity, Cancel resumes play.
 */
package com.alpha.birdhuntfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class GameActivity extends Activity{
	private GameView mGameView;
	AdView adView;
	public static final String TAG = "GameActivity";

	BHApplication application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(BHApplication.isFullScreen) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setWindowAnimations(android.R.style.Animation_Toast);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		application = (BHApplication) getApplication();

		Bundle b = new Bundle();
		// Caps the rating of ads served through the AdMob adapter.
		b.putString("max_ad_content_rating", "MA");

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdRequest re = new AdRequest.Builder()
		.addNetworkExtrasBundle(AdMobAdapter.class, b)
		.addTestDevice(this.getString(R.string.test_device)) 
		.addTestDevice(this.getString(R.string.test_device1))  
		.build();

		adView.loadAd(re);

		// Must be set before the GameView is built, since arrow, birds and clouds scale by
		// density; LIFE_SIZE is 15 dp in pixels.
		Global.density = this.getResources().getDisplayMetrics().density;
		GameView.LIFE_SIZE = Global.pxFromDp(this, 15.0F);

		mGameView = new GameView(this, null);
		RelativeLayout parentLayout= new RelativeLayout(this);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_TOP);

		parentLayout.addView(mGameView);
		// Added after the game view, so the banner is drawn on top of it.
		parentLayout.addView(adView, adParams);

		setContentView(parentLayout);
	} 

	@Override
	protected void onStart() {
		super.onStart();
		// Music starts only when both sound flags are on.
		if(BHApplication.soundOn && BHApplication.soundBackgroundOn )application.startBackgroundMusic();
	}

	@Override
	protected void onStop() {
		super.onStop();
		application.stopBackgroundMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) { 
		case KeyEvent.KEYCODE_BACK:
			// The game is paused before the dialog, and returning true consumes the key, so Back
			// never closes the activity directly.
			mGameView.pause();
			exitByBackKey();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	protected void exitByBackKey() { 
		AlertDialog alertbox = new AlertDialog.Builder(this)
		.setMessage("Do you want to exit to main menu?")
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				finish(); 
			}
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mGameView.resume();
			}
		})
		.show();

		// With no cancel, the player must pick a button, so the game is either finished or
		// resumed.
		alertbox.setCancelable(false);
	}

}
