package com.gallavel.altwar;

/**
 * Control of the engine stand-in stubs/moob.c (not part of the game): a test or a run sets the
 * engine's pending requests here and reads back what the Java side handed the engine.
 */
public final class MoobEngine {
    static {
        System.loadLibrary("moob");
    }

    private MoobEngine() {
    }

    public static native void queueSound(int id);
    public static native void queueStop(int id);
    /** 1 hides the ad banner, 2 shows it. */
    public static native void requestAd(int request);
    public static native void requestLeaderboard();
    public static native void setMenu(boolean inMenu);
    /** 1 marks bonus index 0 to 15 earned and pending; the engine keeps 2 once it is submitted. */
    public static native void setBonus(int index, int flag);
    /** -1 for no pending score. */
    public static native void setScore(int score);

    public static native int bonus(int index);
    public static native int score();
    public static native String apkPath();
    public static native int width();
    public static native int height();
    public static native int frames();
    public static native boolean paused();
    public static native int startPauses();
    /** Pointer count, action, then each pointer's x, y and id. */
    public static native int[] touch();
    public static native float[] accelerometer();
}
