/*
 * Builds one about-tab row in code: a bold title TextView stacked above a plain entry TextView,
 * both empty until setup fills them.
 */
package com.cyvarel.prins.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the about tab: a bold title above a plain text.
 */
public class AboutActTextItemView extends LinearLayout {

    private final TextView textViewTitle;
    private final TextView textViewEntry;

    public AboutActTextItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        // Converts 8 dp to pixels with the screen density, so a density of 2.0 gives 16 px of
        // padding on every side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        textViewTitle = new TextView(context);
        textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
        addView(textViewTitle);

        textViewEntry = new TextView(context);
        addView(textViewEntry);
    }

    public void setup(String title, String entry) {
        textViewTitle.setText(title);
        textViewEntry.setText(entry);
    }
}
