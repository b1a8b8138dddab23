/*
 * Shows a popup where an agent picks "free" or "busy" and keeps the choice in step with the call
 * socket. A click only sends a status message through CallSocketService.socketClient and changes
 * nothing on screen. Highlighting changes when a "belravan.taojinke.ReceiveStr" broadcast arrives:
 * its "ClientIP" JSON payload's "msg" field picks the option, and the result is copied into
 * VoiceDeskActivity.isFreeMode and workStatusView. The receiver is registered in the constructor
 * and unregistered in onDismiss, and any such broadcast closes the popup.
 */
package belravan.taojinke.PopupWindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import belravan.taojinke.Activity.VoiceDeskActivity;
import belravan.taojinke.R;
import belravan.taojinke.Service.CallSocketService;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.net.UserPrefs;

public class BusyOrFreePopwindow extends PopupWindow implements PopupWindow.OnDismissListener {

    private Context context;
    private View view;
    private RelativeLayout freeLayout,busyLayout;

    private LinearLayout busyBackground;
    private ImageView robotImage,restImage;
    private TextView freeText,busyText;
    /**
     * Decoded once in the constructor and swapped between the two image views each time the state
     * flips, so no bitmap is read again while the popup is alive.
     */
    private Bitmap robotOnBitmap,robotOffBitmap,restOnBitmap,restOffBitmap;
    private SocketReceiver socketReceiver;
    private String agentId;

    /**
     * Width and height are passed straight to setWidth/setHeight; the Activity is kept as the
     * Context used for resources, toasts and receiver registration.
     */
    public BusyOrFreePopwindow(Activity context, int width, int height) {
        super(context);
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        view = layoutInflater.inflate(R.layout.choosebusyorfree, null);
        // Read once here, so every status message from this popup carries the user id stored at
        // construction time.
        agentId = UserPrefs.getUserId(this.context);
        freeLayout = (RelativeLayout) view.findViewById(R.id.free);
        busyLayout = (RelativeLayout) view.findViewById(R.id.busy);
        busyBackground = (LinearLayout)view.findViewById(R.id.busybg);
        Bitmap bitmap = BitmapUtils.readBitmap(context,R.drawable.busyorfree_pop);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        busyBackground.setBackgroundDrawable(drawable);
        robotImage=(ImageView)view.findViewById(R.id.robet_img);
        restImage=(ImageView)view.findViewById(R.id.rest_img);

        freeText=(TextView)view.findViewById(R.id.free_txt);
        busyText=(TextView)view.findViewById(R.id.busy_txt);
        robotOnBitmap=BitmapUtils.readBitmap(context,R.drawable.robot_service_on);
        robotOffBitmap=BitmapUtils.readBitmap(context,R.drawable.robot_service_off);
        restOnBitmap=BitmapUtils.readBitmap(context,R.drawable.free_rest_on);
        restOffBitmap=BitmapUtils.readBitmap(context,R.drawable.free_rest_off);
        // Starting state comes from the static VoiceDeskActivity.isFreeMode: free lights the robot
        // image and the free label, otherwise the rest image and the busy label. The receiver
        // below uses these same pairs.
        if(VoiceDeskActivity.isFreeMode) {
            robotImage.setImageBitmap(robotOnBitmap);
            restImage.setImageBitmap(restOffBitmap);
            freeText.setTextColor(context.getResources().getColor(R.color.main_color));
            busyText.setTextColor(context.getResources().getColor(R.color.text_black));
        }else {
            robotImage.setImageBitmap(robotOffBitmap);
            restImage.setImageBitmap(restOnBitmap);
            freeText.setTextColor(context.getResources().getColor(R.color.text_black));
            busyText.setTextColor(context.getResources().getColor(R.color.main_color));
        }

        // Both options share one listener class, which tells them apart by view id.
        freeLayout.setOnClickListener(new BusyOrFreeClickListener());
        busyLayout.setOnClickListener(new BusyOrFreeClickListener());

        // 设置弹出窗体的宽和高
        this.setContentView(view);
        this.setWidth(width);
        this.setHeight(height);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimTools);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Registration and the dismiss listener set just after it form a pair: onDismiss
        // unregisters this same receiver, so the popup must be dismissed once for each instance
        // created.
        socketReceiver=new SocketReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("belravan.taojinke.ReceiveStr");
        context.registerReceiver(socketReceiver,intentFilter);
        // Without this the receiver would stay registered on the Activity after the popup closes
        // and keep updating views that are no longer shown.
        this.setOnDismissListener(this);
    }

    /**
     * Applies the status the server reports instead of the one the user clicked, so the screen
     * shows the confirmed state.
     */
    public class SocketReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(action.equals("belravan.taojinke.ReceiveStr")){
                String actionStr=intent.getExtras().getString("action");
                // Only "ClientIP" payloads are parsed; other actions on this broadcast skip
                // straight to dismiss().
                if(actionStr.equals("ClientIP")){
                    String receivedStr=intent.getExtras().getString("content");
                    JSONObject jsonObject=null;
                    try {
                        jsonObject=new JSONObject(receivedStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // A "msg" of "busy" or "free" updates the popup, the static flag and the
                        // activity's status icon together; any other value leaves all three
                        // unchanged.
                        String status=jsonObject.getString("msg");
                        if("busy".equals(status)) {
                            robotImage.setImageBitmap(robotOffBitmap);
                            restImage.setImageBitmap(restOnBitmap);
                            freeText.setTextColor(BusyOrFreePopwindow.this.context.getResources().getColor(R.color.text_black));
                            busyText.setTextColor(BusyOrFreePopwindow.this.context.getResources().getColor(R.color.main_color));
                            VoiceDeskActivity.isFreeMode=false;
                            VoiceDeskActivity.workStatusView.setImageResource(R.drawable.free_rest);
                        }
                        else if("free".equals(status)){
                            robotImage.setImageBitmap(robotOnBitmap);
                            restImage.setImageBitmap(restOffBitmap);
                            freeText.setTextColor(BusyOrFreePopwindow.this.context.getResources().getColor(R.color.main_color));
                            busyText.setTextColor(BusyOrFreePopwindow.this.context.getResources().getColor(R.color.text_black));
                            VoiceDeskActivity.isFreeMode=true;
                            VoiceDeskActivity.workStatusView.setImageResource(R.drawable.robot_service);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every ReceiveStr broadcast, whatever its action or content, and through
                // onDismiss also unregisters this receiver.
                dismiss();
            }
        }
    }

    private void sendFreeStatus(){
        // agentId is joined in as raw text: with an id of "42" the message is {"code": 3, "agent":
        // 42}. sendBusyStatus builds the same message with code 4.
        String setStatusString="{\"code\": 3, \"agent\": "+agentId+"}";
        CallSocketService.socketClient.send(setStatusString);
    }

    private void sendBusyStatus(){
        String setStatusString="{\"code\": 4, \"agent\": "+agentId+"}";
        CallSocketService.socketClient.send(setStatusString);
    }



    @Override
    public void onDismiss() {
        context.unregisterReceiver(socketReceiver);
    }

    class BusyOrFreeClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // Each branch shows a toast and sends the matching status; the highlight waits for the
            // broadcast handled by SocketReceiver.
            switch (view.getId()) {
                case R.id.free:
                    Toast.makeText(context, "free", Toast.LENGTH_SHORT).show();
                    sendFreeStatus();
                    break;
                case R.id.busy:
                    Toast.makeText(context, "busy", Toast.LENGTH_SHORT).show();
                    sendBusyStatus();
                    break;

                default:
                    break;
            }
        }

    }

}
