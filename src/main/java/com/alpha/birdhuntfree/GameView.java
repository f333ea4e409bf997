/*
 * Runs the bird-hunt game on a SurfaceView: a background thread redraws the background, clouds,
 * arrow, birds, lives and score about every 40 ms, and touch events are handed to that thread to
 * aim and release the arrow. The surface callbacks drive the thread's lifecycle. Creation starts a
 * new thread, a size change lays out the hunt and bird areas, and destruction stops the thread and
 * joins it. Lives, the score and the hunt area are static and shared with other classes, while the
 * mode and surface flag are guarded by the SurfaceHolder lock. When lives run out, the thread
 * pauses and posts a game-over dialog to the UI thread, which offers replay or exit and keeps the
 * high score in shared preferences.
 */
package com.alpha.birdhuntfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

class GameView extends SurfaceView implements SurfaceHolder.Callback {
	
	
	/**
	 * Given the birds area in setSurfaceSize and drawn every frame, right after the background.
	 */
	CloudBoard cb = new CloudBoard();
	

	/**
	 * Replaced on each surfaceCreated; onTouchEvent, surfaceChanged, pause and resume dereference
	 * it, so they rely on a surface having been created first.
	 */
	private GameThread thread; 
	
	
	private Context mContext;
	/**
	 * Built in surfaceCreated on the UI thread; checkLevelComplete posts the dialog through it
	 * because views must be built on that thread, not the game thread.
	 */
	Handler handler;
	
	/**
	 * Always the whole surface; the background is stretched into it and the arrow is reset against
	 * it.
	 */
	public static Rect huntArea = new Rect();
	
	/**
	 * Score text paint, configured once in the GameThread constructor.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.LINEAR_TEXT_FLAG);
	
	
	//game info
	public static int life = 10;	
	/**
	 * Side in pixels of each life icon; the icons are laid out edge to edge at this width.
	 */
	public static int LIFE_SIZE = 15;
	
	BHApplication application;
	
	BirdBoard bb;
	
	/**
	 * Lives are floored at zero; once zero, the next running frame's checkLevelComplete ends the
	 * game.
	 */
	static public void newbadBirdHit(){
		Arrow.isback = true;
		if (life > 0){
			life--;
		}
	}
	static public void newLife(){
		// Adds a life only below Global.MAX_LIFE, so gaining lives never pushes the count past 5.
		if (isLifeMax() == false) life++;
	}
	static public boolean isLifeMax(){
		return life >= Global.MAX_LIFE;
	}
		
//===========================================================================
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
        Log.i("frozen-bubble", "GameView constructor1");
		application = (BHApplication)this.getContext().getApplicationContext();
		
		// Overrides the static initial 10, so each new view starts with MAX_LIFE lives.
		life = Global.MAX_LIFE;
		
		mContext = context;
		
		SurfaceHolder holder = getHolder();		
		// Without this registration the surface callbacks never run and no game thread is started.
		holder.addCallback(this);	
	}
	
//===========================================================================
	public GameThread getThread() {
		return thread;
	}
	
//===========================================================================
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch is consumed here, since doTouchEvent always returns true.
		return thread.doTouchEvent(event);
	}
	
//===========================================================================
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		Log.i("frozen-bubble", "GameView.onWindowFocusChanged()");
		// Focus can change before any surface exists, hence the null checks.
		if (hasWindowFocus) {
			if (thread != null) {
				thread.resumeGame();
			}
		} else {
			if (thread != null) {
				thread.pause();
			}
		}
	}
	
//===========================================================================
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
		Log.i("frozen-bubble", "GameView.surfaceChanged");
		thread.setSurfaceSize(width, height);
	}
	
//===========================================================================
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("frozen-bubble", "GameView.surfaceCreated()");
		// A finished Thread cannot be started again, so each new surface gets a fresh one; its
		// constructor still sees the old thread in the field, which initGame uses.
		thread = new GameThread(holder);
		setFocusable(true);  
        setFocusableInTouchMode(true);		
		// mRun must be set before start or run() would exit at once; drawing waits until
		// setSurfaceOK(true) below.
		thread.setRunning(true);
		thread.start();
		
		handler = new Handler();
		
		thread.setSurfaceOK(true);
	}
	
//===========================================================================
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// we have to tell thread to shut down & wait for it to finish, or else
		// it might touch the Surface after we return and explode
		thread.setSurfaceOK(false);
		// Clearing mRun ends the loop; join is retried after each interrupt until the thread has
		// really finished.
		thread.setRunning(false);
		boolean retry = true;
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
	
//===========================================================================
	class GameThread extends Thread {
		/**
		 * Modes read by doDraw: hit checks and game-over detection happen only in STATE_RUNNING,
		 * while drawing goes on in both.
		 */
		public static final int STATE_RUNNING = 1;
		public static final int STATE_PAUSE = 2;
		
		/**
		 * Target frame length in milliseconds, about 25 frames a second.
		 */
		private static final int FRAME_DELAY = 40;
		
		/**
		 * Placeholders; setSurfaceSize recomputes both from the surface height.
		 */
		private int PADDING_TOP = 10;
		private int PADDING_BOTTOM = 10;
		
		private long mLastTime;
		
		private boolean mRun = false;
		private boolean mSurfaceOK = false;
		private SurfaceHolder mSurfaceHolder;
		private int mMode;
		
		
//===========================================================================
		public GameThread(SurfaceHolder surfaceHolder) {
			mSurfaceHolder = surfaceHolder;
			// initGame below switches this to STATE_RUNNING, or to the mode of the thread before.
			setState(STATE_PAUSE);
//==========================================================================
			paint.setColor(Color.BLACK);
			// Scaled by Global.density, so at density 1.5 the text is 30 px.
			paint.setTextSize(20 * Global.density);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTypeface(Typeface.SERIF);
//--------------------------------------------------------------------------	
			initGame();
		}
//===========================================================================
		void initGame() {
			// A surface made again after the player left goes on with the game and its mode.
			if (thread == null) {
				reset();
				bb = new BirdBoard(mContext);
			}
			// A new arrow every time, since arrow is an instance field of the new thread.
			arrow = new Arrow();
			mMode = thread == null ? STATE_RUNNING : thread.mMode;
		}
		
		private Arrow arrow;
		
//===========================================================================
		public void reset() {
			// Restores full lives and zero score; replay reuses this.
			life = Global.MAX_LIFE;
			BirdBoard.score = 0;
		}		
//===========================================================================
		public void pause() {
			synchronized (mSurfaceHolder) {
				// Only a running game is paused, and resumeGame only leaves a paused one, so
				// repeated focus events are harmless.
				if (mMode == STATE_RUNNING) 
					setState(STATE_PAUSE);
			}
		}
//===========================================================================
		public void resumeGame() {
			synchronized (mSurfaceHolder) {
				if (mMode == STATE_PAUSE)
					setState(STATE_RUNNING);
			}
		}
//===========================================================================
		public void replay()
		{
			synchronized (mSurfaceHolder) {
				reset();
				// Already inside the holder lock, so the mode is set directly.
				mMode = STATE_RUNNING;
			}
		}
	
//===========================================================================
		@Override
		public void run() {
			while (mRun) {
				long curTime = System.currentTimeMillis();
				// Example: last frame began at 1000, now is 1025, so 15 ms are left to sleep; if
				// the frame overran, this is negative and no sleep happens.
				long time = mLastTime + FRAME_DELAY - curTime; // Time left
				
				if (time > 0) {
					// If time left to process, then wait that time
					try {
						sleep(time);
					} catch (InterruptedException e) {
					}
				}
				
				// Stores the time after sleeping, so the next wait is measured from this frame's
				// start.
				mLastTime = System.currentTimeMillis();
				
				Canvas c = null;
				try {
					if (surfaceOK()) {
						// lockCanvas can return null, e.g. while the surface is going away, so the
						// frame is skipped then; drawing under the holder lock keeps touches and
						// mode changes out of a half-drawn frame.
						c = mSurfaceHolder.lockCanvas(null);
						if (c != null) 
							synchronized (mSurfaceHolder) {
								// Checked again because surfaceDestroyed may have cleared mRun
								// while this thread waited for the lock.
								if (mRun)
								doDraw(c);
							}
					}
				} finally {
					// Unlocking in finally posts the canvas even if doDraw throws, so the surface
					// is never left locked.
					if (c != null) 
						mSurfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	
		
//===========================================================================
		public void setRunning(boolean modify) {
			mRun = modify;
		}
	
//===========================================================================
		public void setState(int mode) {
			synchronized (mSurfaceHolder) {
				mMode = mode;
			}
		}
	
//===========================================================================
		public void setSurfaceOK(boolean modify) {
			synchronized (mSurfaceHolder) {
				mSurfaceOK = modify;
			}
		}
//===========================================================================
		public boolean surfaceOK() {
			synchronized (mSurfaceHolder) {
				return mSurfaceOK;
			}
		}
//===========================================================================
		public void setSurfaceSize(int width, int height) {
			// Example: height 800 gives top 80 and bottom 320, so birds fly between y 80 and 480.
			PADDING_TOP = height * 10 /100; //0.10
			PADDING_BOTTOM = height * 40 /100; //0.40
			
			GameView.huntArea.set(0, 0, width, height);
			// Needs arrow and bb, which initGame made in the constructor before any size change.
			arrow.reset(huntArea);
			
			
			birdsArea.set(0, PADDING_TOP, width, height - PADDING_BOTTOM);
			Bird.setWheretoFly(birdsArea);
			// Runs on every size change, not just the first.
			bb.startFly();
			
	        cb.init(birdsArea);
		}
//===========================================================================
		boolean doTouchEvent(MotionEvent event) {
			synchronized (mSurfaceHolder) {
				
				int x = (int)event.getX();
				int y = (int)event.getY();
				
				// Down starts the drag, move follows it, up releases the arrow; other actions are
				// ignored but still consumed.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					doClick(x, y);
				}
				else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					
					arrow.startMove(x, y);
				}
				else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					
					arrow.move(x, y);
				}
				return true;
			}
		}

//===========================================================================
		void doClick(int x, int y) {
			arrow.release(x, y);
		}
		
		
		public Rect birdsArea = new Rect();
		
//===========================================================================
		private void drawBackground(Canvas canvas) { 
			
			canvas.drawBitmap(Global.background, null, huntArea, null);
			
		}
		
//===========================================================================
		private void drawBirds(Canvas canvas) {
			bb.drawBirds(canvas);
		}
		
		public Rect lifeRect = new Rect();
		
//===========================================================================
		void drawScoreAndLife(Canvas canvas) {
			//draw the life
			final int x = canvas.getWidth() - LIFE_SIZE * life;
			// The life row sits 50 dp from the top.
			int y = Global.pxFromDp(mContext, 50);
			
			
			// The first icon starts at width minus LIFE_SIZE times life, so the last ends at the
			// right edge; for width 480 and 3 lives, icons sit at 435, 450 and 465.
			lifeRect.set(x, y, x + LIFE_SIZE, y + LIFE_SIZE);
			for (int i = 0; i < life; i++) {
				canvas.drawBitmap(Global.life, null, lifeRect, null);
				lifeRect.offsetTo(lifeRect.left + LIFE_SIZE, y);
			}
			
			//draw the score
			String score = "Score " + BirdBoard.score;
			Rect bounds = new Rect();
			paint.getTextBounds(score, 0, score.length(), bounds);
			// Right-aligned 5 px from the edge, with its baseline one text height plus 5 px below
			// the life row.
			canvas.drawText(score, canvas.getWidth() - bounds.width() -5 , bounds.height() + 5 + lifeRect.bottom, paint);	
			
			
		}
		
//===========================================================================
		private void doDraw(Canvas canvas) {
			// Global.loadBitMaps sets this flag only after every bitmap is decoded.
			if (!Global.imagesReady) {
				Log.i("BirdHunt", "!mImagesReady, returning");
				return;
			}
		
			
			drawBackground(canvas);
			
	        cb.drawClouds(canvas);
	         
	        
						
			arrow.draw(canvas);
			
			//================
			drawBirds(canvas);
			
			
			drawScoreAndLife(canvas);
			
			
			
			if (mMode == STATE_RUNNING) {
				//update arrow here
				if (arrow.isFallingBack() == false && arrow.isReleased == true) {
					// Bird and dropping hits count only for a released arrow that is not falling
					// back; droppings on the bow are checked every running frame against the
					// arrow's own area.
					bb.checkBirdHit(arrow.mReleaseArea);
					bb.checkShitHit(arrow.mReleaseArea);
				}
				bb.checkShitonBow(arrow.mArea);
				
				checkLevelComplete();
			}
			
		}
		
//===========================================================================
		public void checkLevelComplete() {
			// Runs under the holder lock from doDraw; switching to STATE_PAUSE before posting
			// means the dialog is posted once per game over.
			if (life <= 0 && mMode == STATE_RUNNING) {	
				BHApplication.playSound(BHApplication.SOUND_GAME_OVER);
				mMode = STATE_PAUSE;
				handler.post(new Runnable() {
			        public void run() {
						showLevelDialog();
			        }
			    });
			}
		}
		
//===========================================================================
		private void showLevelDialog() {
			 // Runs on the UI thread via handler.post.
			 final Dialog dialog = new Dialog(mContext);
			 
			 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			 
			 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			 
			 dialog.setContentView(R.layout.level_complete);
			    
				// Not cancelable, so the player must choose replay or exit.
				dialog.setCancelable(false);
				Button butReplay = dialog.findViewById(R.id.butReplay);
				
				butReplay.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						replay();
					}
				});
					
					
					
				 
				
				Button butCancel = dialog.findViewById(R.id.butCancel);
				
				butCancel.setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finishGame();
					}
				});
			
				//=================
				String oldScore = getOldScore();
				// The old value is read before this call may overwrite it, so the comparison below
				// still sees the previous best.
				updateHighScore(oldScore);
				
				TextView tvHScore = dialog.findViewById(R.id.tvHScore);
				// Example: stored 120 and score 90 shows 120; score 150 shows 150.
				int iOldScore = Integer.parseInt(oldScore);
				if (iOldScore >= BirdBoard.score)
					tvHScore.setText("High Score  " + oldScore);
				else
					tvHScore.setText("High Score  " + BirdBoard.score);
				
				
				//=================
				TextView tvScore = dialog.findViewById(R.id.tvScore);
				tvScore.setText("Your Score  " + BirdBoard.score);
				//--------------------------------------------------------------------------------------------
			 dialog.show();
			 Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.wave_scale);
		    		
				dialog.findViewById(R.id.tvLevelComplete).startAnimation(anim);
				
		}

//===========================================================================
		public void finishGame() {
			((Activity)mContext).finish();			
		}
		
//------------------------
		
		public String getOldScore() {
			// The high score is a string under "highScore" in the "data" file; "0" when none was
			// saved.
			SharedPreferences pref = GameView.this.getContext().getSharedPreferences("data", Activity.MODE_PRIVATE);
			return pref.getString("highScore", "0");
		}
		
		
//===========================================================================
		public void updateHighScore(String old) {			
			// A tie is not below the high score, so it is rewritten with the same value.
			if (BirdBoard.score < Integer.parseInt(old)) {
				Toast toast = Toast.makeText(mContext, "Your Score Bellow High Score!", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}
						
			SharedPreferences pref = GameView.this.getContext().getSharedPreferences("data", Activity.MODE_PRIVATE);
			SharedPreferences.Editor edit = pref.edit();
			edit.putString("highScore", BirdBoard.score + "");
			// commit writes synchronously on the calling UI thread before returning.
			edit.commit();
		}
//--------------------------------------------------------------------------------------------
	}
	
	
	
	
	
	
	public void pause() {
		// Delegates to the thread, so it needs surfaceCreated to have run.
		thread.pause();
	}

	public void resume() {
			thread.resumeGame();
	}
}
