/*
 * Drives the native game loop on the GL thread. Each frame it renders natively and then drains two
 * native queues, starting and pausing MediaPlayer sounds. It also polls native flags for opening
 * the leaderboard and for showing or hiding ads. Finally it advances the exit dialog's frame
 * counter. Because it reads the activity's static fields and handler, DemoActivity.onCreate must
 * set activity before the first frame. When a surface is created, native code is initialized with
 * the APK path and all sound players are reset.
 */
package com.gallavel.altwar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.Log;

import com.openfeint.api.ui.Dashboard;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;


class MoobRenderer implements GLSurfaceView.Renderer {
   	private static final String TAG = "Sounds";
	float height;
	float width;
	 /**
	  * Assigned in DemoActivity.onCreate; onDrawFrame dereferences it on every frame.
	  */
	 public static DemoActivity activity;
	 

	 /**
	  * Has 30 slots, but createSound has resources for ids 0 to 24 only.
	  */
	 static MediaPlayer[] sounds;

    public MoobRenderer(Context context) {
        mContext = context;        
    }

    public void onDrawFrame(GL10 gl) {
    	nativeRender();
    	// drain the queued sound requests; -1 marks an empty queue
        boolean ok = false;
    	while (ok == false)
    	{
    		// Each call yields one queued id, and the loop ends at -1. For example, the returns 3,
    		// 7 and -1 play sounds 3 and 7 and stop. Values below -1 are skipped without ending
    		// the loop.
    		int SoundPlay = nativePlaySound();
    		if (SoundPlay >= 0)
    		playSound(SoundPlay);
    		if (SoundPlay == -1)
    			ok = true;
    	}
    	ok = false;
    	while (ok == false)
    	{
    		// Drained the same way as the play queue, pausing each id returned until -1.
    		int SoundStop = nativeStopSound();
    		if (SoundStop >= 0)
    		stopSound(SoundStop);
    		if (SoundStop == -1)
    			ok = true;
    	}
    	int OpenLeader = nativeOpenLeaderboard();
    	// Any positive value opens the dashboard for this frame; 0 or a negative value does
    	// nothing.
    	if (OpenLeader > 0) 
    		OpenLeaderboard();
    	int AdRes = nativeAD();
    	if (AdRes == 1)
    	{
    	    	// Views cannot be changed from the GL thread, so the request is posted to the
    	    	// activity's main-thread handler.
    	    	activity.hRefresh.sendEmptyMessage(1);
    	}
    	else if (AdRes == 2)
    	{
    	    	activity.hRefresh.sendEmptyMessage(2);
    	}
    	// close the "press again to exit" dialog after 150 frames
    	if (activity.ShowDialog)
    	{
    		// The dialog closes after 150 rendered frames. At 60 frames per second that is about
    		// 2.5 seconds.
    		if (activity.exitDialogTimer >= 150)
    		{
    			activity.ShowDialog = false;
    			activity.exitDialog.dismiss();
    		}
    		else
    			activity.exitDialogTimer++;
    	}
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	PackageManager manager = mContext.getPackageManager();
    	ApplicationInfo info;

    	try {
    	   // Looks up this app's own package to get the APK path. If the lookup fails, the surface
    	   // cannot start, so the error is raised as a RuntimeException.
    	   info = manager.getApplicationInfo("com.gallavel.altwar", 0);
    	} catch (PackageManager.NameNotFoundException e) {
    	   e.printStackTrace();
    	   throw new RuntimeException("Unable to locate assets, aborting...");
    	}

    	String apkFilePath = info.sourceDir; 
    	
    	Environment.getExternalStorageDirectory().toString();
    	
    	// Native code receives the APK file path, from which it loads its assets.
    	nativeInit(apkFilePath);
    	
    	// Players from an earlier surface are released; createSound makes them again on use.
    	if (sounds != null)
    		for (MediaPlayer player : sounds)
    			if (player != null) player.release();
    	// Every slot starts empty; players are created on first play.
    	sounds = new MediaPlayer[30];
    	for (int _id = 0; _id < 30; _id++)
    	{
        	sounds[_id] = null;
    	}
    	
    }

    public void onSurfaceChanged(GL10 gl, int w, int h) {
        Log.v("thread", "w " + w + "h " + h);
        width = w;
        height = h;
        // Native code gets the new size on every surface change, including the first.
        nativeResize(w, h);
    }

    public void stopMusic(){
    	Log.d(TAG, "stopMusic()");
    }

    
    private void    OpenLeaderboard()
    {
    	// Follows the same light setting as the OpenFeint initialization in DemoActivity.
    	if (activity.light == 0)
    		Dashboard.open();
    }

    private void saveScoresToLeaderBoard(int score, int l)
    {
    }

    private void openAchivments(int _id)
    {
    }
    
    /**
     * Creates each player lazily, once, on first use and keeps it until the surface is made again.
     */
    private void createSound(int _id)
    {
    	// A player is created only for an empty slot, so repeated plays reuse the same player.
    	if (sounds[_id] == null)
    	{
    	
    	
        if (_id == 0) sounds[_id] = MediaPlayer.create(mContext, R.drawable.m1);
        if (_id == 1) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.m2);
        if (_id == 2) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.arrow_hit);
        if (_id == 3) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.arrow_missed);
        if (_id == 4) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.bird_die);
        if (_id == 5) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.body_ground_hit);
        if (_id == 6) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.bomb_explode);
        if (_id == 7) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.dog_attack_1);
        if (_id == 8) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.dog_attack_2);
        if (_id == 9) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.dog_die);
        if (_id == 10) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.dog1);
        if (_id == 11) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.dog2);
        if (_id == 12) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.dog3);
        if (_id == 13) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.dragon_fire);
        if (_id == 14) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.earthquake);
        if (_id == 15) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.enemy_archer_die);
        if (_id == 16) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.enemy_axe_die);
        if (_id == 17) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.enemy_boss_die);
        if (_id == 18) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.enemy_boss_hit);
        if (_id == 19) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.enemy_shoot);
        if (_id == 20) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.enemy_sword_hit);
        if (_id == 21) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.lighting_chain);
        if (_id == 22) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.lighting_strike);
        if (_id == 23) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.player_die);
        if (_id == 24) sounds[_id]  = MediaPlayer.create(mContext, R.drawable.player_shoot);
    	}
    }
    
    private void            playSound(int _id){
    	
    
    	createSound(_id);
    	// Ids 0 and 1 are set to loop; all other ids play once.
    	if (_id <= 1)
    		sounds[_id].setLooping(true);
    	// Rewinding before start makes a sound that is already playing restart from the beginning.
    	sounds[_id].seekTo(0);
    	sounds[_id].start();	
    }
    
    private void    stopSound(int _id){
    	// Pausing keeps the player, so a later playSound can rewind and start it again; ids never
    	// played are skipped.
    	if (sounds[_id] != null)
    	sounds[_id].pause();	
    }
    
    private static native void nativeRender();
    private static native void nativeInit(String path);
    private static native void nativeResize(int w,int h);
    private static native int nativePlaySound();
    private static native int nativeStopSound();
    private static native int nativeAD();
    private static native int nativeOpenLeaderboard();
    
    /**
     * Used to look up the package and to create MediaPlayer instances from app resources.
     */
    private Context mContext;
}
