/*
 * Retrofit calls for the official gazette, shaped like ArhslglService: filter and search put the
 * collection in the path and reuse the archive request and result types.
 */
package com.cyvarel.prins.api.service;

import com.cyvarel.prins.api.dto.ArhslglSearchRequest;
import com.cyvarel.prins.api.dto.ArhslglSearchResult;
import com.cyvarel.prins.api.dto.SlglrsActViewDTO;
import com.cyvarel.prins.api.dto.SlglrsSearchFilterDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The official gazette; collection is NP, PG2010 or MUTG.
 */
public interface SlglrsService {

    @GET("CyvaRelPortal/api/slglrs/{collection}/filter")
    Call<SlglrsSearchFilterDTO> getSearchFilter(@Path("collection") String collection);

    @POST("CyvaRelPortal/api/slglrs/{collection}/search")
    Call<ArhslglSearchResult> search(@Path("collection") String collection, @Body ArhslglSearchRequest request);

    /**
     * Takes only the act id, the value ArhslglSearchResultItem.getId returns, with no collection
     * segment in the path.
     */
    @GET("CyvaRelPortal/api/slglrs/act/{id}")
    Call<SlglrsActViewDTO> getActView(@Path("id") Long id);
}
