/*
 * Carries the criteria of a search request as a mutable bean that Gson reads from and writes to
 * JSON. The @SerializedName values give short JSON keys, so a body such as
 * {"aids":[3,7],"tk":"tax","tmo":true} sets authorityIds to 3 and 7, titleKeywords to "tax" and
 * titleMustOccur to true, and leaves the rest at their defaults. The accessors do no checks and no
 * copying, so callers get and set the stored references.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegSearchRequest {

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
     * The primitive flags become false when the JSON omits tmo or bmo, while the Long, List and
     * String fields stay null, so an omitted filter shows up as null and an omitted flag as false.
     */
    @Expose
    @SerializedName("tmo")
    private boolean titleMustOccur;

    @Expose
    @SerializedName("bmo")
    private boolean bodyMustOccur;

    @Expose
    @SerializedName("raid")
    private Long regAreaId;

    @Expose
    @SerializedName("praid")
    private Long parentAreaId;

    /**
     * The getter and setter hand over the same array object, so changing an element after
     * setAreaLevels also changes this request.
     */
    @Expose
    @SerializedName("l")
    private Long[] areaLevels;

    @Expose
    @SerializedName("pau")
    private String parentActUuid;
    
    private String append;
    private Integer limit;
    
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
    
    public Long getRegAreaId() {
        return regAreaId;
    }
    
    public void setRegAreaId(Long regAreaId) {
        this.regAreaId = regAreaId;
    }
    
    public Long getParentAreaId() {
        return parentAreaId;
    }
    
    public void setParentAreaId(Long parentAreaId) {
        this.parentAreaId = parentAreaId;
    }
    
    public Long[] getAreaLevels() {
        return areaLevels;
    }
    
    public void setAreaLevels(Long[] areaLevels) {
        this.areaLevels = areaLevels;
    }
    
    public String getParentActUuid() {
        return parentActUuid;
    }
    
    public void setParentActUuid(String parentActUuid) {
        this.parentActUuid = parentActUuid;
    }
    
    public Integer getLimit() {
        return limit;
    }
    
    public void setLimit(Integer limit) {
        this.limit = limit;
    }
    
    public String getAppend() {
        return append;
    }
    
    public void setAppend(String append) {
        this.append = append;
    }
    
}
