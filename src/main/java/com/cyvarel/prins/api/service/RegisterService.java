package com.cyvarel.prins.api.service;

import com.cyvarel.prins.api.dto.ActViewDTO;
import com.cyvarel.prins.api.dto.LinkDTO;
import com.cyvarel.prins.api.dto.RegSearchRequest;
import com.cyvarel.prins.api.dto.RegSearchResult;
import com.cyvarel.prins.api.dto.RegisterSearchFilterDTO;
import com.cyvarel.prins.api.dto.SelectItemDTO;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The register of acts: newest acts, the search form's lists, the search and the act view.
 */
public interface RegisterService {

    @GET("CyvaRelPortal/api/reg/latest")
    Call<List<LinkDTO>> getLatestActs();

    @GET("CyvaRelPortal/api/reg/filter")
    Call<RegisterSearchFilterDTO> getSearchFilter();

    /**
     * The areas directly below parentId.
     */
    @GET("CyvaRelPortal/api/reg/areas/{parentId}")
    Call<List<SelectItemDTO<Long>>> getRegAreas(@Path("parentId") long parentId);

    /**
     * The laws and sub-areas of a group.
     */
    @GET("CyvaRelPortal/api/reg/lawsAndSubareas/{parentId}")
    Call<List<LinkDTO>> getLawsAndSubareas(@Path("parentId") long parentId);

    @POST("CyvaRelPortal/api/reg/search")
    Call<RegSearchResult> search(@Body RegSearchRequest request);

    /**
     * The act by its numeric id.
     */
    @GET("CyvaRelPortal/api/reg/act/id/{oid}")
    Call<ActViewDTO> getActView(@Path("oid") long oid);

    /**
     * The act by its uuid.
     */
    @GET("CyvaRelPortal/api/reg/act/{actId}")
    Call<ActViewDTO> getActView(@Path("actId") String actId);

    /**
     * Answers {"hasChildActs": true|false} for the act with the given hierarchy mark.
     */
    @GET("CyvaRelPortal/api/reg/hasChildActs/{actId}")
    Call<Map<String, Object>> hasChildActs(@Path("actId") String actId);
}
