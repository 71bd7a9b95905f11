package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

import com.app.booster.app.BoostApplication;

/** The app lock's security question (its index) and answer, kept in preferences. */
public class AnswerStore {
    private static final String PREFS = "app_lock_answer";
    private static final String KEY_QUESTION = "question";
    private static final String KEY_ANSWER = "answer";

    private static SharedPreferences prefs() {
        return BoostApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved question index and answer, or null when none was set. */
    public static Pair<Integer, String> loadAnswer() {
        SharedPreferences prefs = prefs();
        if (!prefs.contains(KEY_QUESTION)) {
            return null;
        }
        return new Pair<>(prefs.getInt(KEY_QUESTION, 0), prefs.getString(KEY_ANSWER, ""));
    }

    public static void saveAnswer(Pair<Integer, String> answer) {
        prefs().edit().putInt(KEY_QUESTION, answer.first).putString(KEY_ANSWER, answer.second).apply();
    }

    /** The saved question index, or null when none was set. */
    public static Integer getQuestion() {
        Pair<Integer, String> answer = loadAnswer();
        return answer == null ? null : answer.first;
    }
}
