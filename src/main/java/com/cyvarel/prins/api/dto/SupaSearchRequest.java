/*
 * Carries the criteria of a search filtered by keywords, court, department, legal area, dates and
 * other ids, as a Serializable bean that Gson reads from JSON. Short @SerializedName keys map to
 * descriptive fields, so {"tk":"tax","ct":4,"desc":true} sets titleKeywords to "tax", courtType to
 * 4 and desc to true. Any field whose key is absent from the body keeps its initial value: null
 * for boxed and String fields, false for the three booleans, and -1 for courtType. toString lists
 * the criteria fields on a single line.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class SupaSearchRequest implements Serializable {

    @Expose
    @SerializedName("tk")
    private String titleKeywords;

    @Expose
    @SerializedName("bk")
    private String bodyKeywords;

    @Expose
    @SerializedName("reg")
    private String regulation;
    
    @Expose
    @SerializedName("act")
    private String actId;

    /**
     * courtType starts at -1 rather than null, so a request whose JSON omits ct still holds -1,
     * while an explicit "ct":null sets it to null; code that reads the field may therefore see
     * either value.
     */
    @Expose
    @SerializedName("ct")
    private Long courtType = -1L;

    @Expose
    @SerializedName("c")
    private Long court;

    @Expose
    @SerializedName("d")
    private Long department;

    /**
     * The three booleans become false when their keys are absent; their getters use the is prefix,
     * and in JSON they map to desc, sent and resp.
     */
    @Expose
    @SerializedName("desc")
    private boolean desc;

    @Expose
    @SerializedName("sent")
    private boolean sent;

    @Expose
    @SerializedName("resp")
    private boolean resp;
    
    @Expose
    @SerializedName("chalAct")
    private String challengedAct;

    @Expose
    @SerializedName("essRule")
    private String essentialRule;
    
    @Expose
    @SerializedName("relLaw")
    private String relevantLaw;
    
    /**
     * legalArea, legalSubject and legalSubsubject are independent Longs, and nothing here checks
     * that a subject belongs to its area, so any combination the client sends is stored as it is.
     */
    @Expose
    @SerializedName("lega")
    private Long legalArea;
    
    @Expose
    @SerializedName("legs")
    private Long legalSubject;
    
    @Expose
    @SerializedName("legss")
    private Long legalSubsubject;
    
    @Expose
    @SerializedName("pm")
    private Long publishingMethod;
    
    @Expose
    @SerializedName("ptf")
    private Long procedureTypeFilter;
    
    /**
     * These three ids map to the keys opid, pspid and spid and are stored without any check
     * against the procedure-type fields.
     */
    @Expose
    @SerializedName("opid")
    private Long obrazlozenjePodvrstaId;
    
    @Expose
    @SerializedName("pspid")
    private Long pravnoShvatanjePodvrstaId;
    
    @Expose
    @SerializedName("spid")
    private Long sentencaPodvrstaId;
    
    /**
     * procedureType, under pt, is separate from procedureTypeFilter, under ptf; both are Longs,
     * and neither is derived from the other.
     */
    @Expose
    @SerializedName("pt")
    private Long procedureType;
    
    /**
     * Dates are parsed with whatever date format the Gson instance is configured with, and a
     * string it cannot parse makes deserialization fail rather than leaving the field null.
     */
    @Expose
    @SerializedName("df")
    private Date dateFrom;
    
    @Expose
    @SerializedName("dt")
    private Date dateTo;
    
    /**
     * biltenNumber is a String while biltenType is a Long, so the number is kept exactly as sent,
     * including any leading zeros or letters.
     */
    @Expose
    @SerializedName("bn")
    private String biltenNumber;
    
    @Expose
    private Integer limit;

    @Expose
    @SerializedName("bt")
    private Long biltenType;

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

    public String getRegulation() {
        return regulation;
    }

    public void setRegulation(String regulation) {
        this.regulation = regulation;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public Long getCourtType() {
        return courtType;
    }

    public void setCourtType(Long courtType) {
        this.courtType = courtType;
    }

    public Long getCourt() {
        return court;
    }

    public void setCourt(Long court) {
        this.court = court;
    }

    public Long getDepartment() {
        return department;
    }

    public void setDepartment(Long department) {
        this.department = department;
    }

    public boolean isDesc() {
        return desc;
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isResp() {
        return resp;
    }

    public void setResp(boolean resp) {
        this.resp = resp;
    }

    public String getChallengedAct() {
        return challengedAct;
    }

    public void setChallengedAct(String challengedAct) {
        this.challengedAct = challengedAct;
    }

    public String getEssentialRule() {
        return essentialRule;
    }

    public void setEssentialRule(String essentialRule) {
        this.essentialRule = essentialRule;
    }

    public String getRelevantLaw() {
        return relevantLaw;
    }

    public void setRelevantLaw(String relevantLaw) {
        this.relevantLaw = relevantLaw;
    }

    public Long getLegalArea() {
        return legalArea;
    }

    public void setLegalArea(Long legalArea) {
        this.legalArea = legalArea;
    }

    public Long getLegalSubject() {
        return legalSubject;
    }

    public void setLegalSubject(Long legalSubject) {
        this.legalSubject = legalSubject;
    }

    public Long getLegalSubsubject() {
        return legalSubsubject;
    }

    public void setLegalSubsubject(Long legalSubsubject) {
        this.legalSubsubject = legalSubsubject;
    }

    public Long getPublishingMethod() {
        return publishingMethod;
    }

    public void setPublishingMethod(Long publishingMethod) {
        this.publishingMethod = publishingMethod;
    }

    public Long getProcedureTypeFilter() {
        return procedureTypeFilter;
    }

    public void setProcedureTypeFilter(Long procedureTypeFilter) {
        this.procedureTypeFilter = procedureTypeFilter;
    }

    public Long getObrazlozenjePodvrstaId() {
        return obrazlozenjePodvrstaId;
    }

    public void setObrazlozenjePodvrstaId(Long obrazlozenjePodvrstaId) {
        this.obrazlozenjePodvrstaId = obrazlozenjePodvrstaId;
    }

    public Long getSentencaPodvrstaId() {
        return sentencaPodvrstaId;
    }

    public void setSentencaPodvrstaId(Long sentencaPodvrstaId) {
        this.sentencaPodvrstaId = sentencaPodvrstaId;
    }

    public Long getPravnoShvatanjePodvrstaId() {
        return pravnoShvatanjePodvrstaId;
    }

    public void setPravnoShvatanjePodvrstaId(Long pravnoShvatanjePodvrstaId) {
        this.pravnoShvatanjePodvrstaId = pravnoShvatanjePodvrstaId;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and all others are appended bare, so a null
        // String prints as 'null' and a null Long prints as null; for example, titleKeywords "tax"
        // with courtType -1 produces titleKeywords='tax' and courtType=-1.
        return "SupaSearchRequest{" +
                "titleKeywords='" + titleKeywords + '\'' +
                ", bodyKeywords='" + bodyKeywords + '\'' +
                ", regulation='" + regulation + '\'' +
                ", actId='" + actId + '\'' +
                ", courtType=" + courtType +
                ", court=" + court +
                ", department=" + department +
                ", desc=" + desc +
                ", sent=" + sent +
                ", resp=" + resp +
                ", challengedAct='" + challengedAct + '\'' +
                ", essentialRule='" + essentialRule + '\'' +
                ", relevantLaw='" + relevantLaw + '\'' +
                ", legalArea=" + legalArea +
                ", legalSubject=" + legalSubject +
                ", legalSubsubject=" + legalSubsubject +
                ", publishingMethod=" + publishingMethod +
                ", procedureTypeFilter=" + procedureTypeFilter +
                ", procedureType=" + procedureType +
                ", dateFrom=" + dateFrom +
                ", dateTo=" + dateTo +
                ", biltenNumber='" + biltenNumber + '\'' +
                ", limit=" + limit +
                ", biltenType=" + biltenType +
                '}';
    }
    
}
