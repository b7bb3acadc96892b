package com.cyvarel.prins.api.service;

import com.cyvarel.prins.api.dto.LsdSearchResultDTO;
import com.cyvarel.prins.api.dto.MmlSearchFilterDTO;
import com.cyvarel.prins.api.dto.MmlSearchRequest;
import com.cyvarel.prins.api.dto.MmlSearchResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Opinions, models and literature.
 */
public interface MmlService {

    /**
     * The authority groups, and the kinds of authorityGroup (a null group is left out of the
     * query).
     */
    @GET("CyvaRelPortal/api/mml/filter")
    Call<MmlSearchFilterDTO> getSearchFilter(@Query("authorityGroup") Long authorityGroup);

    @POST("CyvaRelPortal/api/mml/search")
    Call<MmlSearchResult> search(@Body MmlSearchRequest request);

    @GET("CyvaRelPortal/api/mml/act/{id}")
    Call<LsdSearchResultDTO> getActView(@Path("id") String id);
}
