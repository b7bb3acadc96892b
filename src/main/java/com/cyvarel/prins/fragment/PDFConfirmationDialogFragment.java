/*
 * Asks the user to confirm a PDF download in a dialog that back press or an outside tap cannot
 * close, so the user has to choose Cancel or Continue. Each button reports to the registered
 * PdfConfirmationResultListener and then dismisses the dialog. On Continue, a ticked checkbox also
 * saves a preference through SharedPrefsHelper to download PDFs without this notice. The instance
 * is retained, so the listener and the open dialog both survive rotation.
 */
package com.cyvarel.prins.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.cyvarel.prins.R;
import com.cyvarel.prins.util.SharedPrefsHelper;

public class PDFConfirmationDialogFragment extends DialogFragment {

    private static final String TAG = PDFConfirmationDialogFragment.class.getSimpleName();

    private CheckBox checkBoxDisableWarning;

    public interface PdfConfirmationResultListener {
        void downloadPdf();

        void cancelPdfDownload();
    }

    private PdfConfirmationResultListener listener;

    public PDFConfirmationDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The parent is null because the AlertDialog supplies the container for this view through
        // setView.
        View rootView = layoutInflater.inflate(R.layout.fragment_pdf_confirmation_dialog, null);

        checkBoxDisableWarning = rootView.findViewById(R.id.checkBoxDisableWarning);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.warning))
                .setView(rootView)
                .setNegativeButton(getString(R.string.label_cancel), onButtonCancelClickListener)
                .setPositiveButton(getString(R.string.label_continue), onButtonContinueClickListener);

        return builder.create();
    }

    private DialogInterface.OnClickListener onButtonCancelClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (listener != null) {
                listener.cancelPdfDownload();
            }
            dialog.dismiss();
        }
    };

    /**
     * The checkbox is read only when this button is pressed, so ticking it and then choosing
     * Cancel leaves the warning on.
     */
    private DialogInterface.OnClickListener onButtonContinueClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (checkBoxDisableWarning.isChecked()) {
                // The preference is only ever set to true here, and this dialog never clears it.
                SharedPrefsHelper.getInstance(getContext()).setDownloadPdfWithoutNotice(true);
            }

            // With no listener set, the button still saves the preference and closes the dialog,
            // but nothing starts the download.
            if (listener != null) {
                listener.downloadPdf();
            }
            dialog.dismiss();
        }
    };

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // Keeps the retained dialog from being dismissed on rotation
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * The listener is held only in a field of this retained instance and is never put in arguments
     * or saved state.
     */
    public void setPdfConfirmationResultListener(PdfConfirmationResultListener resultListener) {
        listener = resultListener;
    }
}
