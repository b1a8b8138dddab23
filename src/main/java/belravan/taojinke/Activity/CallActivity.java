/*
 * VoIP call screen built on the ECDevice SDK. onCreate runs initView to decode and set the
 * backgrounds and button images. Only when the intent has extras does it then fetch the call and
 * setup managers, register a CallEventListener, and either dial the "num" extra or take the
 * incoming call id from the extras, showing the matching button layout. onClick toggles mute and
 * loudspeaker from the state the setup manager reports, and accepts, rejects or releases the call
 * by the stored callId. onDestroy removes the call listener again.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.GifView;

public class CallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only one of the two button layouts is visible at a time; onCreate picks it from isIncoming.
     */
    private LinearLayout incomingLayout;
    private LinearLayout outgoingLayout;
    private ImageView hangupButton;
    private ImageView answerButton;
    private ImageView muteButton;
    private ImageView speakerButton;
    private ImageView foldButton;
    private TextView muteText;
    private TextView speakerText;
    private TextView foldText;
    private ImageView hangupInButton;
    private GifView waveView;
    private LinearLayout bgLayout;
    private SimpleDraweeView bigPic;
    Context context = this;
    /**
     * The two managers are assigned only in onCreate, and only when the intent carries extras.
     */
    ECVoIPCallManager callManager;
    ECVoIPSetupManager setupManager;
    /**
     * Id returned by makeCall for an outgoing call, or read from the ECDevice.CALLID extra for an
     * incoming one; every call action in onClick uses it.
     */
    String callId;
    /**
     * Stays false until onCreate reads the outgoing-call flag from an intent with extras.
     */
    protected boolean isIncoming = false;

    private void initView() {
        bgLayout=(LinearLayout)findViewById(R.id.call_set_bg);
        // Each background and button image is decoded with BitmapUtils.readBitmap and, for
        // backgrounds, wrapped in a BitmapDrawable before being set.
        Bitmap bitmap = BitmapUtils.readBitmap(context, R.drawable.call_bg);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        bgLayout.setBackgroundDrawable(bd);

        bigPic=(SimpleDraweeView)findViewById(R.id.call_big_pic);
        Bitmap bitmapBigPic = BitmapUtils.readBitmap(context, R.drawable.bg_call_photo);
        BitmapDrawable bdBigPic = new BitmapDrawable(bitmapBigPic);
        bigPic.setBackgroundDrawable(bdBigPic);

        incomingLayout=(LinearLayout)findViewById(R.id.callin);
        outgoingLayout=(LinearLayout)findViewById(R.id.callout);

        hangupInButton=(ImageView)findViewById(R.id.call_in_hangup);
        hangupInButton.setOnClickListener(CallActivity.this);
        Bitmap bitmapHang = BitmapUtils.readBitmap(context, R.drawable.hangup);
        // The hang-up bitmap is decoded once and set on both hang-up buttons.
        hangupInButton.setImageBitmap(bitmapHang);

        hangupButton=(ImageView)findViewById(R.id.hangup);
        hangupButton.setImageBitmap(bitmapHang);
        answerButton=(ImageView)findViewById(R.id.takephone);
        Bitmap bitmapAnswer = BitmapUtils.readBitmap(context, R.drawable.call_num);
        answerButton.setImageBitmap(bitmapAnswer);

        hangupButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);


        muteButton=(ImageView)findViewById(R.id.mute);
        muteText=(TextView)findViewById(R.id.mute_txt);
        muteButton.setOnClickListener(this);
        Bitmap bitmapMute = BitmapUtils.readBitmap(context, R.drawable.mute1);
        muteButton.setImageBitmap(bitmapMute);

        speakerButton=(ImageView)findViewById(R.id.loudsoeaker);
        speakerText=(TextView)findViewById(R.id.loudsoeaker_txt);
        speakerButton.setOnClickListener(this);
        Bitmap bitmapSpeaker = BitmapUtils.readBitmap(context, R.drawable.loudsoeaker1);
        speakerButton.setImageBitmap(bitmapSpeaker);

        foldButton=(ImageView)findViewById(R.id.foldup);
        foldText=(TextView)findViewById(R.id.foldup_txt);
        foldButton.setOnClickListener(this);
        Bitmap bitmapFold = BitmapUtils.readBitmap(context, R.drawable.foldup1);
        foldButton.setImageBitmap(bitmapFold);

        waveView=(GifView)findViewById(R.id.gif);
        waveView.setMovieResource(R.drawable.wave);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mute:
                // The current state is asked of the SDK rather than kept in a field, so the icon
                // and text colour follow what the SDK reports: muted shows mute2 with text_333,
                // unmuted shows mute1 with text_999.
                if (setupManager.getMuteStatus()) {
                    ECDevice.getECVoIPSetupManager().setMute(false);
                    muteButton.setImageResource(R.drawable.mute1);
                    muteText.setTextColor(getResources().getColor(R.color.text_999));
                } else {
                    ECDevice.getECVoIPSetupManager().setMute(true);
                    muteButton.setImageResource(R.drawable.mute2);
                    muteText.setTextColor(getResources().getColor(R.color.text_333));
                }
                break;

            case R.id.loudsoeaker:
                // Same toggle pattern as mute: loudspeaker on shows loudsoeaker2 with text_333,
                // off shows loudsoeaker1 with text_999.
                if (setupManager.getLoudSpeakerStatus()) {
                    ECDevice.getECVoIPSetupManager().enableLoudSpeaker(false);
                    speakerButton.setImageResource(R.drawable.loudsoeaker1);
                    speakerText.setTextColor(getResources().getColor(R.color.text_999));
                } else {
                    ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
                    speakerButton.setImageResource(R.drawable.loudsoeaker2);
                    speakerText.setTextColor(getResources().getColor(R.color.text_333));
                }
                break;

            // Rejects with reason 0, releases the call if it was answered and closes the screen.
            case R.id.hangup:
                callManager.rejectCall(callId,0);
                callManager.releaseCall(callId);
                finish();
                break;

            // This hang-up only releases the call, with no reject, and then closes the screen.
            case R.id.call_in_hangup:
                callManager.releaseCall(callId);
                finish();
                break;

            // Accepting leaves the screen open and does not switch the visible layout.
            case R.id.takephone:
                callManager.acceptCall(callId);
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call);
        initView();

        // Without extras nothing is set up: both managers stay null, no listener is registered and
        // no call is placed or answered.
        Bundle extras = CallActivity.this.getIntent().getExtras();
        if (null != extras) {
            String callNum = extras.getString("num");
            callManager = ECDevice.getECVoIPCallManager();
            setupManager = ECDevice.getECVoIPSetupManager();
            callManager.setOnVoIPCallListener(new CallEventListener(this));
            // True unless the outgoing-call extra is set to true. DialActivtiy sets it, so a call
            // started from the dialer dials "num"; the SDK's incoming-call intent carries the id.
            isIncoming = !getIntent().getBooleanExtra("belravan.taojin.VoIP_OUTGOING_CALL", false);
            if (!isIncoming) {
                // A DIRECT call to the dialled number; the returned id is what the hang-up buttons
                // later reject and release.
                callId=callManager.makeCall(ECVoIPCallManager.CallType.DIRECT, callNum);
                incomingLayout.setVisibility(View.GONE);
                outgoingLayout.setVisibility(View.VISIBLE);
                Toast.makeText(this, "打电话", Toast.LENGTH_SHORT).show();
            } else {
                //接电话
                callId = extras.getString(ECDevice.CALLID);
                Toast.makeText(this, "接电话", Toast.LENGTH_SHORT).show();

                outgoingLayout.setVisibility(View.GONE);
                incomingLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // callManager is null when the screen opened without extras, hence the check; clearing the
        // listener keeps CallEventListener from receiving events for a destroyed activity.
        if (callManager != null) {
            callManager.setOnVoIPCallListener(null);
        }
    }

}
