// Stand-in for the support library's DialogFragment (android.support.v4.app): only the members this app calls.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A fragment shown in its own Dialog: show() adds it to the manager, its view (from onCreateView)
 * becomes the dialog's content, the dialog is shown while the fragment is started, and dismiss()
 * (or the dialog going away) removes the fragment again.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {

    private Dialog mDialog;
    private boolean mCancelable = true;
    private boolean mDismissed = true;

    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mFragmentManager != null) {
            // This always allows state loss; in the support library only
            // dismissAllowingStateLoss() does.
            mFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    /** The dialog that will hold this fragment's view. */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This takes no theme, unlike the support library, which passes getTheme().
        return new Dialog(getActivity());
    }

    /** Views are inflated in the dialog's context. */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        mDialog = onCreateDialog(savedInstanceState);
        return LayoutInflater.from(mDialog.getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            mDialog.setContentView(view);
        }
        mDialog.setCancelable(mCancelable);
        mDialog.setOnDismissListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialog != null && !mDismissed) {
            mDialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null) {
            Dialog dialog = mDialog;
            mDialog = null;
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    /** The dialog went away (cancelled by the user, or dismissed): the fragment goes too. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        dismiss();
    }
}
