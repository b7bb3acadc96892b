/*
 * Wraps one LsdDocumentInfo with a parsed enactment date, a collection size and a list of links
 * for Gson output; the date is derived from the wrapped info on each read.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LsdSearchResultDTO implements Serializable {

    @Expose
    private Date enactmentDate;

    @Expose
    private Integer returnedCollectionSize;

    @Expose
    private LsdDocumentInfo lsdDocumentInfo;

    @Expose
    private List<LinkDTO> references;

    public LsdSearchResultDTO(LsdDocumentInfo lsdDocumentInfo) {
        this.lsdDocumentInfo = lsdDocumentInfo;
    }

    /**
     * Leaves lsdDocumentInfo null, so getEnactmentDate throws NullPointerException until
     * setLsdDocumentInfo is called.
     */
    public LsdSearchResultDTO() {
    }

    public LsdDocumentInfo getLsdDocumentInfo() {
        return lsdDocumentInfo;
    }

    public void setLsdDocumentInfo(LsdDocumentInfo lsdDocumentInfo) {
        this.lsdDocumentInfo = lsdDocumentInfo;
    }

    public Integer getReturnedCollectionSize() {
        return returnedCollectionSize;
    }

    public void setReturnedCollectionSize(Integer returnedCollectionSize) {
        this.returnedCollectionSize = returnedCollectionSize;
    }

    /**
     * Parses the info's text with dd.MM.yyyy on each call and stores the result, replacing any
     * value from setEnactmentDate. When the text is null, or a parse fails (which prints the
     * trace), it returns the value already stored. SimpleDateFormat is lenient by default, so
     * "32.01.2021" gives 1 February 2021.
     */
    public Date getEnactmentDate() {
        String enactmentDateText = lsdDocumentInfo.getDataEnactmentDate();
        if (enactmentDateText != null) {
            DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            try {
                enactmentDate = formatter.parse(enactmentDateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return enactmentDate;
    }

    public void setEnactmentDate(Date enactmentDate) {
        this.enactmentDate = enactmentDate;
    }

    public List<LinkDTO> getReferences() {
        return references;
    }

    public void setReferences(List<LinkDTO> references) {
        this.references = references;
    }
}
