package com.cyvarel.prins.link;

/**
 * Receives the address of a link the user tapped.
 */
public interface UrlClickListener {
    void onUrlClicked(String url);
}
