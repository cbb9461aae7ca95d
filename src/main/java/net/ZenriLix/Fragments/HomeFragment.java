/*
 * Builds the start screen: it animates the logo, the settings button and the single-player button,
 * and sends their clicks to other screens. Single-player opens the guide pages while
 * getFirstTimeDone returns 0 and the levels pages otherwise. Settings opens SettingFragment with
 * "Home" as its argument. Each navigation is posted through a PauseHandler that onPause and
 * onResume drive, and the back key stops the music and finishes the activity.
 */
package net.ZenriLix.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import net.ZenriLix.Handlers.AppPreferences;
import net.ZenriLix.Handlers.FragmentHandler;
import net.ZenriLix.Handlers.IFragmentKeyDown;
import net.ZenriLix.Handlers.PauseHandler;
import net.ZenriLix.Handlers.PlayAnimations;
import net.ZenriLix.Handlers.PlaySounds;
import net.ZenriLix.MainActivity;
import net.ZenriLix.R;

public class HomeFragment extends Fragment implements IFragmentKeyDown {

    /**
     * Set in onViewCreated before InitControls attaches the listeners, so it is ready before any
     * click reads it.
     */
    private AppPreferences appPreferences;
    private PauseHandler pauseHandler;

    public static Fragment newInstance()
    {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Created before onResume can call it.
        pauseHandler = new PauseHandler(Looper.getMainLooper());
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appPreferences = new AppPreferences(MainActivity.getInstance);
        InitControls();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    private void InitControls() {

        PlayAnimations playAnimations = new PlayAnimations();
        // Both typefaces are loaded from the assets on every call. Only one is applied, chosen by
        // the stored language.
        Typeface kgsTypeFace = Typeface.createFromAsset(MainActivity.getInstance.getAssets(), "fonts/kgs.ttf");
        Typeface jozoor = Typeface.createFromAsset(MainActivity.getInstance.getAssets(), "fonts/jozoor.ttf");

        //Main logo
        ImageView mainLogo = (ImageView)getView().findViewById(R.id.mainLogo);
        playAnimations.Scale(1, 1.01f, true, 2000, mainLogo, true);

        //settings button
        ImageButton settingsBtn = (ImageButton)getView().findViewById(R.id.setting_btn);
        settingsBtn.setOnClickListener(onSettingBtnClickListener);

        playAnimations.Rotate(settingsBtn, true, 1200, 10f);

        //single player button
        Button btnSinglePlayer = (Button)getView().findViewById(R.id.btn_SinglePlayer);
        btnSinglePlayer.setOnClickListener(onSinglePlayerClickListener);

        // Only the exact string "English" gets kgs. Any other stored language, such as "Arabic",
        // gets jozoor.
        if (appPreferences.getLanguage().equals("English"))
            btnSinglePlayer.setTypeface(kgsTypeFace);
        else
            btnSinglePlayer.setTypeface(jozoor);

        playAnimations.Scale(1, 1.04f, true, 1700, btnSinglePlayer, true);


    }


    /**
     * Assigned as a field initializer, so the listener already exists when InitControls attaches
     * it.
     */
    View.OnClickListener onSinglePlayerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            PlaySounds.PlayClickSound(MainActivity.getInstance);

           // A value of 0 sends the player to the guide pages first. Any other value goes straight
           // to the levels pages; GuidesFragment's play button calls setFirstTimeDone.
           if (appPreferences.getFirstTimeDone() == 0){

               pauseHandler.postOnResume(new Runnable() {
                   @Override
                   public void run() {
                       FragmentHandler.NavigateFragment(getFragmentManager(), GuidesPagesFragment.newInstance(), "GuideFragment", false);
                   }
               });
           }
           else {
               pauseHandler.postOnResume(new Runnable() {
                   @Override
                   public void run() {
                       FragmentHandler.NavigateFragment(getFragmentManager(), LevelsPagesFragment.newInstance(), "LevelPages", false);
                   }
               });
           }

        }
    };

    View.OnClickListener onSettingBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            PlaySounds.PlayClickSound(MainActivity.getInstance);

            pauseHandler.postOnResume(new Runnable() {
                @Override
                public void run() {
                    FragmentHandler.NavigateFragment(getFragmentManager(), SettingFragment.newInstance("Home"), "Settings", false);
                }
            });

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pauses pauseHandler with the fragment, so posted navigations follow the fragment's
        // lifecycle.
        pauseHandler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseHandler.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the app from the start screen. The music is stopped before the activity
        // finishes, and other keys do nothing.
        if(keyCode == KeyEvent.KEYCODE_BACK) {

            //close app
            PlaySounds.StopMusic();
            MainActivity.getInstance.finish();

        }

        // Returns false for every key, and MainActivity.onKeyDown passes that value on as its
        // result.
        return false;
    }
}
