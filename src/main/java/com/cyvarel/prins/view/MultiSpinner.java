/*
 * Shows a multi-select choice as a text view: a click opens an AlertDialog listing the adapter's
 * items with check boxes, and mSelected holds one flag per adapter position. Opening the dialog
 * copies mSelected into mOldSelection, cancelling copies it back, and OK rebuilds the text with
 * refreshSpinner and passes mSelected to the listener. Position 0 may be an "all" row, recognised
 * by a key of zero or less; checking it sets every row, and toggling single rows keeps it in step.
 * setAdapter must run before any click, since it sizes both arrays, registers the observer that
 * resets them and attaches the click handler.
 */
package com.cyvarel.prins.view;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import com.cyvarel.prins.R;
import com.cyvarel.prins.adapter.SelectItemLongSpinnerAdapter;
import com.cyvarel.prins.api.dto.SelectItemDTO;

public class MultiSpinner extends AppCompatTextView implements DialogInterface.OnMultiChoiceClickListener {
    private SelectItemLongSpinnerAdapter mAdapter;
    private boolean mAllSelected;
    private String mAllText;
    private String mDefaultText;
    private MultiSpinnerListener mListener;
    /**
     * Snapshot taken each time the dialog opens; always the same length as mSelected because both
     * are sized together.
     */
    private boolean[] mOldSelection;
    private boolean[] mSelected;
    private AlertDialog alertDialog;
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String[] labels = new String[mAdapter.getCount()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = mAdapter.getItem(i).toString();

            }

            // Snapshot before any change so a cancel can undo every toggle made in the dialog.
            for (int i = 0; i < mSelected.length; i++) {
                mOldSelection[i] = mSelected[i];
            }
            ArrayAdapter<String> dialogAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, labels);

            // No listener here: row clicks are handled by the item click listener set on the list
            // view below.
            builder.setAdapter(dialogAdapter, null);

            builder.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                }
            });
            // Cancel, the back key and a touch outside all cancel the dialog, which restores the
            // snapshot.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    for (int i = 0; i < mSelected.length; i++) {
                        mSelected[i] = mOldSelection[i];
                    }
                }
            });
            builder.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    refreshSpinner();
                    // mListener is called without a null check, so a listener must be set before
                    // OK is pressed.
                    mListener.onItemsSelected(mSelected);
                    dialogInterface.dismiss();
                }
            });

            AlertDialog dialog = builder.create();

            dialog.getListView().setItemsCanFocus(false);
            dialog.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row's checked state is read from its view and taken as the state after
                    // this click.
                    boolean isChecked = ((CheckedTextView) view).isChecked();
                    ListView listView = (ListView) parent;
                    if (position != 0) {
                        if (isChecked) {
                            // Row 0 is checked only when every other row is now checked. Example:
                            // rows all(-1), A, B, C with A and B checked; checking C gives 3
                            // checked of 4 with row 0 clear, so row 0 becomes checked. Otherwise
                            // row 0 is cleared.
                            if (listView.getCheckedItemCount() == listView.getCount() - 1 && !listView.isItemChecked(0) && mAdapter.getItem(0).getKey() <= 0) {
                                listView.setItemChecked(0, true);
                                mSelected[0] = true;
                            } else {
                                listView.setItemChecked(0, false);
                                mSelected[0] = false;
                            }
                        } else if (mAdapter.getItem(0).getKey() <= 0) {
                            listView.setItemChecked(0, false);
                            mSelected[0] = false;
                        }
                    }
                    // Clicking the "all" row copies its new state to every other row, both in
                    // mSelected and in the list.
                    if ((position == 0) && (mAdapter.getItem(position).getKey() <= 0)) {
                        for (int i = 1; i < mSelected.length; i++) {
                            mSelected[i] = isChecked;
                            listView.setItemChecked(i, isChecked);

                        }
                    }

                    // Stored last so the clicked row's own state is kept even if the steps above
                    // touched it.
                    mSelected[position] = isChecked;
                }
            });
            dialog.show();
            // The current selection is copied into the list's check states once the dialog is
            // shown.
            for (int i = 0; i < mSelected.length; i++) {
                dialog.getListView().setItemChecked(i, mSelected[i]);
            }
        }
    };

    DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any change in the adapter's data rebuilds both arrays at the new count and sets
            // every entry to mAllSelected, dropping earlier choices; the text is not refreshed
            // here.
            mOldSelection = new boolean[mAdapter.getCount()];
            mSelected = new boolean[mAdapter.getCount()];
            for (int i = 0; i < mSelected.length; i++) {
                mOldSelection[i] = false;
                mSelected[i] = mAllSelected;
            }
        }
    };

    public MultiSpinner(Context context) {
        super(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.spinnerStyle);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Applies the same "all" row rules as the list's item click listener, with which as the
     * clicked position.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        ListView listView = ((AlertDialog) dialogInterface).getListView();
        if (isChecked) {
            if (listView.getCheckedItemCount() == listView.getCount() - 1 && !listView.isItemChecked(0) && mAdapter.getItem(0).getKey() <= 0) {
                listView.setItemChecked(0, true);
                mSelected[0] = true;
            } else {
                listView.setItemChecked(0, false);
                mSelected[0] = false;
            }
        } else if (mAdapter.getItem(0).getKey() <= 0) {
            listView.setItemChecked(0, false);
            mSelected[0] = false;
        }

        if ((which == 0) && (mAdapter.getItem(which).getKey() <= 0)) {
            for (int i = 1; i < mSelected.length; i++) {
                mSelected[i] = isChecked;
                listView.setItemChecked(i, isChecked);

            }
        }

        mSelected[which] = isChecked;
    }

    public SpinnerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * adapter must not be null, since its count is read before anything else.
     */
    public void setAdapter(SelectItemLongSpinnerAdapter adapter, boolean allSelected, MultiSpinnerListener onItemsSelectedListener) {
        SpinnerAdapter oldAdapter = mAdapter;
        // Clicks are detached while the arrays are replaced and reattached only once they match
        // the new adapter.
        setOnClickListener(null);
        // Prepend an "all" entry with a non-positive key when the list has none
        if ((adapter.getCount() > 1) && (adapter.getItem(0).getKey() > 0)) {
            adapter.insert(new SelectItemDTO<>(-1L, getContext().getString(R.string.label_all)), 0);
        }
        mAdapter = adapter;
        mListener = onItemsSelectedListener;
        mAllSelected = allSelected;

        if (oldAdapter != null) {
            // Unregistering the old adapter stops its data changes from resizing arrays that now
            // belong to the new one.
            oldAdapter.unregisterDataSetObserver(dataSetObserver);
        }

        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(dataSetObserver);

            mOldSelection = new boolean[mAdapter.getCount()];
            mSelected = new boolean[mAdapter.getCount()];
            for (int i = 0; i < mSelected.length; i++) {
                mOldSelection[i] = false;
                mSelected[i] = allSelected;
            }
            setOnClickListener(onClickListener);
        }
        refreshSpinner();
    }

    public void setOnItemsSelectedListener(MultiSpinnerListener onItemsSelectedListener) {
        mListener = onItemsSelectedListener;
    }

    /**
     * Returns the live array, so changes by the caller alter the selection directly.
     */
    public boolean[] getSelected() {
        return mSelected;
    }

    /**
     * An array of a different length is ignored; a matching one is stored itself, not copied.
     */
    public void setSelected(boolean[] newSelection) {
        if (this.mSelected.length != newSelection.length)
            return;
        this.mSelected = newSelection;
        refreshSpinner();
    }

    /**
     * Builds the shown text: the labels of up to three selected rows with positive keys, then
     * "..." if more are selected. Example: rows all(-1), A, B, C, D with only row 0 clear gives
     * "A, B, C..."; if every row, row 0 included, is selected the "all" label is shown instead. No
     * selection gives empty text.
     */
    private void refreshSpinner() {
        StringBuffer stringBuffer = new StringBuffer();
        boolean isAllSelected = true;
        int selectedCount = 0;
        for (int i = 0; i < mSelected.length; i++) {
            if (mSelected[i]) {
                // Rows with keys of zero or less, such as the "all" row, are never counted or
                // listed.
                if (mAdapter.getItem(i).getKey() > 0) {
                    selectedCount++;
                    if (selectedCount < 4) {
                        if (selectedCount > 1) {
                            stringBuffer.append(", ");
                        }
                        stringBuffer.append(mAdapter.getItem(i).getLabel());
                    }
                }
            } else {
                isAllSelected = false;
            }
        }
        if (selectedCount > 3) {
            stringBuffer.append("...");
        }
        if (isAllSelected) {
            setText(getContext().getString(R.string.label_all));
        } else {
            setText(stringBuffer.toString());
        }
    }

    public String getDefaultText() {
        return this.mDefaultText;
    }

    public void setDefaultText(String text) {
        this.mDefaultText = text;
    }

    public String getAllText() {
        return this.mAllText;
    }

    public void setAllText(String text) {
        this.mAllText = text;
    }

    /**
     * Receives the full selection array, one flag per adapter position including the "all" row.
     */
    public interface MultiSpinnerListener {
        void onItemsSelected(boolean[] selected);
    }

}
