/*
 * Holds one category as mapped by Gson from its JSON keys, plus a color that can be set afterwards
 * through setColor. CategoryAdapter shows the title and paints the row background with that color,
 * and being Serializable lets a category travel inside an Intent or Bundle.
 */
package com.jalmemex.borderlight.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Category implements Serializable {

    @Expose
    @SerializedName("id")
    private Integer id;
    @SerializedName("Color")
    private int color;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("title")
    private String title;
    private boolean isSelected = false;

    public int getColor() {
        return color;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The int is used as is, as an ARGB color, by CategoryAdapter's setBackgroundColor call.
     */
    public void setColor(int colorCode) {
        this.color = colorCode;
    }
}
