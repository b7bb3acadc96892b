/*
 * Packages a list of search result items with a limit and a result size for Gson output.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class MmlSearchResult implements Serializable {

    /**
     * Both counts are primitive long, so an unset one serializes as 0, not null; resultSize is
     * stored separately and need not equal the list's size.
     */
    @Expose
    private long limit;

    @Expose
    private long resultSize;

    @Expose
    private List<MmlSearchResultItem> result;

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

    public List<MmlSearchResultItem> getResult() {
        return result;
    }

    public void setResult(List<MmlSearchResultItem> result) {
        this.result = result;
    }
}
