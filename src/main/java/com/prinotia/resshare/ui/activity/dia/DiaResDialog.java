/*
 * A DialogFragment whose two buttons report the user's choice to one listener. The listener lives
 * only in a field set by setVwpUnlockListener, not in the arguments. A dialog the system recreates
 * therefore has none, and its buttons then just close it.
 */
package com.prinotia.resshare.ui.activity.dia;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinotia.resshare.R;

/**
 * Offers to unlock the call show by watching a reward video: "watch" calls unClick(), "close"
 * calls close(); either button closes the offer first.
 */
public class DiaResDialog extends DialogFragment {

    /**
     * May be null; both click handlers check it before calling.
     */
    private VwpUnlockListener vwpUnlockListener;

    public interface VwpUnlockListener {
        void unClick();

        void close();
    }

    public void setVwpUnlockListener(VwpUnlockListener listener) {
        vwpUnlockListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the DialogFragment places the returned view in its
        // dialog.
        View root = inflater.inflate(R.layout.dialog_dia_res, container, false);
        root.findViewById(R.id.btn_watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (vwpUnlockListener != null) {
                    vwpUnlockListener.unClick();
                }
            }
        });
        root.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (vwpUnlockListener != null) {
                    vwpUnlockListener.close();
                }
            }
        });
        return root;
    }
}
