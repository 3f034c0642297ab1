// Stand-in for Banner 1.4 (com.youth.banner): only the members this app calls.
// start() makes one ImageView per image (filled through the ImageLoader) and shows the current one with its
// title and "n/total" in a bar at the bottom (style 3, the style this app uses); with auto play it moves to
// the next image every delay on the main looper. A tap reports the current index to the OnBannerListener.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final int NUM_INDICATOR = 2;
    private static final int NUM_INDICATOR_TITLE = 3;
    private static final int CIRCLE_INDICATOR_TITLE = 4;
    private static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ImageView> mImageViews = new ArrayList<ImageView>();
    private final LinearLayout mBottomBar;
    private final TextView mTitleView;
    private final TextView mNumView;

    private List<?> mImages = new ArrayList<Object>();
    private List<String> mTitles = new ArrayList<String>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mBannerStyle = 1;
    private int mDelayTime = 2000;
    private boolean mAutoPlay = true;
    private boolean mPlaying;
    private int mCurrent;

    private final Runnable mNextTask = new Runnable() {
        @Override
        public void run() {
            if (mImageViews.size() > 1) {
                showPage((mCurrent + 1) % mImageViews.size());
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        mBottomBar = new LinearLayout(context);
        mBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mBottomBar.setGravity(Gravity.CENTER_VERTICAL);
        mBottomBar.setBackgroundColor(0x44000000);
        mBottomBar.setPadding(padding, padding / 2, padding, padding / 2);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(0xffffffff);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mBottomBar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mNumView = new TextView(context);
        mNumView.setTextColor(0xffffffff);
        mNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mBottomBar.addView(mNumView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mBottomBar.setVisibility(View.GONE);
        addView(mBottomBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImages = imageUrls;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles = titles;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    /** The gravity is for the circle indicator; the number indicator of style 3 always sits at the right. */
    public Banner setIndicatorGravity(int type) {
        // The argument is dropped in this stub, unlike the Banner library, which applies it to the
        // position of its indicator.
        return this;
    }

    /** Builds the pages from the images set so far and shows the first one. */
    public Banner start() {
        mHandler.removeCallbacks(mNextTask);
        mPlaying = false;
        for (int i = 0; i < mImageViews.size(); i++) {
            removeView(mImageViews.get(i));
        }
        mImageViews.clear();
        for (int i = 0; i < mImages.size(); i++) {
            // Pages are stacked image views swapped by visibility in this stub, so the user cannot
            // swipe between them, unlike the Banner library, which pages through a ViewPager.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(mCurrent);
                    }
                }
            });
            // Pages go under the bottom bar.
            addView(imageView, i, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mImageViews.add(imageView);
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), mImages.get(i), imageView);
            }
        }
        showPage(0);
        if (mAutoPlay && mImageViews.size() > 1) {
            mPlaying = true;
            mHandler.postDelayed(mNextTask, mDelayTime);
        }
        return this;
    }

    private void showPage(int index) {
        mCurrent = index;
        for (int i = 0; i < mImageViews.size(); i++) {
            mImageViews.get(i).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        // Styles 1, 4 and 5 draw no dots in this stub (4 and 5 show only the title), unlike the
        // Banner library, which draws a circle indicator for them.
        boolean showTitle = mBannerStyle == NUM_INDICATOR_TITLE || mBannerStyle == CIRCLE_INDICATOR_TITLE
                || mBannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean showNum = mBannerStyle == NUM_INDICATOR || mBannerStyle == NUM_INDICATOR_TITLE;
        mTitleView.setText(showTitle && index < mTitles.size() ? mTitles.get(index) : "");
        mNumView.setText(showNum && !mImageViews.isEmpty() ? (index + 1) + "/" + mImageViews.size() : "");
        mNumView.setVisibility(showNum ? View.VISIBLE : View.GONE);
        mBottomBar.setVisibility((showTitle || showNum) && !mImageViews.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            mHandler.removeCallbacks(mNextTask);
            mHandler.postDelayed(mNextTask, mDelayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Auto play pauses while the banner is off the window.
        mHandler.removeCallbacks(mNextTask);
        super.onDetachedFromWindow();
    }
}
