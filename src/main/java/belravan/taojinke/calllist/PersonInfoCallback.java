/*
 * Receives the balance result for MineFragment. On "成功" (success) it shows the balance with a yuan
 * sign, the stored user name and id, and the avatar. Any other result restores the same logged-out
 * state that onResume sets.
 */
package belravan.taojinke.calllist;

import android.net.Uri;

import belravan.taojinke.net.ResultCallback;
import belravan.taojinke.net.UserPrefs;

class PersonInfoCallback implements ResultCallback {
    final MineFragment fragment;

    PersonInfoCallback(MineFragment mineFragment) {
        super();
        this.fragment = mineFragment;
    }

    @Override
    public void onResult(String result, Object object) {
        if ("成功".equals(result)) {
            this.fragment.myInfoText.setText("账户余额");
            this.fragment.myMoneyText.setText("￥" + object.toString());
            String userName = UserPrefs.getUsername(this.fragment.getContext());
            String userId = UserPrefs.getUserId(this.fragment.getContext());
            this.fragment.myNameText.setText(userName + "[" + userId + "]");
           // The stored head-image value is appended to a fixed base URL, so it must be a relative
           // path.
           Uri avatarUri=Uri.parse("http://host.example/"+ UserPrefs.getHeadImage(this.fragment.getContext()));
            fragment.avatar.setImageURI(avatarUri);
            return;
        }
        this.fragment.myInfoText.setText("登录注册");
        this.fragment.myMoneyText.setText("");
        this.fragment.myNameText.setText("");
        this.fragment.myInfoText.setOnClickListener(this.fragment);
    }
}
