/*
 * Stores and reads single string values in private SharedPreferences files. Each named accessor
 * pairs one fixed file with one fixed key for the username, head image, VoIP account, VoIP
 * password and user id. getPreference and putPreference accept any file and key. Reads return ""
 * when nothing is stored. Writes and clears use commit, so they reach disk before returning. Each
 * clear method empties its whole file, not just the one key.
 */
package belravan.taojinke.net;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    public static String getUsername(Context context) {
        // The username lives in file "UserName" under key "username".
        SharedPreferences preferences = context.getSharedPreferences("UserName", Context.MODE_PRIVATE);
        return preferences.getString("username", "");
    }

    /**
     * ApiClient uses this with file "Token", key "token" for its request header.
     */
    public static String getPreference(String fileName, String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences( fileName, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * Removes every key in the named file, including ones written by other callers.
     */
    public static void clearPreferences(Context context, String fileName) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * ApiClient stores the session id here with file "COOKIE", key "cookie".
     */
    public static void putPreference( Context context, String fileName, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit blocks until the write finishes, and its success flag is ignored; ApiClient calls
        // this from Volley's network thread.
        editor.commit();
    }

    public static void clearUsername(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UserName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public static void saveUsername(Context context, String username) {
        SharedPreferences preferences = context.getSharedPreferences("UserName", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("username", username);
        editor.commit();
    }
    public static String getHeadImage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Head", Context.MODE_PRIVATE);
        return preferences.getString("head", "");
    }

    public static void saveHeadImage(Context context, String head) {
        SharedPreferences preferences = context.getSharedPreferences("Head", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("head", head);
        editor.commit();
    }

    public static void clearHeadImage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Head", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * The account goes to file "Voip" under key "vip"; VoipManager.login uses it as the login user
     * id.
     */
    public static void saveVoipAccount(Context context, String vip) {
        SharedPreferences preferences = context.getSharedPreferences("Voip", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("vip", vip);
        editor.commit();
    }

    public static String getVoipAccount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Voip", Context.MODE_PRIVATE);
        return preferences.getString("vip", "");
    }

    /**
     * The password has its own file, "VoipPwd", so clearVoipAccount leaves it in place and
     * clearVoipPassword must be called separately.
     */
    public static void saveVoipPassword(Context context, String vipPwd) {
        SharedPreferences preferences = context.getSharedPreferences("VoipPwd", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("vipPwd", vipPwd);
        editor.commit();
    }

    public static void clearVoipAccount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Voip", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * VoipConnectListener reads this value back to build its socket login message.
     */
    public static void saveUserId(Context context, String userId) {
        SharedPreferences preferences = context.getSharedPreferences("UserID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userid", userId);
        editor.commit();
    }

    /**
     * VoipManager.login uses this as the login password and gets "" if nothing was saved.
     */
    public static String getVoipPassword(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("VoipPwd", Context.MODE_PRIVATE);
        return preferences.getString("vipPwd", "");
    }

    public static void clearVoipPassword(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("VoipPwd", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public static String getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UserID", Context.MODE_PRIVATE);
        return preferences.getString("userid", "");
    }

    /**
     * Empties the whole "UserID" file, after which getUserId returns "".
     */
    public static void clearUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UserID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
}
