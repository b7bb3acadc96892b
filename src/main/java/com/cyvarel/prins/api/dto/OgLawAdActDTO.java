/*
 * Carries an act's listing data, its type, authority, originating issue and publication flags, for
 * Gson, with identity resting on id alone. Several Boolean fields are boxed, and their accessors
 * treat null differently: some substitute a default, isPublishable passes null through, and isLaw
 * unboxes directly. getEscapedActName derives plain text from the possibly HTML-marked name and
 * stores it in escapedActName, which toString prints.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

public class OgLawAdActDTO {

    @Expose
    private Long id;
    @Expose
    private String documentTypeStr;
    @Expose
    private String documentTypeDefaultSort;
    @Expose
    private String authorityStr;
    @Expose
    private String name; // act name
    @Expose
    private String url; // act link
    @Expose
    private Integer pageNumber;
    @Expose
    private Integer itemNumber;
    @Expose
    private Boolean hasNoContent; // akter nema PDF, HTML sadrzaj
    @Expose
    private Boolean law;
    @Expose
    private Long documentTypeId;
    @Expose
    private Long authorityId;
    @Expose
    private Boolean authorized;
    @Expose
    private Long ogNumberId; // OG issue that originated the act
    @Expose
    private Boolean publishable;
    @Expose
    private String actTitleShort;
    @Expose
    private String ogName;
    @Expose
    private String ogNumber;
    @Expose
    private String ogYear;
    @Expose
    private String ogDate;
    private String documentumObjectId;
    @Expose
    private Boolean forIndexing;
    @Expose
    private Boolean adpForOg;
    @Expose
    private String escapedActName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDocumentTypeStr() {
        return documentTypeStr;
    }

    public void setDocumentTypeStr(String documentTypeStr) {
        this.documentTypeStr = documentTypeStr;
    }

    public String getDocumentTypeDefaultSort() {
        return documentTypeDefaultSort;
    }

    public void setDocumentTypeDefaultSort(String documentTypeDefaultSort) {
        this.documentTypeDefaultSort = documentTypeDefaultSort;
    }

    public String getAuthorityStr() {
        return authorityStr;
    }

    public void setAuthorityStr(String authorityStr) {
        this.authorityStr = authorityStr;
    }

    /**
     * Unboxes law directly, so it throws NullPointerException while law is null, which it is until
     * setLaw or Gson assigns it.
     */
    public boolean isLaw() {
        return law;
    }

    /**
     * Takes a primitive boolean, so law cannot be reset to null through this setter; the same
     * holds for setHasNoContent.
     */
    public void setLaw(boolean law) {
        this.law = law;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(Integer itemNumber) {
        this.itemNumber = itemNumber;
    }

    /**
     * Null counts as false, so an act whose content flag was never set is treated as having
     * content.
     */
    public boolean isHasNoContent() {
        return hasNoContent == null ? false : hasNoContent;
    }

    public void setHasNoContent(boolean hasNoContent) {
        this.hasNoContent = hasNoContent;
    }

    public Long getDocumentTypeId() {
        return documentTypeId;
    }

    public void setDocumentTypeId(Long documentTypeId) {
        this.documentTypeId = documentTypeId;
    }

    public Long getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(Long authorityId) {
        this.authorityId = authorityId;
    }

    public Boolean getAuthorized() {
        return authorized;
    }

    public void setAuthorized(Boolean authorized) {
        this.authorized = authorized;
    }

    public Long getOgNumberId() {
        return ogNumberId;
    }

    public void setOgNumberId(Long ogNumberId) {
        this.ogNumberId = ogNumberId;
    }

    /**
     * Unlike the flags below, returns the boxed value unchanged, so null reaches the caller.
     */
    public Boolean isPublishable() {
        return publishable;
    }

    public void setPublishable(Boolean publishable) {
        this.publishable = publishable;
    }

    public String getActTitleShort() {
        return actTitleShort;
    }

    public void setActTitleShort(String actTitleShort) {
        this.actTitleShort = actTitleShort;
    }

    public String getOgName() {
        return ogName;
    }

    public void setOgName(String ogName) {
        this.ogName = ogName;
    }

    public String getOgNumber() {
        return ogNumber;
    }

    public void setOgNumber(String ogNumber) {
        this.ogNumber = ogNumber;
    }

    public String getOgYear() {
        return ogYear;
    }

    public void setOgYear(String ogYear) {
        this.ogYear = ogYear;
    }

    public String getOgDate() {
        return ogDate;
    }

    public void setOgDate(String ogDate) {
        this.ogDate = ogDate;
    }

    /**
     * Two instances are equal only when both ids are non-null and hold the same value, compared as
     * long so distinct Long objects match. With a null id an instance equals nothing, itself
     * included, and every other field is ignored.
     */
    @Override

    public boolean equals(Object anObject) {
        if (!(anObject instanceof OgLawAdActDTO)) {
            return false;
        }
        OgLawAdActDTO another = (OgLawAdActDTO) anObject;
        return another.getId() != null && this.getId() != null && another.getId().longValue() == this.getId().longValue();
    }

    /**
     * Follows equals: instances with the same id have the same hash.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public String getDocumentumObjectId() {
        return documentumObjectId;
    }

    public void setDocumentumObjectId(String documentumObjectId) {
        this.documentumObjectId = documentumObjectId;
    }

    /**
     * Null defaults to true, so an act counts for indexing unless the flag is explicitly false.
     */
    public Boolean isForIndexing() {
        return forIndexing == null ? true : forIndexing;
    }

    public void setForIndexing(Boolean forIndexing) {
        this.forIndexing = forIndexing;
    }

    /**
     * Same null-to-true default as isForIndexing.
     */
    public Boolean isAdpForOg() {
        return adpForOg == null ? true : adpForOg;
    }

    public void setAdpForOg(Boolean adpForOg) {
        this.adpForOg = adpForOg;
    }


    /**
     * Rebuilt from name on every call and stored, so the field reflects only the last call. Throws
     * NullPointerException when name is null. Tags become spaces first, then entities, and
     * whitespace runs collapse to one space last, because both earlier steps add spaces. Example:
     * "<b>Act</b>&nbsp;one" gives " Act one", keeping the leading space.
     */
    public String getEscapedActName() {
        // Lazy .*? stops at the first >, so "<b>A</b>" loses each tag separately instead of
        // everything from the first < to the last >. Since . skips line breaks, a tag split across
        // lines is left in place.
        escapedActName = getName().replaceAll("\\<.*?\\>", " ");
        // Matches named, decimal and hex entities such as &amp;, &#160; and &#xA0;, since \w
        // covers the x and the hex digits; a bare "&;" matches as well.
        escapedActName = escapedActName.replaceAll("&#?(\\w)*;", " ");
        escapedActName = escapedActName.replaceAll("\\s+", " ");
        return escapedActName;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through getters, so a null name never throws here and
        // escapedActName shows null until getEscapedActName has run. The id and the og name,
        // number, year and date are not printed.
        return "OgLawAdActDTO{" +
                "name=" + name +
                ", url=" + url +
                ", pageNumber=" + pageNumber +
                ", itemNumber=" + itemNumber +
                ", hasNoContent=" + hasNoContent +
                ", law=" + law +
                ", documentTypeId=" + documentTypeId +
                ", documentTypeStr=" + documentTypeStr +
                ", documentTypeDefaultSort=" + documentTypeDefaultSort +
                ", authorityId=" + authorityId +
                ", authorityStr=" + authorityStr +
                ", authorized=" + authorized +
                ", ogNumberId=" + ogNumberId +
                ", publishable=" + publishable +
                ", actTitleShort=" + actTitleShort +
                ", documentumObjectId=" + documentumObjectId +
                ", forIndexing=" + forIndexing +
                ", adpForOg=" + adpForOg +
                ", escapedActName=" + escapedActName +
                '}';
    }
}
