package net.ZenriLix;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.ZenriLix.Fragments.GameFragment;
import net.ZenriLix.Fragments.ScoreFragment;
import net.ZenriLix.Fragments.SettingFragment;
import net.ZenriLix.Handlers.FragmentHandler;
import net.ZenriLix.Handlers.LevelsHandler;
import net.ZenriLix.Handlers.MemoryLoad;
import net.ZenriLix.Handlers.PlaySounds;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives the app in Robolectric the way the system and a player would: launches it, waits for its
 * background tasks, presses keys, taps views and drags over the board.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * A new process: the app's static state starts empty, as it does on a device.
     */
    public static void newProcess() {
        // Every class listed has its static fields cleared; a class that keeps state across runs
        // must be added here, or one test leaks into the next.
        Class<?>[] classes = {MemoryLoad.class, LevelsHandler.class, FragmentHandler.class, MainActivity.class,
                GameFragment.class, SettingFragment.class, ScoreFragment.class, PlaySounds.class};
        try {
            for (Class<?> c : classes) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                        f.setAccessible(true);
                        // Final fields are left alone; primitives get their default, read from a
                        // new one-element array, and other fields get null.
                        f.set(null, f.getType().isPrimitive() ? Array.get(Array.newInstance(f.getType(), 1), 0) : null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        // Host set-up: Robolectric's media player needs to be told the length of the media, and
        // frames are drawn only as the clock is advanced, so the app's endless animations end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowChoreographer.setPaused(true);
        // The animation library keeps its running animations per thread, and tests share one.
        ValueAnimator.clearAllAnimations();
    }

    /**
     * Starts SplashScreen as the launcher does, lets its dictionary task finish and starts the
     * MainActivity intent it sends.
     */
    static MainActivity start() {
        newProcess();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return open(nextStarted(splash));
    }

    /**
     * The last MainActivity opened, to pause and resume it as the system does.
     */
    static ActivityController<MainActivity> controller;

    static MainActivity open(Intent intent) {
        // Kept in a static field so tests can pause, stop and resume the activity as the system
        // would.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle(500);
        return controller.get();
    }

    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // A one-element array, since the lambda can't assign a local; it holds the intent once one
        // is started.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static void waitUntil(BooleanSupplier condition) {
        // Up to 1000 rounds of 10 ms looper time plus 10 ms real sleep, so background threads run
        // too; about 10 s of real time before failing.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1000)
                throw new AssertionError("timed out");
            settle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper for the given time: posted work, animations and timers.
     */
    static void settle(long millis) {
        // One 16 ms frame per step, the last one shorter: settle(40) idles 16, 16 and 8 ms.
        for (long step = 0; step < millis; step += 16)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - step)));
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frmLayout);
    }

    static void back(MainActivity activity) {
        // Calls onKeyDown directly rather than dispatching the event through the window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle(500);
    }

    static void click(View view) {
        assertNotNull(view);
        view.performClick();
        settle(500);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a field the app keeps private, of target or, with a null target, a static one.
     */
    static Object field(Class<?> type, Object target, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String fontOf(TextView view) {
        return ((ShadowLegacyTypeface) Shadow.extract(view.getTypeface())).getFontDescription().getFamilyName();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the opened game has solved its board and shows its missions dialog, so that its
     * solving task can't finish after the test.
     */
    static Dialog missions() {
        // The OK button tells the missions dialog apart from the loading dialog shown before it.
        waitUntil(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.dialogOk) != null);
        return dialog();
    }

    /**
     * Opens the level from the levels screen and closes its missions dialog once the board is
     * solved.
     */
    static void playLevel(MainActivity activity, int number) {
        // Tiles are tagged with the zero-based level index, so level n is tag n - 1.
        View tile = activity.findViewById(R.id.levelsViewPager).findViewWithTag(number - 1);
        click(tile);
        click(missions().findViewById(R.id.dialogOk));
        settle(1500);
    }

    /**
     * Drags a finger over the board's cells, given by their index on the board, and lifts it.
     */
    static void drag(MainActivity activity, int... cells) {
        ViewGroup grid = activity.findViewById(R.id.layoutLettersContainer);
        long time = SystemClock.uptimeMillis();
        // Sends cells.length + 1 events: DOWN on the first cell, MOVE on each next one, UP on the
        // last again; drag(0, 1, 2) sends DOWN 0, MOVE 1, MOVE 2, UP 2. With no cells the index is
        // -1 and it throws.
        for (int i = 0; i <= cells.length; i++) {
            View cell = grid.getChildAt(cells[Math.min(i, cells.length - 1)]);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Cell bounds are relative to the grid, so their centre lands on the cell when the
            // event goes to the grid.
            MotionEvent event = MotionEvent.obtain(time, time, action,
                    (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0);
            grid.dispatchTouchEvent(event);
            event.recycle();
        }
        settle(100);
    }
}
