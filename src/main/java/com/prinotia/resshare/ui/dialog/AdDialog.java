/*
 * Shows a full-screen promotional image whose URL comes from the application's dialog config, and
 * reports show, click and close events to Umeng analytics. The constructor blocks back-key and
 * outside-touch cancelling, so the dialog ends only through dismiss(): on an image load failure, a
 * tap anywhere on the content, or the close button. A tap on the content opens WebActivity with
 * the config's next link before the dialog is dismissed.
 */
package com.prinotia.resshare.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prinotia.resshare.GlideApp;
import com.prinotia.resshare.R;
import com.prinotia.resshare.VVApplication;
import com.prinotia.resshare.ui.activity.WebActivity;
import com.umeng.analytics.MobclickAgent;

public class AdDialog extends Dialog {
    public AdDialog(Context context) {
        super(context, R.style.ActionDialogStyle);
        // Neither the back key nor a touch outside cancels it, so the listeners set in onCreate
        // are the ways it closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.dialog_ad, null);
        setContentView(view);
        MobclickAgent.onEvent(getContext(), "show_adpopup");
        // Makes the window fill the screen, so the root view that takes the ad click covers all of
        // it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView img = (ImageView) findViewById(R.id.ivAd);
        // Decoded images are disk-cached (RESOURCE). A failed load closes the dialog, so no empty
        // popup stays on screen. Both callbacks return false, which leaves Glide to apply its
        // normal handling of the result.
        GlideApp.with(getContext()).load(VVApplication.getDialogConfig(getContext()).getImg()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                dismiss();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(img);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("link", VVApplication.getDialogConfig(getContext()).getNextLink(getContext()));
                getContext().startActivity(intent);
                MobclickAgent.onEvent(getContext(), "click_adpopup");
                dismiss();
            }
        });
        // The close button has its own listener, so its taps close the dialog without reaching the
        // root view's ad click.
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "close_adpopup");
                dismiss();
            }
        });
    }
}
