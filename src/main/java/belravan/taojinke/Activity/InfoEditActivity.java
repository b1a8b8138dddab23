/*
 * Edits one profile field chosen by the "type" extra: "1" for the nickname, "2" for the gender,
 * "3" for the self introduction. initViews reads the extra, sets the title and makes only the
 * matching widgets visible, prefilled from the static fields of PersonInfoSet. Save in onClick
 * writes the edited text back to those static fields and closes the screen. Gender is written the
 * moment a choice is tapped, so for that type save only closes.
 */
package belravan.taojinke.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.widget.ClearEditText;

public class InfoEditActivity extends BaseActivity implements OnClickListener{
	
	private RelativeLayout topLayout;
	private TextView saveText;
	private TextView titleText;
	private TextView nameLabel;
	private ClearEditText infoEdit;
	private TextView introLabel;
	private ClearEditText introEdit;
	
	private RelativeLayout sexLayout;
	private RelativeLayout manLayout;
	private RelativeLayout womanLayout;
	private ImageView manCheck;
	private ImageView womanCheck;
	
	private Context context = this;
	/**
	 * Set once from the intent in initViews; the save branch of onClick switches on it.
	 */
	private String editType;
	
	private void initViews() {
		
		Bundle bundle = getIntent().getExtras();
		// Without extras the activity finishes and none of the views below are bound.
		if(bundle == null){
			finish();
		}else{
			editType = bundle.getString("type");
		
			topLayout = (RelativeLayout)findViewById(R.id.infoedit_top);
			Bitmap srcpic = BitmapUtils.readBitmap(context, R.drawable.bg_title);
			@SuppressWarnings("deprecation")
			BitmapDrawable bd = new BitmapDrawable(srcpic);
			topLayout.setBackgroundDrawable(bd);

			saveText = (TextView)findViewById(R.id.info_save);
			saveText.setOnClickListener(this);
			titleText = (TextView)findViewById(R.id.infoedit_type);
			nameLabel = (TextView)findViewById(R.id.name_info);
			infoEdit = (ClearEditText)findViewById(R.id.info_edit);
			// Each type branch turns on only its own widgets, so the screen shows just one field.
			if("1".equals(editType)){
				titleText.setText("昵称");
				nameLabel.setVisibility(View.VISIBLE);
				infoEdit.setVisibility(View.VISIBLE);
				infoEdit.setText(PersonInfoSet.nickname);
			}
			
			sexLayout = (RelativeLayout)findViewById(R.id.radiosex);
			manLayout = (RelativeLayout)findViewById(R.id.sexman);
			womanLayout = (RelativeLayout)findViewById(R.id.sexwoman);
			manLayout.setOnClickListener(this);
			womanLayout.setOnClickListener(this);
			manCheck = (ImageView)findViewById(R.id.check_man);
			womanCheck = (ImageView)findViewById(R.id.check_woman);
			if("2".equals(editType)){
				titleText.setText("性别");
				sexLayout.setVisibility(View.VISIBLE);
				// Gender codes are "1" for man and "2" for woman, the same values the sex taps
				// store; any other value leaves both checks as the layout has them.
				if("1".equals(PersonInfoSet.genderCode)){
					manCheck.setVisibility(View.VISIBLE);
					womanCheck.setVisibility(View.GONE);
				}else if("2".equals(PersonInfoSet.genderCode)){
					manCheck.setVisibility(View.GONE);
					womanCheck.setVisibility(View.VISIBLE);
				}
			}
			
			introEdit = (ClearEditText)findViewById(R.id.introduceEdit);
			introLabel = (TextView)findViewById(R.id.intro_info);
			if("3".equals(editType)){
				titleText.setText("自我介绍");
				introEdit.setVisibility(View.VISIBLE);
				introLabel.setVisibility(View.VISIBLE);
				introEdit.setText(PersonInfoSet.selfIntro);
			}
		}
		
	}
	
	public void goback(View view){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infoedit);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.info_save:
			// A switch on a String compares with equals, so for example "3" takes the self
			// introduction branch.
			switch(editType){
			case "1":
				ToastUtils.show(context, "姓名");
				// An empty box keeps the old nickname rather than clearing it; the screen closes
				// either way.
				if(infoEdit.getText().toString().length() > 0){
					PersonInfoSet.nickname = infoEdit.getText().toString();
				}
				finish();
				break;
			case "2":				
				finish();
				break;
			case "3":				
				// Same rule as the nickname: empty text leaves selfIntro unchanged.
				if(introEdit.getText().toString().length() > 0){
					PersonInfoSet.selfIntro = introEdit.getText().toString();
				}			
				finish();
				break;
			}
			
			break;
		case R.id.sexman:
			manCheck.setVisibility(View.VISIBLE);
			womanCheck.setVisibility(View.GONE);
			// Stored in PersonInfoSet at once, before save is pressed, so leaving through goback
			// also keeps the choice.
			PersonInfoSet.genderCode = "1";
			break;
		case R.id.sexwoman:
			manCheck.setVisibility(View.GONE);
			womanCheck.setVisibility(View.VISIBLE);
			PersonInfoSet.genderCode = "2";
			break;
			
		}
		
	}
}
