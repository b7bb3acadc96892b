package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One option of a select list: a key and the label shown for it. Spinners show toString(), which
 * is the label.
 */
public class SelectItemDTO<K> implements Serializable {
    @Expose
    private K key;
    @Expose
    private String label;

    public SelectItemDTO(K key, String label) {
        this.key = key;
        this.label = label;
    }

    public K getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
