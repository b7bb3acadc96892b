/*
 * Pairs one act with its list of attachments for a view, with both fields marked @Expose so that
 * Gson writes them. Both start null, and the accessors pass the references through unchanged.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SlglrsActViewDTO {
    
    @Expose
    private List<OgLawAdActAttachmentDTO> attachments;

    @Expose
    private OgLawAdActDTO act;

    public OgLawAdActDTO getAct() {
        return act;
    }

    public void setAct(OgLawAdActDTO act) {
        this.act = act;
    }

    public List<OgLawAdActAttachmentDTO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<OgLawAdActAttachmentDTO> attachments) {
        this.attachments = attachments;
    }
    
}
