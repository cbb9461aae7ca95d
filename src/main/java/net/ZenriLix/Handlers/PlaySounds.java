/*
 * Keeps one shared SoundPool of short game effects and one looping MediaPlayer for background
 * music, all in static fields. InitialVariables must run before any Play method, because those
 * methods use the pool and the preferences without a null check. Each effect method reloads its
 * sound when the stored ID is 0, then plays it only when the audio preference reads 1. PlayMusic
 * and StopMusic drive the music player: StopMusic releases it, and the next PlayMusic builds a new
 * one.
 */
package net.ZenriLix.Handlers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import net.ZenriLix.R;

public class PlaySounds {

    private static SoundPool sp;
    /**
     * These hold the sound IDs returned by SoundPool.load, where 0 means not loaded (the field
     * default or a failed load); each Play method takes 0 as the signal to load its sound again.
     */
    private static int clickSound, correct1, correct2, correct3, win, lost, click, startGame, wrong, clock;
    private static AppPreferences appPreferences;
    private static MediaPlayer player;

    /**
     * Creates the music player but does not start it, so music begins only when PlayMusic is
     * called.
     */
    public static void InitialVariables(Context context) {
        player = MediaPlayer.create(context, R.raw.bg_music_1);
        player.setLooping(true);
        player.setVolume(100, 100);

        // With a limit of one stream, at most one effect is audible at a time, so overlapping
        // effects never mix.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);

        clickSound = sp.load(context, R.raw.letter_click, 4);
        correct1 = sp.load(context, R.raw.correct1, 3);
        correct2 = sp.load(context, R.raw.correct2, 3);
        correct3 = sp.load(context, R.raw.correct3, 3);
        win = sp.load(context, R.raw.win, 2);
        lost = sp.load(context, R.raw.failed, 2);
        click = sp.load(context, R.raw.click, 2);
        startGame = sp.load(context, R.raw.startgame, 2);
        wrong = sp.load(context, R.raw.error, 3);
        clock = sp.load(context, R.raw.clock, 1);

        appPreferences = new AppPreferences(context);
    }

    /**
     * num is passed as the SoundPool playback rate, which SoundPool accepts from 0.5 to 2.0, so
     * callers can pitch the letter click up or down; every other effect plays at rate 1.0.
     */
    public static void PlayLetterSound(float num, Context context) {
        if (clickSound == 0) {
            // SoundPool.load is asynchronous, so a sound reloaded here may not be ready for the
            // play call just below, and that first play can be silent.
            clickSound = sp.load(context, R.raw.letter_click, 1);
        }

        // Any audio value other than 1 silences the effect, while the pool and its loaded sounds
        // are kept.
        if (appPreferences.getAudio() == 1) {
            sp.play(clickSound, 0.75f, 0.75f, 1, 0, num);
        }
    }

    public static void PlayCorrectOneSound(Context context) {
        if (correct1 == 0) {
            correct1 = sp.load(context, R.raw.correct1, 1);
        }

        if (appPreferences.getAudio() == 1) {
            sp.play(correct1, 0.8f, 0.8f, 1, 0, 1.0f);
        }
    }

    public static void PlayCorrectTwoSound(Context context) {
        if (correct2 == 0) {
            correct2 = sp.load(context, R.raw.correct2, 1);
        }

        if (appPreferences.getAudio() == 1) {
            sp.play(correct2, 0.85f, 0.85f, 1, 0, 1.0f);
        }
    }

    public static void PlayCorrectThreeSound(Context context) {
        if (correct3 == 0) {
            correct3 = sp.load(context, R.raw.correct3, 1);
        }

        if (appPreferences.getAudio() == 1) {
            sp.play(correct3, 0.9f, 0.9f, 1, 0, 1.0f);
        }
    }

    public static void PlayWinSound(Context context) {
        if (win == 0) {
            win = sp.load(context, R.raw.win, 1);
        }

        if (appPreferences.getAudio() == 1) {
            sp.play(win, 0.9f, 0.9f, 1, 0, 1.0f);
        }
    }

    public static void PlayLostSound(Context context) {
        if (lost == 0) {
            lost = sp.load(context, R.raw.failed, 1);
        }

        if (appPreferences.getAudio() == 1) {
            sp.play(lost, 0.9f, 0.9f, 1, 0, 1.0f);
        }
    }

    public static void PlayClickSound(Context context) {
        if (click == 0) {
            click = sp.load(context, R.raw.click, 1);
        }

        if (appPreferences.getAudio() == 1) {
            sp.play(click, 0.7f, 0.7f, 1, 0, 1.0f);
        }
    }

    public static void PlayStartGameSound(Context context) {
        if (startGame == 0) {
            startGame = sp.load(context, R.raw.startgame, 1);
        }

        if (appPreferences.getAudio() == 1) {
            sp.play(startGame, 0.85f, 0.85f, 1, 0, 1.0f);
        }
    }

    public static void PlayWrongSound(Context context) {
        if (wrong == 0) {
            wrong = sp.load(context, R.raw.error, 1);
        }

        if (appPreferences.getAudio() == 1) {
            sp.play(wrong, 0.8f, 0.8f, 1, 0, 1.0f);
        }
    }

    public static void PlayClockTickSound(Context context) {
        if (clock == 0) {
            clock = sp.load(context, R.raw.clock, 1);
        }

        if (appPreferences.getAudio() == 1) {
            sp.play(clock, 0.99f, 0.99f, 1, 0, 1.0f);
        }
    }

    /**
     * After StopMusic the player is null, so a new one is created with the same looping and volume
     * settings; otherwise start resumes the existing player.
     */
    public static void PlayMusic(Context context) {
        if (player == null) {
            player = MediaPlayer.create(context, R.raw.bg_music_1);
            player.setLooping(true);
            player.setVolume(100, 100);
            player.start();
        } else {
            player.start();
        }
    }

    public static void StopMusic() {
        // When the music is not playing, nothing happens and the player is neither stopped nor
        // released.
        if (player != null && player.isPlaying()) {
            player.stop();
            // A stopped MediaPlayer cannot simply be started again, so it is released and dropped,
            // and PlayMusic builds a fresh one.
            player.release();
            player = null;
        }
    }
}
