/*
 * Bundles the navigation menu items with an app version number and a force-update flag; the int
 * reads 0 and the flag false until set.
 */
package com.ixsavel.app.models;

import java.util.List;

public class MenuWithForceUpdate {

    List<SAEMenuItem> MenuList;

    public void setMenuList(List<SAEMenuItem> menuList) {
        MenuList = menuList;
    }

    public List<SAEMenuItem> getMenuList() {
        return MenuList;

    }
    int AppVersion;

    public void setAppVersion(int appVersion) {
        AppVersion = appVersion;
    }

    public int getAppVersion() {
        return AppVersion;

    }
    boolean IsForceUpdate;

    public void setIsForceUpdate(boolean isForceUpdate) {
        IsForceUpdate = isForceUpdate;
    }

    public boolean getIsForceUpdate() {
        return IsForceUpdate;

    }
}
