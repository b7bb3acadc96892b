package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user and the roles that open the collections (NP, PG2010, MUTG, SGARHSTARO,
 * PGARHSTARO, SLARHSTARO, MUARHSTARO, SP, LSD).
 */
public class UserInfoDTO implements Serializable {
    @Expose
    private String username;
    @Expose
    private List<String> roles;

    public String getUsername() {
        return username;
    }

    public boolean inRole(String role) {
        return roles != null && roles.contains(role);
    }
}
