/*
 * Models the player's arrow at the bottom of the hunt area. Touching it starts a drag, moves slide
 * it sideways, and lifting the finger releases a copy that travels ARROW_SPEED pixels a frame (up,
 * or down once falling back) until it leaves the area and reset() runs. Frames come from one
 * bitmap cut into five equal horizontal bands, and draw() also advances the released copy, so each
 * draw is one step of motion. The falling-back flag is static, so every Arrow shares it.
 */
package com.alpha.birdhuntfree;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

public class Arrow {

	public Rect mArea = new Rect();   
	public Rect mReleaseArea = new Rect();
	public Rect huntArea = new Rect();
	public  int ARROW_SPEED = 15;   

	boolean isReleased = false;
	boolean isMoving = false;
	public static boolean isback = false;

	public Rect[] fly = new Rect[5]; 

	public Arrow(){
		// 15 dp a frame, so a density of 1.5 gives 22.
		ARROW_SPEED = (int) (Global.density * 15);
		initArrows();
	}

	public void initArrows( ){ 
		int w = Global.arrow.getWidth(); 
		// Each band is a fifth of the bitmap height, e.g. 500 px gives 100 px bands; any remainder
		// is dropped.
		int h = Global.arrow.getHeight() / fly.length; 
		for( int i = 0; i < fly.length; i++ ){ 
			fly[i] = new Rect( 0, i * h, w, (i * h) + h ); 
		} 
	} 

	public void draw(Canvas canvas) {
		if(isImagesReady()){	
			if( isReleased ){
				// The flying copy uses band 0, or band 1 once falling back, while band 2 marks the
				// resting spot.
				canvas.drawBitmap(Global.arrow, isback ? fly[1] : fly[0], mReleaseArea, null);
				canvas.drawBitmap(Global.arrow, fly[2], mArea, null);
				setLoc();
			}else if( isMoving ){
				canvas.drawBitmap(Global.arrow, fly[4], mArea, null);
			}else
				canvas.drawBitmap(Global.arrow, fly[3], mArea, null);
		} else Log.i("Arrow","Images  Not Ready!");
	}

	public void setLoc() {
		mReleaseArea.offsetTo(mReleaseArea.left, isback?(mReleaseArea.top + ARROW_SPEED):(mReleaseArea.top - ARROW_SPEED));
		// Resets once the centre passes above 0 or below the hunt area's bottom.
		if(mReleaseArea.centerY() < 0 || mReleaseArea.centerY() > huntArea.bottom )   
			reset();
	} 

	boolean isImagesReady(){
		return Global.arrow != null && !Global.arrow.isRecycled();
	}

	public void fallBack() {
		isback = true;
	}
	public boolean isFallingBack() {
		return isback;
	}

	public void startMove(final int x, final int y){
		if(!isReleased && mArea.contains(x, y))
			isMoving = true;
	}
	public void move(final int x, final int y){
		// Keeps the right edge inside huntArea.right; the left edge is not bounded.
		if(!isReleased && isMoving && (x <= huntArea.right - mArea.width() ))
			mArea.offsetTo(x, mArea.top);
	}
	public void release(final int x, final int y){
		if(!isReleased && isMoving){
			isReleased = true;
			mReleaseArea.set(mArea);
			isMoving = false;
		}
	}

	public void reset(){
		// With density 2 the bottom sits 60 px above the hunt area's bottom and the top 160 px
		// above that.
		mArea.bottom = huntArea.bottom - (int)(Global.density * 30);
		mArea.top = mArea.bottom - (int)(Global.density * 80);
		isback = false;
		isReleased = false;
		isMoving = false;
	}
	/**
	 * Must run before the first draw so huntArea and the 80 dp horizontal span centred in it are
	 * set.
	 */
	public void reset(Rect area){
		huntArea.set(area);
		mArea.left = area.centerX() - (int)(Global.density * 40);
		mArea.right = area.centerX() + (int)(Global.density * 40);
		reset();
	}
}
