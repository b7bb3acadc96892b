/*
 * Holds the option lists a search form offers: two separate document-type lists, docTypesLaws and
 * docTypesAds, plus authorities, each made of SelectItemDTO items keyed by Long.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SlglrsSearchFilterDTO {
    
    @Expose
    private List<SelectItemDTO<Long>> docTypesLaws;
    
    @Expose
    private List<SelectItemDTO<Long>> docTypesAds;

    @Expose
    private List<SelectItemDTO<Long>> authorities;

    public List<SelectItemDTO<Long>> getDocTypesLaws() {
        return docTypesLaws;
    }

    public void setDocTypesLaws(List<SelectItemDTO<Long>> docTypesLaws) {
        this.docTypesLaws = docTypesLaws;
    }

    public List<SelectItemDTO<Long>> getDocTypesAds() {
        return docTypesAds;
    }

    public void setDocTypesAds(List<SelectItemDTO<Long>> docTypesAds) {
        this.docTypesAds = docTypesAds;
    }

    public List<SelectItemDTO<Long>> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<SelectItemDTO<Long>> authorities) {
        this.authorities = authorities;
    }
    
    
}
