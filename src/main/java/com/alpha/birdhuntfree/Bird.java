/*
 * One bird that enters at the right edge of the shared flyArea, widening from 1 px to its full
 * square size, then flies left (or wanders if it carries a power) until it leaves
 * GameView.huntArea. Its bitmap holds five bands: four wing frames cycled at a rate tied to speed,
 * and band 4 shown while falling. draw() renders and then moves, so each call is one frame. Life
 * birds draw the whole bitmap with flickering alpha, and powered birds draw a halo bitmap under
 * the bird.
 */
package com.alpha.birdhuntfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.Random;

public class Bird {

	Bitmap bird;

	public Rect mArea = new Rect(); 
	public static Rect flyArea = new Rect();
	public static Random rand = new Random();

	public Rect start = new Rect(); 
	public Rect power = new Rect();
	int rate;
	int rate_curr;

	boolean isInFully = false;
	boolean isFalling = false;
	boolean hasPowerGood = false;
	boolean hasPowerBad = false;
	boolean isLife = false;

	public int FALLING_SPEED = 10;
	public Rect[] fly = new Rect[5]; 

	Paint p = new Paint();
	int cur_frame = 0;
	int speed = 1;
	int size = 1;
	
	public void setBird(Bitmap bitmap){
		bird = bitmap;
		initFlies();  
		// k is 4 to 8: the bird moves k dp a frame and changes wing frame every 9 - k frames, so k
		// = 8 moves 8 dp and flaps every frame.
		int k = (rand.nextInt(5) + 4);
		speed = (int) (Global.density * k);
		rate = 9 - k;
		FALLING_SPEED = (int) (Global.density * 10);
	}

	public void initFlies( ){ 
		int w = bird.getWidth(); 
		int h = bird.getHeight() / fly.length; 
		for( int i = 0; i < fly.length; i++ ){ 
			fly[i] = new Rect( 0, i * h, w, (i * h) + h ); 
		} 
	} 
	public void draw(Canvas canvas) {
		if(isImagesReady()){	

			if(isLife){
				p.setAlpha(rand.nextInt(255));
			}else{
				int a = p.getAlpha();
				// Alpha climbs 20 a frame and wraps to 0 above 235; from the default 255 it goes
				// 0, 20, ... 240, 0.
				p.setAlpha((a >= 235) ? 0 : a + 20);
			}

			setStart(isFalling ? fly[4] : getNextFlyRect());
			if(!isFalling){
				if(hasPowerGood) canvas.drawBitmap(Global.good_power,isInFully ? null : power, mArea, p);
				else if(hasPowerBad) canvas.drawBitmap(Global.bad_power,isInFully ? null : power, mArea, p);
			}

			canvas.drawBitmap(bird, isLife ? null : start, mArea,isFalling || isLife ? p : null);
			setNextLoc();
		} else Log.i("Bird","Images  Not sssssssReady!");
	}

	void setStart(Rect r){
		if(isLife) return;
		start.set(r);
		// While entering, the source is cropped to the share already on screen, so the bird slides
		// in rather than being squeezed.
		if(!isInFully){
			// Example: 100 px band, 60 px size, 15 px on screen gives a source right edge of 100 *
			// 15 / 60 = 25.
			start.right = r.width() * mArea.width() / size;
			power.right = (hasPowerGood ? Global.good_power : Global.bad_power).getWidth() * mArea.width() / size;
		}
	}

	Rect getNextFlyRect(){
		rate_curr++;
		if(rate == rate_curr){
			cur_frame++;
			rate_curr = 0;
		}
		// Only bands 0 to 3 cycle; band 4 is kept for falling.
		cur_frame = cur_frame < 4 ? cur_frame : 0;
		return fly[cur_frame];
	} 

	public void setNextLoc() {
		if(isFalling) mArea.offsetTo(mArea.left , mArea.top + FALLING_SPEED); 
		else if(!isInFully){ 
			mArea.left -= speed;
			// When full width is reached the left edge snaps so the box is exactly size wide.
			if(mArea.width() >= size){
				isInFully = true;
				mArea.left = flyArea.right - size;
			}
		}
		else if(hasPowerBad || hasPowerGood ){
			offSetPowerBirds();
		}
		else mArea.offsetTo(mArea.left - speed, mArea.top);
	}
	
	public void offSetPowerBirds(){
		int x,y;
		// Moves left seven times in ten, and up or down equally, clamped to keep the bird inside
		// flyArea.
		x = rand.nextInt(10) < 7 ? mArea.left - speed : mArea.left + speed;
		y = rand.nextInt(2) == 0 ? mArea.top - speed : mArea.top + speed;
		if(y < flyArea.top) y = flyArea.top;
		if(y > flyArea.bottom - size) y= flyArea.bottom - size;
		mArea.offsetTo(x, y);
	}

	boolean isImagesReady(){
		return bird != null && !bird.isRecycled();
	}

	/**
	 * Must come before startFly, which reads isLife to pick the size.
	 */
	public void makeLife(){
		isLife = true;
		setBird(Global.life);
		setSpeed(3);
	}
	Rect doShit(){
		// One chance in 300 per call of a dropping 14 dp square hanging below the bird's centre.
		if(rand.nextInt(300) == 150){
			Rect r = new Rect();
			r.set(mArea.centerX()-(int)(Global.density * 7),mArea.centerY(),
					mArea.centerX() + (int)(Global.density * 7),  mArea.centerY()+(int)(Global.density*14));
			return r;
		}else return null;
	}

	boolean isLife(){
		return isLife;
	}

	boolean isArrowOver(int x, int y){
		return (!isFalling && mArea.contains(x, y));
	}
	public boolean isOut() {
		// Out only when both bottom corners are outside the hunt area.
		return !GameView.huntArea.contains(mArea.left, mArea.bottom) && !GameView.huntArea.contains( mArea.right, mArea.bottom);
	}

	public void startFly(){
		size = isLife ? GameView.LIFE_SIZE : (int)(Global.density * 25.0F + 
				rand.nextInt((int)(Global.density * 40)));
		mArea.right = flyArea.right ;
		mArea.left = flyArea.right - 1;
		// flyArea must be taller than size, or nextInt gets a bound that is not positive and
		// throws.
		mArea.top = rand.nextInt(flyArea.height() - size) + flyArea.top; 
		mArea.bottom = mArea.top + size;
		start.set(0, 0, 1, size);

		if(hasPowerGood) power.set(0, 0, Global.good_power.getWidth(), Global.good_power.getHeight());
		else if(hasPowerBad) power.set(0, 0, Global.bad_power.getWidth(), Global.bad_power.getHeight());
	}
	public static  void setWheretoFly(Rect r){
		flyArea.set(r);
	}
	public void setSpeed(int sp){
		speed = (int) (Global.density * sp);
	}

	public void makeBad(){  
		hasPowerBad = true; 
		hasPowerGood = false;
	}
	public void makeGood(){ 
		hasPowerGood = true;
		hasPowerBad = false;
	}
	public boolean hasGoodPower(){ 
		return hasPowerGood;
	}
	public boolean hasBadPower(){ 
		return hasPowerBad;
	}
	public void fall(){
		isFalling = true;
	}

	public void setRect(Rect r){
		mArea.set(r);
	}
}
