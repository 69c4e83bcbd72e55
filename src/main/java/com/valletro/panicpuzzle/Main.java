/*
 * Runs the picture puzzle on three screens (menu, game grid and result), and showView keeps
 * exactly one of them visible. The menu's check boxes store the grid mode and the mute flag in the
 * "main" preferences. play reads the mode, cuts the pager's current picture into a 3×3 or 4×4 grid
 * and shuffles it. Taps reach onClick, which exchanges tiles through swap so that tiles and the
 * grid's ImageViews stay in step; once isSolved holds, it stores the time and best time and runs
 * ResultUpdater. onCreate loads the win sound and an interstitial ad, with MainAdListener as the
 * ad's listener.
 */
package com.valletro.panicpuzzle;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

public class Main extends Activity implements View.OnClickListener, SoundPool.OnLoadCompleteListener {

    ViewPager pager;
    SharedPreferences prefs;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    SoundPool soundPool;
    int soundId;
    boolean soundLoaded;
    /**
     * Milliseconds of the last solve, set in onClick; an int holds up to about 24 days.
     */
    int elapsedTime;

    GridLayout game;
    /**
     * Cut once per play and indexed by piece number; swap never moves them, it only changes which
     * one each ImageView shows.
     */
    Bitmap[] pieces;
    /**
     * tiles[position] is the piece shown there; the puzzle is solved when tiles[i] == i.
     */
    int[] tiles;
    /**
     * -1 while no tile is marked; otherwise the grid index of the half-transparent tile.
     */
    int selected = -1;
    /**
     * Taken from elapsedRealtime, which counts from boot and is not moved by wall-clock changes.
     */
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        prefs = getSharedPreferences("main", MODE_PRIVATE);
        pager = findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this));
        game = findViewById(R.id.game);
        ((CheckBox) findViewById(R.id.mode)).setChecked(prefs.getInt("mode", 0) == 1);
        ((CheckBox) findViewById(R.id.mute)).setChecked(prefs.getBoolean("mute", false));

        // At most one stream at a time; load reports back later through onLoadComplete, not at
        // once.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(this);
        soundId = soundPool.load(this, R.raw.win, 1);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new MainAdListener(this));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 is SoundPool's success; any other status leaves soundLoaded false.
        soundLoaded = status == 0;
    }

    public void setMode(View view) {
        // A ticked box stores 1, so the next play cuts a 4×4 grid; commit writes before it
        // returns.
        prefs.edit().putInt("mode", ((CheckBox) view).isChecked() ? 1 : 0).commit();
    }

    public void setMute(View view) {
        prefs.edit().putBoolean("mute", ((CheckBox) view).isChecked()).commit();
    }

    public void showMenu(View view) {
        showView(R.id.menu);
    }

    /**
     * Cuts the current page's picture into mode's grid and shuffles it, never into order.
     */
    public void play(View view) throws IOException {
        int size = prefs.getInt("mode", 0) == 1 ? 4 : 3;
        // The asset name follows the page, so page 2 opens image2.png; a page without a matching
        // asset makes open throw IOException.
        InputStream input = getAssets().open("image" + pager.getCurrentItem() + ".png");
        Bitmap picture = BitmapFactory.decodeStream(input);
        input.close();
        // Integer division drops leftover pixels: a 1000-pixel-wide picture in 3 columns gives
        // 333-pixel pieces and loses the last pixel column.
        int width = picture.getWidth() / size;
        int height = picture.getHeight() / size;
        pieces = new Bitmap[size * size];
        tiles = new int[size * size];
        game.removeAllViews();
        game.setColumnCount(size);
        for (int i = 0; i < tiles.length; i++) {
            // Piece i comes from column i % size and row i / size; with size 3, piece 5 starts at
            // x = 2 × width, y = height.
            pieces[i] = Bitmap.createBitmap(picture, i % size * width, i / size * height, width, height);
            tiles[i] = i;
            ImageView tile = new ImageView(this);
            tile.setPadding(1, 1, 1, 1);
            tile.setImageBitmap(pieces[i]);
            tile.setOnClickListener(this);
            game.addView(tile);
        }
        Random random = new Random();
        // The shuffle runs after the views exist, because swap updates them. A Fisher–Yates pass
        // repeats only if it leaves the order solved, which is 1 in 362,880 for 3×3.
        while (isSolved()) {
            for (int i = tiles.length - 1; i > 0; i--)
                swap(i, random.nextInt(i + 1));
        }
        // Clears a mark left from an earlier game, whose views were just removed.
        selected = -1;
        showView(R.id.game);
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * The first tap marks a tile, the second swaps it with the marked one.
     */
    @Override
    public void onClick(View tile) {
        int position = game.indexOfChild(tile);
        if (selected < 0) {
            selected = position;
            tile.setAlpha(0.5f);
            return;
        }
        // Tapping the marked tile again swaps it with itself, which only unmarks it.
        game.getChildAt(selected).setAlpha(1);
        swap(selected, position);
        selected = -1;
        if (isSolved()) {
            elapsedTime = (int) (SystemClock.elapsedRealtime() - startTime);
            // The key joins mode and page, so mode 0 on page 2 gives "0time2". A stored 0 means no
            // best time yet; otherwise only a shorter time replaces the stored one.
            String key = prefs.getInt("mode", 0) + "time" + pager.getCurrentItem();
            int best = prefs.getInt(key, 0);
            if (best == 0 || elapsedTime < best)
                prefs.edit().putInt(key, elapsedTime).commit();
            new ResultUpdater(this).run();
        }
    }

    /**
     * Exchanges the pieces at two grid positions and refreshes both ImageViews, so the grid always
     * shows tiles.
     */
    void swap(int a, int b) {
        int piece = tiles[a];
        tiles[a] = tiles[b];
        tiles[b] = piece;
        ((ImageView) game.getChildAt(a)).setImageBitmap(pieces[tiles[a]]);
        ((ImageView) game.getChildAt(b)).setImageBitmap(pieces[tiles[b]]);
    }

    /**
     * True only when every position holds its own piece; called after every swap and while
     * shuffling in play.
     */
    boolean isSolved() {
        for (int i = 0; i < tiles.length; i++)
            if (tiles[i] != i)
                return false;
        return true;
    }

    void showView(int id) {
        // After each call exactly one screen is VISIBLE; the others are GONE and take no layout
        // space.
        for (int screen : new int[] {R.id.menu, R.id.game, R.id.result})
            findViewById(screen).setVisibility(screen == id ? View.VISIBLE : View.GONE);
    }

    /**
     * Minutes, seconds and tenths, as in 1:05.3.
     */
    String formatTime(int millis) {
        // Truncates rather than rounds: 125999 ms gives 2:05.9. Minutes are not capped at 59.
        return String.format(Locale.US, "%d:%02d.%d", millis / 60000, millis / 1000 % 60, millis / 100 % 10);
    }
}
