/*
 * Declares one operation, remove, which is handed the PagerAdapter to act on.
 */
package com.cyvarel.prins.fragment;

import com.cyvarel.prins.adapter.PagerAdapter;

public interface RemovableFragment {

    void remove(PagerAdapter pagerAdapter);
}
