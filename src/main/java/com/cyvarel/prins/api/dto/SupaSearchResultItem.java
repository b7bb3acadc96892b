package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One court decision hit. subjectId is the case number, issuer the publishing type, date
 * "dd.MM.yyyy". The decision opens by its html uuid.
 */
public class SupaSearchResultItem implements Serializable {
    @Expose
    private String htmlUuid;
    @Expose
    private String name;
    @Expose
    private String courtName;
    @Expose
    private String subjectId;
    @Expose
    private String date;
    @Expose
    private String issuer;
    @Expose
    private String issuePage;

    public String getHtmlUuid() {
        return htmlUuid;
    }

    public String getName() {
        return name;
    }

    public String getCourtName() {
        return courtName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getDate() {
        return date;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getIssuePage() {
        return issuePage;
    }
}
