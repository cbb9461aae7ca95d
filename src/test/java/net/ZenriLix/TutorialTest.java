/*
 * Walks the five-page tutorial that Play opens before the tutorial is marked done. Paging to the
 * last page must move the circle indicator, and that page's Play button must open the levels and
 * store the tutorial as done. Back instead returns to Home and leaves it not done.
 */
package net.ZenriLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.viewpagerindicator.CirclePageIndicator;

import net.ZenriLix.Fragments.HomeFragment;
import net.ZenriLix.Fragments.LevelsPagesFragment;
import net.ZenriLix.Handlers.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Test
    public void theLastOfFivePagesStartsTheLevelsAndMarksTheTutorialDone() {
        MainActivity activity = AppDriver.start();
        AppDriver.click(activity.findViewById(R.id.btn_SinglePlayer));

        ViewPager pager = activity.findViewById(R.id.guidesViewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(R.drawable.guide_1, AppDriver.imageOf((ImageView) ((ViewGroup) pager.getChildAt(0).findViewById(R.id.guidesContainer)).getChildAt(0)));
        // Jumps straight to page index 4 without animation; settle lets the indicator catch up,
        // and its state is read from the private mCurrentPage.
        pager.setCurrentItem(4, false);
        AppDriver.settle(500);
        assertEquals(4, AppDriver.field(CirclePageIndicator.class, activity.findViewById(R.id.guidesViewPagerIndicator), "mCurrentPage"));

        Button play = null;
        // The pager's children are only the pages it currently holds, and a child's index need not
        // match its page position, so the test searches for the page whose container has a second
        // child, the Play button.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = pager.getChildAt(i).findViewById(R.id.guidesContainer);
            if (page.getChildCount() == 2)
                play = (Button) page.getChildAt(1);
        }
        assertEquals("Play", play.getText().toString());
        AppDriver.click(play);

        assertTrue(AppDriver.shown(activity) instanceof LevelsPagesFragment);
        assertEquals(1, new AppPreferences(activity).getFirstTimeDone());
    }

    @Test
    public void backReturnsHome() {
        MainActivity activity = AppDriver.start();
        AppDriver.click(activity.findViewById(R.id.btn_SinglePlayer));

        AppDriver.back(activity);

        assertTrue(AppDriver.shown(activity) instanceof HomeFragment);
        // Leaving by back keeps the flag at 0.
        assertEquals(0, new AppPreferences(activity).getFirstTimeDone());
    }
}
