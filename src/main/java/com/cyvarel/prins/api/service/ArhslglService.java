/*
 * Retrofit calls for the gazette archives; the collection code goes into the path, so one
 * interface serves all four archives.
 */
package com.cyvarel.prins.api.service;

import com.cyvarel.prins.api.dto.ArhslglSearchFilterDTO;
import com.cyvarel.prins.api.dto.ArhslglSearchRequest;
import com.cyvarel.prins.api.dto.ArhslglSearchResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The gazette archives; collection is SGARHSTARO, PGARHSTARO, SLARHSTARO or MUARHSTARO.
 */
public interface ArhslglService {

    /**
     * The search form's choice lists for one archive collection.
     */
    @GET("CyvaRelPortal/api/arhslgl/{collection}/filter")
    Call<ArhslglSearchFilterDTO> getSearchFilter(@Path("collection") String collection);

    /**
     * Returns ArhslglSearchResult, the same type that SlglrsService.search returns.
     */
    @POST("CyvaRelPortal/api/arhslgl/{collection}/search")
    Call<ArhslglSearchResult> search(@Path("collection") String collection, @Body ArhslglSearchRequest request);
}
