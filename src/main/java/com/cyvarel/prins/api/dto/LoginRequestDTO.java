/*
 * Body of UserService.login; the two fields marked @Expose carry the username and the password.
 */
package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

public class LoginRequestDTO {
    @Expose
    private String username;
    @Expose
    private String password;

    public LoginRequestDTO(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
