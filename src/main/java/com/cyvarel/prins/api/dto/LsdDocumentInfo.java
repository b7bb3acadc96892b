/*
 * Holds one document record as flat text fields and two nullable Boolean flags, shaped for Gson:
 * every field is marked @Expose, so a Gson instance built to skip unannotated fields still writes
 * and reads all of them. The fields group by prefix into the document's own data, a type with
 * parent and root levels, an issuing authority with kind and group, a source, a second source set
 * under the def prefix, and HTML companions to several text values. No accessor converts, checks
 * or defaults anything, so each getter returns exactly what its setter or Gson stored, null
 * included. LsdSearchResultDTO reads dataEnactmentDate from it to produce a Date.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Declared Serializable, and String and Boolean, the only field types, are serializable too, so an
 * instance can be written whole by Java serialization.
 */
public class LsdDocumentInfo implements Serializable {

    /**
     * Record identifier kept as text; nothing here parses it, so values of any form are stored and
     * returned as given.
     */
    @Expose
    private String dataId;
    /**
     * The HTML identifier and the HTML content below are set separately; changing one leaves the
     * other as it was.
     */
    @Expose
    private String dataHtmlUuid;
    @Expose
    private String dataHtmlContent;
    /**
     * Type appears at three levels, own, parent and root, each an id and name pair; nothing here
     * checks that the parent or root matches the type, and any level may be null.
     */
    @Expose
    private String typeId;
    @Expose
    private String typeName;
    @Expose
    private String typeParentId;
    @Expose
    private String typeParentName;
    @Expose
    private String typeRootId;
    @Expose
    private String typeRootName;
    /**
     * Authority, its kind and its group follow the same id and name pattern as the type levels,
     * each pair independent of the others.
     */
    @Expose
    private String authorityId;
    @Expose
    private String authorityName;
    @Expose
    private String authorityKindId;
    @Expose
    private String authorityKindName;
    @Expose
    private String authorityGroupId;
    @Expose
    private String authorityGroupName;
    /**
     * Enactment date as unparsed text; LsdSearchResultDTO parses it with the pattern dd.MM.yyyy,
     * so "05.03.2021" becomes 5 March 2021 there, while another layout fails that parse.
     */
    @Expose
    private String dataEnactmentDate;
    /**
     * Boxed Boolean with three states: null when never set or absent from input, true, and false.
     * Code that tests it in an if unboxes it and throws NullPointerException on null.
     */
    @Expose
    private Boolean dataShowEnactmentDate;
    /**
     * Label number in plain and HTML form as two fields; neither is derived from the other, so
     * setting one does not fill the other.
     */
    @Expose
    private String dataActLabelNumber;
    @Expose
    private String dataActLabelNumberHtml;
    @Expose
    private String dataActCloserDesignation;
    /**
     * Principal act, its HTML form and its articles are three separate strings, and the articles
     * are stored as one unparsed string.
     */
    @Expose
    private String dataPrincipalAct;
    @Expose
    private String dataPrincipalActHtml;
    @Expose
    private String dataPrincipalActArticles;
    /**
     * Other acts come as a single string with an HTML counterpart, both unparsed.
     */
    @Expose
    private String dataOtherActs;
    @Expose
    private String dataOtherActsHtml;
    /**
     * Source data: kind, source and data source, each an id with a name or description.
     */
    @Expose
    private String sourceKindId;
    @Expose
    private String sourceKindName;
    @Expose
    private String sourceId;
    @Expose
    private String sourceName;
    @Expose
    private String dataSourceId;
    @Expose
    private String dataSourceDescription;
    /**
     * Same six-field shape as the source group above, under the def prefix; the two groups are set
     * independently, and no accessor falls back from one to the other.
     */
    @Expose
    private String defSourceKindId;
    @Expose
    private String defSourceKindName;
    @Expose
    private String defSourceId;
    @Expose
    private String defSourceName;
    @Expose
    private String defDataSourceId;
    @Expose
    private String defDataSourceDescription;
    /**
     * One HTML string for the source, set apart from the id, name and description fields of both
     * source groups.
     */
    @Expose
    private String sourceHtml;
    /**
     * Boxed like dataShowEnactmentDate, so an unset record holds null, not false.
     */
    @Expose
    private Boolean dataArchived;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDataHtmlUuid() {
        return dataHtmlUuid;
    }

    public void setDataHtmlUuid(String dataHtmlUuid) {
        this.dataHtmlUuid = dataHtmlUuid;
    }

    public String getDataHtmlContent() {
        return dataHtmlContent;
    }

    public void setDataHtmlContent(String dataHtmlContent) {
        this.dataHtmlContent = dataHtmlContent;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeParentId() {
        return typeParentId;
    }

    public void setTypeParentId(String typeParentId) {
        this.typeParentId = typeParentId;
    }

    public String getTypeParentName() {
        return typeParentName;
    }

    public void setTypeParentName(String typeParentName) {
        this.typeParentName = typeParentName;
    }

    public String getTypeRootId() {
        return typeRootId;
    }

    public void setTypeRootId(String typeRootId) {
        this.typeRootId = typeRootId;
    }

    public String getTypeRootName() {
        return typeRootName;
    }

    public void setTypeRootName(String typeRootName) {
        this.typeRootName = typeRootName;
    }

    public String getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(String authorityId) {
        this.authorityId = authorityId;
    }

    public String getAuthorityName() {
        return authorityName;
    }

    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    public String getAuthorityKindId() {
        return authorityKindId;
    }

    public void setAuthorityKindId(String authorityKindId) {
        this.authorityKindId = authorityKindId;
    }

    public String getAuthorityKindName() {
        return authorityKindName;
    }

    public void setAuthorityKindName(String authorityKindName) {
        this.authorityKindName = authorityKindName;
    }

    public String getAuthorityGroupId() {
        return authorityGroupId;
    }

    public void setAuthorityGroupId(String authorityGroupId) {
        this.authorityGroupId = authorityGroupId;
    }

    public String getAuthorityGroupName() {
        return authorityGroupName;
    }

    public void setAuthorityGroupName(String authorityGroupName) {
        this.authorityGroupName = authorityGroupName;
    }

    /**
     * Returns the raw text; turning it into a Date is done by LsdSearchResultDTO.getEnactmentDate,
     * not here.
     */
    public String getDataEnactmentDate() {
        return dataEnactmentDate;
    }

    public void setDataEnactmentDate(String dataEnactmentDate) {
        this.dataEnactmentDate = dataEnactmentDate;
    }

    /**
     * Returns the boxed flag unchanged; a null here is passed on, not read as false.
     */
    public Boolean getDataShowEnactmentDate() {
        return dataShowEnactmentDate;
    }

    public void setDataShowEnactmentDate(Boolean dataShowEnactmentDate) {
        this.dataShowEnactmentDate = dataShowEnactmentDate;
    }

    public String getDataActLabelNumber() {
        return dataActLabelNumber;
    }

    public void setDataActLabelNumber(String dataActLabelNumber) {
        this.dataActLabelNumber = dataActLabelNumber;
    }

    public String getDataActLabelNumberHtml() {
        return dataActLabelNumberHtml;
    }

    public void setDataActLabelNumberHtml(String dataActLabelNumberHtml) {
        this.dataActLabelNumberHtml = dataActLabelNumberHtml;
    }

    public String getDataActCloserDesignation() {
        return dataActCloserDesignation;
    }

    public void setDataActCloserDesignation(String dataActCloserDesignation) {
        this.dataActCloserDesignation = dataActCloserDesignation;
    }

    public String getDataPrincipalAct() {
        return dataPrincipalAct;
    }

    public void setDataPrincipalAct(String dataPrincipalAct) {
        this.dataPrincipalAct = dataPrincipalAct;
    }

    public String getDataPrincipalActHtml() {
        return dataPrincipalActHtml;
    }

    public void setDataPrincipalActHtml(String dataPrincipalActHtml) {
        this.dataPrincipalActHtml = dataPrincipalActHtml;
    }

    public String getDataPrincipalActArticles() {
        return dataPrincipalActArticles;
    }

    public void setDataPrincipalActArticles(String dataPrincipalActArticles) {
        this.dataPrincipalActArticles = dataPrincipalActArticles;
    }

    public String getDataOtherActs() {
        return dataOtherActs;
    }

    public void setDataOtherActs(String dataOtherActs) {
        this.dataOtherActs = dataOtherActs;
    }

    public String getDataOtherActsHtml() {
        return dataOtherActsHtml;
    }

    public void setDataOtherActsHtml(String dataOtherActsHtml) {
        this.dataOtherActsHtml = dataOtherActsHtml;
    }

    public String getSourceKindId() {
        return sourceKindId;
    }

    public void setSourceKindId(String sourceKindId) {
        this.sourceKindId = sourceKindId;
    }

    public String getSourceKindName() {
        return sourceKindName;
    }

    public void setSourceKindName(String sourceKindName) {
        this.sourceKindName = sourceKindName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public String getDataSourceDescription() {
        return dataSourceDescription;
    }

    public void setDataSourceDescription(String dataSourceDescription) {
        this.dataSourceDescription = dataSourceDescription;
    }

    public String getDefSourceKindId() {
        return defSourceKindId;
    }

    public void setDefSourceKindId(String defSourceKindId) {
        this.defSourceKindId = defSourceKindId;
    }

    public String getDefSourceKindName() {
        return defSourceKindName;
    }

    public void setDefSourceKindName(String defSourceKindName) {
        this.defSourceKindName = defSourceKindName;
    }

    public String getDefSourceId() {
        return defSourceId;
    }

    public void setDefSourceId(String defSourceId) {
        this.defSourceId = defSourceId;
    }

    public String getDefSourceName() {
        return defSourceName;
    }

    public void setDefSourceName(String defSourceName) {
        this.defSourceName = defSourceName;
    }

    public String getDefDataSourceId() {
        return defDataSourceId;
    }

    public void setDefDataSourceId(String defDataSourceId) {
        this.defDataSourceId = defDataSourceId;
    }

    public String getDefDataSourceDescription() {
        return defDataSourceDescription;
    }

    public void setDefDataSourceDescription(String defDataSourceDescription) {
        this.defDataSourceDescription = defDataSourceDescription;
    }

    public String getSourceHtml() {
        return sourceHtml;
    }

    public void setSourceHtml(String sourceHtml) {
        this.sourceHtml = sourceHtml;
    }

    public Boolean getDataArchived() {
        return dataArchived;
    }

    /**
     * Accepts null, which puts the flag back to its unset state.
     */
    public void setDataArchived(Boolean dataArchived) {
        this.dataArchived = dataArchived;
    }
}
