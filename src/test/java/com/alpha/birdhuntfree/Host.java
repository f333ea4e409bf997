/*
 * Static helpers that the tests share. Starting Main includes one draw, so tests can read the
 * menu's button rectangles right away. Taps and touches go through dispatchTouchEvent, as real
 * input would. waitFor spins on the test thread until the game thread reaches a state. field and
 * hasPixel read private state and scan drawn bitmaps.
 */
package com.alpha.birdhuntfree;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What the host does for the app under Robolectric: the menu's first draw, touches, and waiting on
 * the game thread; plus reading a private field of the app's own classes.
 */
final class Host {

	/**
	 * Tests read main's menu rectangles right after this call, so the first draw happens here,
	 * before any press.
	 */
	static Main startMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		draw(main);
		return main;
	}

	static Bitmap draw(Main main) {
		// The bitmap is sized to the view's laid-out size. Bitmap.createBitmap rejects a zero
		// width or height, so this needs a view that has been laid out.
		Bitmap screen = Bitmap.createBitmap(main.mv.getWidth(), main.mv.getHeight(), Bitmap.Config.ARGB_8888);
		main.mv.draw(new Canvas(screen));
		return screen;
	}

	static void touch(View view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, with no meta keys held.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static void press(Main main, Rect button) {
		// Down and up at the button's centre make one tap.
		touch(main.mv, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY());
		touch(main.mv, MotionEvent.ACTION_UP, button.centerX(), button.centerY());
	}

	static void waitFor(BooleanSupplier condition) {
		// The deadline is 20 seconds. The loop yields instead of sleeping, so it notices the
		// condition as soon as another thread sets it.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.yield();
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static boolean hasPixel(Bitmap screen, Rect area, int color) {
		// The area is clamped to the bitmap, so an area off screen or empty returns false without
		// reading any pixel.
		for (int x = Math.max(area.left, 0); x < Math.min(area.right, screen.getWidth()); x++)
			for (int y = Math.max(area.top, 0); y < Math.min(area.bottom, screen.getHeight()); y++)
				if (screen.getPixel(x, y) == color) return true;
		return false;
	}
}
