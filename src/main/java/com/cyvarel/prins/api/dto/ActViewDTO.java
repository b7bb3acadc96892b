/*
 * Holds what is needed to show one act as a plain bean that Gson turns to and from JSON. It has
 * scalar fields for ids, titles, URL, document type and abstract, lists of tabs and of several
 * kinds of links, and a mark and two flags sent under short JSON keys. It stores only what it is
 * given and has no other logic.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization of an instance also needs every ActTabDTO and
 * LinkDTO in its lists to be serializable, or writing throws NotSerializableException.
 */
public class ActViewDTO implements Serializable {
    @Expose
    private Long areaId;
    @Expose
    private String baseTitle;
    @Expose
    private String url;
    @Expose
    private Long id;
    @Expose
    private String doctype;
    @Expose
    private String title;
    @Expose
    private String actAbstract;
    @Expose
    private List<ActTabDTO> tabs;
    @Expose
    private List<LinkDTO> links;
    @Expose
    private List<LinkDTO> attachments;
    @Expose
    private List<LinkDTO> references;
    @Expose
    private List<LinkDTO> htmlLinks;
    @Expose
    private List<LinkDTO> previousVersions;
    /**
     * Goes over JSON under the key "hm", so the field can be renamed freely, but changing the
     * annotation value changes the wire format.
     */
    @Expose
    @SerializedName("hm")
    private String hierarchyMark;
    /**
     * Primitive, so it is false when never set or when "sid" is absent from incoming JSON.
     */
    @Expose
    @SerializedName("sid")
    private boolean showIdCard;
    /**
     * Boxed, unlike showIdCard, so it can be null; Gson leaves null fields out by default, so an
     * unset value drops "ssl" from the output.
     */
    @Expose
    @SerializedName("ssl")
    private Boolean showStructureLink;


    /**
     * Leaves every field at its default: null for objects and lists, false for showIdCard.
     */
    public ActViewDTO() {
    }

    /**
     * Parameter order differs from field order: url comes before id, and baseTitle comes after
     * doctype. Neighbouring parameters share the types String or List<LinkDTO>, so swapped
     * arguments still compile.
     */
    public ActViewDTO(Long areaId, String url, Long id, String doctype, String baseTitle, String title,
                      String actAbstract, List<ActTabDTO> tabs, List<LinkDTO> links,
                      List<LinkDTO> attachments, List<LinkDTO> references, List<LinkDTO> htmlLinks,
                      List<LinkDTO> previousVersions, String hierarchyMark, boolean showIdCard, Boolean showStructureLink) {
        this.areaId = areaId;
        this.baseTitle = baseTitle;
        this.url = url;
        this.id = id;
        this.doctype = doctype;
        this.title = title;
        this.actAbstract = actAbstract;
        // The lists are stored as the references passed in, not copied, so later changes to the
        // caller's lists show through here; the setters behave the same way.
        this.tabs = tabs;
        this.links = links;
        this.attachments = attachments;
        this.references = references;
        this.htmlLinks = htmlLinks;
        this.previousVersions = previousVersions;
        this.hierarchyMark = hierarchyMark;
        this.showIdCard = showIdCard;
        this.showStructureLink = showStructureLink;
    }


    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDoctype() {
        return doctype;
    }

    public void setDoctype(String doctype) {
        this.doctype = doctype;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActAbstract() {
        return actAbstract;
    }

    public void setActAbstract(String actAbstract) {
        this.actAbstract = actAbstract;
    }

    public List<ActTabDTO> getTabs() {
        return tabs;
    }

    public void setTabs(List<ActTabDTO> tabs) {
        this.tabs = tabs;
    }

    public List<LinkDTO> getLinks() {
        return links;
    }

    public void setLinks(List<LinkDTO> links) {
        this.links = links;
    }

    public List<LinkDTO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<LinkDTO> attachments) {
        this.attachments = attachments;
    }

    public List<LinkDTO> getReferences() {
        return references;
    }

    public void setReferences(List<LinkDTO> references) {
        this.references = references;
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
    }

    public List<LinkDTO> getHtmlLinks() {
        return htmlLinks;
    }

    public void setHtmlLinks(List<LinkDTO> htmlLinks) {
        this.htmlLinks = htmlLinks;
    }

    public List<LinkDTO> getPreviousVersions() {
        return previousVersions;
    }

    public void setPreviousVersions(List<LinkDTO> previousVersions) {
        this.previousVersions = previousVersions;
    }

    public String getHierarchyMark() {
        return hierarchyMark;
    }

    public void setHierarchyMark(String hierarchyMark) {
        this.hierarchyMark = hierarchyMark;
    }

    public boolean isShowIdCard() {
        return showIdCard;
    }

    public void setShowIdCard(boolean showIdCard) {
        this.showIdCard = showIdCard;
    }

    public Boolean getShowStructureLink() {
        return showStructureLink;
    }

    public void setShowStructureLink(Boolean showStructureLink) {
        this.showStructureLink = showStructureLink;
    }
}
