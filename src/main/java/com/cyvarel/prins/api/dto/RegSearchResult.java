/*
 * Holds one page of search results together with the limit that was applied and a total count, and
 * exposes all three to Gson.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class RegSearchResult implements Serializable {

    @Expose
    private long limit;

    /**
     * resultSize is stored apart from result and is not computed from it, and both long fields
     * default to 0.
     */
    @Expose
    private long resultSize;

    @Expose
    private List<RegSearchResultItem> result;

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

    public List<RegSearchResultItem> getResult() {
        return result;
    }

    public void setResult(List<RegSearchResultItem> result) {
        this.result = result;
    }

    
}
