/*
 * Shows a full-screen grid of industry choices in which a tap toggles a single selection and
 * stores it at once in the static FindJobFragment.industryIndex. Confirm and cancel both dismiss
 * the popup. They differ only in the public static isConfirmed flag they leave set, which can be
 * read once the popup has closed. The grid's check state lives in the map from
 * IndustrySpinnerAdapter's static getCheckedPositions() and in its static selectedPositions list,
 * shared with any other instance of that adapter.
 */
package belravan.taojinke.PopupWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

import belravan.taojinke.R;
import belravan.taojinke.adapter.IndustrySpinnerAdapter;

import static belravan.taojinke.calllist.FindJobFragment.industryIndex;

public class SpinnerPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener{

    private GridView gridView;
    private Button confirmButton;
    private Button cancelButton;
    ArrayList<HashMap<String,String>> items;
    Context context;
    private IndustrySpinnerAdapter adapter;

    /**
     * Static, so one flag serves every instance. Each new popup resets it to false in initView,
     * and only confirm turns it true.
     */
    public static boolean isConfirmed = false;


    public SpinnerPopupWindow(Context context, ArrayList<HashMap<String,String>> lists) {
        super(context);
        this.context = context;
        this.items = lists;
        initView();
    }

    private void initView(){

        View view = LayoutInflater.from(context).inflate(R.layout.spinnerpopwindow,null);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.isConfirmed = false;
        this.setFocusable(true);

        cancelButton = (Button) view.findViewById(R.id.cancel);
        confirmButton = (Button) view.findViewById(R.id.comfirm);
        gridView = (GridView) view.findViewById(R.id.spinner_listview);
        gridView.setOnItemClickListener(this);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    /**
     * 判断是否存在Selected点的item
     */
    private boolean isItemSelected(int position){
        // Reads the adapter class's static list; after one of this popup's taps it holds at most
        // the one chosen position.
        ArrayList<Integer> selectedPositions = IndustrySpinnerAdapter.selectedPositions;
        if (selectedPositions.size() > 0){
            for (int i = 0; i < selectedPositions.size(); i++){
                if (selectedPositions.get(i) == position){
                    return true;
                }
            }
            return false;
        }else{
            return false;
        }

    }

    private void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Must run before any tap, because onItemClick uses this adapter to refresh the grid and to
     * update its selection list.
     */
    public void setAdapter(IndustrySpinnerAdapter adapters){
         adapter = adapters;
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Cancel does not undo industryIndex; the last tapped choice stays in FindJobFragment.
            case R.id.cancel:
                this.isConfirmed = false;
                this.dismiss();
                break;
            case R.id.comfirm:
                this.isConfirmed = true;
                this.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example with five items: tapping 4 when nothing is chosen checks only 4, sets
        // industryIndex to 4 and leaves selectedPositions as [4]. Tapping 4 again unchecks all
        // five, nulls industryIndex and empties the list.
        if (!isItemSelected(position)){
            for (int i = 0; i < items.size(); i++){
                if (position != i) {
                    IndustrySpinnerAdapter.getCheckedPositions().put(i, false);
                }else{
                    IndustrySpinnerAdapter.getCheckedPositions().put(i,true);

                }
            }
            // Set after the loop, so industryIndex takes the tapped position even when items is
            // empty and no cell is checked.
            industryIndex = position;
            refreshAdapter();
            adapter.selectedPositions.clear();
            adapter.selectedPositions.add(position);
        }else{
            for (int i = 0; i < items.size(); i++){
                if (position != i) {
                    IndustrySpinnerAdapter.getCheckedPositions().put(i, false);
                }else{
                    IndustrySpinnerAdapter.getCheckedPositions().put(i,false);
                }
            }
            industryIndex = null;
            refreshAdapter();
            adapter.selectedPositions.clear();
        }
    }

}
