/*
 * One cloud drawn from a band of the shared clouds bitmap and drifting right half a dp a frame
 * across the sky rectangle. initNew places it fully inside at a random spot; startFirst places a 1
 * px slice at the left edge that widens until it reaches full width. Height is a random 20 to 40
 * dp and width twice that.
 */
package com.alpha.birdhuntfree;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Random;

public class Cloud {

	private RectF mArea = new RectF();  
	private Rect cloud = new Rect();
	private Rect sky = new Rect();
	public Rect start = new Rect();  
	boolean isInFully = false;
	private Random rand = new Random(); 
	float speed = 0.5F;
	int height = 1;
	int width = 1;
	
	public Cloud(Rect rect,Rect skyRect) { 
		cloud.set(rect);
		sky.set(skyRect);
		speed = Global.density * 0.5F;
		// With density 2, height is 40 to 79 px and width 80 to 158 px.
		height = (int)(Global.density*20) + rand.nextInt((int)(Global.density*20));
		width = height*2;
	}
	
	
 
    public void initNew() {
    	// The sky must be wider than width and taller than height.
    	int l = rand.nextInt(sky.width()-width);
    	int t = rand.nextInt(sky.height()-height) + sky.top;
    	mArea.set(l,t,l+width,t+height);
    	isInFully = true;
    }

	public void startFirst() {
		mArea.right = 1;
		mArea.left = 0;
		// The bottom may land anywhere from sky.top to sky.bottom inclusive.
		mArea.bottom = rand.nextInt(sky.bottom-sky.top+1)+sky.top;
		mArea.top = mArea.bottom - height;
	}
	
	public void draw(Canvas canvas) {
	 
		setStart();
		canvas.drawBitmap(Global.clouds, start, mArea, null);
		setLoc();
	 
	}

	void setStart() {
	 
		start.set(cloud); 
		// While entering, only the strip's share that is on screen is drawn, from its right end.
		if(!isInFully) start.left = cloud.right - (int)(cloud.width() * mArea.width() / width);
	}

	public boolean isOut() {
		return !sky.contains((int)mArea.left, (int)mArea.bottom) && !sky.contains((int)mArea.right,  (int)mArea.bottom);
	}
	
	public void setLoc() {
		if(!isInFully){
			mArea.right += speed;
			if(mArea.width() >= width){
				isInFully = true;
				// Setting right to width gives the box exactly its full width, since left stays 0
				// while entering.
				mArea.right = width;
			}
		}else{
			mArea.offsetTo(mArea.left + speed, mArea.top);
		} 
	}
}
