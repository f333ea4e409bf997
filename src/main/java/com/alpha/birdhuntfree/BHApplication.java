/*
 * Holds process-wide sound and feedback. On creation it takes the AudioManager, loads five short
 * effects into a SoundPool and has Global load the bitmaps. Effects are addressed by the SOUND_*,
 * SHIT_HIT and CLICK constants, which index the array of pool ids. Static flags switch sound,
 * music, vibration and full screen for the rest of the app.
 */
package com.alpha.birdhuntfree;

import android.app.Application;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

public class BHApplication extends Application {

	static AudioManager mgr;

	public static final String TAG="MGApplication";
	public static final int SOUND_BAD_HIT = 0;
	public static final int SOUND_GOOD_HIT = 1;
	public static final int SOUND_GAME_OVER = 2;
	public static final int SHIT_HIT = 3;
	public static final int CLICK = 4;

	public static boolean soundOn = true;
	public static boolean soundBackgroundOn = true;
	public static boolean vibrateOn = true;
	public static boolean isFullScreen = true;


	public static SoundPool soundPool;
	/**
	 * Index is one of the constants 0 to 4, value the sample id returned by load.
	 */
	private static int[] sm = new int[5];

	MediaPlayer mp;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate(); 
		mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
		initSounds();
		Global.loadBitMaps(this);
	}

	void initSounds(){
		// At most three effects play at once.
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
		sm[SOUND_GAME_OVER] = soundPool.load(this, R.raw.levelcomplete, 1);
		sm[SOUND_BAD_HIT] = soundPool.load(this, R.raw.badbird, 1);
		sm[SOUND_GOOD_HIT] = soundPool.load(this, R.raw.goodbird, 1);
		sm[SHIT_HIT] = soundPool.load(this, R.raw.shit_hit, 1);
		sm[CLICK] = soundPool.load(this, R.raw.mouseclick, 1);
	}

	public final static void playSound(int name) { 
		if(soundOn){
			float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Scales by the current music level, e.g. 9 of 15 plays both channels at 0.6.
			streamVolume = streamVolume / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(sm[name], streamVolume, streamVolume, 1, 0, 1.0f);
		}
	}

	public void vibrate(){
		if(vibrateOn){
			Vibrator vibrator =  (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(80);
		}
	}

	public void startBackgroundMusic(){
		// Restarting on completion loops the track.
		mp = MediaPlayer.create(this, R.raw.background); mp.setAudioStreamType(AudioManager.STREAM_MUSIC); mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {	
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.start();
			}
		});
		mp.start();
	}

	public void stopBackgroundMusic(){
		// The player is released after stopping, so the next startBackgroundMusic creates a fresh
		// one.
		if(soundBackgroundOn && soundOn && mp != null && mp.isPlaying()){
			mp.stop();
			mp.release();
		}
	}
}
