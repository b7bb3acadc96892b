/*
 * Wraps a single keyword string for a search request, which Gson reads from and writes to JSON
 * under the key tk.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnifiedSearchRequestDTO {
    
    @Expose
    @SerializedName("tk")
    private String titleKeywords;

    /**
     * The no-argument constructor keeps empty construction possible alongside the one-argument
     * constructor and leaves titleKeywords null.
     */
    public UnifiedSearchRequestDTO() {}

    public UnifiedSearchRequestDTO(String titleKeywords) {
        this.titleKeywords = titleKeywords;
    }

    public String getTitleKeywords() {
        return titleKeywords;
    }

    public void setTitleKeywords(String titleKeywords) {
        this.titleKeywords = titleKeywords;
    }
    
}
