/*
 * Tests BirdBoard's rules one call at a time, with no game thread. A board is built directly and
 * its private bird and dropping lists are reached by reflection. Each test places birds or
 * droppings at known rectangles, calls one check method and reads the static score and life.
 * board() resets the statics each test depends on, and the tests expect the score to start at 0.
 */
package com.alpha.birdhuntfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Vibrator;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scoring rules of BirdBoard and GameView that a flying arrow meets. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/** An arrow whose tip is at (120, 100). */
	private final Rect arrow = new Rect(110, 100, 130, 180);
	/**
	 * The board under test; birds and shits below are its own private lists, so adding to them
	 * places objects on this board.
	 */
	private BirdBoard board;
	private List<Bird> birds;
	private List<Rect> shits;

	@Before
	public void board() {
		board = new BirdBoard(RuntimeEnvironment.getApplication());
		birds = Host.field(board, "birds");
		shits = Host.field(board, "shits");
		// A 320 × 470 hunt area: a bird at x = 100 or 300 lies inside it, while one spanning −100
		// to −60 lies wholly off its left edge.
		GameView.huntArea.set(0, 0, 320, 470);
		GameView.life = 5;
		// Cleared so a test can see a bad bird set it.
		Arrow.isback = false;
		// Statics outlive a test under Robolectric: the options are on, as Main.loadSettings leaves them by default.
		BHApplication.soundOn = BHApplication.vibrateOn = true;
	}

	@Test
	public void aHitPlainBirdScores100AndAGoodOne200() {
		bird(100, 80);
		board.checkBirdHit(arrow);
		// A second check on the same bird adds nothing, so the total stays 100.
		board.checkBirdHit(arrow);
		assertEquals(100, BirdBoard.score);

		bird(100, 80).makeGood();
		board.checkBirdHit(arrow);
		// The good bird adds 200 to the 100 already scored, giving 300.
		assertEquals(300, BirdBoard.score);
		assertTrue(shadowOf(BHApplication.soundPool).wasResourcePlayed(R.raw.goodbird));
	}

	@Test
	public void aHitBadBirdCostsALifeAndSendsTheArrowBack() {
		bird(100, 80).makeBad();
		board.checkBirdHit(arrow);
		// Lives drop from 5 to 4, no points are added, the arrow is sent back, and the phone
		// vibrates for 80 ms.
		assertEquals(4, GameView.life);
		assertEquals(0, BirdBoard.score);
		assertTrue(Arrow.isback);
		assertTrue(shadowOf(BHApplication.soundPool).wasResourcePlayed(R.raw.badbird));
		assertEquals(80, shadowOf(vibrator()).getMilliseconds());
	}

	@Test
	public void aHitLifeBirdGivesALifeUpToFive() {
		GameView.life = 4;
		bird(100, 80).makeLife();
		board.checkBirdHit(arrow);
		assertEquals(5, GameView.life);
		// Lives go from 4 to 5 and the hit bird is removed from the board.
		assertTrue(birds.isEmpty());

		bird(100, 80).makeLife();
		board.checkBirdHit(arrow);
		// At five lives a second life bird adds no life and no points.
		assertEquals(5, GameView.life);
		assertEquals(0, BirdBoard.score);
	}

	@Test
	public void aLifeBirdFliesAt3dpAFrame() {
		bird(300, 80).makeLife();
		// Speed is the density times 3, truncated: 3 at density 1, 2 at ldpi's 0.75.
		assertEquals((int) (Global.density * 3), birds.get(0).speed);
	}

	@Test
	public void anEscapedBirdCosts10UnlessItWasBadOrHit() {
		bird(100, 80);
		board.resetBirds();
		// A bird still inside the area is kept.
		assertEquals(1, birds.size());
		birds.clear();

		bird(-100, 80);
		board.resetBirds();
		// A plain bird that left the area costs 10, taking the score from 0 to −10.
		assertEquals(-10, BirdBoard.score);
		bird(-100, 80).makeBad();
		board.resetBirds();
		bird(-100, 80).fall();
		board.resetBirds();
		// A bad bird or a fallen one leaves without a cost, so the score stays −10 and every
		// escaped bird is gone.
		assertEquals(-10, BirdBoard.score);
		assertTrue(birds.isEmpty());
	}

	@Test
	public void aDroppingLandingOnTheBowCosts10AndTheArrowTipClearsOne() {
		Rect bow = new Rect(120, 370, 200, 450);
		shits.add(new Rect(150, 380, 164, 394));
		board.checkShitonBow(bow);
		// At top 380 the dropping costs nothing. Moved to top 410 it costs 10 and is removed.
		assertEquals(0, BirdBoard.score);
		shits.get(0).offsetTo(150, 410);
		board.checkShitonBow(bow);
		assertEquals(-10, BirdBoard.score);
		assertTrue(shits.isEmpty());
		assertTrue(shadowOf(BHApplication.soundPool).wasResourcePlayed(R.raw.shit_hit));
		assertEquals(80, shadowOf(vibrator()).getMilliseconds());

		// This dropping spans 113–127 by 95–109, so it contains the arrow tip at (120, 100) and is
		// cleared.
		shits.add(new Rect(113, 95, 127, 109));
		board.checkShitHit(arrow);
		assertTrue(shits.isEmpty());
	}

	private Bird bird(int left, int top) {
		Bird bird = new Bird();
		bird.setBird(Global.bird_bmp.get(0));
		// A 40 × 40 bird using the first bird bitmap, added straight to the board's list.
		bird.setRect(new Rect(left, top, left + 40, top + 40));
		birds.add(bird);
		return bird;
	}

	private static Vibrator vibrator() {
		return (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
	}
}
