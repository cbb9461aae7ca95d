/*
 * Holds static copies of the selected language and the loaded dictionary, shared by all code in
 * the process. The constructor only captures the language. LoadDictionary must be called to fill
 * the word set, and MemoryLoaded becomes true only after it returns.
 */
package net.ZenriLix.Handlers;

import android.app.Activity;

import java.util.NavigableSet;

public class MemoryLoad {
    public static String CurrentSelectedLanguage;
    public static NavigableSet<String> LoadedDictionaryWords;
    public static boolean MemoryLoaded = false;

    public MemoryLoad(Activity context) {
        AppPreferences appPreferences = new AppPreferences(context);
        CurrentSelectedLanguage = appPreferences.getLanguage();
    }

    public void LoadDictionary(Activity context){
        DictionaryHandler dictionaryHandler = new DictionaryHandler(context);
        LoadedDictionaryWords = dictionaryHandler.WordsArray();
        MemoryLoaded = true;
    }

}
