/*
 * Shows one page of the first-run guide. The page number comes from the arguments and picks one of
 * five guide images, and the last page also gets a play button. newInstance stores the page, and
 * onViewCreated reads it with bindInfo before DrawGuides uses it. The play button marks the guide
 * as done and hands the move to the levels pager to a PauseHandler, which onPause and onResume
 * pause and resume with the fragment.
 */
package net.ZenriLix.Fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.ZenriLix.Handlers.AppPreferences;
import net.ZenriLix.Handlers.FragmentHandler;
import net.ZenriLix.Handlers.PauseHandler;
import net.ZenriLix.Handlers.PlaySounds;
import net.ZenriLix.MainActivity;
import net.ZenriLix.R;

public class GuidesFragment extends Fragment {

    /**
     * One-based page number, read from the arguments in bindInfo; it stays 0 until then.
     */
    private int page;
    /**
     * Created in onCreateView on the main looper, before onPause or onResume can reach it; the
     * play button's navigation is posted through it.
     */
    private PauseHandler pauseHandler;

    /**
     * Stores page under the "page" key, the same key bindInfo reads back.
     */
    public static Fragment newInstance(int page) {

        Fragment fragment = new GuidesFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        pauseHandler = new PauseHandler(Looper.getMainLooper());
        return inflater.inflate(R.layout.fragment_guide, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindInfo must run first, because DrawGuides computes its index range from page.
        bindInfo();
        DrawGuides();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void bindInfo() {

        page = getArguments().getInt("page");
    }


    private void DrawGuides() {

        RelativeLayout guidesContainer = (RelativeLayout)getView().findViewById(R.id.guidesContainer);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // With one guide per page, page p draws only index p-1. For example, page 3 gives
        // fromIndex 2 and toIndex 3, so guide_3 is shown.
        int guidesPerPage = 1;
        int fromIndex = (page - 1) * guidesPerPage;
        int toIndex = ((page) * guidesPerPage);

        // Caps the range at the five guides. Page 6 would give fromIndex 5 and toIndex 5, so
        // nothing would be drawn.
        if (toIndex >= 5)
            toIndex = 5;

        for(int x = fromIndex; x < toIndex; x++) {

            // Every image reuses imageParams, so each is centred in guidesContainer.
            ImageView guideImageView = new ImageView(MainActivity.getInstance);
            guideImageView.setLayoutParams(imageParams);

            if (x == 0){

                guideImageView.setImageResource(R.drawable.guide_1);
                guidesContainer.addView(guideImageView);
            }

            else if (x == 1){

                guideImageView.setImageResource(R.drawable.guide_2);
                guidesContainer.addView(guideImageView);
            }

            else if (x == 2){

                guideImageView.setImageResource(R.drawable.guide_3);
                guidesContainer.addView(guideImageView);
            }

            else if (x == 3){

                guideImageView.setImageResource(R.drawable.guide_4);
                guidesContainer.addView(guideImageView);
            }

            else if (x == 4){

                // Only the last index adds the play button. It is added after the image, so the
                // RelativeLayout draws it on top, and both are centred.
                guideImageView.setImageResource(R.drawable.guide_5);

                RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                btnParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                // Declared final so the click listener can use it.
                final AppPreferences appPreferences = new AppPreferences(MainActivity.getInstance);
                Button startBtn = new Button(MainActivity.getInstance);
                startBtn.setBackgroundResource(R.drawable.start_btn_states);
                startBtn.setText(getResources().getString(R.string.btn_play));
                Typeface kgsTypeFace = Typeface.createFromAsset(MainActivity.getInstance.getAssets(), "fonts/kgs.ttf");
                startBtn.setTypeface(kgsTypeFace);
                startBtn.setTextSize(30f);
                startBtn.setTextColor(Color.WHITE);
                startBtn.setPadding(60, 20, 60, 20);
                startBtn.setLayoutParams(btnParams);
                startBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The click sound and the navigation both run inside the runnable given to
                        // pauseHandler, not directly in the click.
                        pauseHandler.postOnResume(new Runnable() {
                            @Override
                            public void run() {
                                PlaySounds.PlayClickSound(MainActivity.getInstance);
                                FragmentHandler.NavigateFragment(getFragmentManager(), LevelsPagesFragment.newInstance(), "LevelPages", false);
                            }
                        });

                        // Runs at click time rather than inside the posted runnable. HomeFragment
                        // sends the player to the guide only while getFirstTimeDone returns 0.
                        appPreferences.setFirstTimeDone();
                    }
                });

                guidesContainer.addView(guideImageView);
                guidesContainer.addView(startBtn);

            }


        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses pauseHandler together with the fragment; onResume resumes it.
        pauseHandler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseHandler.resume();
    }
}
