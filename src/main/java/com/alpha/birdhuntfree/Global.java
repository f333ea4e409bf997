/*
 * Holds app-wide static state: the display density, game limits, and the bitmaps decoded from
 * drawable resources. loadBitMaps decodes the single images first, then appends the bird frames,
 * and sets imagesReady last. GameView's draw loop skips every frame until that flag is set, so it
 * never draws with a bitmap that is still null.
 */
package com.alpha.birdhuntfree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class Global {	
	/**
	 * Used by GameView to scale the score text.
	 */
	public static float density = 1.0f;
	
	public static int pxFromDp(Context context, float dp) {
	    // Truncates toward zero: 50 dp at density 2.0 is 100 px, and 10 dp at 1.33 is 13 px.
	    return (int) (dp * context.getResources().getDisplayMetrics().density);
	}
	
	public static final int MAX_BIRDS = 10;    	
	public static final int MAX_LIFE = 5;
		
	
	/**
	 * Filled by loadAllBirds, which appends on every call, so a second call would add eight more
	 * entries.
	 */
	public static final List<Bitmap> bird_bmp = new ArrayList<Bitmap>();
	
	public static Bitmap menu;

	public static Bitmap menu_act;
	
	public static Bitmap main_bg;
	/**
	 * Set only at the end of loadBitMaps; GameView's doDraw returns early while it is false.
	 */
	public static boolean imagesReady = false;
	public static Bitmap background;
	public static Bitmap life;
	
	public static Bitmap bird_bad_power;
	public static Bitmap clouds;
	public static Bitmap bad_power;
	public static Bitmap good_power;
	public static Bitmap shit;
	public static Bitmap arrow;
	
	
	public static void loadAllBirds(Context context) {
		Resources resources = context.getResources();
		bird_bmp.add(BitmapFactory.decodeResource(resources, R.drawable.bird_1, null));
		bird_bmp.add(BitmapFactory.decodeResource(resources, R.drawable.bird_2, null));
		bird_bmp.add(BitmapFactory.decodeResource(resources, R.drawable.bird_4, null));
		bird_bmp.add(BitmapFactory.decodeResource(resources, R.drawable.bird_5, null));
		bird_bmp.add(BitmapFactory.decodeResource(resources, R.drawable.bird_6, null));
		bird_bmp.add(BitmapFactory.decodeResource(resources, R.drawable.bird_7, null));
		bird_bmp.add(BitmapFactory.decodeResource(resources, R.drawable.bird_8, null));
		bird_bmp.add(BitmapFactory.decodeResource(resources, R.drawable.bird_9, null));
	}
	
	public static void loadBitMaps(Context context) {
		
		menu = BitmapFactory.decodeResource(context.getResources(), R.drawable.button, null);
		menu_act = BitmapFactory.decodeResource(context.getResources(), R.drawable.button_click, null);
		
		main_bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_main, null);
		arrow = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_n_bow, null);
		background = BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_game, null);
		life = BitmapFactory.decodeResource(context.getResources(), R.drawable.life, null);
		clouds = BitmapFactory.decodeResource(context.getResources(), R.drawable.clouds, null);
		
		good_power = BitmapFactory.decodeResource(context.getResources(), R.drawable.good_power, null);
		bad_power = BitmapFactory.decodeResource(context.getResources(), R.drawable.bad_power, null);
						
		// Decoded from bird_3, which loadAllBirds leaves out of bird_bmp.
		bird_bad_power = BitmapFactory.decodeResource(context.getResources(), R.drawable.bird_3, null);		
		shit = BitmapFactory.decodeResource(context.getResources(), R.drawable.shit, null);
		
		loadAllBirds(context);
				
		// Must stay last so the flag is never true while a bitmap above is still unset.
		imagesReady = true;
	}
}
