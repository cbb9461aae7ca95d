/*
 * Supplies a pager with one page fragment per group of levels. The constructor loads the level
 * list for the stored language, getCount splits that list into pages of pageSize, and getItem
 * builds each page with a one-based page number.
 */
package net.ZenriLix.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import net.ZenriLix.Classes.LevelClass;
import net.ZenriLix.Fragments.LevelsFragment;
import net.ZenriLix.Handlers.AppPreferences;
import net.ZenriLix.Handlers.LevelsHandler;

public class LevelsPagesAdapter extends FragmentStatePagerAdapter {

    private int pageSize;
    private List<LevelClass> levels;

    public LevelsPagesAdapter(Context context, FragmentManager fm, int pageSize) {
        super(fm);

        AppPreferences preferences = new AppPreferences(context);
        String language = preferences.getLanguage();

        levels = LevelsHandler.getLevels(context, language);
        this.pageSize = pageSize;
    }

    @Override
    public Fragment getItem(int position) {

        return LevelsFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        // pageSize must be positive. For example, 23 levels at 10 per page gives ceil(2.3) = 3
        // pages, and positions 0 to 2 become pages 1 to 3.
        return (int) Math.ceil((double) levels.size() / pageSize);
    }
}
