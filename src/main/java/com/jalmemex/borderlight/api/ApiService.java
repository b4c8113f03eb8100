package com.jalmemex.borderlight.api;

import com.jalmemex.borderlight.model.Category;
import com.jalmemex.borderlight.model.Wallpaper;
import com.google.b.l;

import d.b.f;
import d.b.r;

import java.util.List;

/**
 * Paths are relative to the base URL of whichever client builds this service. getBanner's path
 * sits under a different route from the others.
 */
public interface ApiService {

    @f(a = "category/all/API_KEY/APP_ID/")
    d.b_2<List<Category>> getCategories();

    @f(a = "ads_api/banner_api.php")
    d.b_2<l> getBanner();

    @f(a = "category/popular/API_KEY/APP_ID/")
    d.b_2<List<Category>> getPopularCategories();

    @f(a = "wallpaper/random/{page}/API_KEY/APP_ID/")
    d.b_2<List<Wallpaper>> getWallpapers(@r(a = "page") Integer page);

    @f(a = "wallpaper/category/{page}/{category}/API_KEY/APP_ID/")
    d.b_2<List<Wallpaper>> getWallpapersByCategory(@r(a = "page") Integer page, @r(a = "category") Integer i);

}
