/*
 * Opens Settings the way a player would, through Main's options button, and toggles preference
 * rows by their list position. It then checks the effects back in Main and in a new game. The
 * results are delivered to Main by hand, since only that return lets Main see the changed
 * preferences. The last row's link to Policy is checked separately.
 */
package com.alpha.birdhuntfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Main main;
	private Intent options;
	private Settings settings;

	@Before
	public void openOptions() {
		main = Host.startMain();
		Host.press(main, main.menu_options);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		options = started.intent;
		assertEquals(Settings.class.getName(), options.getComponent().getClassName());
		// Main starts Settings for a result with request code 1.
		assertEquals(1, started.requestCode);
		settings = Robolectric.buildActivity(Settings.class, options).setup().get();
	}

	@Test
	public void turningTheOptionsOffTakesEffectBackInMain() {
		// Clicks the first four rows, which all start on. The asserts below check that click
		// sound, vibration, music and full screen are then off.
		for (int position = 0; position < 4; position++) click(position);
		// Delivers the result to Main's onActivityResult, which is where the changed preferences
		// reach Main.
		shadowOf(main).receiveResult(options, Activity.RESULT_CANCELED, null);

		// Cleared so clicks made before the change don't count.
		shadowOf(BHApplication.soundPool).clearPlayed();
		Host.press(main, main.menu_play);
		assertFalse(shadowOf(BHApplication.soundPool).wasResourcePlayed(R.raw.mouseclick));
		main.application.vibrate();
		Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		// With vibration off, vibrate() leaves the vibrator idle.
		assertFalse(shadowOf(vibrator).isVibrating());

		GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertNull(game.application.mp);
		// With music and full screen off, the game has no music player and its window lacks the
		// full-screen flag.
		assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void privacyEntryOpensPolicyWhichShowsLoadErrors() {
		// The fifth row, at position 4, is the privacy entry.
		click(4);
		Intent privacy = shadowOf(settings).getNextStartedActivity();
		assertEquals(Policy.class.getName(), privacy.getComponent().getClassName());
		Policy policy = Robolectric.buildActivity(Policy.class, privacy).setup().get();
		WebView page = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://privacy.example/privacy/privacy_bh.html", shadowOf(page).getLastLoadedUrl());
		// The policy page loads with JavaScript turned off.
		assertFalse(page.getSettings().getJavaScriptEnabled());

		shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP,
				"net::ERR_NAME_NOT_RESOLVED", shadowOf(page).getLastLoadedUrl());
		// A failed load shows its description as a toast, and the activity stays open.
		assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
		assertFalse(policy.isFinishing());
	}

	private void click(int position) {
		ListView list = settings.getListView();
		// The row's view, position and id are passed, with the id equal to the position.
		list.performItemClick(list.getChildAt(position), position, position);
	}
}
