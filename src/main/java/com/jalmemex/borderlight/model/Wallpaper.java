/*
 * Holds one wallpaper's data as mapped by Gson from the listed JSON keys, with plain getters and
 * setters for its fields. Because it is Serializable, the adapters put the whole object into an
 * Intent extra named "wallpaper" when they open WallpaperPreviewActivity. The adapters read the
 * thumbnail URL for their images, the title for the caption and the id as the key for favorites.
 */
package com.jalmemex.borderlight.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Wallpaper implements Serializable {
    @Expose
    @SerializedName("created")
    private String created;

    @Expose
    @SerializedName("downloads")
    private Integer downloads;

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * MixedWallpaperAdapter reads this to pick the row kind: 0 gives a native ad slot and any
     * other value gives a wallpaper row. Because it is a primitive, it stays 0 when the JSON has
     * no viewType key, so such an entry is shown as an ad slot.
     */
    @SerializedName("viewType")
    private int viewType;

    @Expose
    @SerializedName("original")
    private String original;

    /**
     * This is a boxed Boolean, so isPremium returns null when the JSON has no premium key, and
     * unboxing that result straight into a boolean would then throw.
     */
    @Expose
    @SerializedName("premium")
    private Boolean premium;

    @Expose
    @SerializedName("resolution")
    private String resolution;

    @Expose
    @SerializedName("size")
    private String size;

    @Expose
    @SerializedName("tags")
    private String tags;

    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    @Expose
    @SerializedName("title")
    private String title;

    public String getCreated() {
        return created;
    }

    public Integer getDownloads() {
        return downloads;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getOriginal() {
        return original;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSize() {
        return size;
    }

    public String getTags() {
        return tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public Boolean isPremium() {
        return premium;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDownloads(Integer downloads) {
        this.downloads = downloads;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setPremium(Boolean premium) {
        this.premium = premium;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

}
