/*
 * Keeps the sky's clouds. init cuts the cloud bitmap into five bands and fills the sky with
 * MAX_CLOUDS clouds at random places, so it must run before drawClouds. Each drawClouds frame
 * draws and moves every cloud, drops those that left the sky and now and then adds one entering
 * from the left.
 */
package com.alpha.birdhuntfree;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CloudBoard { 
    private final List<Cloud> clouds = new ArrayList<Cloud>();
    public Rect sky = new Rect();
    public static final int MAX_CLOUDS = 15;
    private Random random = new Random();
    public Rect[] fly = new Rect[5];
    
    public void init(Rect skyRect){
    	sky.set(skyRect);
    	loadClouds();
    	newClouds();
    }

	private void loadClouds() {
		int w = Global.clouds.getWidth(); 
		int h = Global.clouds.getHeight() / fly.length; 
		for( int i = 0; i < fly.length; i++ ){ 
			fly[i] = new Rect( 0, i * h, w, (i * h) + h ); 
		} 
	} 
    
    public void resetClouds(){
    	for( int i = 0; i < clouds.size(); i++ ){
    		Cloud c = clouds.get(i);
			if(c.isOut()) {
				// i-- keeps the next cloud from being skipped after the removal.
				clouds.remove(c); 
				i--;
			}
		}
    	initNextClouds();
    }
  
	
    public void drawClouds(Canvas canvas) { 
    	if(clouds == null) return;
    	for( int i = 0; i < clouds.size(); i++ ){
			clouds.get(i).draw(canvas);
		}
    	resetClouds();
    }
    
    public void newClouds(){
    	clouds.clear();
    	while(clouds.size() < MAX_CLOUDS){
    		Cloud c = new Cloud(fly[random.nextInt(fly.length)],sky); 
    		c.initNew();
    		clouds.add(c);
    	}
    }


	public void initNextClouds() {
		// One chance in 80 per frame, while the count is at most MAX_CLOUDS.
		if(clouds.size() <= MAX_CLOUDS && random.nextInt(80) == 40 ){
    		Cloud c = new Cloud(fly[random.nextInt(fly.length)],sky); 
    		c.startFirst();
    		clouds.add(c);
    	}
	}
}
