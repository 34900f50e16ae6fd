/*
 * Home screen payload pairing the list of HomeData sections with the PhotoModel items for the
 * slider; both lists stay null until their setters are called.
 */
package com.ixsavel.app.models;

import java.util.List;

public class MainModel {
    private List<HomeData> HomeItems;

    public void setHomeItems(List<HomeData> homeItems) {
        this.HomeItems = homeItems;
    }

    public List<HomeData> getHomeItems() {
        return this.HomeItems;
    }

    List<PhotoModel> SliderItems;

    public void setSliderItems(List<PhotoModel> photoModels) {
        this.SliderItems = photoModels;
    }

    public List<PhotoModel> getSliderItems() {
        return this.SliderItems;
    }

}
