/*
 * Top-level navigation group with an id, a display name and its list of SAEMenuItem children.
 * ExpandableListService uses the name as a screen title, and the children decide whether expanding
 * the group toggles the drawer.
 */
package com.ixsavel.app.models;

import java.util.List;

public class LEMenu {
    String Id;

    public void setId(String categoryId) {
        this.Id = categoryId;
    }

    public String getId() {
        return Id;
    }

    String Name;

    public void setName(String categoryName) {
        this.Name = categoryName;
    }

    public String getName() {
        return Name;
    }

    List<SAEMenuItem> subMenus;

    public void setSubMenus(List<SAEMenuItem> subCategoryList) {
        this.subMenus = subCategoryList;
    }

    public List<SAEMenuItem> getSubMenus() {
        return subMenus;
    }

}
