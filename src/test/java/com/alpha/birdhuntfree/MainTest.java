/*
 * Checks Main's menu through its drawn pixels and its touch handling. It covers the five buttons
 * drawn under the banner, highlighting while a finger is down, release acting only after a press
 * that landed on a button, and the high-score, help and exit buttons. Every test starts from
 * Host.startMain, so the button rectangles come from a real first draw.
 */
package com.alpha.birdhuntfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Fill colours of a button at rest and while pressed. They are sampled 2 px inside its left
	 * edge, at its vertical centre.
	 */
	static final int BUTTON = 0xFF1E3A8A;
	static final int BUTTON_PRESSED = 0xFF15803D;

	private Main main;
	private Rect[] buttons;

	@Before
	public void start() {
		main = Host.startMain();
		// Top-to-bottom order, which the layout check below relies on.
		buttons = new Rect[] {main.menu_play, main.menu_options, main.menu_hs, main.menu_help, main.menu_exit};
	}

	@Test
	public void startLoadsArtAndDrawsFiveLabelledButtonsUnderTheBanner() {
		assertTrue(Global.imagesReady);
		Bitmap screen = Host.draw(main);
		for (int i = 0; i < buttons.length; i++) {
			Rect b = buttons[i];
			assertEquals(BUTTON, screen.getPixel(b.left + 2, b.centerY()));
			assertTrue("label on button " + i, Host.hasPixel(screen, b, 0xFFFFFFFF));
			// Each button's top lies below the bottom of the one before it, so no two overlap.
			if (i > 0) assertTrue(b.top > buttons[i - 1].bottom);
		}
		assertNotEquals(Typeface.DEFAULT, main.mv.paint.getTypeface());
		RelativeLayout layout = (RelativeLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		// The ad banner is the root layout's second child, placed at the very top.
		assertTrue(layout.getChildAt(1) instanceof AdView);
		assertEquals(0, layout.getChildAt(1).getTop());
	}

	@Test
	public void pressHighlightsTheButtonAndClicks() {
		// Only a down event is sent, so the button is still held when the screen is drawn.
		Host.touch(main.mv, MotionEvent.ACTION_DOWN, main.menu_hs.centerX(), main.menu_hs.centerY());
		Bitmap screen = Host.draw(main);
		assertEquals(BUTTON_PRESSED, screen.getPixel(main.menu_hs.left + 2, main.menu_hs.centerY()));
		assertEquals(BUTTON, screen.getPixel(main.menu_play.left + 2, main.menu_play.centerY()));
		assertTrue(shadowOf(BHApplication.soundPool).wasResourcePlayed(R.raw.mouseclick));
	}

	@Test
	public void releaseActsOnTheButtonUnderItOnlyAfterAPressOnAButton() {
		// A press at (1, 1) hits no button, so the release over exit does nothing and no click
		// sounds.
		Host.touch(main.mv, MotionEvent.ACTION_DOWN, 1, 1);
		Host.touch(main.mv, MotionEvent.ACTION_UP, main.menu_exit.centerX(), main.menu_exit.centerY());
		assertFalse(main.isFinishing());
		assertFalse(shadowOf(BHApplication.soundPool).wasResourcePlayed(R.raw.mouseclick));

		Host.touch(main.mv, MotionEvent.ACTION_DOWN, main.menu_play.centerX(), main.menu_play.centerY());
		// The press on play arms the release, which then acts on exit, the button under the
		// finger. Play starts no activity.
		Host.touch(main.mv, MotionEvent.ACTION_UP, main.menu_exit.centerX(), main.menu_exit.centerY());
		assertTrue(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void highScoreShowsZeroBeforeAnyGameThenTheSavedScore() {
		Host.press(main, main.menu_hs);
		// Before any game has saved a score, the dialog shows 0.
		assertEquals("High Score 0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Stored as a string, the same way the game writes it.
		main.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("highScore", "420").commit();
		Host.press(main, main.menu_hs);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("High Score 420", shadowOf(dialog).getMessage());
	}

	@Test
	public void helpRateButtonClosesHelpAndOpensTheStorePage() {
		Host.press(main, main.menu_help);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		// The help dialog spans the full width of its window.
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, help.getWindow().getAttributes().width);

		// The rate button both dismisses help and starts a view intent for the store page.
		help.findViewById(R.id.buRate).performClick();
		assertFalse(help.isShowing());
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.alpha.birdhuntfree", store.getDataString());
	}

	@Test
	public void exitFinishesMain() {
		Host.press(main, main.menu_exit);
		assertTrue(main.isFinishing());
	}
}
