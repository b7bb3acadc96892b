/*
 * Retrofit calls for the session and the unified search. login posts a LoginRequestDTO and answers
 * with a LoginResponseDTO. logout returns an unparsed body.
 */
package com.cyvarel.prins.api.service;

import com.cyvarel.prins.api.dto.LoginRequestDTO;
import com.cyvarel.prins.api.dto.LoginResponseDTO;
import com.cyvarel.prins.api.dto.UnifiedSearchRequestDTO;
import com.cyvarel.prins.api.dto.UnifiedSearchResultWrapper;
import com.cyvarel.prins.api.dto.UserInfoDTO;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Sign-in, the signed-in user and the search over every collection. The session travels in the
 * JSESSIONID cookie.
 */
public interface UserService {

    @POST("CyvaRelPortal/api/user/login")
    Call<LoginResponseDTO> login(@Body LoginRequestDTO request);

    /**
     * ResponseBody: the answer's content is not mapped to a DTO.
     */
    @POST("CyvaRelPortal/api/user/logout")
    Call<ResponseBody> logout();

    @POST("CyvaRelPortal/api/search/unified")
    Call<UnifiedSearchResultWrapper> unifiedSearch(@Body UnifiedSearchRequestDTO request);

    /**
     * MainActivity calls this only while a session cookie is kept.
     */
    @GET("CyvaRelPortal/api/user/info")
    Call<UserInfoDTO> getUserInfo();
}
