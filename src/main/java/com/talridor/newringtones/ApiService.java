/*
 * Declares Retrofit GET calls; each method returns a Call that does nothing until the caller
 * executes or enqueues it, and each parameter becomes a query parameter of the request.
 */
package com.talridor.newringtones;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The server's api/v2/ endpoints. A null language is left out of the request.
 */
public interface ApiService {
    @GET("categories")
    Call<CategoryResponse> getCategories(@Query("type") int type, @Query("key") String secretKey,
            @Query("lang") String language);

    @GET("settings")
    Call<ApiResponse> getSettings(@Query("type") int type, @Query("key") String secretKey);

    /**
     * getSongs and searchSongs take the same limit, offset, order, key and lang parameters and
     * share the SearchModule reply; they differ only in the category id or the search text q.
     */
    @GET("songs")
    Call<SearchModule> getSongs(@Query("category") int category, @Query("limit") int limit,
            @Query("offset") int offset, @Query("order") int order, @Query("key") String secretKey,
            @Query("lang") String language);

    @GET("search")
    Call<SearchModule> searchSongs(@Query("q") String query, @Query("limit") int limit,
            @Query("offset") int offset, @Query("order") int order, @Query("key") String secretKey,
            @Query("lang") String language);
}
