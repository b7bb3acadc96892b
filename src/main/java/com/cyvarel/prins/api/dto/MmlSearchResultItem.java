/*
 * Gson fills one opinion, model or literature hit. Serializable lets a hit travel in an Intent
 * extra or a Bundle.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One opinion, model or literature hit. The document opens by its id.
 */
public class MmlSearchResultItem implements Serializable {
    /**
     * A Long, so it is null when the portal sends no id.
     */
    @Expose
    private Long id;
    /**
     * Shown as the hit's designation, alongside type and authority.
     */
    @Expose
    private String closerDesignation;
    @Expose
    private String type;
    @Expose
    private String authority;
    @Expose
    private String principalAct;
    @Expose
    private String sourceName;

    public Long getId() {
        return id;
    }

    public String getCloserDesignation() {
        return closerDesignation;
    }

    public String getType() {
        return type;
    }

    public String getAuthority() {
        return authority;
    }

    public String getPrincipalAct() {
        return principalAct;
    }

    public String getSourceName() {
        return sourceName;
    }
}
