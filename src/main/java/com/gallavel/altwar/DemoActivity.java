/*
 * Hosts the native game in a landscape, title-less activity. It places a MoobGLSurface in the
 * layout and adds an ad banner above it. It then starts VideoViewDemo and initializes OpenFeint
 * with CustomOpenFeintDelegate. Accelerometer readings and pause/resume events are forwarded to
 * native code. The back key drives a "press again to exit" dialog whose state lives in static
 * fields, so MoobRenderer's frame loop can time it out. The renderer also asks this activity,
 * through hRefresh, to hide or show the ad container.
 */
package com.gallavel.altwar;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DemoActivity extends Activity implements SensorEventListener{

	private static final String TAG = "MyGame";
    public GLSurfaceView glSurface;
    Sensor mAccelerometerSensor;
    SensorManager mSensorManager;
    public MoobGLSurface mGLView = null;
    /**
     * Read here and by MoobRenderer.OpenLeaderboard. The value 0 turns on the ad banner, OpenFeint
     * initialization and the leaderboard dashboard.
     */
    int light = 0;
    /**
     * Static so the renderer can dismiss the dialog from its frame loop.
     */
    static Dialog exitDialog;
    static boolean ShowDialog = false;
    /**
     * Counts rendered frames since the dialog opened. It is reset to 0 in onBackPressed and
     * incremented by MoobRenderer.
     */
    static int exitDialogTimer = 0;
    
    /**
     * Built with the activity on the main thread, so messages sent from the GL thread are handled
     * where views may be changed. what=1 hides the ad container and what=2 shows it; other values
     * are ignored.
     */
    public Handler hRefresh = new Handler() 
    {
   		@Override
   		public void handleMessage(Message msg) 
   		{
   			switch (msg.what) 
   			{
   				case 1:
   					findViewById(R.id.linearLayout2).setVisibility(View.GONE);
   					break;
   				case 2:
    					findViewById(R.id.linearLayout2).setVisibility(View.VISIBLE);
   					break;
   				default:
   					break;
   			}
   		}
    };
    
    
    
    static 
    {
    	// Runs once when the class loads, before any native method of the activity or renderer is
    	// called.
    	System.loadLibrary("moob");	

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("Lunar", "onCreate()");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // requestWindowFeature must be called before setContentView, or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		List<Sensor> list = mSensorManager.getSensorList(Sensor.TYPE_ALL);
		if (list.size() > 0) {
		for (Sensor sensor : list) {
			switch (sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				// Keeps the first accelerometer found. If the device reports none, the field stays
				// null.
				if (mAccelerometerSensor == null) {
					mAccelerometerSensor = sensor;
				}
				break;
			}
		}
        }
        setContentView(R.layout.main);
        RelativeLayout linearLayout = findViewById(R.id.linearLayout);
        
        Log.v("Lunar", "onCreate() 2");
        mGLView = new MoobGLSurface(this);
        // The renderer's activity field is static, so this sets the one activity that every
        // renderer instance uses from onDrawFrame.
        mGLView.getRender().activity = this;

        linearLayout.addView(mGLView);
        Log.v("Lunar", "onCreate() 3");
        
        Log.v("Lunar", "onCreate() 4");
        Log.v("Lunar", "onCreate() 5");
        {
              if (light == 0)
              {
            	  MobclixAdView adview = new MobclixMMABannerXLAdView(this);
            	  Log.v("Lunar", "onCreate() 51");
            	  RelativeLayout linearLayout2 = findViewById(R.id.linearLayout2);
            	  Log.v("Lunar", "onCreate() 52");
            	  linearLayout2.addView(adview);
            	  Log.v("Lunar", "onCreate() 53");
            	  adview.getAd();
            	  Log.v("Lunar", "onCreate() 54");
            	  adview.bringToFront();
              }
        }
        Log.v("Lunar", "onCreate() 6");
        
        Intent intent = new Intent(this, VideoViewDemo.class);
        // VideoViewDemo is launched on top right away, during creation.
        startActivity(intent);
        
        if (light == 0)
        {
          Map<String, Object> options = new HashMap<String, Object>();
          options.put("SettingCloudStorageCompressionStrategy", "CloudStorageCompressionStrategyDefault");
          options.put("RequestedOrientation", 2);

          OpenFeintSettings settings = new OpenFeintSettings("Alone at war", "YOUR_PRODUCT_KEY", "YOUR_PRODUCT_SECRET", "YOUR_APP_ID", options);
          // Sets up OpenFeint without forcing a login. The delegate only sends data when the
          // dashboard appears and a user is logged in.
          OpenFeint.initializeWithoutLoggingIn(this, settings, new CustomOpenFeintDelegate());
        }   
    }

	@Override
	public void onSensorChanged(SensorEvent event) {
		float [] values = event.values;
		switch (event.sensor.getType()) 
		{
			case Sensor.TYPE_ACCELEROMETER:
					 // Passes the raw x, y and z values straight to native code, once per sensor
					 // event.
					 nativeAccelerometr(values[0],values[1],values[2]);
			   		break;      
		} 
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private static native void nativePause();
	
	private static native void nativeAccelerometr(float x, float y, float z);
		
	private static native void nativeStartPause();
	
	private static native boolean nativeGetMenu();

	private static native void nativeResume();

	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause()");
		// Stops sensor events while paused; onResume registers the listener again at game rate.
		mSensorManager.unregisterListener(this);
		nativePause();
	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop()");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart()");
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d(TAG, "onRestart()");
	}

	@Override
	protected void onResume() {
		super.onResume();
		mSensorManager.registerListener(this, mAccelerometerSensor,
		SensorManager.SENSOR_DELAY_GAME);
		nativeResume();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the whole process after destruction, so static fields and native state do not carry
        // over into a later launch.
        android.os.Process.killProcess(android.os.Process.myPid());        
    }
    
    @Override 
    public void onBackPressed() {
        Log.v("Lunar", "BACK");
        // While a native menu is active, or the exit dialog is already flagged, back pauses the
        // game natively. Otherwise the first back press opens the exit dialog.
        if ((nativeGetMenu() == true) || (ShowDialog == true))
        {
        	nativeStartPause();
        }
        else
        {
			ShowDialog = true;
        	exitDialog = new Dialog(this);
        	exitDialog.setTitle("Press again to exit");
        	// Not cancelable, so back inside the dialog is handled only by the key listener below,
        	// or the dialog is closed by the renderer's 150-frame timeout.
        	exitDialog.setCancelable(false);
        	exitDialogTimer = 0;
        	exitDialog.setOnKeyListener(new Dialog.OnKeyListener() {  
        	    public boolean onKey(DialogInterface dialog, int keyCode,  
        	            KeyEvent event) {  
        	    	// A back key pressed while the dialog has focus clears the flag, closes the
        	    	// dialog and finishes the activity. onDestroy then kills the process.
        	    	if (keyCode == KeyEvent.KEYCODE_BACK)
        	    	{
						ShowDialog = false;
						dialog.dismiss();
						DemoActivity.this.finish();
        	    	}
					return false;  
        	    }  
        	});
        	exitDialog.show();
		
        }
   }  

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Adds nothing to the default key handling; back presses reach onBackPressed through it.
        return super.onKeyDown(keyCode, msg);
    }
    

}
