/*
 * Runs the game screen from start to end under Robolectric. Each test starts Main and presses its
 * play button, then builds GameActivity from the intent Main starts. It hands that activity's
 * GameView a surface whose canvases draw into one bitmap, so the game thread's frames can be
 * counted and its pixels read. Tests read the game's state (thread mode, lives, score, arrow)
 * through package fields and Host.field, and drive it with touches, key events, focus changes and
 * surface callbacks. The game thread runs on its own, so every assertion about its progress waits
 * through Host.waitFor.
 */
package com.alpha.birdhuntfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Kept so tests can drive pause, stop and focus changes on the same GameActivity instance.
	 */
	private ActivityController<GameActivity> game;
	/**
	 * Reached through the content view: the root layout's first child holds the GameView as its
	 * own first child.
	 */
	private GameView view;
	/**
	 * Created in play() after setup() has laid the view out, so it already exists when the game
	 * thread first locks a canvas.
	 */
	private Bitmap frame;
	/**
	 * Incremented on the game thread and polled by the test thread in waitFor; volatile so the
	 * poller sees each increment.
	 */
	private volatile int frames;

	/** The surface that Android would give the SurfaceView: its canvas draws on a bitmap. */
	private final ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas(Rect dirty) {
			// The dirty rectangle is ignored and every lock gets a new Canvas over the same
			// bitmap. The bitmap therefore always holds what the latest frame drew.
			return new Canvas(frame);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}
	};

	@Before
	public void play() {
		// The host knows the media, as Android would from the app's raw resources.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		Main main = Host.startMain();
		Host.press(main, main.menu_play);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs the activity through create, start and resume. The assertion above first
		// pins that Main's tap really targets GameActivity.
		game = Robolectric.buildActivity(GameActivity.class, intent).setup();
		view = (GameView) ((ViewGroup) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// Sized to the view only after setup(), when getWidth and getHeight are no longer zero.
		frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// Created and then changed, in the order Android reports a new surface. The frame counter
		// only moves once this has happened.
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
	}

	@After
	public void stopThread() {
		// Tests that already destroyed the surface, directly or through endGame, leave a dead
		// thread, so they skip a second call.
		if (view.getThread().isAlive()) view.surfaceDestroyed(holder);
	}

	@Test
	public void playDrawsTheGameAndPlaysMusicUntilTheGameStops() {
		// Thirty-one or more frames give the scene time to show birds, lives and score before the
		// bitmap is inspected.
		Host.waitFor(() -> frames > 30);
		// Destroyed before any pixel is read, so the checks below don't race a frame that is still
		// being drawn.
		view.surfaceDestroyed(holder);
		Arrow arrow = Host.field(view.getThread(), "arrow");
		assertEquals(0xFFCDEBFF, frame.getPixel(2, frame.getHeight() - 2)); // background
		assertTrue(Host.hasPixel(frame, GameView.huntArea, 0xFFFFFFFF)); // clouds
		// Sampled at the arrow area's horizontal centre, 2 px above its bottom edge.
		assertEquals(0xFF8B4513, frame.getPixel(arrow.mArea.centerX(), arrow.mArea.bottom - 2)); // bow
		// Either colour is accepted, so the check holds whichever of them the frame happens to
		// show.
		assertTrue(Host.hasPixel(frame, GameView.huntArea, 0xFF303030) || Host.hasPixel(frame, GameView.huntArea, 0xFFD00000)); // birds
		Rect lives = view.getThread().lifeRect;
		// The strip is as tall as lifeRect and five lifeRect widths wide, flush with the right
		// edge.
		assertTrue(Host.hasPixel(frame, new Rect(frame.getWidth() - 5 * lives.width(), lives.top, frame.getWidth(), lives.bottom), 0xFFFF1493));
		// The score is looked for in the right half of the screen, in a 40 px band just below the
		// lives.
		assertTrue(Host.hasPixel(frame, new Rect(frame.getWidth() / 2, lives.bottom, frame.getWidth(), lives.bottom + 40), 0xFF000000)); // score

		MediaPlayer music = game.get().application.mp;
		assertTrue(music.isPlaying());
		game.pause().stop();
		// END is the shadow player's state after release, so stopping the activity has released
		// the music.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	@Test
	public void theGameDrawsAFrameEvery40ms() {
		Host.waitFor(() -> frames > 0);
		int first = frames;
		long start = System.currentTimeMillis();
		Host.waitFor(() -> frames >= first + 20);
		// Timing starts at the first observed frame, which may be seen late, so 20 more frames
		// prove at least 19 full intervals. That gives the bound 19 × 40 = 760 ms. Only a lower
		// bound is checked, so a slow machine still passes.
		assertTrue(System.currentTimeMillis() - start >= 19 * 40);
	}

	@Test
	public void leavingTheAppAndComingBackKeepsTheGameUnderWay() {
		game.windowFocusChanged(false);
		view.surfaceDestroyed(holder);
		BirdBoard board = view.bb;
		Host.<List<Bird>>field(board, "birds").clear(); // so that none escapes while the test looks
		// Values unlike the starting ones, so the asserts below prove they survived the surface
		// being recreated rather than being reset.
		GameView.life = 3;
		BirdBoard.score = 300;
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
		game.windowFocusChanged(true);
		// The very same BirdBoard instance, not a new board with equal contents.
		assertSame(board, view.bb);
		assertEquals(3, GameView.life);
		assertEquals(300, BirdBoard.score);
		assertEquals(GameView.GameThread.STATE_RUNNING, mode());
	}

	@Test
	@Config(qualifiers = "ldpi")
	public void aLowDensityScreenPlaysToo() {
		// The ldpi qualifier makes the game lay itself out at a smaller density before the aiming
		// scenario is replayed.
		Host.waitFor(() -> frames > 30);
		aimAndShootReleasesAnArrowThatFliesUpAndComesBack();
	}

	@Test
	public void aimAndShootReleasesAnArrowThatFliesUpAndComesBack() {
		Arrow arrow = Host.field(view.getThread(), "arrow");
		// A copy, because mArea moves with the drag and the bow's original place is needed later.
		Rect bow = new Rect(arrow.mArea);
		Host.touch(view, MotionEvent.ACTION_DOWN, bow.centerX(), bow.centerY());
		// The arrow's area follows the finger's x, here 30 px left of the bow.
		Host.touch(view, MotionEvent.ACTION_MOVE, bow.left - 30, bow.centerY());
		assertEquals(bow.left - 30, arrow.mArea.left);
		Host.touch(view, MotionEvent.ACTION_UP, bow.left - 30, bow.centerY());
		assertTrue(arrow.isReleased);
		// The arrow has flown once its flight rectangle lies wholly above the bow. It has come
		// back once it is no longer released.
		Host.waitFor(() -> arrow.mReleaseArea.bottom < bow.top);
		Host.waitFor(() -> !arrow.isReleased);
	}

	@Test
	public void gameOverShowsScoresSavesTheHighScoreAndReplayRestores() {
		// With no stored high score, 150 becomes the new high score.
		BirdBoard.score = 150;
		Dialog dialog = endGame();
		assertTrue(shadowOf(BHApplication.soundPool).wasResourcePlayed(R.raw.levelcomplete));
		assertEquals("Your Score  " + BirdBoard.score, text(dialog, R.id.tvScore));
		assertEquals("High Score  " + BirdBoard.score, text(dialog, R.id.tvHScore));
		// The high score is stored as a string, in the same "data" preferences that Main's
		// high-score dialog reads.
		assertEquals(BirdBoard.score + "", highScores().getString("highScore", null));

		dialog.findViewById(R.id.butReplay).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(5, GameView.life);
		assertEquals(0, BirdBoard.score);
		// Replay restores the starting five lives and a zero score, and the thread runs again.
		assertEquals(GameView.GameThread.STATE_RUNNING, (int) Host.field(view.getThread(), "mMode"));
	}

	@Test
	public void gameOverBelowTheHighScoreKeepsItAndCancelReturnsToTheMenu() {
		// A stored 500 lies above the 150 scored below, so the game must keep it.
		highScores().edit().putString("highScore", "500").commit();
		BirdBoard.score = 150;
		Dialog dialog = endGame();
		assertEquals("Your Score Bellow High Score!", ShadowToast.getTextOfLatestToast());
		assertEquals("High Score  500", text(dialog, R.id.tvHScore));
		assertEquals("500", highScores().getString("highScore", null));

		dialog.findViewById(R.id.butCancel).performClick();
		// Cancel finishes GameActivity, which returns to the menu.
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void backKeyPausesAndAsksCancelResumesOkLeaves() {
		back();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit to main menu?", shadowOf(question).getMessage());
		assertEquals(GameView.GameThread.STATE_PAUSE, mode());
		question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs the work queued by the click before the thread's mode is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GameView.GameThread.STATE_RUNNING, mode());
		assertFalse(game.get().isFinishing());

		back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.get().isFinishing());
	}

	@Test
	public void losingWindowFocusPausesAndRegainingItResumes() {
		game.windowFocusChanged(false);
		assertEquals(GameView.GameThread.STATE_PAUSE, mode());
		game.windowFocusChanged(true);
		assertEquals(GameView.GameThread.STATE_RUNNING, mode());
	}

	private int mode() {
		// mMode is private in the game thread, so it is read by reflection.
		return Host.field(view.getThread(), "mMode");
	}

	private void back() {
		// Only the key-down event is sent.
		game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Lives run out; the thread is stopped once the game has paused, so the score stays put. */
	private Dialog endGame() {
		GameView.life = 0;
		Host.waitFor(() -> mode() == GameView.GameThread.STATE_PAUSE);
		view.surfaceDestroyed(holder);
		// Runs whatever the game queued on the main looper, so the game-over dialog is showing
		// before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private android.content.SharedPreferences highScores() {
		return game.get().getSharedPreferences("data", Context.MODE_PRIVATE);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
