/*
 * Lets the user choose at most one cell in each of two grids and drag a range bar, and writes each
 * choice at once into FindJobFragment's static filter fields. The range bar reports through
 * RangeChangeListener into pendingSalaryMin and pendingSalaryMax. The rate grid toggles
 * commissionIndex and the percent grid toggles salaryRangeIndex. Each grid's check state lives in
 * the map returned by its adapter class's static getCheckedPositions() and in that class's static
 * selectedPositions list, so other instances of the same adapter share it. Callers construct the
 * popup and call setAdapters before showing it.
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
import belravan.taojinke.Utils.RangeSeekBar;
import belravan.taojinke.adapter.PercentAdapter;
import belravan.taojinke.adapter.SingleChoiceSpinnerAdapter;

import static belravan.taojinke.calllist.FindJobFragment.commissionIndex;
import static belravan.taojinke.calllist.FindJobFragment.pendingSalaryMax;
import static belravan.taojinke.calllist.FindJobFragment.pendingSalaryMin;
import static belravan.taojinke.calllist.FindJobFragment.salaryChanged;
import static belravan.taojinke.calllist.FindJobFragment.salaryRangeIndex;

/**
 * Two single-choice grids plus a range bar. Every tap writes straight into the static FindJobFragment
 * fields, so confirm only flags the change and cancel resets the choices instead of restoring
 * them.
 */
public class MoneyFilterPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Reports each drag through RangeChangeListener, so the pending bounds change while the user
     * is still moving the bar.
     */
    private RangeSeekBar rangeSeekBar;
    private GridView royaltyRateGrid;
    private GridView percentageGrid;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Only the sizes of rateList and percentList are used. They bound the loops that write a
     * checked flag for each position of the matching grid.
     */
    ArrayList<HashMap<String, String>> rateList;
    ArrayList<HashMap<String, String>> percentList;
    Context context;
    /**
     * Both adapters stay null until setAdapters runs; the tap listeners and the cancel reset
     * dereference them.
     */
    private PercentAdapter percentAdapter;

    private SingleChoiceSpinnerAdapter rateAdapter;


    /**
     * rates sets how many rows the rate grid loops over and percents the percent grid. setAdapters
     * must follow before any tap or cancel, because both paths use the adapters.
     */
    public MoneyFilterPopup(Context context, ArrayList<HashMap<String, String>> rates, ArrayList<HashMap<String, String>> percents) {
        super(context);
        rateList = rates;
        percentList = percents;
        this.context = context;
        initView();
    }

    private void initView() {

        // Inflated without a parent, so the layout root's own size params are not applied; the
        // width and height set just below take their place.
        View view = LayoutInflater.from(context).inflate(R.layout.moneypopupwindowview, null);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        rangeSeekBar = (RangeSeekBar) view.findViewById(R.id.seekBar);
        rangeSeekBar.init(context);
        rangeSeekBar.setOnRangeChangeListener(new RangeChangeListener(this));

        royaltyRateGrid = (GridView) view.findViewById(R.id.Royaltyrate);
        percentageGrid = (GridView) view.findViewById(R.id.RoyaltyPercentage);
        royaltyRateGrid.setOnItemClickListener(new RoyaltyItemClickListener());
        percentageGrid.setOnItemClickListener(new PercentItemClickListener());

        confirmButton = (Button) view.findViewById(R.id.moneycomfirm);
        cancelButton = (Button) view.findViewById(R.id.moneycancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }



    /**
     * 判断是否存在Selected点的item
     */
    private boolean isRateSelected(int position) {
        // Reads the adapter class's static list, so a position selected through any
        // SingleChoiceSpinnerAdapter counts here. After one of this popup's taps the list holds at
        // most the one chosen position. Each stored Integer is unboxed for the compare with
        // position.
        ArrayList<Integer> selectedPositions = SingleChoiceSpinnerAdapter.selectedPositions;
        if (selectedPositions.size() > 0) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (selectedPositions.get(i) == position) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }


    /**
     * 判断是否存在Selected点的item
     */
    private boolean isPercentSelected(int position) {
        // Same membership test against PercentAdapter's static list, used by the percent grid's
        // toggle.
        ArrayList<Integer> selectedPositions = PercentAdapter.selectedPositions;
        if (selectedPositions.size() > 0) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (selectedPositions.get(i) == position) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }

    }

    /**
     * Clears both grids' checks, commissionIndex, salaryRangeIndex and the pending range. The popup
     * stays open.
     */
    private void resetSelections() {
        // Writes false for each position below rateList.size(). With an empty list the loop body
        // never runs, so the selection list is not cleared either.
        for (int i = 0; i < rateList.size(); i++) {
            rateAdapter.selectedPositions.clear();
            rateAdapter.getCheckedPositions().put(i, false);

        }
        for (int i = 0; i < percentList.size(); i++) {
            percentAdapter.selectedPositions.clear();
            percentAdapter.getCheckedPositions().put(i, false);

        }
        // These fields are static, so FindJobFragment sees no commission, percentage or range
        // choice as soon as cancel is pressed, before any confirm.
        commissionIndex = null;
        salaryRangeIndex = null;
        pendingSalaryMin = null;
        pendingSalaryMax = null;
        rateAdapter.notifyDataSetChanged();
        percentAdapter.notifyDataSetChanged();
    }

    /**
     * Attaches the grids' adapters. The same instances are notified after each tap or reset so the
     * grids rebind their cells.
     */
    public void setAdapters(PercentAdapter percentGridAdapter, SingleChoiceSpinnerAdapter rateGridAdapter) {
        percentAdapter = percentGridAdapter;
        rateAdapter = rateGridAdapter;
        percentageGrid.setAdapter(percentAdapter);
        royaltyRateGrid.setAdapter(rateGridAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moneycancel:
                resetSelections();
                break;
            case R.id.moneycomfirm:
                salaryChanged = true;
                dismiss();
                break;
        }
    }

    /**
     * Toggles a single choice in the rate grid. Example with four rates and none chosen: tapping 2
     * sets the checked flags to false,false,true,false, sets commissionIndex to 2 and leaves
     * selectedPositions as [2]. Tapping 2 again unchecks all four, nulls commissionIndex and
     * empties the list. Tapping 3 while 2 is chosen moves the check straight to 3.
     */
    private class RoyaltyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!isRateSelected(position)) {
                for (int i = 0; i < rateList.size(); i++) {
                    if (position != i) {
                        SingleChoiceSpinnerAdapter.getCheckedPositions().put(i, false);
                    } else {
                        SingleChoiceSpinnerAdapter.getCheckedPositions().put(i, true);

                    }
                    // Setting commissionIndex, notifying the adapter and updating the list happen
                    // on every pass of the loop, but several passes end in the same state as one.
                    // With an empty rateList none of them run and the tap changes nothing.
                    commissionIndex = position;

                    rateAdapter.notifyDataSetChanged();
                    rateAdapter.selectedPositions.clear();
                    rateAdapter.selectedPositions.add(position);

                }
            } else {
                // Tapping the cell that is already chosen deselects it. Both branches write false,
                // so every cell ends unchecked.
                for (int i = 0; i < rateList.size(); i++) {
                    if (position != i) {
                        SingleChoiceSpinnerAdapter.getCheckedPositions().put(i, false);
                    } else {
                        SingleChoiceSpinnerAdapter.getCheckedPositions().put(i, false);

                    }
                    commissionIndex = null;

                    rateAdapter.notifyDataSetChanged();
                    rateAdapter.selectedPositions.clear();

                }

            }
        }
    }

    /**
     * Mirrors the rate grid's toggle for the percent grid. It writes salaryRangeIndex instead of
     * commissionIndex and uses PercentAdapter's static checked map and list.
     */
    private class PercentItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!isPercentSelected(position)) {
                for (int i = 0; i < percentList.size(); i++) {
                    if (position != i) {
                        PercentAdapter.getCheckedPositions().put(i, false);
                    } else {
                        PercentAdapter.getCheckedPositions().put(i, true);

                    }
                    salaryRangeIndex = position;
                    percentAdapter.notifyDataSetChanged();
                    percentAdapter.selectedPositions.clear();
                    percentAdapter.selectedPositions.add(position);

                }
            } else {
                for (int i = 0; i < percentList.size(); i++) {
                    if (position != i) {
                        PercentAdapter.getCheckedPositions().put(i, false);
                    } else {
                        PercentAdapter.getCheckedPositions().put(i, false);

                    }
                    salaryRangeIndex = null;
                    percentAdapter.notifyDataSetChanged();
                    percentAdapter.selectedPositions.clear();

                }



            }
        }

    }

}
