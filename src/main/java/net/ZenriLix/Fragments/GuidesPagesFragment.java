/*
 * Hosts the first-run guide as swipeable pages. onViewCreated finds the ViewPager and its circle
 * indicator, then gives the pager a GuidePagesAdapter and attaches the indicator. The back key
 * arrives through IFragmentKeyDown: it plays the click sound at once and posts a return to Home
 * through a PauseHandler that follows the fragment's pause and resume.
 */
package net.ZenriLix.Fragments;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;

import net.ZenriLix.Adapters.GuidePagesAdapter;
import net.ZenriLix.Handlers.FragmentHandler;
import net.ZenriLix.Handlers.IFragmentKeyDown;
import net.ZenriLix.Handlers.PauseHandler;
import net.ZenriLix.Handlers.PlaySounds;
import net.ZenriLix.MainActivity;
import net.ZenriLix.R;

public class GuidesPagesFragment extends Fragment implements IFragmentKeyDown {

    private ViewPager guidesViewPager;
    private CirclePageIndicator guidesViewPagerIndicator;
    private PauseHandler pauseHandler;

    public static Fragment newInstance() {

        return new GuidesPagesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Created here so it exists before onResume or a back key calls it.
        pauseHandler = new PauseHandler(Looper.getMainLooper());
        return inflater.inflate(R.layout.fragment_guides_pages, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initControls must come first, because bindPages uses the two views it looks up.
        initControls();
        bindPages();
    }

    private void initControls(){

        guidesViewPager = (ViewPager)getView().findViewById(R.id.guidesViewPager);
        guidesViewPagerIndicator = (CirclePageIndicator)getView().findViewById(R.id.guidesViewPagerIndicator);
    }

    private void bindPages(){

        GuidePagesAdapter guidesPagesAdapter = new GuidePagesAdapter(MainActivity.getInstance, getFragmentManager(), 5);
        // The adapter is set before the indicator is attached, because the indicator reads its
        // page count from the pager's adapter.
        guidesViewPager.setAdapter(guidesPagesAdapter);
        guidesViewPagerIndicator.setViewPager(guidesViewPager);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseHandler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseHandler.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key acts here. The sound plays immediately, while the navigation waits on
        // pauseHandler.
        if(keyCode == KeyEvent.KEYCODE_BACK) {

            PlaySounds.PlayClickSound(MainActivity.getInstance);

            pauseHandler.postOnResume(new Runnable() {
                @Override
                public void run() {
                    FragmentHandler.NavigateFragment(getFragmentManager(), HomeFragment.newInstance(), "Home", false);
                }
            });
        }

        // Returns false for every key, and MainActivity.onKeyDown returns that value as its own
        // result.
        return false;
    }
}
