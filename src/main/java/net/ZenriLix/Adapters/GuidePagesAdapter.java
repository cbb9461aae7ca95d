/*
 * Supplies tutorial pages to a view pager through a fragment state adapter. The page count is
 * fixed when the adapter is built, and each zero-based position becomes a GuidesFragment numbered
 * from one.
 */
package net.ZenriLix.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import net.ZenriLix.Fragments.GuidesFragment;

/**
 * Pages the tutorial; each page index maps to a GuidesFragment numbered from 1.
 */
public class GuidePagesAdapter extends FragmentStatePagerAdapter {

    private int pageCount;

    public GuidePagesAdapter(Context context, FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {

        // Shifts to one-based numbering, so position 0 yields guide page 1 and the last position
        // yields pageCount.
        return GuidesFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
