/*
 * Robolectric tests that launch DemoActivity and check what it sets up at start and how lifecycle,
 * touch, sensor and back-key events reach the native engine. Each test gets its activity from
 * launch(), then drives the returned controller or the activity and reads the engine's side back
 * through MoobEngine's static natives. Engine state is not reset between tests here, so tests set
 * the menu flag explicitly and compare counters against a value read first rather than against
 * zero.
 */
package com.gallavel.altwar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application.ActivityLifecycleCallbacks;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mobclix.android.sdk.MobclixAdView;
import com.openfeint.api.OpenFeint;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    /**
     * Robolectric shadow of the application's SensorManager: tests add fake sensors to it before
     * launch and push events through it to whatever listeners the activity registered.
     */
    private final ShadowSensorManager sensors = shadowOf((SensorManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));

    /**
     * setup() runs create, start and resume, so callers get a resumed activity and can go on to
     * pause, stop or destroy it through the controller.
     */
    private ActivityController<DemoActivity> launch() {
        // A static field keeps whatever an earlier test left in it, so it is set to false before
        // each build.
        DemoActivity.ShowDialog = false;
        return Robolectric.buildActivity(DemoActivity.class).setup();
    }

    @Test
    public void launchShowsGameAndBannerOpensVideoAndStartsOpenFeint() {
        // One light sensor and two accelerometers, so the check below can tell that the activity
        // takes the first accelerometer in the list rather than any sensor or the last match.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Sensor firstAccelerometer = sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
        List<String> steps = new ArrayList<>();
        // A dynamic proxy stands in for every ActivityLifecycleCallbacks method and records only
        // the method name; returning null is fine because these callbacks are all void.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks)
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ActivityLifecycleCallbacks.class},
                        (callbacks, method, args) -> {
                            steps.add(method.getName());
                            return null;
                        }));
        DemoActivity activity = launch().get();
        // Newer SDK levels also fire onActivityPreCreated, onActivityPostResumed and the like;
        // dropping them keeps the expected list the same on any level.
        steps.removeIf(step -> step.matches("onActivityP(re|ost).*"));
        assertEquals(List.of("onActivityCreated", "onActivityStarted", "onActivityResumed"), steps);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // Index 0 of the accelerometer list is the one added first above.
        assertSame(firstAccelerometer, activity.mAccelerometerSensor);
        RelativeLayout game = activity.findViewById(R.id.linearLayout);
        // The GL surface must be the first child of that layout, and its renderer must point back
        // at this activity.
        assertSame(activity.mGLView, game.getChildAt(0));
        assertSame(activity, activity.mGLView.getRender().activity);
        RelativeLayout banner = activity.findViewById(R.id.linearLayout2);
        assertTrue(banner.getChildAt(0) instanceof MobclixAdView);
        // getNextStartedActivity takes the first Intent the activity started, so launching is
        // expected to start VideoViewDemo.
        assertEquals(VideoViewDemo.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The OpenFeint stub keeps the delegate given to initializeWithoutLoggingIn, so this shows
        // launch initialised OpenFeint with a CustomOpenFeintDelegate.
        assertTrue(OpenFeint.getDelegate() instanceof CustomOpenFeintDelegate);
    }

    @Test
    public void destroyEndsTheProcess() {
        // Clears kills recorded by earlier tests so the check below can only pass because of this
        // destroy.
        ShadowProcess.clearKilledProcesses();
        launch().pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void touchHandsEveryPointerAndTheActionToTheEngine() {
        MoobGLSurface view = launch().get().mGLView;
        // Pointer ids 7 and 3 differ from their indexes 0 and 1, so the expected array shows that
        // ids are passed through as they are.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[0].id = 7;
        ids[1].id = 3;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 10;
        at[0].y = 20;
        at[1].x = 30;
        at[1].y = 40;
        // Each row pairs a MotionEvent action with the code the engine should get. The last row
        // puts pointer index 1 in the high bits (5 | 1 << 8 = 261) and expects 0, not 261 or the
        // masked 5.
        int[][] actions = {
            {MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_MOVE, 2}, {MotionEvent.ACTION_UP, 3},
            {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0}};
        for (int[] action : actions) {
            assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, action[0], 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0)));
            // Expected layout for the second row: {2, 2, 10, 20, 7, 30, 40, 3}, that is count,
            // action, then x, y, id for each pointer.
            assertArrayEquals(new int[] {2, action[1], 10, 20, 7, 30, 40, 3}, MoobEngine.touch());
        }
    }

    @Test
    public void accelerometerReachesTheEngineOnlyWhileResumed() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        ActivityController<DemoActivity> controller = launch();
        DemoActivity activity = controller.get();
        // The activity itself must be the registered listener for this sensor.
        assertTrue(sensors.hasListener(activity, accelerometer));
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {1, 2, 3}).build());
        // A delta of 0 requires the exact values.
        assertArrayEquals(new float[] {1, 2, 3}, MoobEngine.accelerometer(), 0);

        controller.pause();
        // After pause the listener is expected to be gone, so this event never arrives and the
        // engine still holds 1, 2, 3.
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {4, 5, 6}).build());
        assertArrayEquals(new float[] {1, 2, 3}, MoobEngine.accelerometer(), 0);
        controller.resume();
        assertTrue(sensors.hasListener(activity, accelerometer));
    }

    @Test
    public void pauseAndResumeReachTheEngine() {
        ActivityController<DemoActivity> controller = launch();
        assertFalse(MoobEngine.paused());
        controller.pause();
        assertTrue(MoobEngine.paused());
        controller.resume();
        assertFalse(MoobEngine.paused());
    }

    @Test
    public void backOpensExitDialogAndBackOnItFinishes() {
        // Menu off before launch, so back goes to the activity's exit dialog and not to the
        // engine.
        MoobEngine.setMenu(false);
        DemoActivity activity = launch().get();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Press again to exit", shadowOf(dialog).getTitle());

        // A second back, sent to the dialog, must close it and finish the activity.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backInTheEngineMenuGoesToTheEnginePause() {
        DemoActivity activity = launch().get();
        // Drops any dialog shown during launch, so the null check at the end proves back opened
        // none.
        ShadowDialog.reset();
        MoobEngine.setMenu(true);
        // Read first because the count carries over from earlier tests.
        int before = MoobEngine.startPauses();
        activity.onBackPressed();
        // Cleared before the asserts so that a failed assert does not leave the menu flag set for
        // later tests.
        MoobEngine.setMenu(false);
        assertEquals(before + 1, MoobEngine.startPauses());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
