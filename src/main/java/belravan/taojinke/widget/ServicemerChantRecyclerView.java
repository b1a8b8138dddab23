/*
 * Reuses MsgRecyclerView's row sliding unchanged. Right after the superclass constructor, it only
 * switches the id looked up in each touched row to R.id.sm_srocll.
 */
package belravan.taojinke.widget;

import android.content.Context;
import android.util.AttributeSet;

import belravan.taojinke.R;

/**
 * The sliding list of MsgRecyclerView for merchant rows, whose container is sm_srocll.
 */
public class ServicemerChantRecyclerView extends MsgRecyclerView {

    public ServicemerChantRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        containerId = R.id.sm_srocll;
    }
}
