/*
 * Robolectric tests of MoobRenderer's per-frame work, using null GL objects and reading results
 * back through MoobEngine. They cover engine start-up on surface creation, the sound slots in
 * MoobRenderer.sounds, progress uploads through the OpenFeint dashboard, banner visibility and the
 * exit dialog timeout. Each test starts from a freshly launched activity whose renderer has
 * already had one onSurfaceCreated call.
 */
package com.gallavel.altwar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Leaderboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Plays the GL thread's part by calling the launched activity's renderer. */
@RunWith(RobolectricTestRunner.class)
public class MoobRendererTest {

    private DemoActivity activity;
    private MoobRenderer renderer;

    @Before
    public void launch() {
        DemoActivity.ShowDialog = false;
        activity = Robolectric.buildActivity(DemoActivity.class).setup().get();
        renderer = activity.mGLView.getRender();
        // Called once here so every test starts with the engine started and the static sound table
        // cleared, as the first test shows.
        renderer.onSurfaceCreated(null, null);
    }

    @Test
    public void surfaceHandsTheEngineTheApkPathAndSize() {
        MediaPlayer earlier = new MediaPlayer();
        // A player left in slot 0 must be released (END state) by the next onSurfaceCreated, and
        // the table must then hold 30 nulls.
        MoobRenderer.sounds[0] = earlier;
        renderer.onSurfaceCreated(null, null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());
        assertEquals(activity.getApplicationInfo().sourceDir, MoobEngine.apkPath());
        assertArrayEquals(new MediaPlayer[30], MoobRenderer.sounds);

        // The size must reach the engine unchanged: 800 wide, 480 high.
        renderer.onSurfaceChanged(null, 800, 480);
        assertEquals(800, MoobEngine.width());
        assertEquals(480, MoobEngine.height());
    }

    @Test
    public void frameRendersThenPlaysAndStopsTheQueuedSounds() {
        // Registers each sound's resource URI with ShadowMediaPlayer (1000 ms long, no prepare
        // delay) so the shadow players can be prepared and started.
        for (int resource : new int[] {R.drawable.m1, R.drawable.body_ground_hit, R.drawable.enemy_axe_die})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.gallavel.altwar/" + resource),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Read first because the frame count carries over from earlier tests.
        int frames = MoobEngine.frames();
        MoobEngine.queueSound(0);
        MoobEngine.queueSound(5);
        MoobEngine.queueSound(16);
        // Stop 5 comes after play 5 in the same frame, so slot 5's player is created, started,
        // then paused. Stop 3 has no player to act on, and slot 3 stays null.
        MoobEngine.queueStop(5);
        MoobEngine.queueStop(3);
        renderer.onDrawFrame(null);

        assertEquals(frames + 1, MoobEngine.frames());
        MediaPlayer music = MoobRenderer.sounds[0];
        assertEquals(R.drawable.m1, shadowOf(music).getSourceResId());
        // Only slot 0, the music, is expected to loop.
        assertTrue(music.isLooping());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(music).getState());
        MediaPlayer hit = MoobRenderer.sounds[5];
        assertEquals(R.drawable.body_ground_hit, shadowOf(hit).getSourceResId());
        assertFalse(hit.isLooping());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(hit).getState());
        assertEquals(R.drawable.enemy_axe_die, shadowOf(MoobRenderer.sounds[16]).getSourceResId());
        assertNull(MoobRenderer.sounds[3]);
    }

    @Test
    public void leaderboardRequestOpensTheDashboardWhichUploadsProgress() {
        // Logged in first so that the unlock succeeds.
        OpenFeint.logIn(new CurrentUser());
        // Bonus 0 pending; the frame handles the leaderboard request by opening the dashboard,
        // whose appearance should submit it, set it to 2 and unlock its achievement.
        MoobEngine.setBonus(0, 1);
        MoobEngine.requestLeaderboard();
        renderer.onDrawFrame(null);
        assertEquals(2, MoobEngine.bonus(0));
        assertTrue(new Achievement("1027962").isUnlocked());
    }

    @Test
    public void dashboardUploadsEarnedBonusesAndScoreOnlyWhenLoggedIn() {
        for (int i = 0; i < 16; i++)
            MoobEngine.setBonus(i, i == 1 || i == 4 ? 1 : 0);
        MoobEngine.setScore(4321);
        // The stub's leaderboard list is static and may already hold scores from earlier tests, so
        // only scores added after this count.
        int posted = new Leaderboard("777076").getScores().size();

        // @Before's launch re-initialises OpenFeint, which clears the user, so this first upload
        // runs logged out and must change nothing.
        OpenFeint.getDelegate().onDashboardAppear();
        assertEquals(1, MoobEngine.bonus(1));
        assertEquals(4321, MoobEngine.score());
        assertEquals(posted, new Leaderboard("777076").getScores().size());

        OpenFeint.logIn(new CurrentUser());
        OpenFeint.getDelegate().onDashboardAppear();
        assertTrue(new Achievement("1027972").isUnlocked());
        assertTrue(new Achievement("1028002").isUnlocked());
        assertFalse(new Achievement("1027982").isUnlocked());
        // Only the pending bonuses 1 and 4 are uploaded and set to 2; bonus 2, which was 0, stays
        // 0 and its achievement stays locked.
        assertEquals(2, MoobEngine.bonus(1));
        assertEquals(2, MoobEngine.bonus(4));
        assertEquals(0, MoobEngine.bonus(2));
        // The score is appended at the first new position, and the engine's score is then reset to
        // -1.
        assertEquals(Long.valueOf(4321), new Leaderboard("777076").getScores().get(posted));
        assertEquals(-1, MoobEngine.score());
    }

    @Test
    public void engineAdRequestsHideAndShowTheBanner() {
        View banner = activity.findViewById(R.id.linearLayout2);
        MoobEngine.requestAd(1);
        renderer.onDrawFrame(null);
        // The renderer's change reaches the view only once the main looper runs, so it is idled
        // before each check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());

        MoobEngine.requestAd(2);
        renderer.onDrawFrame(null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void rendererClosesExitDialogAfter150Frames() {
        MoobEngine.setMenu(false);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After 150 frames the dialog is still open; the 151st closes it without finishing the
        // activity, unlike a second back press.
        for (int frame = 0; frame < 150; frame++)
            renderer.onDrawFrame(null);
        assertTrue(dialog.isShowing());
        renderer.onDrawFrame(null);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
