/*
 * Hosts a voice-calling desk: two tabs swap a dial fragment and a call-list fragment in one
 * container, and a bottom sheet holds the in-call controls. Dialing arrives either from the
 * dial-pad popup or from the dial fragment through the two listener callbacks. Both callbacks
 * expand the sheet and then run startCall, which sets inCall, registers a call listener and may
 * place a call through the ECDevice VoIP call manager. onClick routes every registered tap: inCall
 * decides whether the dial button opens the sheet or the keypad, and the shared callId is passed
 * to release, reject and accept. Mute and loudspeaker buttons toggle SDK state and mirror it in
 * icon and text color.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;

import belravan.taojinke.PopupWindow.BusyOrFreePopwindow;
import belravan.taojinke.PopupWindow.DialPadPopwindow;
import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.GifView;
import belravan.taojinke.Utils.ScrollAlphaCalculator;
import belravan.taojinke.calllist.CallListFragment;
import belravan.taojinke.calllist.VoiceCallFragment;

public class VoiceDeskActivity extends FragmentActivity implements View.OnClickListener,
        DialPadPopwindow.DialPadListener, VoiceCallFragment.DialListener {
    //顶部导航
    private RelativeLayout topBar;
    private RadioButton tabRadio1;
    private RadioButton tabRadio2;
    private FragmentManager fragmentManager;
    private VoiceCallFragment voiceFragment;
    private CallListFragment recordFragment;

    private FrameLayout dialLayout;
    private RelativeLayout busyButton;
    /**
     * Public and static, so it holds the view of the most recently created instance; initTopBar
     * assigns it and picks its image from isFreeMode.
     */
    public static ImageView workStatusView;

    /**
     * Static, so it outlives this activity within the process. initTopBar reads it: true shows
     * robot_service, false shows free_rest.
     */
    public static boolean isFreeMode = true;
    BusyOrFreePopwindow busyPopup;
    ImageView dialIcon;
    Chronometer callTimer;

    private View bottomSheetView;
    BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout calloutLayout;
    private ImageView muteButton;
    private ImageView loudspeakerButton;
    private ImageView foldUpButton;
    private TextView muteText;
    private TextView loudspeakerText;
    private TextView foldUpText;
    private ImageView hangupButton;
    private GifView waveGifView;
    private LinearLayout callSetBackground;
    private SimpleDraweeView callBigPic;
    //上下文
    Context context = this;
    //是否正在通话
    boolean inCall;
    /**
     * Created once in initTopBar and reused each time the keypad is shown; onClick hands it this
     * activity as listener on every showing.
     */
    private DialPadPopwindow dialPadPopup;
    //是否来电
    protected boolean isIncoming = false;
    //当前通话id
    String callId;
    //VoIP管理接口
    ECVoIPCallManager voipCallManager = ECDevice.getECVoIPCallManager();
    /**
     * Both managers are first fetched during field initialization, before onCreate runs, and
     * fetched again in startCall. The click handlers use whatever instances the latest startCall
     * obtained.
     */
    ECVoIPSetupManager voipSetupManager = ECDevice.getECVoIPSetupManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 初始化 Fresco
        Fresco.initialize(context);

        // Fresco is initialized above, before setContentView, so the SimpleDraweeView in this
        // layout can be inflated.
        setContentView(R.layout.desk_voice);

        //改变沉浸式状态栏（仅适用于4.4及以上系统 当有状态栏的时侯设置）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // initTopBar must run before showTab, because showTab uses fragmentManager and initTopBar
        // is what assigns it.
        initTopBar();

        // Tab 0 matches the first radio button, which initTopBar marks as checked.
        showTab(0);
    }


    /**
     * Binds the top bar, the tabs, the work-status image and the dial button, then builds the
     * bottom sheet and the keypad popup; it also resets inCall to false.
     */
    private void initTopBar() {
        //顶部标题
        topBar = (RelativeLayout) findViewById(R.id.voice_desk_top);

        //背景
        Bitmap viewBitmap = BitmapUtils.readBitmap(context, R.drawable.bg_title);
        BitmapDrawable normalBitmapDrawable = new BitmapDrawable(viewBitmap);
        topBar.setBackgroundDrawable(normalBitmapDrawable);

        //底部导航按钮
        tabRadio1 = (RadioButton) findViewById(R.id.voice_rdo1);
        tabRadio2 = (RadioButton) findViewById(R.id.voice_rdo2);

        tabRadio1.setOnClickListener(this);
        tabRadio1.setChecked(true);
        tabRadio2.setOnClickListener(this);

        //碎片管理器
        fragmentManager = getSupportFragmentManager();

        //忙/闲模式切换
        workStatusView = (ImageView) findViewById(R.id.workstuts);
        busyButton = (RelativeLayout) findViewById(R.id.isbusy);
        busyButton.setOnClickListener(this);

        if (isFreeMode) {
            workStatusView.setImageResource(R.drawable.robot_service);
        } else {
            workStatusView.setImageResource(R.drawable.free_rest);
        }

        //拨打电话按钮
        dialLayout = (FrameLayout) findViewById(R.id.godial_layout);
        dialLayout.setOnClickListener(this);

        dialIcon = (ImageView) findViewById(R.id.godial);
        callTimer = (Chronometer) findViewById(R.id.calltime);

        inCall = false;
        //底部拨号View
        initBottomSheet();
        //拨号键弹出窗口(默认不显示)
        dialPadPopup = new DialPadPopwindow(context);
    }

    /**
     * 切换Tab
     *
     * @param idx
     */
    private void showTab(int idx) {
        // Fragments are created lazily on first selection and afterwards only hidden and shown, so
        // each keeps its state across tab switches. hideFragments hides both, then the chosen one
        // is added or shown in the same transaction; an idx other than 0 or 1 leaves both hidden.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        hideFragments(transaction);

        switch (idx) {
            case 0:
                if (voiceFragment == null) {
                    voiceFragment = new VoiceCallFragment();
                    // Only the dial fragment gets this activity as DialListener, which routes its
                    // call requests into onCall.
                    voiceFragment.setDialListener(this);
                    transaction.add(R.id.voice_content, voiceFragment);
                } else {
                    transaction.show(voiceFragment);
                }
                break;

            case 1:
                if (recordFragment == null) {
                    recordFragment = new CallListFragment();
                    transaction.add(R.id.voice_content, recordFragment);
                } else {
                    transaction.show(recordFragment);
                }
                break;
        }

        transaction.commit();
    }

    private void hideFragments(FragmentTransaction ts) {
        if (voiceFragment != null) {
            ts.hide(voiceFragment);
        }

        if (recordFragment != null) {
            ts.hide(recordFragment);
        }
    }

    /**
     * 刷新视图
     *
     * @param v
     */
    void refreshView(View v) {
        // Below API 23 it nudges the view and also its parent, when the parent is a View, to force
        // a redraw; on API 23 and later it does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            nudgeView(v);
            ViewParent parent = v.getParent();
            if (parent instanceof View) {
                nudgeView((View) parent);
            }
        }
    }

    /**
     * 微调布局，用来重绘
     *
     * @param view
     */
    private static void nudgeView(View view) {
        // The net elevation is unchanged, e.g. 4 goes to 5 and back to 4; only the intermediate
        // change matters.
        float elevation = ViewCompat.getElevation(view);
        ViewCompat.setElevation(view, elevation + 1);
        // force the layout to recompute itself
        ViewCompat.setElevation(view, elevation);
    }

    /**
     * 开始会话
     *
     * @param phoneNum
     */
    private void startCall(String phoneNum) {
        // 标识正在通话
        inCall = true;

        // 顶部图标切换为通话中
        dialIcon.setImageResource(R.drawable.icon_tonghuazhong);

        // A new listener bound to this activity is set on the call manager on every startCall.
        voipCallManager = ECDevice.getECVoIPCallManager();
        voipSetupManager = ECDevice.getECVoIPSetupManager();
        voipCallManager.setOnVoIPCallListener(new VoiceCallEventListener(this));

        // isIncoming is the inverse of the intent's outgoing-call extra, which defaults to false.
        // Without that extra the branch below takes the incoming path and does not dial; phoneNum
        // is used only on the outgoing path.
        isIncoming = !getIntent().getBooleanExtra("belravan.taojin.VoIP_OUTGOING_CALL", false);

        if (!isIncoming) {
            // makeCall returns the id stored in callId, which the hang-up, reject and accept
            // buttons later pass back to the SDK.
            callId = voipCallManager.makeCall(ECVoIPCallManager.CallType.DIRECT, phoneNum);
            // 显示通话进度条
            calloutLayout.setVisibility(View.VISIBLE);

            Toast.makeText(this, "打电话", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "接电话", Toast.LENGTH_SHORT).show();

            calloutLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Public with a single View parameter, the signature a layout android:onClick attribute
     * requires.
     */
    public void goback(View view) {
        this.finish();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id every tap this activity is registered for; ids without a case are
        // ignored.
        switch (view.getId()) {
            case R.id.voice_rdo1:
                // 显示‘拨号’界面
                showTab(0);
                break;

            case R.id.voice_rdo2:
                // 显示‘通话记录’界面
                showTab(1);
                break;

            case R.id.isbusy:
                // 设置工作状态
                showBusyPopup();
                break;

            case R.id.godial_layout:
                // While inCall is true, the button reopens the call sheet. Otherwise it collapses
                // the sheet and shows the keypad at the bottom center of the root layout.
                if (inCall) {
                    // 正在通话时拨号按钮展开通话界面
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    // 拨号窗口
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    dialPadPopup.showAtLocation((View) findViewById(R.id.voice_main),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // The listener is set after showing; the keypad's dial then comes back to
                    // dial() here, which expands the sheet and starts the call.
                    dialPadPopup.setDialListener(this);
                }
                break;

            case R.id.foldup:
                // 收起底部通话窗口
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;

            // 挂断（底部面板中的）
            case R.id.call_in_hangup:
                // Before any call, callId is still null and there is no call to release.
                voipCallManager.releaseCall(callId);
                break;

            case R.id.mute:
                // 结束静音模式，恢复通话
                if (voipSetupManager.getMuteStatus()) {
                    ECDevice.getECVoIPSetupManager().setMute(false);
                    muteButton.setImageResource(R.drawable.mute1);
                    muteText.setTextColor(getResources().getColor(R.color.text_999));
                }
                // 开始静音模式
                else {
                    ECDevice.getECVoIPSetupManager().setMute(true);
                    muteButton.setImageResource(R.drawable.mute2);
                    muteText.setTextColor(getResources().getColor(R.color.text_333));
                }
                break;

            case R.id.loudsoeaker:
                // 结束通话扬声器模式
                if (voipSetupManager.getLoudSpeakerStatus()) {
                    ECDevice.getECVoIPSetupManager().enableLoudSpeaker(false);
                    loudspeakerButton.setImageResource(R.drawable.loudsoeaker1);
                    loudspeakerText.setTextColor(getResources().getColor(R.color.text_999));
                }
                // 开始通话扬声器模式
                else {
                    ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
                    loudspeakerButton.setImageResource(R.drawable.loudsoeaker2);
                    loudspeakerText.setTextColor(getResources().getColor(R.color.text_333));
                }
                break;

            case R.id.hangup:
                //拒绝通话
                voipCallManager.rejectCall(callId, 0);
                break;

            case R.id.takephone:
                voipCallManager.acceptCall(callId);
                break;
        }
    }

    /**
     * 空闲状态弹窗
     */
    private void showBusyPopup() {
        // A new popup is built on every tap, sized 90 by 70 dp converted to pixels. It is made
        // focusable so its content view's focus listener, bound to this activity, can fire. It
        // drops below busyButton, shifted 10 px to the right.
        busyPopup = new BusyOrFreePopwindow(this,
                ScrollAlphaCalculator.dip2px(this, 90),
                ScrollAlphaCalculator.dip2px(this, 70));

        busyPopup.getContentView().setOnFocusChangeListener(new DismissOnFocusLostListener(this));

        busyPopup.setFocusable(true);

        busyPopup.showAsDropDown(busyButton, 10, 0);

        busyPopup.update();
    }

    /**
     * 初始化底部拨号View
     */
    private void initBottomSheet() {
        // BottomSheetBehavior.from throws if this view has no BottomSheetBehavior in its layout
        // params, so the layout must declare one on this id.
        bottomSheetView = findViewById(R.id.design_bottom_sheet_voice);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        //判断状态变化
        bottomSheetBehavior.setBottomSheetCallback(new VoiceDeskSheetCallback(this));

        callSetBackground = (LinearLayout) findViewById(R.id.call_set_bg);
        Bitmap setBackgroundImage = BitmapUtils.readBitmap(context, R.drawable.call_bg);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(setBackgroundImage);
        callSetBackground.setBackgroundDrawable(bitmapDrawable);

        callBigPic = (SimpleDraweeView) findViewById(R.id.call_big_pic);
        Bitmap setPicImage = BitmapUtils.readBitmap(context, R.drawable.bg_call_photo);
        BitmapDrawable picDrawable = new BitmapDrawable(setPicImage);
        callBigPic.setBackgroundDrawable(picDrawable);


        // startCall shows this progress row for outgoing calls and hides it for incoming ones.
        calloutLayout = (LinearLayout) findViewById(R.id.callout);

        //挂断
        hangupButton = (ImageView) findViewById(R.id.call_in_hangup);
        // Hang-up, mute, loudspeaker and fold-up all route into onClick. Mute and loudspeaker
        // start on their "1" icons, the same icons onClick sets when turning those modes off.
        hangupButton.setOnClickListener(this);
        Bitmap hangupBitmap = BitmapUtils.readBitmap(context, R.drawable.hangup);
        hangupButton.setImageBitmap(hangupBitmap);


        BitmapUtils.readBitmap(context, R.drawable.call_num);

        //静音
        muteButton = (ImageView) findViewById(R.id.mute);
        muteText = (TextView) findViewById(R.id.mute_txt);
        muteButton.setOnClickListener(this);
        Bitmap muteBitmap = BitmapUtils.readBitmap(context, R.drawable.mute1);
        muteButton.setImageBitmap(muteBitmap);

        //扬声器
        loudspeakerButton = (ImageView) findViewById(R.id.loudsoeaker);
        loudspeakerText = (TextView) findViewById(R.id.loudsoeaker_txt);
        loudspeakerButton.setOnClickListener(this);
        Bitmap loudspeakerBitmap = BitmapUtils.readBitmap(context, R.drawable.loudsoeaker1);
        loudspeakerButton.setImageBitmap(loudspeakerBitmap);

        //收起
        foldUpButton = (ImageView) findViewById(R.id.foldup);
        foldUpText = (TextView) findViewById(R.id.foldup_txt);
        foldUpButton.setOnClickListener(this);
        Bitmap foldUpBitmap = BitmapUtils.readBitmap(context, R.drawable.foldup1);
        foldUpButton.setImageBitmap(foldUpBitmap);

        //音波
        waveGifView = (GifView) findViewById(R.id.gif1);
        waveGifView.setMovieResource(R.drawable.wave);
    }

    /**
     * 展开底部面板
     */
    private void expandBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    // 拨号键盘弹窗中拨号
    @Override
    public void dial(String phoneNum) {
        // 展开面板
        expandBottomSheet();

        // dial and onCall behave the same: the sheet is expanded before startCall, so the call
        // controls are already visible as the call is placed.
        startCall(phoneNum);
    }

    // 拨号页面中触发开始通话
    @Override
    public void onCall(String phoneNum) {
        // 展开面板
        expandBottomSheet();

        // Same path as dial, reached from the dial fragment instead of the keypad popup.
        startCall(phoneNum);
    }
}
