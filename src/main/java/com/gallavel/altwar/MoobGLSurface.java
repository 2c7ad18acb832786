/*
 * Creates the OpenGL view that runs MoobRenderer and forwards multi-touch input to native code. On
 * each touch event it copies every pointer's position and id into reusable arrays. It reduces the
 * event to an action code and hands everything to nativeTouch.
 */
package com.gallavel.altwar;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

class MoobGLSurface extends GLSurfaceView {

	MoobRenderer mRenderer = null;

    public MoobRenderer getRender()
    {
	return mRenderer;
    }    
    
    public MoobGLSurface(Context context) {
        super(context);

        mRenderer = new MoobRenderer(context);
        setRenderer(mRenderer);
    }
    

	/**
	 * Reused on every event with room for 10 pointers. Only the first num entries are current;
	 * later entries keep values from earlier events.
	 */
	int[] x = new int [10];
	int[] y = new int [10];
	int[] id = new int [10];
	@Override
	public boolean onTouchEvent(MotionEvent motion) {
		int num = motion.getPointerCount();
		for (int i = 0; i < num; i++)
		{
			x[i] = (int)motion.getX(i);
			y[i] = (int)motion.getY(i);
			id[i] = motion.getPointerId(i);
		}
		int act = 0;
		// getAction() includes the pointer index, so only these three exact values match. A second
		// finger going down (ACTION_POINTER_DOWN) or lifting, or ACTION_CANCEL, is sent as 0.
		if (motion.getAction() == MotionEvent.ACTION_DOWN) act = 1;
		if (motion.getAction() == MotionEvent.ACTION_MOVE) act = 2;
		if (motion.getAction() == MotionEvent.ACTION_UP) act = 3;
		nativeTouch(num, act, x, y, id);
		return true;
	}
    
	private static native int nativeTouch(int Num, int Action, int[] x, int [] y, int[] id);

	private static native int GetX();
	private static native int GetY();

}
