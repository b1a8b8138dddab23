/*
 * Full-screen dial pad popup that builds a number from key presses and hands it to a
 * DialPadListener. Digit, star and hash keys append to a StringBuffer, which is then copied whole
 * into the EditText. Delete removes the last character the same way. The call key passes the
 * field's text to the listener and closes the pad only if a listener is set.
 */
package belravan.taojinke.PopupWindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;

public class DialPadPopwindow extends PopupWindow implements View.OnClickListener {

    View view;
    private RelativeLayout topBar,deleteButton;
    private ImageView num0Button;
    private ImageView num1Button;
    private ImageView num2Button;
    private ImageView num3Button;
    private ImageView num4Button;
    private ImageView num5Button;
    private ImageView num6Button;
    private ImageView num7Button;
    private ImageView num8Button;
    private ImageView num9Button;
    private ImageView starButton;
    private ImageView hashButton;
    private ImageView callButton;
    private EditText numberInput;
    private LinearLayout backButton;
    /**
     * The pad keys and delete work on this buffer; after every change its full contents replace
     * the text shown in numberInput.
     */
    StringBuffer input = new StringBuffer();
    DialPadListener dialListener;
    private Context context;

    public DialPadPopwindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialview, null);
        initViews();
    }

    /**
     * Focusable with a full-screen tinted background, so touches do not reach the screen below;
     * all keys use this class's onClick.
     */
    private void initViews(){
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable drawable = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(drawable);

        topBar = (RelativeLayout)view.findViewById(R.id.dial_top);
        Bitmap bitmap = BitmapUtils.readBitmap(context,R.drawable.bg_title);
        BitmapDrawable topDrawable = new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(topDrawable);

        backButton = (LinearLayout)view.findViewById(R.id.dialback);
        backButton.setOnClickListener(this);
        num0Button = (ImageView)view.findViewById(R.id.num0);
        num1Button = (ImageView)view.findViewById(R.id.num1);
        num2Button = (ImageView)view.findViewById(R.id.num2);
        num3Button = (ImageView)view.findViewById(R.id.num3);
        num4Button = (ImageView)view.findViewById(R.id.num4);
        num5Button = (ImageView)view.findViewById(R.id.num5);
        num6Button = (ImageView)view.findViewById(R.id.num6);
        num7Button= (ImageView)view.findViewById(R.id.num7);
        num8Button = (ImageView)view.findViewById(R.id.num8);
        num9Button = (ImageView)view.findViewById(R.id.num9);
        starButton = (ImageView)view.findViewById(R.id.numstar);
        hashButton = (ImageView)view.findViewById(R.id.numjing);
        num0Button.setOnClickListener(this);
        num1Button.setOnClickListener(this);
        num2Button.setOnClickListener(this);
        num3Button.setOnClickListener(this);
        num4Button.setOnClickListener(this);
        num5Button.setOnClickListener(this);
        num6Button.setOnClickListener(this);
        num7Button.setOnClickListener(this);
        num8Button.setOnClickListener(this);
        num9Button.setOnClickListener(this);
        starButton.setOnClickListener(this);
        hashButton.setOnClickListener(this);
        numberInput = (EditText)view.findViewById(R.id.num);
        deleteButton = (RelativeLayout)view.findViewById(R.id.delete);
        callButton = (ImageView)view.findViewById(R.id.callnum);
        deleteButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    /**
     * Accepts Object so digits can be passed as ints: appendInput(7) appends "7" and
     * appendInput("#") appends "#".
     */
    private void appendInput(Object s){
        input.append(s);
        numberInput.setText(input.toString());
    }


    /**
     * Rebuilds the buffer without its last character: "123#" becomes "123". An empty buffer is
     * left as is and the field is not touched.
     */
    private void deleteLastInput(){
        if(input.length()>0){
            char[] c = input.toString().toCharArray();
            input.delete(0,input.length());
            for(int i = 0;i<c.length-1;i++){
                input.append(c[i]);
            }
            numberInput.setText(input.toString());
        }
    }

    public void setDialListener(DialPadListener listener){
        dialListener = listener;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.dialback:
                dismiss();
                break;
            case R.id.num1:
                appendInput(1);
                break;
            case R.id.num2:
                appendInput(2);
                break;
            case R.id.num3:
                appendInput(3);
                break;
            case R.id.num4:
                appendInput(4);
                break;
            case R.id.num5:
                appendInput(5);
                break;
            case R.id.num6:
                appendInput(6);
                break;
            case R.id.num7:
                appendInput(7);
                break;
            case R.id.num8:
                appendInput(8);
                break;
            case R.id.num9:
                appendInput(9);
                break;
            case R.id.numstar:
                appendInput("*");
                break;
            case R.id.num0:
                appendInput(0);
                break;
            case R.id.numjing:
                appendInput("#");
                break;
            case R.id.delete:
                deleteLastInput();
                break;
            case R.id.callnum:
                if(dialListener != null){
                    // Reads the EditText rather than the buffer, so whatever the field holds when
                    // call is pressed is what the listener receives.
                    dialListener.onCall(numberInput.getText().toString());
                    // Dismissal happens only after a listener is called; with no listener the call
                    // key does nothing and the pad stays open.
                    dismiss();
                }
                break;
        }
    }

    public interface DialPadListener{
        void onCall(String number);
    }

}
