/*
 * Wraps the answer to one search as a Serializable Gson bean: a limit, a result size and the list
 * of ArhslglSearchResultItem entries.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ArhslglSearchResult implements Serializable {
    /**
     * Primitive longs, so both read 0 when never set, while result stays null until assigned.
     */
    @Expose
    private long limit;
    @Expose
    private long resultSize;
    @Expose
    private List<ArhslglSearchResultItem> result;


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

    public List<ArhslglSearchResultItem> getResult() {
        return result;
    }

    public void setResult(List<ArhslglSearchResultItem> result) {
        this.result = result;
    }
}
