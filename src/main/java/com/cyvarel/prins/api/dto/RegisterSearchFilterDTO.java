/*
 * Bundles the option lists a search form offers for areas, document types and authorities, each
 * item a SelectItemDTO keyed by a Long, for JSON output through Gson.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RegisterSearchFilterDTO {
    
    @Expose
    private List<SelectItemDTO<Long>> areas;
    
    @Expose
    private List<SelectItemDTO<Long>> docTypes;
    
    @Expose
    private List<SelectItemDTO<Long>> authorities;
    
    /**
     * Declaring the three-argument constructor removes Java's implicit default constructor, so
     * this no-argument one keeps empty construction possible and leaves all three lists null until
     * the setters fill them.
     */
    public RegisterSearchFilterDTO() {}

    public RegisterSearchFilterDTO(List<SelectItemDTO<Long>> areas, List<SelectItemDTO<Long>> docTypes, List<SelectItemDTO<Long>> authorities) {
        this.areas = areas;
        this.docTypes = docTypes;
        this.authorities = authorities;
    }

    public List<SelectItemDTO<Long>> getAreas() {
        return areas;
    }

    public void setAreas(List<SelectItemDTO<Long>> areas) {
        this.areas = areas;
    }

    public List<SelectItemDTO<Long>> getDocTypes() {
        return docTypes;
    }

    public void setDocTypes(List<SelectItemDTO<Long>> docTypes) {
        this.docTypes = docTypes;
    }

    public List<SelectItemDTO<Long>> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<SelectItemDTO<Long>> authorities) {
        this.authorities = authorities;
    }
    
}
