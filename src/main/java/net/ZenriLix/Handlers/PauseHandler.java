/*
 * A Handler that holds back runnables given to postOnResume while it is paused, then posts them in
 * the order received when resume is called. pause does not affect runnables already posted, and
 * plain post calls bypass the hold.
 */
package net.ZenriLix.Handlers;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PauseHandler extends Handler {
    private List<Runnable> resumeRunnables = new ArrayList<>();
    private boolean paused;

    public PauseHandler() {
        super();
    }

    public PauseHandler(Looper looper) {
        super(looper);
    }

    public void postOnResume(Runnable runnable) {
        if(!paused) post(runnable);
        else resumeRunnables.add(runnable);
    }

    public final void resume() {
        // The flag is cleared first, so postOnResume calls made after this point post directly
        // instead of joining the held list.
        paused = false;
        while(resumeRunnables.size() > 0) {
            Iterator<Runnable> iterator = resumeRunnables.iterator();
            while(iterator.hasNext()) {
                Runnable runnable = iterator.next();
                post(runnable);
                iterator.remove();
            }
        }
    }

    public final void pause() {
        paused = true;
    }
}
