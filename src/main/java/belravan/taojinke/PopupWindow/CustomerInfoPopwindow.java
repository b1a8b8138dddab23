/*
 * Full-screen, focusable form that shows one customer's details from a string map. initView copies
 * name, phone, QQ, company, memo and tag into edit fields and marks the gender icons from the
 * "gender" value. Clicking a gender row moves the check mark between the two icons.
 */
package belravan.taojinke.PopupWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.HashMap;

import belravan.taojinke.R;
import belravan.taojinke.Utils.FormatUtils;

public class CustomerInfoPopwindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    LinearLayout femaleLayout,maleLayout;
    ImageView femaleIcon,maleIcon;
    EditText nameInput;
    EditText phoneInput;
    EditText companyInput;
    EditText qqInput;
    EditText memoInput;
    EditText tagInput;
    /**
     * Only read: the form's edits and gender clicks are not written back into this map.
     */
    HashMap<String,String> customer;

    public CustomerInfoPopwindow(Context context,HashMap<String,String> customer){
        super(context);
        this.context = context;
        this.customer = customer;
        initView();

    }

    private void initView(){
        View view  = LayoutInflater.from(context) .inflate(R.layout.customerinfo, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        nameInput = (EditText)view.findViewById(R.id.custom_name);
        phoneInput = (EditText)view.findViewById(R.id.custom_phone);
        qqInput = (EditText)view.findViewById(R.id.custom_qq);
        companyInput = (EditText)view.findViewById(R.id.custom_company);
        memoInput = (EditText)view.findViewById(R.id.custom_other);
        tagInput = (EditText)view.findViewById(R.id.custom_tag);

        femaleLayout = (LinearLayout)view.findViewById(R.id.sex_nv);
        maleLayout = (LinearLayout)view.findViewById(R.id.sex_nan);
        maleIcon = (ImageView)view.findViewById(R.id.nan);
        femaleIcon = (ImageView)view.findViewById(R.id.nv);

        // Each value passes through FormatUtils.nullToEmpty before display, so keys missing from
        // the map are handed over as null.
        nameInput.setText(FormatUtils.nullToEmpty(customer.get("name")));
        phoneInput.setText(FormatUtils.nullToEmpty(customer.get("phone")));
        qqInput.setText(FormatUtils.nullToEmpty(customer.get("qq")));
        companyInput.setText(FormatUtils.nullToEmpty(customer.get("company")));
        memoInput.setText(FormatUtils.nullToEmpty(customer.get("memo")));
        tagInput.setText(FormatUtils.nullToEmpty(customer.get("tag")));

        String gender = customer.get("gender");

        // Only the exact values "女" and "男" set the icons; any other value, including null, leaves
        // both icons as the layout draws them.
        if("女".equals(gender)){
            maleIcon.setImageResource(R.drawable.list_uncheck);
            femaleIcon.setImageResource(R.drawable.list_check);
        }else if("男".equals(gender)){
            maleIcon.setImageResource(R.drawable.list_check);
            femaleIcon.setImageResource(R.drawable.list_uncheck);
        }
        femaleLayout.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // The two rows behave like radio buttons: the clicked row's icon is checked and the other
        // is unchecked.
        switch (view.getId()){
            case R.id.sex_nan:
                maleIcon.setImageResource(R.drawable.list_check);
                femaleIcon.setImageResource(R.drawable.list_uncheck);
                break;
            case R.id.sex_nv:
                maleIcon.setImageResource(R.drawable.list_uncheck);
                femaleIcon.setImageResource(R.drawable.list_check);
                break;
        }
    }

}
