/*
 * Robolectric tests of Main that tap its views and read its package-private fields;
 * ShadowSystemClock moves the clock, so times come out exact.
 */
package com.valletro.panicpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * JUnit makes a new instance per test, so each test gets a freshly set-up Main.
     */
    private final Main main = Robolectric.buildActivity(Main.class).setup().get();

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    /** Plays the current page, waits, then solves the puzzle by tapping pairs of tiles. */
    private void playAndSolve(long millis) {
        click(R.id.play);
        // The clock moves before any tap, so the solve time equals millis exactly.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        for (int i = 0; i < main.tiles.length; i++) {
            // For each position i, earlier positions already hold their pieces, so piece i sits at
            // some j > i and two taps swap it in. For example, tiles 1,0,2… gives i = 0, j = 1 and
            // one swap. The last swap solves the grid.
            for (int j = i + 1; main.tiles[i] != i; j++) {
                if (main.tiles[j] == i) {
                    main.game.getChildAt(i).performClick();
                    main.game.getChildAt(j).performClick();
                }
            }
        }
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void menuHasFivePicturesAndModeSetsTheGrid() {
        assertEquals(5, main.pager.getAdapter().getCount());
        click(R.id.play);
        assertEquals(View.VISIBLE, main.game.getVisibility());
        assertEquals(9, main.game.getChildCount());
        assertFalse(main.isSolved());
        click(R.id.menu);
        // Ticking mode switches to 4×4, so the next play makes 16 tiles.
        click(R.id.mode);
        click(R.id.play);
        assertEquals(16, main.game.getChildCount());
    }

    @Test
    public void solvingShowsTheTimeAndKeepsTheBestTime() {
        main.pager.setCurrentItem(2);
        playAndSolve(5000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.result).getVisibility());
        assertEquals("Time: 0:05.0", text(R.id.txt_result));
        assertEquals("Best time: 0:05.0", text(R.id.txt_high_result));
        click(R.id.back);
        playAndSolve(8000);
        assertEquals("Time: 0:08.0", text(R.id.txt_result));
        assertEquals("Best time: 0:05.0", text(R.id.txt_high_result));
        // Mode 0 on page 2 gives the key 0time2; the slower 8-second run left 5000 in place.
        assertEquals(5000, main.prefs.getInt("0time2", 0));
    }

    @Test
    public void winSoundPlaysOnceLoadedUnlessMuted() {
        // Marks the sound loaded in the shadow SoundPool, which calls onLoadComplete with success.
        shadowOf(main.soundPool).notifyResourceLoaded(R.raw.win, true);
        playAndSolve(1000);
        assertTrue(shadowOf(main.soundPool).wasResourcePlayed(R.raw.win));
        shadowOf(main.soundPool).clearPlayed();
        click(R.id.back);
        click(R.id.mute);
        playAndSolve(1000);
        assertFalse(shadowOf(main.soundPool).wasResourcePlayed(R.raw.win));
    }

    @Test
    public void interstitialIsShownAndLoadedAgain() {
        playAndSolve(1000);
        // show leaves the ad unloaded, so isLoaded after a win means it was loaded again.
        assertTrue(main.interstitialAd.isLoaded());
    }
}
