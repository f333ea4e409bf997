/*
 * Owns the live birds and their droppings. Each drawBirds frame removes birds that have left the
 * hunt area, draws the rest (which moves them), moves the droppings and may spawn one bird. The
 * hit checks, called with the arrow or bow rectangle, change the shared static score, the lives,
 * sounds and vibration.
 */
package com.alpha.birdhuntfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BirdBoard { 
	private final List<Bird> birds = new ArrayList<Bird>();
	private final List<Rect> shits = new ArrayList<Rect>(); 
	public static int score = 0;
	boolean canFly = false;
	private Random r = new Random();
	Context context;
	BHApplication application;

	public BirdBoard(Context context){ 
		this.context = context;
		this.application = (BHApplication) context.getApplicationContext();
		score = 0;
	}

	public void initNextBirds(){  
		if(!canFly || birds.size() >= Global.MAX_BIRDS ) return;
		// Even past the limits, half of the calls spawn nothing.
		if(r.nextInt(2) != 0) return;
		Bird b = new Bird();

		// One in ten is good; else one in nine is bad with its own bitmap; else, below the life
		// maximum, one in eight is a life bird.
		if(r.nextInt(10) == 5)  b.makeGood();
		else if(r.nextInt(9) == 5) { b.makeBad(); b.setBird(Global.bird_bad_power); }
		else if(!GameView.isLifeMax() && r.nextInt(8) == 5) b.makeLife();

		if(!b.hasBadPower() && !b.isLife())
			b.setBird(Global.bird_bmp.get(r.nextInt(Global.bird_bmp.size())));
		b.startFly();
		birds.add(b);
	}

	//draw and reset
	public void drawBirds(Canvas canvas) {
		resetBirds();
		for( Bird bird : birds ){
			bird.draw(canvas);
		}
		drawShits(canvas);
		initNextBirds();
	}

	void drawShits(Canvas canvas){ 
		for(int i=0;i<shits.size();i++){
			Rect s = shits.get(i);
			canvas.drawBitmap(Global.shit, null, s, null);
			shits.get(i).offsetTo(s.left, s.top + (int) (Global.density*2));
			// Droppings fall 2 dp a frame; remove(i--) keeps the loop on the element that moved
			// into slot i.
			if(!GameView.huntArea.contains(s.centerX(), s.centerY())) shits.remove(i--);
		} 
	}

	public void checkBirdHit(Rect arrow){  
		for(int i=0;i< birds.size(); i++){
			Bird bird = birds.get(i);
			// Tests the arrow tip's centre. A bad bird costs a life only while lives remain, a
			// good one adds 200, a life bird is removed at once and grants a life, and a plain one
			// adds 100.
			if(bird.isArrowOver(arrow.centerX() ,arrow.top) ){
				bird.fall();
				if(bird.hasBadPower() && GameView.life > 0){
					GameView.newbadBirdHit(); 
					BHApplication.playSound(BHApplication.SOUND_BAD_HIT);
					application.vibrate();
				}else if(bird.hasGoodPower()){ 
					score += 200;
					BHApplication.playSound(BHApplication.SOUND_GOOD_HIT);
				}else if(bird.isLife()){
					GameView.newLife(); 
					birds.remove(bird);
					i--;
				}
				else score += 100;
			} else{
				// Birds not hit may drop something, with at most two droppings at a time.
				if(shits.size() < 2){
					Rect s = bird.doShit();
					if(s != null) shits.add(s); 
				}
			}
		}  
	}  

	public void checkShitHit(Rect arrow){
		for(int i=0 ; i < shits.size() ; i++){
			Rect r = shits.get(i);
			if(r.contains(arrow.centerX(), arrow.top)) shits.remove(i--);
		}
	}

	public void checkShitonBow(Rect bow){
		for(int i=0 ; i < shits.size() ; i++){
			Rect r = shits.get(i);
			if(bow.contains(r.centerX(), r.centerY())){ 
				// Counts only when the dropping's top is more than 30 px below the bow's top; each
				// costs 10 points.
				if(r.top > bow.top + 30){
					shits.remove(i--);
					score -= 10;
					application.vibrate();
					BHApplication.playSound(BHApplication.SHIT_HIT);
				} 
			}
		}
	}

	public void resetBirds() {
		for( int i = 0; i < birds.size(); i++ ){
			Bird bird = birds.get(i);
			if(bird.isOut()) {
				birds.remove(bird);
				i--;
				// Escaped birds that were neither bad nor shot cost 10 points.
				if(!bird.hasBadPower() && !bird.isFalling) score -= 10;
			}    
		} 
	}

	public void startFly() {
		canFly = true;
	}
}
