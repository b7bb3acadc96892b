package com.cyvarel.prins.util;

import com.cyvarel.prins.adapter.SelectItemLongSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the keys of a MultiSpinner's selection. Position i of the selection is position i of the
 * adapter, including the "all" row (key -1) that MultiSpinner.setAdapter puts at position 0.
 */
public class MultiSpinnerUtil {

    public static List<Long> extractSelectedKeys(SelectItemLongSpinnerAdapter adapter, boolean[] selected) {
        return extractSelectedKeys(adapter, selected, null);
    }

    /**
     * As above, leaving out the rows whose key equals excludedKey (for example -1L, the "all" row).
     */
    public static List<Long> extractSelectedKeys(SelectItemLongSpinnerAdapter adapter, boolean[] selected, Long excludedKey) {
        List<Long> keys = new ArrayList<>();

        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                Long key = adapter.getItem(i).getKey();
                if (!key.equals(excludedKey)) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }
}
