package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One gazette or archive hit. id is the act id (its view address ends with it), ogId the gazette
 * issue whose PDF the row opens. date is "dd.MM.yyyy".
 */
public class ArhslglSearchResultItem implements Serializable {
    @Expose
    private Long id;
    @Expose
    private Long ogId;
    @Expose
    private String name;
    @Expose
    private String number;
    @Expose
    private String authority;
    @Expose
    private String docType;
    @Expose
    private String date;

    public Long getId() {
        return id;
    }

    public Long getOgId() {
        return ogId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getAuthority() {
        return authority;
    }

    public String getDocType() {
        return docType;
    }

    public String getDate() {
        return date;
    }
}
