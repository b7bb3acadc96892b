package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A named link to a document: its url (a uuid or an address) and, for register acts, the act id.
 */
public class LinkDTO implements Serializable {
    @Expose
    private String name;
    @Expose
    private String url;
    @Expose
    private Long regId;

    public LinkDTO(String name, String url, Long regId) {
        this.name = name;
        this.url = url;
        this.regId = regId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public Long getRegId() {
        return regId;
    }
}
