/*
 * Shows the settings screen and keeps its choices in AppPreferences: sound effect and music
 * toggles, a full-screen language picker dialog, and a button that opens the guide pages.
 * onViewCreated creates the preferences, loads four asset fonts and then calls InitControls, which
 * wires the controls and sets their fonts from the stored language. A language pick goes from the
 * dialog's option listener into the preferences and the static selectedLanguage. The dialog's
 * dismiss handler then applies it to the resource locale. On the back key the screen writes the
 * language and audio state, reloads the dictionary if needed, restarts the activity and returns to
 * the screen named by the static backFragment.
 */
package net.ZenriLix.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Locale;

import net.ZenriLix.Handlers.AppPreferences;
import net.ZenriLix.Handlers.FragmentHandler;
import net.ZenriLix.Handlers.IFragmentKeyDown;
import net.ZenriLix.Handlers.MemoryLoad;
import net.ZenriLix.Handlers.PlaySounds;
import net.ZenriLix.MainActivity;
import net.ZenriLix.R;

public class SettingFragment extends Fragment implements IFragmentKeyDown {


    /**
     * Screen to return to on back, set by newInstance. Being static, the last newInstance call
     * decides it for every instance: "Levels" leads to the level pages and any other value leads
     * home.
     */
    private static String backFragment;
    private Dialog dialog;
    private AppPreferences appPreferences;
    private ToggleButton audioControl;
    private Button languageBtn;
    private LinearLayout englishBtn;
    private LinearLayout arabicBtn;
    private Typeface kgsTypeFace;
    private Typeface antonioTypeFace;
    /**
     * Language last picked in the dialog, or read back on dismiss or back. Being static, it
     * outlives this fragment and stays null until one of those runs in the process.
     */
    private static String selectedLanguage;
    private Typeface jozoorFlat;
    private Typeface jozoor;

    /**
     * Opens the guide pages. It first loads the dictionary when the stored language no longer
     * matches the one MemoryLoad last loaded.
     */
    View.OnClickListener onTutorialClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A language picked on this visit needs its dictionary here too, as back loads it.
            if(!MemoryLoad.CurrentSelectedLanguage.equals(appPreferences.getLanguage())){
                MemoryLoad memoryLoad = new MemoryLoad(MainActivity.getInstance);
                memoryLoad.LoadDictionary(MainActivity.getInstance);
            }
            FragmentHandler.NavigateFragment(getFragmentManager(), GuidesPagesFragment.newInstance(), "GuideFragment", false);
        }
    };


    /**
     * Handles a tap on either option in the language dialog, and the tapped view's tag picks the
     * language: "Arabic" gives Arabic and any other tag gives English. Both layouts are cleared
     * first, then a colored view filling the chosen one marks it, so only one option is ever
     * marked.
     */
    View.OnClickListener onLanguageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View animationView = new View(MainActivity.getInstance);
            animationView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            animationView.setBackgroundColor(Color.parseColor("#c2d300"));
            englishBtn.removeAllViews();
            arabicBtn.removeAllViews();
            if (v.getTag().equals("Arabic")) {
                arabicBtn.addView(animationView);
                appPreferences.setLanguage("Arabic");
                selectedLanguage = "Arabic";
            } else {
                englishBtn.addView(animationView);
                appPreferences.setLanguage("English");
                selectedLanguage = "English";
            }
            // Dismissing comes last so the dismiss handler already sees the new selectedLanguage
            // and applies its locale.
            dialog.dismiss();
        }
    };

    /**
     * Stores the back target in the static field before creating the fragment. The returned
     * fragment carries no arguments.
     */
    public static Fragment newInstance(String BackFragment) {
        backFragment = BackFragment;
        Fragment fragment = new SettingFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater,container,savedInstanceState);
        // Inflated with no parent, so layout parameters on the layout's root are not resolved
        // against a container.
        return inflater.inflate(R.layout.fragment_settings, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);
        // Font Face
        appPreferences = new AppPreferences(MainActivity.getInstance);
        kgsTypeFace = Typeface.createFromAsset(MainActivity.getInstance.getAssets(),"fonts/kgs.ttf");
        antonioTypeFace = Typeface.createFromAsset(MainActivity.getInstance.getAssets(),"fonts/antonio.ttf");
        jozoor = Typeface.createFromAsset(MainActivity.getInstance.getAssets(),"fonts/jozoor.ttf");
        jozoorFlat = Typeface.createFromAsset(MainActivity.getInstance.getAssets(),"fonts/jozoor_flat.ttf");

        // Runs last because InitControls reads appPreferences and applies all four typefaces.
        InitControls();
    }

    /**
     * Builds the language dialog and wires every control. It calls getView(), so it can only run
     * once the view exists, as it does from onViewCreated.
     */
    private void InitControls() {
        // A translucent full-screen theme with no title lets the dialog layout cover the whole
        // screen.
        dialog = new Dialog(MainActivity.getInstance,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_language_layout);
        dialog.setTitle("");
        Button tutorialBtn = (Button) MainActivity.getInstance.findViewById(R.id.tutorial_btn);
        tutorialBtn.setOnClickListener(onTutorialClickListener);
        // Language Dialog Control
        arabicBtn = (LinearLayout)dialog.findViewById(R.id.arabic_linearLayout_btn);
        englishBtn = (LinearLayout) dialog.findViewById(R.id.english_linearLayout_btn);

        arabicBtn.setOnClickListener(onLanguageClickListener);
        englishBtn.setOnClickListener(onLanguageClickListener);

        arabicBtn.setClickable(true);
        englishBtn.setClickable(true);

        audioControl = (ToggleButton) getView().findViewById(R.id.audio_btn);

        // A stored 1 means on. Any other value leaves the toggle's checked state as inflated.
        if(appPreferences.getAudio() == 1){
            audioControl.setChecked(true);
        } else {
            audioControl.setSelected(false);
        }

        ToggleButton musicControl = (ToggleButton) getView().findViewById(R.id.music_btn);

        if(appPreferences.getMusic() == 1){
            musicControl.setChecked(true);
        } else {
            musicControl.setSelected(false);
        }


        // Change events
        audioControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // These listeners are attached after the initial setChecked calls, so restoring saved
            // state writes no preferences and plays nothing. From here on, each change stores 1 or
            // 0, and switching on also plays a click.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    appPreferences.setAudio(1);
                    PlaySounds.PlayClickSound(MainActivity.getInstance);
                } else {
                    appPreferences.setAudio(0);
                }
            }
        });

        // Switching music on stores 1 and starts playback; switching off stores 0 and stops it.
        // Only this listener saves music, since back stores audio alone.
        musicControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    appPreferences.setMusic(1);
                    PlaySounds.PlayMusic(MainActivity.getInstance);
                } else {
                    appPreferences.setMusic(0);
                    PlaySounds.StopMusic();
                }
            }
        });

        languageBtn = (Button) getView().findViewById(R.id.language_btn_View);

        // The label shows the stored language: "Arabic" shows the Arabic label, anything else the
        // English one.
        if(appPreferences.getLanguage().equals("Arabic")) {
            languageBtn.setText(getString(R.string.arabic));
        } else {
            languageBtn.setText(getString(R.string.english));
        }

        // Opens the language dialog and marks the stored language's option. Both layouts are
        // cleared first so a mark from an earlier opening is not left behind. Here "English" marks
        // English and any other value marks Arabic, the opposite fallback from the label above.
        languageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                englishBtn.removeAllViews();
                arabicBtn.removeAllViews();
                View animationView = new View(MainActivity.getInstance);
                animationView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                animationView.setBackgroundColor(Color.parseColor("#c2d300"));
                if(appPreferences.getLanguage().equals("English")){
                    englishBtn.addView(animationView);
                } else {
                    arabicBtn.addView(animationView);
                }

            }
        });

        // Runs on every dismissal, including closing without a pick. If selectedLanguage is still
        // null it is filled from preferences; otherwise it is written back to them. The locale
        // then becomes "ar" for Arabic or US English for anything else, set through a fresh
        // Configuration passed to updateConfiguration with no display metrics.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Configuration config = new Configuration();
                if(selectedLanguage == null){
                    selectedLanguage = appPreferences.getLanguage();
                } else {
                    appPreferences.setLanguage(selectedLanguage);
                }

                if(selectedLanguage.equals("Arabic")){
                    languageBtn.setText(getString(R.string.arabic));
                    config.locale = new Locale("ar");
                    getResources().updateConfiguration(config,null);
                } else {
                    languageBtn.setText(getString(R.string.english));
                    config.locale = Locale.US;
                    getResources().updateConfiguration(config,null);
                }
            }
        });


        // Initialize Font Face
        if(appPreferences.getLanguage().equals("Arabic")){
            // Fonts follow the language stored when the view is built, not a pick made in the
            // dialog. Arabic uses jozoor for titles and buttons and jozoorFlat for descriptions.
            tutorialBtn.setTypeface(jozoor);
            ((TextView)dialog.findViewById(R.id.arabic_title)).setTypeface(jozoor);
            ((TextView)dialog.findViewById(R.id.english_title)).setTypeface(jozoor);
            ((TextView)getView().findViewById(R.id.audio_window_title)).setTypeface(jozoor);
            ((TextView)getView().findViewById(R.id.language_window_title)).setTypeface(jozoor);
            ((TextView)getView().findViewById(R.id.settings_page_title)).setTypeface(jozoor);

            ((TextView)getView().findViewById(R.id.music_title)).setTypeface(jozoor);
            ((TextView)getView().findViewById(R.id.audio_title)).setTypeface(jozoor);
            ((TextView)getView().findViewById(R.id.game_language_title)).setTypeface(jozoor);

            ((TextView)getView().findViewById(R.id.audio_desc_textView)).setTypeface(jozoorFlat);
            ((TextView)getView().findViewById(R.id.music_desc_textView)).setTypeface(jozoorFlat);
            ((TextView)getView().findViewById(R.id.language_desc_textView)).setTypeface(jozoorFlat);

            ((TextView)getView().findViewById(R.id.tutorial_title_window)).setTypeface(jozoor);
            ((TextView)getView().findViewById(R.id.tutorial_title)).setTypeface(jozoor);
            ((TextView)getView().findViewById(R.id.tutorial_description_textView)).setTypeface(jozoorFlat);

            languageBtn.setTypeface(jozoor);
        } else {

            // Any other language uses kgs for titles and buttons and antonio for descriptions.
            tutorialBtn.setTypeface(kgsTypeFace);
            ((TextView)dialog.findViewById(R.id.arabic_title)).setTypeface(kgsTypeFace);
            ((TextView)dialog.findViewById(R.id.english_title)).setTypeface(kgsTypeFace);
            ((TextView)getView().findViewById(R.id.audio_window_title)).setTypeface(kgsTypeFace);
            ((TextView)getView().findViewById(R.id.language_window_title)).setTypeface(kgsTypeFace);
            ((TextView)getView().findViewById(R.id.settings_page_title)).setTypeface(kgsTypeFace);

            ((TextView)getView().findViewById(R.id.music_title)).setTypeface(kgsTypeFace);
            ((TextView)getView().findViewById(R.id.audio_title)).setTypeface(kgsTypeFace);
            ((TextView)getView().findViewById(R.id.game_language_title)).setTypeface(kgsTypeFace);

            ((TextView)getView().findViewById(R.id.audio_desc_textView)).setTypeface(antonioTypeFace);
            ((TextView)getView().findViewById(R.id.music_desc_textView)).setTypeface(antonioTypeFace);
            ((TextView)getView().findViewById(R.id.language_desc_textView)).setTypeface(antonioTypeFace);

            ((TextView)getView().findViewById(R.id.tutorial_title_window)).setTypeface(kgsTypeFace);
            ((TextView)getView().findViewById(R.id.tutorial_title)).setTypeface(kgsTypeFace);
            ((TextView)getView().findViewById(R.id.tutorial_description_textView)).setTypeface(antonioTypeFace);
            languageBtn.setTypeface(kgsTypeFace);
        }

        // Fix Language window font size on tablet
        if(MainActivity.isTablet) {
            ((TextView) dialog.findViewById(R.id.arabic_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            ((TextView) dialog.findViewById(R.id.english_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }


    }

    /**
     * "Levels" returns to the level pages; any other value, including the default, returns home.
     */
    private void fragmentNavigator() {
        if(backFragment.equals("Levels")){
            FragmentHandler.NavigateFragment(getFragmentManager(), LevelsPagesFragment.newInstance(), "LevelPages", false);
        }else{
            FragmentHandler.NavigateFragment(getFragmentManager(),HomeFragment.newInstance(),"Home",false);
        }
    }


    /**
     * Only the back key does anything here: it applies the settings and leaves. It returns false
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK){
            PlaySounds.PlayClickSound(MainActivity.getInstance);
            // Writes selectedLanguage back before leaving; until a language is picked or the
            // dialog has been dismissed once it is null, and the stored language is kept.
            if(selectedLanguage == null)
                selectedLanguage = appPreferences.getLanguage();
            appPreferences.setLanguage(selectedLanguage);

            // Reloads the dictionary only when the chosen language differs from the one MemoryLoad
            // last loaded.
            if(!MemoryLoad.CurrentSelectedLanguage.equals(selectedLanguage)){
                // Load new dictionary
                MemoryLoad memoryLoad = new MemoryLoad(MainActivity.getInstance);
                memoryLoad.LoadDictionary(MainActivity.getInstance);
            }

            // Save Settings
            if(audioControl.isChecked()){
                // Writes the audio toggle's current state once more so the stored value matches
                // the control on leaving.
                appPreferences.setAudio(1);
            } else {
                appPreferences.setAudio(0);
            }

            MainActivity.getInstance.restartActivity();

            fragmentNavigator();
        }
        return false;
    }
}
