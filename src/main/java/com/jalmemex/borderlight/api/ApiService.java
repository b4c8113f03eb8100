/*
 * Declares the Retrofit endpoints for category lists, pages of wallpapers and the banner JSON,
 * each resolved against the base URL of the client that creates it.
 */
package com.jalmemex.borderlight.api;

import com.jalmemex.borderlight.model.Category;
import com.jalmemex.borderlight.model.Wallpaper;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import java.util.List;

public interface ApiService {

    @GET("category/all/API_KEY/APP_ID/")
    Call<List<Category>> getCategories();

    @GET("ads_api/banner_api.php")
    Call<JsonObject> getBanner();

    @GET("category/popular/API_KEY/APP_ID/")
    Call<List<Category>> getPopularCategories();

    /**
     * page is written into the path as text, and Retrofit throws if it is null. For example, page
     * 1 requests wallpaper/random/1/API_KEY/APP_ID/.
     */
    @GET("wallpaper/random/{page}/API_KEY/APP_ID/")
    Call<List<Wallpaper>> getWallpapers(@Path("page") Integer page);

    @GET("wallpaper/category/{page}/{category}/API_KEY/APP_ID/")
    Call<List<Wallpaper>> getWallpapersByCategory(@Path("page") Integer page, @Path("category") Integer category);

}
