package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One register hit. areaLevel2 is the Roman-numbered area ("II ..."), areaLevel3 the numbered
 * group ("3. ..."). The act opens by uuid, or by id when it has none.
 */
public class RegSearchResultItem implements Serializable {
    @Expose
    private Long id;
    @Expose
    private String uuid;
    @Expose
    private String title;
    @Expose
    private String areaLevel2;
    @Expose
    private String areaLevel3;
    @Expose
    private String docType;

    public Long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTitle() {
        return title;
    }

    public String getAreaLevel2() {
        return areaLevel2;
    }

    public String getAreaLevel3() {
        return areaLevel3;
    }

    public String getDocType() {
        return docType;
    }
}
