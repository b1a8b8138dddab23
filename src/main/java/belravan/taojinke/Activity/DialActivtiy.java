/*
 * Dial pad screen. Each key press appends its digit, * or # to inputBuffer and rewrites the number
 * field from it, and delete drops the last character the same way, so the buffer decides what the
 * field shows. The call button reads the field, starts CallActivity with the number and the
 * outgoing-call flag, and closes the dialer. initView paints the top bar from a decoded bitmap and
 * registers this activity as the listener for every key, delete and call.
 */
package belravan.taojinke.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;

public class DialActivtiy extends BaseActivity implements View.OnClickListener{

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
    private EditText numberEdit;
    private RelativeLayout deleteLayout;
    private RelativeLayout topBar;
    /**
     * Holds what the keys have typed; every key and delete overwrites numberEdit from it, so text
     * typed straight into the field is lost on the next key press.
     */
    StringBuffer inputBuffer = new StringBuffer();

    private void initView() {
        topBar=(RelativeLayout)findViewById(R.id.dial_top);
        Bitmap bitmap = BitmapUtils.readBitmap(this, R.drawable.bg_title);
        BitmapDrawable bd= new BitmapDrawable(bitmap);
        topBar.setBackgroundDrawable(bd);

        num0Button=(ImageView)findViewById(R.id.num0);
        num1Button=(ImageView)findViewById(R.id.num1);
        num2Button=(ImageView)findViewById(R.id.num2);
        num3Button=(ImageView)findViewById(R.id.num3);
        num4Button=(ImageView)findViewById(R.id.num4);
        num5Button=(ImageView)findViewById(R.id.num5);
        num6Button=(ImageView)findViewById(R.id.num6);
        num7Button=(ImageView)findViewById(R.id.num7);
        num8Button=(ImageView)findViewById(R.id.num8);
        num9Button=(ImageView)findViewById(R.id.num9);
        starButton=(ImageView)findViewById(R.id.numstar);
        hashButton=(ImageView)findViewById(R.id.numjing);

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

        numberEdit=(EditText)findViewById(R.id.num);
        deleteLayout=(RelativeLayout)findViewById(R.id.delete);
        callButton=(ImageView)findViewById(R.id.callnum);

        deleteLayout.setOnClickListener(this);
        callButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Digits are passed as ints and the symbols as strings; append(Object) turns both into
        // text, e.g. 1, then "*", then 0 gives "1*0".
        switch (view.getId()) {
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
            case R.id.num0:
                appendInput(0);
                break;
            case R.id.numstar:
                appendInput("*");
                break;
            case R.id.numjing:
                appendInput("#");
                break;

            case R.id.delete:
                deleteLastChar();
                break;

            // Sends "num" with the outgoing-call flag, and closes the dialer so Back does not return
            // to it.
            case R.id.callnum://去打电话
                Intent intent = new Intent(DialActivtiy.this, CallActivity.class);
                Bundle bundle = new Bundle();
                // The field's text is sent, which matches the buffer unless the field was edited
                // directly; an empty field sends "".
                bundle.putString("num", numberEdit.getText().toString());
                bundle.putBoolean("belravan.taojin.VoIP_OUTGOING_CALL", true);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * StringBuffer.append(Object) goes through String.valueOf, so the boxed Integer 7 becomes "7".
     */
    private void appendInput(Object key) { // 将用户输入存入
        inputBuffer.append(key);
        numberEdit.setText(inputBuffer.toString());
    }

    /**
     * Rebuilds the buffer from all but its last character: "123" becomes "12" and a one-character
     * buffer becomes empty; with an empty buffer nothing changes and the field is left alone.
     */
    private void deleteLastChar() {
        if (inputBuffer.length() > 0) { // 查看还有没有更多的数字
            char[] temp = inputBuffer.toString().toCharArray();
            inputBuffer.delete(0, inputBuffer.length());
            for (int i = 0; i < temp.length -1; i++) {
                inputBuffer.append(temp[i]);
            }
            numberEdit.setText(inputBuffer.toString());
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it only closes the dialer.
     */
    public void goback(View view){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialview);
        initView();
    }
}
