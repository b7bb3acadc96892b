/*
 * Holds one page of results for this search, together with the applied limit and a separate total
 * count, and exposes all three to Gson.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SupaSearchResult implements Serializable {

    @Expose
    private long limit;

    /**
     * resultSize is set on its own rather than computed from result, and both long fields default
     * to 0.
     */
    @Expose
    private long resultSize;

    @Expose
    private List<SupaSearchResultItem> result;

    public long getLimit() {
        return limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public long getResultSize() {
        return resultSize;
    }

    public void setResultSize(long resultSize) {
        this.resultSize = resultSize;
    }

    public List<SupaSearchResultItem> getResult() {
        return result;
    }

    public void setResult(List<SupaSearchResultItem> result) {
        this.result = result;
    }

    
}
