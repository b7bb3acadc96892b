/*
 * Shows a single spinner-style progress dialog that cannot be cancelled, keyed in the fragment
 * manager by the class's simple name. showDialog first dismisses any dialog already under that
 * tag, then shows a new one with the given title and message. The convenience methods pick the
 * please-wait title and a search or loading message. The hide overloads look the dialog up by the
 * same tag, so each hide must be called on the same fragment manager that showed the dialog.
 */
package com.cyvarel.prins.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.cyvarel.prins.R;

public class ProgressDialogFragment extends DialogFragment {

    /**
     * Used as the fragment tag, which both showDialog and hide rely on to find the dialog that is
     * showing.
     */
    private static final String TAG = ProgressDialogFragment.class.getSimpleName();

    private String title;
    private String message;

    public ProgressDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Title and message come from fields set before show; the retained instance keeps them, so
        // a dialog rebuilt after rotation shows the same text.
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), getTheme());
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        return progressDialog;
    }

    /**
     * Private setters keep the title and message settable only through showDialog.
     */
    private void setTitle(String title) {
        this.title = title;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    public static void showDialog(FragmentManager fm, String title, String message) {

        // Only one progress dialog is shown at a time
        Fragment dialogFragment = fm.findFragmentByTag(TAG);
        // The cast assumes that nothing else in this fragment manager uses the same tag.
        if (dialogFragment != null) {
            ((ProgressDialogFragment) dialogFragment).dismiss();
        }

        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show(fm, TAG);
    }

    /**
     * Uses the fragment's own fragment manager, which is the one hide(Fragment) searches.
     */
    public static void showProgressSearch(Fragment fragment) {
        showDialog(fragment.getFragmentManager(), fragment.getString(R.string.please_wait),
                fragment.getString(R.string.progress_search));
    }

    public static void showProgressLoading(AppCompatActivity activity) {
        showDialog(activity.getSupportFragmentManager(), activity.getString(R.string.please_wait),
                activity.getString(R.string.progess_loading));
    }

    public static void showProgressLoading(Fragment fragment) {
        showDialog(fragment.getFragmentManager(), fragment.getString(R.string.please_wait),
                fragment.getString(R.string.progess_loading));
    }

    /**
     * Does nothing when no dialog is found under the tag, so calling it twice, or when nothing is
     * shown, is harmless.
     */
    public static void hide(Fragment fragment) {
        Fragment dialogFragment = fragment.getFragmentManager().findFragmentByTag(TAG);
        if (dialogFragment != null) {
            ((ProgressDialogFragment) dialogFragment).dismiss();
        }
    }

    /**
     * Activity counterpart of hide(Fragment); it searches the support fragment manager used by
     * showProgressLoading(AppCompatActivity).
     */
    public static void hide(AppCompatActivity activity) {
        Fragment dialogFragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (dialogFragment != null) {
            ((ProgressDialogFragment) dialogFragment).dismiss();
        }
    }
}
