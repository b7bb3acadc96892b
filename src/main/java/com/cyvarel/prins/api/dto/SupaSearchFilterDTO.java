/*
 * Holds the court-type options for a search form as SelectItemDTO items keyed by Long; the list is
 * exposed to Gson under the key courtTypes and starts null.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class SupaSearchFilterDTO implements Serializable {
    
    @Expose
    private List<SelectItemDTO<Long>> courtTypes;

    public List<SelectItemDTO<Long>> getCourtTypes() {
        return courtTypes;
    }

    public void setCourtTypes(List<SelectItemDTO<Long>> courtTypes) {
        this.courtTypes = courtTypes;
    }
    
}
