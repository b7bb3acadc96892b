/*
 * Holds the criteria for one search: a law flag, a number, authority and document type ids, title
 * and body keywords each paired with a must-occur flag, a year range and a result limit. Gson maps
 * it to and from JSON under short keys, and toString prints every field.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArhslglSearchRequest {

    /**
     * The accessors are isIsLaw and setIsLaw, so bean tools see a property named isLaw. Gson
     * ignores accessors and uses the field directly under the key "il".
     */
    @Expose
    @SerializedName("il")
    private boolean isLaw;
    @Expose
    @SerializedName("n")
    private String number;
    @Expose
    @SerializedName("aids")
    private List<Long> authorityIds;
    @Expose
    @SerializedName("dids")
    private List<Long> docTypeIds;
    @Expose
    @SerializedName("tk")
    private String titleKeywords;
    @Expose
    @SerializedName("bk")
    private String bodyKeywords;
    /**
     * These primitive flags default to false, so a request that omits "tmo" or "bmo" arrives with
     * the flag false, the same as an explicit false.
     */
    @Expose
    @SerializedName("tmo")
    private boolean titleMustOccur;
    @Expose
    @SerializedName("bmo")
    private boolean bodyMustOccur;
    /**
     * Boxed Longs, so either end of the year range stays null when its key is absent, unlike the
     * primitive flags above.
     */
    @Expose
    @SerializedName("yf")
    private Long yearFrom;
    @Expose
    @SerializedName("yt")
    private Long yearTo;
    /**
     * Integer rather than int, so null means no limit was sent; ArhslglSearchResult holds its
     * limit as a primitive long instead.
     */
    @Expose
    private Integer limit;


    public boolean isIsLaw() {
        return isLaw;
    }

    public void setIsLaw(boolean isLaw) {
        this.isLaw = isLaw;
    }

    public List<Long> getAuthorityIds() {
        return authorityIds;
    }

    public void setAuthorityIds(List<Long> authorityIds) {
        this.authorityIds = authorityIds;
    }

    public List<Long> getDocTypeIds() {
        return docTypeIds;
    }

    public void setDocTypeIds(List<Long> docTypeIds) {
        this.docTypeIds = docTypeIds;
    }

    public String getTitleKeywords() {
        return titleKeywords;
    }

    public void setTitleKeywords(String titleKeywords) {
        this.titleKeywords = titleKeywords;
    }

    public String getBodyKeywords() {
        return bodyKeywords;
    }

    public void setBodyKeywords(String bodyKeywords) {
        this.bodyKeywords = bodyKeywords;
    }

    public boolean isTitleMustOccur() {
        return titleMustOccur;
    }

    public void setTitleMustOccur(boolean titleMustOccur) {
        this.titleMustOccur = titleMustOccur;
    }

    public boolean isBodyMustOccur() {
        return bodyMustOccur;
    }

    public void setBodyMustOccur(boolean bodyMustOccur) {
        this.bodyMustOccur = bodyMustOccur;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Long getYearFrom() {
        return yearFrom;
    }

    public void setYearFrom(Long yearFrom) {
        this.yearFrom = yearFrom;
    }

    public Long getYearTo() {
        return yearTo;
    }

    public void setYearTo(Long yearTo) {
        this.yearTo = yearTo;
    }


    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes without a null check, so a null number prints as
        // number='null', while null lists and Longs print as plain null.
        return "ArhslglSearchRequest{" +
                "isLaw=" + isLaw +
                ", number='" + number + '\'' +
                ", authorityIds=" + authorityIds +
                ", docTypeIds=" + docTypeIds +
                ", titleKeywords='" + titleKeywords + '\'' +
                ", bodyKeywords='" + bodyKeywords + '\'' +
                ", titleMustOccur=" + titleMustOccur +
                ", bodyMustOccur=" + bodyMustOccur +
                ", yearFrom=" + yearFrom +
                ", yearTo=" + yearTo +
                ", limit=" + limit +
                '}';
    }
}
