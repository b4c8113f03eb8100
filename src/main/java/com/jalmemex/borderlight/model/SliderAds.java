/*
 * Carries one slider entry: the JSON key "path" maps to appUrl, which SliderPagerAdapter opens
 * with an ACTION_VIEW intent, and "image" maps to imageUrl, the poster it loads with Glide.
 */
package com.jalmemex.borderlight.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SliderAds {

    @SerializedName("path")
    private String appUrl;

    @SerializedName("image")
    private String imageUrl;

    @SerializedName("name")
    private String name;

    public SliderAds(String name, String imageUrl, String appUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.appUrl = appUrl;
    }


    public String getAppUrl() {
        return appUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

}
