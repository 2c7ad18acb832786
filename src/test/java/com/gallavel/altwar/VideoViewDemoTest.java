/*
 * Robolectric tests of the packaged media. One launches VideoViewDemo and checks that it plays a
 * bundled raw clip in a full-width VideoView and finishes when playback completes. The other
 * checks that each sound the game uses is packaged as a drawable resource under its R.drawable id
 * and holds RIFF data.
 */
package com.gallavel.altwar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoViewDemoTest {

    /**
     * For the three slots MoobRendererTest checks (0, 5, 16), the position in this list is the
     * renderer's slot number.
     */
    private static final String[] SOUNDS = {"m1", "m2", "arrow_hit", "arrow_missed", "bird_die", "body_ground_hit",
        "bomb_explode", "dog_attack_1", "dog_attack_2", "dog_die", "dog1", "dog2", "dog3", "dragon_fire", "earthquake",
        "enemy_archer_die", "enemy_axe_die", "enemy_boss_die", "enemy_boss_hit", "enemy_shoot", "enemy_sword_hit", "lighting_chain",
        "lighting_strike", "player_die", "player_shoot"};

    @Test
    public void introPlaysTheBundledClipFullScreenAndFinishesWhenItEnds() throws Exception {
        VideoViewDemo activity = Robolectric.buildActivity(VideoViewDemo.class).setup().get();
        // The VideoView is expected to be the whole content view, so it is the first child of
        // android.R.id.content.
        VideoView video = (VideoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
        ShadowVideoView shadow = shadowOf(video);
        // START means the shadow recorded a start() call.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        Uri uri = Uri.parse(shadow.getVideoURIString());
        assertEquals("android.resource", uri.getScheme());
        Resources resources = activity.getResources();
        int clip = resources.getIdentifier(uri.getLastPathSegment(), uri.getPathSegments().get(0), uri.getAuthority());
        assertEquals(R.raw.gallavel_avi, clip);
        try (InputStream in = resources.openRawResource(clip)) {
            assertTrue(in.read() >= 0);
        }

        assertFalse(activity.isFinishing());
        // Fires the registered listener as the player would at the end of the clip; it gets null,
        // so it must not use its argument.
        shadow.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachSoundIsPackagedUnderTheDrawableNumberTheRendererUses() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (String sound : SOUNDS) {
            // Reads the static constant from the generated R.drawable class by reflection, which
            // is why the object argument is null.
            int id = R.drawable.class.getField(sound).getInt(null);
            assertEquals(sound, id, resources.getIdentifier(sound, "drawable", "com.gallavel.altwar"));
            try (InputStream in = resources.openRawResource(id)) {
                // The first four bytes must be the ASCII RIFF header, as WAV files begin.
                assertEquals(sound, "RIFF", new String(in.readNBytes(4), "US-ASCII"));
            }
        }
    }
}
