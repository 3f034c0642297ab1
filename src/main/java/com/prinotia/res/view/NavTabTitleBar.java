/*
 * Horizontal bar of two equal-width titles built in code. The constructor adds both TextViews,
 * setNavTabTitle sets their text, setNavTitleSelected highlights one and clears the other, and
 * taps go to one OnItemClickListener. A tap does not change the selection by itself; the caller
 * must call setNavTitleSelected.
 */
package com.prinotia.res.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotia.resshare.R;

/**
 * Two titles side by side; a tap on one is reported to the listener, and the selected one is
 * highlighted.
 */
public class NavTabTitleBar extends LinearLayout implements View.OnClickListener {

    public enum NavType {
        First, Second
    }

    public interface OnItemClickListener {
        void onFirstClick(View v);

        void onSecondClick(View v);
    }

    private final TextView mFirstTv;
    private final TextView mSecondTv;
    private OnItemClickListener mListener;

    public NavTabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mFirstTv = addTitle(context);
        mSecondTv = addTitle(context);
    }

    private TextView addTitle(Context context) {
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setOnClickListener(this);
        // Width 0 with weight 1 splits the bar's width evenly between the two titles.
        addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return title;
    }

    public void setNavTabTitle(int firstTitleRes, int secondTitleRes) {
        mFirstTv.setText(firstTitleRes);
        mSecondTv.setText(secondTitleRes);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setNavTitleSelected(NavType type) {
        // Both titles are set on every call, so exactly one is highlighted; a null type clears
        // both.
        select(mFirstTv, type == NavType.First);
        select(mSecondTv, type == NavType.Second);
    }

    private void select(TextView title, boolean selected) {
        title.setSelected(selected);
        title.setTextColor(getResources().getColor(selected ? R.color.tab_text_selected : R.color.tab_text));
        // The unselected title gets a transparent background, so the bar shows through it.
        title.setBackgroundColor(selected ? getResources().getColor(R.color.tab_selected_bg) : Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (mListener == null) {
            return;
        }
        if (v == mFirstTv) {
            mListener.onFirstClick(v);
        } else {
            mListener.onSecondClick(v);
        }
    }
}
