/*
 * Holds search criteria that Gson maps to and from JSON whose keys are the short @SerializedName
 * codes rather than the field names; only limit keeps its field name as key. Id filters are boxed
 * Long, so an omitted criterion stays null, while the four checkbox flags are primitive and read
 * false when omitted. Nothing here checks ranges, combinations of filters or that dateFrom
 * precedes dateTo.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MmlSearchRequest {

    /**
     * Boxed, so an absent "limit" key leaves null rather than zero.
     */
    @Expose
    private Integer limit;

    /**
     * JSON key is "tk", not "titleKeywords". Changing the annotation value breaks every client
     * that sends the old key, while renaming the field alone changes nothing on the wire.
     */
    @Expose
    @SerializedName("tk")
    private String titleKeywords;
    @Expose
    @SerializedName("bk")
    private String bodyKeywords;
    /**
     * The "agi" and "aki" ids are independent Longs; nothing here checks that the kind belongs to
     * the group.
     */
    @Expose
    @SerializedName("agi")
    private Long authorityGroupId;
    @Expose
    @SerializedName("aki")
    private Long authorityKindId;
    @Expose
    @SerializedName("oa")
    private String otherActs;
    @Expose
    @SerializedName("ski")
    private Long sourceKindId;
    /**
     * Primitive boolean, so when "oc" is missing Gson leaves the default false, and unchecked
     * cannot be told apart from not sent; the same holds for qc, mc and lc.
     */
    @Expose
    @SerializedName("oc")
    private boolean opinionChecked;
    @Expose
    @SerializedName("qc")
    private boolean qaChecked;
    @Expose
    @SerializedName("mc")
    private boolean modelChecked;
    @Expose
    @SerializedName("lc")
    private boolean literatureChecked;
    @Expose
    @SerializedName("oti")
    private Long opinionTypeId;
    @Expose
    @SerializedName("aln")
    private String actLabelNumber;
    @Expose
    @SerializedName("cti")
    //Comment type id
    private Long commentTypeId;
    @Expose
    @SerializedName("ami")
    private Long actModelId;
    @Expose
    @SerializedName("ampi")
    //Act model parent id
    private Long actModelParentId;
    /**
     * Dates are read and written with the date format of the Gson instance handling this request;
     * the Date type itself imposes no format.
     */
    @Expose
    @SerializedName("df")
    private Date dateFrom;
    @Expose
    @SerializedName("dt")
    private Date dateTo;
    /**
     * Principal act and its articles are separate strings under "pa" and "paa"; nothing here
     * requires an act when articles are given.
     */
    @Expose
    @SerializedName("pa")
    private String principalAct;
    @Expose
    @SerializedName("paa")
    private String principalActArticles;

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

    public Long getAuthorityGroupId() {
        return authorityGroupId;
    }

    public void setAuthorityGroupId(Long authorityGroupId) {
        this.authorityGroupId = authorityGroupId;
    }

    public Long getAuthorityKindId() {
        return authorityKindId;
    }

    public void setAuthorityKindId(Long authorityKindId) {
        this.authorityKindId = authorityKindId;
    }

    public String getOtherActs() {
        return otherActs;
    }

    public void setOtherActs(String otherActs) {
        this.otherActs = otherActs;
    }

    public Long getSourceKindId() {
        return sourceKindId;
    }

    public void setSourceKindId(Long sourceKindId) {
        this.sourceKindId = sourceKindId;
    }

    public boolean isOpinionChecked() {
        return opinionChecked;
    }

    public void setOpinionChecked(boolean opinionChecked) {
        this.opinionChecked = opinionChecked;
    }

    public boolean isQaChecked() {
        return qaChecked;
    }

    public void setQaChecked(boolean qaChecked) {
        this.qaChecked = qaChecked;
    }

    public boolean isModelChecked() {
        return modelChecked;
    }

    public void setModelChecked(boolean modelChecked) {
        this.modelChecked = modelChecked;
    }

    public boolean isLiteratureChecked() {
        return literatureChecked;
    }

    public void setLiteratureChecked(boolean literatureChecked) {
        this.literatureChecked = literatureChecked;
    }

    public Long getOpinionTypeId() {
        return opinionTypeId;
    }

    public void setOpinionTypeId(Long opinionTypeId) {
        this.opinionTypeId = opinionTypeId;
    }

    public String getActLabelNumber() {
        return actLabelNumber;
    }

    public void setActLabelNumber(String actLabelNumber) {
        this.actLabelNumber = actLabelNumber;
    }

    public Long getCommentTypeId() {
        return commentTypeId;
    }

    public void setCommentTypeId(Long commentTypeId) {
        this.commentTypeId = commentTypeId;
    }

    public Long getActModelParentId() {
        return actModelParentId;
    }

    public void setActModelParentId(Long actModelParentId) {
        this.actModelParentId = actModelParentId;
    }

    public Long getActModelId() {
        return actModelId;
    }

    public void setActModelId(Long actModelId) {
        this.actModelId = actModelId;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    public String getPrincipalAct() {
        return principalAct;
    }

    public void setPrincipalAct(String principalAct) {
        this.principalAct = principalAct;
    }

    public String getPrincipalActArticles() {
        return principalActArticles;
    }

    public void setPrincipalActArticles(String principalActArticles) {
        this.principalActArticles = principalActArticles;
    }

    /**
     * Returns null when no limit was sent, and unboxing that into an int throws
     * NullPointerException.
     */
    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
