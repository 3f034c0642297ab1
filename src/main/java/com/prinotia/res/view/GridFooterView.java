/*
 * Footer for a grid that shows one of three load-more states: loading with a visible spinner,
 * failed, or no more items. Each setter clears the other two flags, so exactly one state is
 * recorded. The setters rely on onFinishInflate having already looked up the spinner and text
 * children, since those fields are null before that. Only the failure flag is exposed to callers.
 */
package com.prinotia.res.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinotia.resshare.R;

public class GridFooterView extends RelativeLayout {
    private TextView loadTv;
    private ProgressBar loadPbView;
    private boolean loadFail = false;
    private boolean loadNomore = false;
    /**
     * Starts true, so a new footer counts as loading before any setter runs.
     */
    private boolean loading = true;

    public GridFooterView(Context context) {
        super(context);
    }

    public GridFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onFinishInflate(){
        super.onFinishInflate();
        loadPbView = (ProgressBar)findViewById(R.id.gridview_footer_pb);
        loadTv = (TextView)findViewById(R.id.gridview_footer_tv);
    }

    public void setNoMore(){
        loadNomore = true;
        loadFail = false;
        loading = false;
        loadPbView.setVisibility(View.GONE);
        loadTv.setText(R.string.loading_more_nomore);
    }

    public void setLoading(){
        loadNomore = false;
        loadFail = false;
        loading = true;
        loadPbView.setVisibility(View.VISIBLE);
        loadTv.setText(R.string.loading_more);
    }

    public void setLoadingFail(){
        loadNomore = false;
        loadFail = true;
        loading = false;
        loadPbView.setVisibility(View.GONE);
        loadTv.setText(R.string.loading_more_failed);
    }

    public boolean isLoadFail(){
        return loadFail;
    }
}
