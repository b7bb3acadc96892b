/*
 * Holds option lists for authority groups and kinds as Long-keyed select items, plus a selected
 * group id.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MmlSearchFilterDTO {
    @Expose
    private List<SelectItemDTO<Long>> authorityGroups;
    @Expose
    private List<SelectItemDTO<Long>> authorityKinds;
    private Long authorityGroupId = -1L;

    public List<SelectItemDTO<Long>> getAuthorityGroups() {
        return authorityGroups;
    }

    public void setAuthorityGroups(List<SelectItemDTO<Long>> authorityGroups) {
        this.authorityGroups = authorityGroups;
    }

    public List<SelectItemDTO<Long>> getAuthorityKinds() {
        return authorityKinds;
    }

    public void setAuthorityKinds(List<SelectItemDTO<Long>> authorityKinds) {
        this.authorityKinds = authorityKinds;
    }

    public Long getAuthorityGroupId() {
        return authorityGroupId;
    }

    public void setAuthorityGroupId(Long authorityGroupId) {
        this.authorityGroupId = authorityGroupId;
    }
}
