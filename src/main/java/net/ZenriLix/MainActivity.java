package net.ZenriLix;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

import net.ZenriLix.Fragments.HomeFragment;
import net.ZenriLix.Handlers.AppPreferences;
import net.ZenriLix.Handlers.FragmentHandler;
import net.ZenriLix.Handlers.IFragmentKeyDown;
import net.ZenriLix.Handlers.MemoryLoad;
import net.ZenriLix.Handlers.PauseHandler;
import net.ZenriLix.Handlers.PlaySounds;

/**
 * Single activity that hosts every game fragment; the static fields let fragments and handlers
 * reach it without a context.
 */
public class MainActivity extends FragmentActivity
{
    public static boolean isTablet, inGame; //if true, the game is being run on  a tablet
    public static InterstitialAd mInterstitialAd;
    public static RelativeLayout adViewContainer;

    /**
     * Reassigned in every onCreate, so after a restart it points at the newest instance; fragments
     * use it as their context.
     */
    public static MainActivity getInstance; //this used  to be able to use it any where

    private PauseHandler pauseHandler;
    private  AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The screens the system saved are not rebuilt: Home takes their place below, and after
        // the process was killed their static state is gone.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        getInstance = this; //holds the current instance
        // Records the stored language, as SplashScreen does, which a MainActivity that the system
        // restores after the process was killed starts without.
        new MemoryLoad(this);

            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
            mAdView.loadAd(adRequest);

            // One interstitial is shared statically; it is reloaded on close so ShowInterstitialAd
            // has a loaded ad ready next time.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });

            requestNewInterstitial();

        // Bound to the main looper so runnables posted from fragments run on the UI thread once
        // resumed.
        pauseHandler = new PauseHandler(Looper.getMainLooper());
        //check if it's running on a tablet
        if (checkTablet()) {

            isTablet = true;
            //lock  the orientation of the game to landscape
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {

            isTablet = false;
            //lock the orientation on portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

            this.appPreferences = new AppPreferences(this); //all app preferences taken from the AppPreferences class

            PlaySounds.InitialVariables(this);
            PlayBgMusic();

            //setting the language of the app into either arabic or english based on the settings everytime the app is opened
            Configuration config = new Configuration();
            // Any stored value other than "Arabic", including "English", falls back to US English.
            if (this.appPreferences.getLanguage().equals("Arabic")) {
                config.locale = Locale.forLanguageTag("ar-u-nu-arab");
                getResources().updateConfiguration(config, null);
            } else {
                config.locale = Locale.US;
                getResources().updateConfiguration(config, null);
            }

       // Home is shown last, after locale is applied, so its strings load in the chosen language.
       FragmentHandler.NavigateFragment(getSupportFragmentManager(), HomeFragment.newInstance(), "Home", false);
    }

    private void requestNewInterstitial(){

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Does nothing if no ad has finished loading; mInterstitialAd must have been set by onCreate
     * first.
     */
    public static void ShowInterstitialAd(){

        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
        }
    }

    /**
     * Relaunches with the same intent so onCreate reapplies locale, orientation and music.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Check if the device is a tablet.
     *
     * @return true if the device is a tablet.
     */
    public boolean checkTablet() {
        // Size bucket comparison: SCREENLAYOUT_SIZE_LARGE and XLARGE both count as tablet.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * Music plays only when the stored music setting equals 1.
     */
    public void PlayBgMusic() {

        if (appPreferences.getMusic() == 1)
            PlaySounds.PlayMusic(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        pauseHandler.resume();
        PlayBgMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseHandler.pause();
        PlaySounds.StopMusic();
    }

    /**
     * Passes key events to the current fragment if it handles them.
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and other keys go to the current fragment when it implements IFragmentKeyDown; its
        // return value is final.
        IFragmentKeyDown fragment = FragmentHandler.getFragmentKeyDown();

        if (fragment != null)
            return fragment.onKeyDown(keyCode, event);
        else
            return super.onKeyDown(keyCode, event);
    }

    // After restartActivity the old instance stops after the new one resumed; the music is the
    // new one's then.
    protected void onStop() {
        super.onStop();
        if (getInstance == this)
            PlaySounds.StopMusic();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (getInstance == this)
            PlaySounds.StopMusic();
    }
}
