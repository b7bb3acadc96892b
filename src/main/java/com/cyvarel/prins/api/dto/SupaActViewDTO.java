/*
 * Carries the data of one displayed act to JSON: its url and title, a DocumentInfo block, values
 * used for sorting, text fields such as the case marking, and the attachments and references.
 * Every field is marked @Expose and uses its own name as the JSON key. The class is Serializable,
 * and its accessors only store and return values, without copying or checks.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SupaActViewDTO implements Serializable {
    
    @Expose
    private String url;
    
    @Expose
    private String title;
    
    @Expose
    private DocumentInfo documentInfo;
    
    /**
     * Because this is a boxed Integer, it stays null until set, and under Gson's default of
     * skipping nulls it is then left out of the output.
     */
    @Expose
    private Integer returnedCollectionSize;
    
    /**
     * Starts as true, so an instance reports no content until setHasNoContent(false) is called.
     * Because the class has an implicit no-argument constructor, Gson runs this initializer as
     * well, and a JSON body without the key keeps the value true.
     */
    @Expose
    private boolean hasNoContent = true;
    
    /**
     * titleSort, dateSort and sortNazivSuda are held apart from the display fields and set on
     * their own; nothing here derives one from the other, so whoever builds the object must fill
     * both.
     */
    @Expose
    private String titleSort;
    
    @Expose
    private Date dateSort;
    
    @Expose
    private String sortNazivSuda;
    
    @Expose
    private Long vrstaSudaId;
    
    @Expose
    private String vrstaSuda;
    
    @Expose
    private String oznakaBrojPredmetaHtml;
    
    @Expose
    private String blizeOdredjenje;
    
    @Expose
    private String nacinObjavljivanja;
    
    /**
     * Both attachment fields are plain Strings, unlike the LinkDTO list in references, so any
     * structure inside them is left to the code that builds and reads them.
     */
    @Expose
    private String anonymizedAttachments;
    
    @Expose
    private String attachments;

    @Expose
    private List<LinkDTO> references;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DocumentInfo getDocumentInfo() {
        return documentInfo;
    }

    public void setDocumentInfo(DocumentInfo documentInfo) {
        this.documentInfo = documentInfo;
    }
    
    public Integer getReturnedCollectionSize() {
        return returnedCollectionSize;
    }

    public void setReturnedCollectionSize(Integer returnedCollectionSize) {
        this.returnedCollectionSize = returnedCollectionSize;
    }
    
    public boolean isHasNoContent() {
        return hasNoContent;
    }

    public void setHasNoContent(boolean hasNoContent) {
        this.hasNoContent = hasNoContent;
    }

    public String getTitleSort() {
        return titleSort;
    }

    public void setTitleSort(String titleSort) {
        this.titleSort = titleSort;
    }

    public Date getDateSort() {
        return dateSort;
    }

    public void setDateSort(Date dateSort) {
        this.dateSort = dateSort;
    }

    public String getSortNazivSuda() {
        return sortNazivSuda;
    }

    public void setSortNazivSuda(String sortNazivSuda) {
        this.sortNazivSuda = sortNazivSuda;
    }

    public Long getVrstaSudaId() {
        return vrstaSudaId;
    }

    public void setVrstaSudaId(Long vrstaSudaId) {
        this.vrstaSudaId = vrstaSudaId;
    }

    public String getVrstaSuda() {
        return vrstaSuda;
    }

    public void setVrstaSuda(String vrstaSuda) {
        this.vrstaSuda = vrstaSuda;
    }

    public String getOznakaBrojPredmetaHtml() {
        return oznakaBrojPredmetaHtml;
    }

    public void setOznakaBrojPredmetaHtml(String oznakaBrojPredmetaHtml) {
        this.oznakaBrojPredmetaHtml = oznakaBrojPredmetaHtml;
    }

    public String getBlizeOdredjenje() {
        return blizeOdredjenje;
    }

    public void setBlizeOdredjenje(String blizeOdredjenje) {
        this.blizeOdredjenje = blizeOdredjenje;
    }

    public String getNacinObjavljivanja() {
        return nacinObjavljivanja;
    }

    public void setNacinObjavljivanja(String nacinObjavljivanja) {
        this.nacinObjavljivanja = nacinObjavljivanja;
    }

    public String getAnonymizedAttachments() {
        return anonymizedAttachments;
    }

    public void setAnonymizedAttachments(String anonymizedAttachments) {
        this.anonymizedAttachments = anonymizedAttachments;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    public List<LinkDTO> getReferences() {
        return references;
    }

    public void setReferences(List<LinkDTO> references) {
        this.references = references;
    }
    
    
}
