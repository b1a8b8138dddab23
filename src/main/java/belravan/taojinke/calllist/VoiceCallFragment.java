/*
 * Shows the user's call records in a RecyclerView and lets the user narrow them by phone number.
 * Each onResume reloads the records through CallRecordApi. VoiceCallCallback then replaces
 * callRecords and builds the adapter, so adapter is null until the first successful load. Taps on
 * a row either hand the phone number to the hosting DialListener or open the record's detail
 * screen, and the search button filters the list in place.
 */
package belravan.taojinke.calllist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import belravan.taojinke.Activity.LoginActivity;
import belravan.taojinke.Activity.WithCallDetailActivity;
import belravan.taojinke.R;
import belravan.taojinke.Utils.BitmapUtils;
import belravan.taojinke.Utils.ToastUtils;
import belravan.taojinke.adapter.WithCallAdapter;
import belravan.taojinke.api.CallRecordApi;
import belravan.taojinke.net.UserPrefs;

public class VoiceCallFragment extends Fragment implements View.OnClickListener, WithCallAdapter.WithCallListener {
    /**
     * Supplied by the host through setDialListener; it must be set before a dial button is tapped,
     * since onItemClick calls it directly.
     */
    DialListener dialListener;
    private View rootView;
    private RelativeLayout voiceDialItem;
    private RelativeLayout searchBar;
    private EditText searchEdit;
    private RelativeLayout withCallSearchLayout;
    RecyclerView callRecyclerView;
    WithCallAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Each record is a string map read by its "phone" and "id" keys; the callback swaps in a new
     * list on each successful load.
     */
    ArrayList<HashMap<String, String>> callRecords = new ArrayList();
    private CallRecordApi callRecordApi = new CallRecordApi();

    private void initViews() {
        voiceDialItem = (RelativeLayout) rootView.findViewById(R.id.voicecall_item);
        Bitmap bitmap = BitmapUtils.readBitmap(getContext(), R.drawable.bg_title);
        BitmapDrawable mbitmapDrawable = new BitmapDrawable(bitmap);
        voiceDialItem.setBackgroundDrawable(mbitmapDrawable);

        searchEdit = (EditText) rootView.findViewById(R.id.not_voice);
        // Alpha 10 of 255 makes the edit box background nearly transparent.
        searchEdit.getBackground().setAlpha(10);

        searchBar = (RelativeLayout) rootView.findViewById(R.id.notvoice_search);
        Bitmap searchBitmap = BitmapUtils.readBitmap(getContext(), R.drawable.bg_white);
        BitmapDrawable searchDrawable = new BitmapDrawable(searchBitmap);
        searchBar.setBackgroundDrawable(searchDrawable);

        callRecyclerView = (RecyclerView) rootView.findViewById(R.id.noanswerlist);
        // Created here but attached to the RecyclerView only by VoiceCallCallback, together with
        // the adapter.
        layoutManager = new LinearLayoutManager(getActivity());

        this.withCallSearchLayout = (RelativeLayout) this.rootView.findViewById(R.id.withcall_search);

        this.withCallSearchLayout.setOnClickListener(this);
    }

    public VoiceCallFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Fresco.initialize(this.getActivity());
        // Inflated with a null parent, so layout parameters from the container are not applied.
        this.rootView = inflater.inflate(R.layout.voicedialview, null);
        initViews();
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard closed when the page opens.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return this.rootView;
    }

    /**
     * Sends the saved token as tjk_app_token; an empty, missing or literal "null" token instead
     * shows a toast and opens the login screen. Since onResume calls this, returning from login
     * triggers a fresh load.
     */
    private void loadCallRecords() {
        Map<String, String> params = new HashMap();
        String token = UserPrefs.getPreference("Token", "token", this.getContext());
        if (token != null && !"".equals(token) && !"null".equals(token)) {
            params.put("tjk_app_token", token);
            this.callRecordApi.getCallOutList(this.getContext(), params, new VoiceCallCallback(this));
        } else {
            ToastUtils.show(this.getContext(), "请先登录!");
            this.startActivity(new Intent(this.getContext(), LoginActivity.class));
        }
    }

    /**
     * Keeps records whose "phone" value exactly equals the input, in their original order; partial
     * numbers match nothing.
     */
    private ArrayList<HashMap<String, String>> filterByPhone(String phone) {
        ArrayList<HashMap<String, String>> regResult = new ArrayList();
        for (int i = 0; i < this.callRecords.size(); i++) {
            if (this.callRecords.get(i).get("phone").equals(phone)) {
                regResult.add(this.callRecords.get(i));
            }
        }
        return regResult;
    }

    @Override
    public void onItemClick(int position, View view) {
        // A tap on the row's dial button goes to the host; any other view in the row opens the
        // detail screen with the record's id. Positions index callRecords, so they must line up
        // with what the adapter shows.
        if (view.getId() == R.id.dial) {
            this.dialListener.dial(this.callRecords.get(position).get("phone"));
            return;
        }
        Intent intent = new Intent(this.getActivity(), WithCallDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", this.callRecords.get(position).get("id"));
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    public void setDialListener(DialListener dialListener) {
        this.dialListener = dialListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCallRecords();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withcall_search:
                String phone = this.searchEdit.getText().toString();
                // An empty search reloads the full list from the server; the reload replaces the
                // adapter once it arrives.
                if ("".equals(phone) || phone == null) {
                    this.loadCallRecords();
                } else {
                    // Filter before clearing, the filter reads the current records.
                    ArrayList<HashMap<String, String>> matches = this.filterByPhone(phone);
                    // The list is narrowed in place, so a second search runs against the previous
                    // matches until an empty search reloads everything.
                    this.callRecords.clear();
                    this.callRecords.addAll(matches);
                }
                // The adapter exists only once the records have loaded.
                if (this.adapter != null) this.adapter.notifyDataSetChanged();
                break;
        }
    }

    public interface DialListener {
        void dial(String phone);
    }
}
