package com.gallavel.altwar;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.VideoView;

/** 
 * The activity plays a bundled video full screen and closes when it ends.
 */
public class VideoViewDemo extends Activity {
	/** TAG for our console logging */
	private static final String TAG = "MediaPlayerDemo";

	/** A custom VideoView that is a commponent we defined to play our video */
	private VideoView video;
	private Uri uri_video;
	
  
	/**
	 * These MOV_ values are never read in this class.
	 */
	private int MOV_none = 0;
	private int MOV_intro = 1;
	private int MOV_intro2 = 2;
	private int MOV_new_game = 3;
	private int MOV_game_over = 4;
	private int MOV_winner = 5;
	
	/**
	 * Override onCreate to create the video, set the listener, set size, and
	 * tell it to start
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		video = new MyVideoView(this);
		// MyVideoView is our custom video
		// Size our video component to fill the screen
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.FILL_PARENT);
		video.setLayoutParams(params);

		setContentView(video);
		// A translucent pixel format lets the video surface show through the window.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// The authority must match the app package and the path must name raw/gallavel_avi, or the
		// VideoView cannot open the resource.
		uri_video = Uri.parse("android.resource://com.gallavel.altwar/raw/gallavel_avi");
		video.setVideoURI(uri_video);
		video.requestFocus();
		video.start();
		Log.d(TAG, "start video");
		// The listener is set after start(), so it relies on playback not finishing before this
		// line runs.
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				video.pause();
				// Finishing here returns to the previous activity once the video ends; pausing
				// first stops playback before teardown.
				VideoViewDemo.this.finish();
				Log.d(TAG, "onCompletion called");
			}
			
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Extend the VideoView to allow for defining how to measure. The reason for
	 * this is that we want a specific size for the screen. If we don't override
	 * this it will not scale to full screen (if that's what we want).
	 * 
	 */
	public class MyVideoView extends VideoView {
		/** Simply calls its parents constructor */
		public MyVideoView(Context context) {
			super(context);
		}

		/** Treat the width/height values as gospel */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

			// Use the Android default sizes
			int width = getDefaultSize(0, widthMeasureSpec);
			// getDefaultSize with a zero minimum takes the size the parent offers (AT_MOST or
			// EXACTLY), so the view fills its parent instead of keeping the video's aspect ratio.
			int height = getDefaultSize(0, heightMeasureSpec);

			// We need to force the resize here
			setMeasuredDimension(width, height);
		}
	}
}
