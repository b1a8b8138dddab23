/*
 * Logs the user out from SettingActivity. It clears the stored token, VoIP account and password,
 * user id, username and head image, then opens LoginActivity with a msg extra of exit.
 */
package belravan.taojinke.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import belravan.taojinke.net.UserPrefs;

class SettingLogoutListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingLogoutListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        UserPrefs.clearPreferences(activity.context, "Token");
        UserPrefs.clearVoipAccount(activity.context);
        UserPrefs.clearVoipPassword(activity.context);
        UserPrefs.clearUserId(activity.context);
        UserPrefs.clearUsername(activity.context);
        UserPrefs.clearHeadImage(activity.context);
        Intent intent = new Intent(activity, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("msg", "exit");
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Finishing after startActivity removes the settings screen from the back stack, so Back
        // from the login screen does not return to it.
        activity.finish();
    }
}
