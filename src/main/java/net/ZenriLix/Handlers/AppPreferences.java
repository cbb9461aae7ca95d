/*
 * Stores and reads the app's settings and progress in one private SharedPreferences file, with one
 * key per value. Each setter opens its own editor and calls apply(), so the new value can be read
 * at once while the disk write happens in the background. Each getter supplies its own default
 * when the key was never written. No call order is needed between setters and getters.
 */
package net.ZenriLix.Handlers;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * Instances built with the same file name all work on the same underlying preferences, so a
     * value set through one instance is seen by another.
     */
    private SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        this.sharedPreferences = context.getSharedPreferences(
                "info.devname.Wordy", Context.MODE_PRIVATE);
    }

    public void setLanguage(String language) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Language", language);
        editor.apply();
    }
    /**
     * Returns an empty string until setLanguage has run. DictionaryHandler then falls back to the
     * English dictionary, and LevelsHandler falls back to levels.xml.
     */
    public String getLanguage() {
        return sharedPreferences.getString("Language", "");
    }

    /**
     * The Integer is unboxed for putInt, so a null argument throws NullPointerException. The same
     * holds for the other Integer setters here.
     */
    public void setPassedEnglishLevels(Integer levelNumber) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("passedEnglishLevels", levelNumber);
        editor.apply();
    }

    public void setPassedArabicLevels(Integer levelNumber) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("passedArabicLevels", levelNumber);
        editor.apply();
    }

    public int getPassedArabicLevels(){
        return sharedPreferences.getInt("passedArabicLevels",0);
    }

    public int getPassedEnglishLevels(){
        return sharedPreferences.getInt("passedEnglishLevels",0);
    }

    public void setGamerTag(String gamerTag) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("gamerTag", gamerTag);
        editor.apply();
    }

    public void setUserId(int userId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("userId", userId);
        editor.apply();
    }
    public void setAudio(Integer flag) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("audio", flag);
        editor.apply();
    }
    /**
     * Yields 1 when the key was never written, as getMusic does. The other int keys in this class
     * default to 0.
     */
    public Integer getAudio() {
        return sharedPreferences.getInt("audio", 1);
    }
    public void setMusic(Integer flag) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("music", flag);
        editor.apply();
    }
    public Integer getMusic() {
        return sharedPreferences.getInt("music", 1);
    }

    public int getUserId() {
        // A result of 0 is the same whether no id was ever stored or 0 was stored.
        return sharedPreferences.getInt("userId", 0);
    }

    public String getGamerTag() {
        return sharedPreferences.getString("gamerTag", "");
    }

    /**
     * Always stores the fixed value 1. getFirstTimeDone returns 0 before the first call and 1
     * after it, and nothing in this class resets it.
     */
    public void setFirstTimeDone() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("firstTime", 1);
        editor.apply();
    }

    public int getFirstTimeDone() {
        return sharedPreferences.getInt("firstTime", 0);
    }
}
