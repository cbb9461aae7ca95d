/*
 * Builds a sorted, duplicate-free set of upper-cased words from a raw dictionary resource, which
 * it chooses by the saved language. On every call the language is read again from preferences and
 * the whole file is read again, with no caching in this class.
 */
package net.ZenriLix.Handlers;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.NavigableSet;
import java.util.TreeSet;

import net.ZenriLix.R;

public class DictionaryHandler {
    private Activity activityContext;

    private String language;

    public DictionaryHandler(Activity context) {
        this.activityContext = context;
    }

    private NavigableSet<String> loadDictionaryWords() {
        BufferedReader br;
        String line;
        NavigableSet<String> Words = new TreeSet<String>();
        AppPreferences appPreferences = new AppPreferences(activityContext);
        language = appPreferences.getLanguage();
        InputStream is;
        // Any value other than exactly "English" or "Arabic" uses the English file, and that
        // includes the empty default.
        if (language.equals("English")) {
            is = activityContext.getResources().openRawResource(R.raw.english_dictionary);
        } else if (language.equals("Arabic")) {
            is = activityContext.getResources().openRawResource(R.raw.arabic_dictionary);
        } else {
            is = activityContext.getResources().openRawResource(R.raw.english_dictionary);
        }
        br = new BufferedReader(new InputStreamReader(is));
        try {
            while ((line = br.readLine()) != null) {
                // Lines of 0 or 1 characters are skipped. Upper-casing before the TreeSet insert
                // merges case variants, so "cat" and "Cat" become one entry, "CAT".
                if (line.length() > 1) {
                    Words.add(line.toUpperCase());
                }

            }
        } catch (Exception e) {
            // On a read error the loop stops, and the words added so far are still returned.
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the resource stream, and this runs whether or not
                // reading failed.
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Words;
    }

    public NavigableSet<String> WordsArray() {
        return loadDictionaryWords();
    }

}
