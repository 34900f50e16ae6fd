/*
 * Title and description pair, both private and null until set, read back through the matching
 * getters.
 */
package com.ixsavel.app.models;

public class WebData {

    private String Title;

    public void setTitle(String title) {
        this.Title = title;
    }
    private String Discription;

    public void setDiscription(String discription) {
        this.Discription = discription;
    }

    public String getTitle() {
        return this.Title;
    }
    public String getDiscription() {
        return this.Discription;
    }
}
