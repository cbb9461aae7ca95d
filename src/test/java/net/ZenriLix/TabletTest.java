/*
 * Runs a level in an xlarge landscape configuration. There the app requests landscape and lists
 * each found word with its points in foundWordsContainer, and the second word, COAT, ends the
 * level on the score screen.
 */
package net.ZenriLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ZenriLix.Fragments.ScoreFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletTest {

    @Test
    public void aTabletPlaysInLandscapeAndListsEachFoundWord() {
        MainActivity activity = GameTest.levels(0);
        // The requested orientation is checked already on the levels screen, before any game
        // starts.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        AppDriver.playLevel(activity, 1);

        AppDriver.drag(activity, GameTest.C, GameTest.A, GameTest.T);
        ViewGroup found = activity.findViewById(R.id.foundWordsContainer);
        assertEquals(1, found.getChildCount());
        // Each row shows the word at child 0 and its points at child 1; CAT scores 5.
        ViewGroup row = (ViewGroup) found.getChildAt(0);
        assertEquals("CAT", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("5", ((TextView) row.getChildAt(1)).getText().toString());

        AppDriver.drag(activity, GameTest.C, GameTest.O, GameTest.A, GameTest.T);
        assertEquals(2, found.getChildCount());
        AppDriver.settle(2500);
        assertTrue(AppDriver.shown(activity) instanceof ScoreFragment);
    }
}
