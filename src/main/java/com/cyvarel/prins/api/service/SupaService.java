/*
 * Retrofit calls for court practice. The search form loads its lists with getSearchFilter, then
 * narrows them step by step: a court type gives its courts, and a court gives its departments.
 * Search posts a SupaSearchRequest. A decision opens by its html uuid.
 */
package com.cyvarel.prins.api.service;

import com.cyvarel.prins.api.dto.SelectItemDTO;
import com.cyvarel.prins.api.dto.SupaActViewDTO;
import com.cyvarel.prins.api.dto.SupaSearchFilterDTO;
import com.cyvarel.prins.api.dto.SupaSearchRequest;
import com.cyvarel.prins.api.dto.SupaSearchResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Court practice.
 */
public interface SupaService {

    /**
     * The form's starting lists; courts and departments come from the dependent calls below.
     */
    @GET("CyvaRelPortal/api/supa/filter")
    Call<SupaSearchFilterDTO> getSearchFilter();

    /**
     * The courts of a court type.
     */
    @GET("CyvaRelPortal/api/supa/courts/{courtTypeId}")
    Call<List<SelectItemDTO<Long>>> getCourts(@Path("courtTypeId") Long courtTypeId);

    /**
     * The departments of one court, keyed by the court id that getCourts lists.
     */
    @GET("CyvaRelPortal/api/supa/departments/{courtId}")
    Call<List<SelectItemDTO<Long>>> getCourtDepartments(@Path("courtId") Long courtId);

    /**
     * A hit's htmlUuid is the key that getActView takes.
     */
    @POST("CyvaRelPortal/api/supa/search")
    Call<SupaSearchResult> search(@Body SupaSearchRequest request);

    /**
     * The decision by its html uuid.
     */
    @GET("CyvaRelPortal/api/supa/act/{uuid}")
    Call<SupaActViewDTO> getActView(@Path("uuid") String uuid);

    /**
     * The subtypes of one content type: reasoning (desc), sentence (sent) or legal view (resp).
     */
    @GET("CyvaRelPortal/api/supa/contentSubtypes")
    Call<List<SelectItemDTO<Long>>> getContentSubtype(@Query("desc") Boolean desc, @Query("sent") Boolean sent,
                                                     @Query("resp") Boolean resp);
}
