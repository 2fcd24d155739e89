package cn.albevex.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The words last searched for, newest first, at most ten, kept under a key of the app's settings.
 */
public class TipUtil {

    private static final int MAX = 10;
    private static final String SEPARATOR = ",";

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file == null ? PrefsUtil.FILE : file, Context.MODE_PRIVATE);
    }

    /** The saved words of key, from the given settings file (null: the app's own). */
    public static ArrayList<String> getHistory(Context context, String file, String key) {
        ArrayList<String> words = new ArrayList<String>();
        String saved = prefs(context, file).getString(key, "");
        if (!StringUtil.isEmpty(saved)) {
            words.addAll(Arrays.asList(saved.split(SEPARATOR)));
        }
        return words;
    }

    /** Puts the word first in the list of key; an empty word is not kept. */
    public static void saveHistory(Context context, String word, String key) {
        if (StringUtil.isEmpty(word)) {
            return;
        }
        word = word.replace(SEPARATOR, " ");
        List<String> words = getHistory(context, null, key);
        words.remove(word);
        words.add(0, word);
        while (words.size() > MAX) {
            words.remove(words.size() - 1);
        }
        prefs(context, null).edit().putString(key, StringUtil.join(words, SEPARATOR)).apply();
    }
}
