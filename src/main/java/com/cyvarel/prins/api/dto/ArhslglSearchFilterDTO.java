/*
 * Carries five option lists, each of SelectItemDTO<Long>: active and inactive authorities,
 * document types for laws and for ads, and years. It is a plain Gson bean with no logic.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ArhslglSearchFilterDTO {

    /**
     * Gson reads the full generic field type by reflection, so on input the elements are built as
     * SelectItemDTO with a Long type argument. Every list stays null until it is set.
     */
    @Expose
    private List<SelectItemDTO<Long>> activeAuthorities;
    @Expose
    private List<SelectItemDTO<Long>> inactiveAuthorities;
    @Expose
    private List<SelectItemDTO<Long>> docTypesLaws;
    @Expose
    private List<SelectItemDTO<Long>> docTypesAds;
    @Expose
    private List<SelectItemDTO<Long>> years;


    public List<SelectItemDTO<Long>> getActiveAuthorities() {
        return activeAuthorities;
    }

    public void setActiveAuthorities(List<SelectItemDTO<Long>> activeAuthorities) {
        this.activeAuthorities = activeAuthorities;
    }

    public List<SelectItemDTO<Long>> getInactiveAuthorities() {
        return inactiveAuthorities;
    }

    public void setInactiveAuthorities(List<SelectItemDTO<Long>> inactiveAuthorities) {
        this.inactiveAuthorities = inactiveAuthorities;
    }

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

    public List<SelectItemDTO<Long>> getYears() {
        return years;
    }

    public void setYears(List<SelectItemDTO<Long>> years) {
        this.years = years;
    }

}
