/*
 * Runs at launch. It locks the orientation by screen size, then a background task fills in a
 * missing language from the device language and loads the dictionary unless
 * MemoryLoad.MemoryLoaded is already set. When the task finishes, it starts MainActivity and
 * closes itself.
 */
package net.ZenriLix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

import net.ZenriLix.Handlers.AppPreferences;
import net.ZenriLix.Handlers.MemoryLoad;

public class SplashScreen extends Activity{


    /**
     * Kept so the background task can pass this activity to MemoryLoad.
     */
    private Activity context;
    AppPreferences appPreferences;

 @Override
 public void onCreate(Bundle savedInstanceState) {

  super.onCreate(savedInstanceState);

  setContentView(R.layout.activity_splash);

  MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

  context = this;
    appPreferences = new AppPreferences(this);

  // Large and extra-large screens get landscape and all others portrait, by the same test
  // MainActivity.checkTablet uses.
  if (isTablet())
   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  else
   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

  new myAsyncTask().execute();

 }

 public boolean isTablet() {
  return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
 }

 class myAsyncTask extends AsyncTask<Void, Void, Void> {

  @Override
  protected void onPreExecute() {

  }

  @Override
  protected Void doInBackground(Void... params) {

      // Only fills in the language when none is stored. getDisplayLanguage names the language in
      // the default locale, so a device set to Arabic yields its Arabic name and every other
      // device language becomes "English".
      if (appPreferences.getLanguage() == null || appPreferences.getLanguage().equals("")){
          String deviceLang = Locale.getDefault().getDisplayLanguage();

          if (deviceLang.equals("العربية"))
              appPreferences.setLanguage("Arabic");

          else
              appPreferences.setLanguage("English");
      }

   // Built only after the language is settled, because MemoryLoad records the stored language.
   MemoryLoad memoryLoadClass = new MemoryLoad(context);

   //check if  the MemoryLoad class was loaded to the memory or not and then call the LoadDictionary method
   if (!MemoryLoad.MemoryLoaded)
    memoryLoadClass.LoadDictionary(context);

   return null;
  }

  @Override
  protected void onPostExecute(Void result) {

   //will activate the Main activity of the game after finishing
   // the MemoryLoad class and loading it into the main memory
   Intent mainIntent = new Intent(SplashScreen.this, MainActivity.class);
   mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   startActivity(mainIntent);
   // Finishing right after startActivity keeps the splash screen off the back stack.
   SplashScreen.this.finish();

  }
 }
}
