/*
 * Shows the title-screen activity: a custom view draws five stacked menu buttons over a background
 * bitmap, with an ad banner laid over the top center. Touch handling lives in the activity. A
 * press records the button under the finger in CURR and plays a click, and the release starts the
 * game, opens settings, shows the high-score or help dialog, or finishes the activity. The view
 * recomputes the button rectangles on every draw and onTouch hit-tests those same rectangles, so
 * touches match buttons only after a draw. Settings are copied into static BHApplication flags on
 * creation and again when the settings screen returns.
 */
package com.alpha.birdhuntfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Main extends Activity implements OnTouchListener{

	public static final String TAG="Main";
	/**
	 * Request code passed to startActivityForResult for the settings screen and matched again in
	 * onActivityResult.
	 */
	private static final int RESULT_SETTINGS = 1;
	MainView mv;
	BHApplication application;

	/**
	 * Starting sizes only; setMenuRects overwrites MENU_W and MENU_H on every draw through
	 * Global.pxFromDp, while MENU_PADDING keeps its value of 5.
	 */
	int MENU_W = 200;
	int MENU_H = 45;
	int MENU_PADDING = 5;
	Rect menu_play = new Rect();
	Rect menu_options = new Rect();
	Rect menu_hs = new Rect();
	Rect menu_help = new Rect();
	Rect menu_exit = new Rect();
	/**
	 * Button identifiers stored in CURR; NONE means no press is in progress, and onDraw highlights
	 * whichever button CURR names.
	 */
	final int PLAY = 0;
	final int OPTIONS = 1;
	final int HS = 2;
	final int HELP = 3;
	final int EXIT = 4;
	final int NONE = 5;
	int CURR = NONE;

	// Admob
	AdView adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // The static flag is read before loadSettings runs at the end of this method, so it holds
	    // whatever BHApplication had at the time this activity was created.
	    if(BHApplication.isFullScreen)
	    {
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        			         	 WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
		
		application = (BHApplication)getApplication();
		// Lets the hardware volume keys adjust the music stream while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mv = new MainView(this);
		mv.setOnTouchListener(this);

		// Admob
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		// Load ads into Banner Views

        Bundle extras = new Bundle();
		// Network extra handed to the AdMob adapter with the request, capping the ad content
		// rating at "MA".
		extras.putString("max_ad_content_rating", "MA");
 	       
 	    adView = new AdView(this);
	   	adView.setAdSize(AdSize.BANNER);
	   	adView.setAdUnitId("YOUR_AD_UNIT_ID");
	    // Create an ad request. Check logcat output for the hashed device ID to
	    // get test ads on a physical device.
	    			AdRequest.Builder builder = new AdRequest.Builder()
	    				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.addTestDevice(getString(R.string.test_device))
						.addTestDevice(getString(R.string.test_device1));
	    
	    // Start loading the ad in the background.
	    adView.loadAd(builder.build());

		// The menu view is added first and fills the layout; the banner is added after it, so it
		// draws on top, aligned to the top and centered horizontally.
		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams adParams =
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
				adParams.addRule(RelativeLayout.ALIGN_TOP);
				adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layout.addView(mv);
				layout.addView(adView, adParams);
		setContentView(layout);
		loadSettings();
	}
	
	/**
	 * The banner follows the activity lifecycle, paused, resumed and destroyed here; the null
	 * checks cover any call before onCreate has built it.
	 */
	@Override
	protected void onPause() {
		/** Called when leaving the activity */
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onResume() {
		/** Called when returning to the activity */
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		/** Called before the activity is destroyed */
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}
	
    void startGame() {
    	Intent i = new Intent(this, GameActivity.class);
    	startActivity(i);
	}  
    
    public void showHelp() {
    	// Full-window help dialog with no title and a transparent background, so only the help
    	// layout is visible.
    	final Dialog dialog = new Dialog(this);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    	dialog.setContentView(R.layout.help);
    	dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    	
    	Button buRate = dialog.findViewById(R.id.buRate);
    	buRate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Dismissed first, so the dialog is already closed when the user comes back
					// from the store page.
					dialog.dismiss();
					final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
					// Builds a store listing address from this app's own package name and opens it
					// with ACTION_VIEW in whichever app handles it.
					String urlLink = "https://play.google.com/store/apps/details?id=" + appPackageName;
			        Intent i = new Intent(Intent.ACTION_VIEW);
			        i.setData(Uri.parse(urlLink));
			        startActivity(i);
			}
		});
    	dialog.show();
    }
    
    public void showHighScore() {
    	// The score is kept as a string under "highScore" in the private "data" preferences; "0"
    	// is shown when nothing has been saved yet.
    	SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
    	String highScore = pref.getString("highScore", "0");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("High Score "+highScore).setPositiveButton("OK", null);
		AlertDialog dialog = builder.create();
		dialog.show();
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data){  
    	super.onActivityResult(requestCode, resultCode, data);  
    	// Only the settings request is handled, and resultCode is ignored, so the flags reload
    	// however the settings screen was closed.
    	switch(requestCode){

    	     case(RESULT_SETTINGS): 
    	    	 loadSettings();
    	             break;     
    	      }
    	}
 
	public void loadSettings(){
		// Copies four preferences into static BHApplication flags; each defaults to true when its
		// key has never been written.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences( this );
        BHApplication.soundOn = sharedPref.getBoolean("sound", true);
        BHApplication.vibrateOn = sharedPref.getBoolean("vibration", true);
        BHApplication.isFullScreen = sharedPref.getBoolean("fullscreen", true);
        BHApplication.soundBackgroundOn = sharedPref.getBoolean("background", true);
	} 	

    public void showOptions() {
	    Intent i = new Intent(this, Settings.class);  
    	startActivityForResult(i, RESULT_SETTINGS);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Redraws on every touch event so the highlighted button follows changes to CURR.
		mv.invalidate();
		int x = (int)event.getX();
		int y = (int)event.getY();
		// On release, nothing happens unless the press landed on a button. The action then goes to
		// the button under the release point, which can differ from the pressed one, and releasing
		// off every button does nothing. CURR is cleared first so the next draw removes the
		// highlight.
		if(event.getAction() == MotionEvent.ACTION_UP){
			if(CURR == NONE) return true;
			CURR = NONE;
		     if( menu_play.contains(x, y) ) {
				 startGame();
			 }else if( menu_options.contains(x, y) ) {
				 showOptions();
			 }else if( menu_hs.contains(x, y) ) {
				 showHighScore();
			 }
			 else if( menu_help.contains(x, y) ) {
					showHelp();
			 }
			 else if( menu_exit.contains(x, y) ) {
				finish();
			 }
		 }
		else if( event.getAction() == MotionEvent.ACTION_DOWN) {
			CURR = NONE;
			 if( menu_play.contains(x, y) ) {
				 CURR = PLAY;
				 BHApplication.playSound(BHApplication.CLICK);
			 }else if( menu_options.contains(x, y) ) {
				 CURR = OPTIONS;
				 BHApplication.playSound(BHApplication.CLICK);
			 }else if( menu_hs.contains(x, y) ) {
				 CURR = HS;
				 BHApplication.playSound(BHApplication.CLICK);
			 }
			 else if( menu_help.contains(x, y) ) {
				 CURR = HELP;
				 BHApplication.playSound(BHApplication.CLICK);
			 }
			 else if( menu_exit.contains(x, y) ) {
				 CURR = EXIT;
				 BHApplication.playSound(BHApplication.CLICK);
			 }
		 }
		// Returning true for every event, including ACTION_DOWN, keeps this listener receiving the
		// rest of the gesture, so ACTION_UP arrives.
		return true;
	}

	class MainView extends View {
		Paint paint = new Paint();
		Context context;
		Rect bounds = new Rect();
		Rect r = new Rect();
		
		public MainView(Context context) {
			super(context);
			this.context = context;
			// Label paint uses the joystix font from assets, centered horizontally at each
			// button's center x.
			paint.setTextSize(Global.pxFromDp(context, 13));
			paint.setTextAlign(Align.CENTER);
			Typeface type = Typeface.createFromAsset(context.getAssets(),"joystix.otf");
			paint.setTypeface(type);  
			paint.setColor(context.getResources().getColor(R.color.score));

		}

		@Override
		public void onDraw(Canvas c) {
			// The clip bounds give the drawable area, used both to stretch the background and to
			// lay out the buttons.
			c.getClipBounds(bounds);
			setMenuRects(bounds);
			c.drawBitmap(Global.main_bg, null, bounds, null);
			// The pressed button uses Global.menu_act and all others Global.menu.
			Bitmap chosenBitmap = CURR == PLAY ? Global.menu_act: Global.menu;
			c.drawBitmap(chosenBitmap , null, menu_play, null);
			chosenBitmap = CURR == OPTIONS ? Global.menu_act: Global.menu;
			c.drawBitmap(chosenBitmap  , null, menu_options, null);
			chosenBitmap = CURR == HS ? Global.menu_act: Global.menu;
			c.drawBitmap(chosenBitmap  , null, menu_hs, null);
			chosenBitmap = CURR == HELP ? Global.menu_act: Global.menu;
			c.drawBitmap(chosenBitmap  , null, menu_help, null);
			chosenBitmap = CURR == EXIT ? Global.menu_act: Global.menu;
			c.drawBitmap(chosenBitmap  , null, menu_exit, null);
			String text = "       PLAY";
			// Text height is measured once, from the PLAY label, and reused for every label;
			// adding half of it to centerY places each baseline so the text sits roughly centered
			// in its button.
			paint.getTextBounds(text, 0, text.length(), r);
			c.drawText(text, menu_play.centerX(), menu_play.centerY()+ r.height()/2, paint);
			text = "       OPTIONS";
			c.drawText(text, menu_options.centerX(), menu_options.centerY()+ r.height()/2, paint);
			text = "       HIGH SCORE";
			c.drawText(text, menu_hs.centerX(), menu_hs.centerY()+ r.height()/2, paint);
			text = "       HELP";
			c.drawText(text, menu_help.centerX(), menu_help.centerY()+ r.height()/2, paint);

			
			text = "       EXIT";
			c.drawText(text, menu_exit.centerX(), menu_exit.centerY()+ r.height()/2, paint);

		}
	}
	/**
	 * Stacks five equal buttons so the column ends at the bottom of bounds. Example: with MENU_H
	 * at 90 and a height of 800, totalH = 90*5 + 5*5 = 475 and startY = 800 - 475 = 325.
	 */
	void setMenuRects(Rect bounds) {
		MENU_W =  Global.pxFromDp(this,200);
		MENU_H =  Global.pxFromDp(this,45);
		int totalH = MENU_H * 5 + MENU_PADDING * 5;
		int startY = bounds.height() - totalH;
		// On short screens the column is pushed down to start no higher than pxFromDp(50), so its
		// lower buttons can run past the bottom edge.
		if(startY < Global.pxFromDp(this, 50)) startY = Global.pxFromDp(this, 50);
		int left = (bounds.centerX() - MENU_W / 2);
		menu_play.set(left, startY, left + MENU_W, startY + MENU_H);
		// Each later row starts another MENU_H + MENU_PADDING below the one before; with startY
		// 325 and MENU_H 90 the options row spans 420 to 510.
		menu_options.set(left, startY + MENU_H  + MENU_PADDING, left + MENU_W, startY + MENU_H + MENU_H + MENU_PADDING);
		menu_hs.set(left, startY + MENU_H + MENU_H + MENU_PADDING * 2, left + MENU_W, startY + MENU_H + MENU_H + MENU_H + MENU_PADDING * 2 );
		menu_help.set(left, startY + MENU_H + MENU_H + MENU_H + MENU_PADDING * 3, left + MENU_W, startY + MENU_H + MENU_H + MENU_H + MENU_H + MENU_PADDING * 3);
		menu_exit.set(left, startY + MENU_H + MENU_H + MENU_H + MENU_H + MENU_PADDING * 4, left + MENU_W, startY + MENU_H + MENU_H + MENU_H + MENU_H + MENU_H + MENU_PADDING * 4 );
	}
	

}
