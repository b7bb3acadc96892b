package com.cyvarel.prins.api.dto;

import com.google.gson.annotations.Expose;

/**
 * Answer to a successful login: the signed-in user.
 */
public class LoginResponseDTO {
    @Expose
    private UserInfoDTO userInfo;

    public UserInfoDTO getUserInfo() {
        return userInfo;
    }
}
