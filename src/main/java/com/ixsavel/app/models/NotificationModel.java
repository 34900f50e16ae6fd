/*
 * Holds push notification preferences: an on/off flag, important-only and all flags, a
 * do-not-disturb flag and its start and end times. The private fields are reached only through
 * their setters and getters.
 */
package com.ixsavel.app.models;

public class NotificationModel {
    /**
     * Each flag reads false until its setter runs.
     */
    private boolean Notification;

    public void setNotification(boolean notification) {
        this.Notification = notification;
    }
    private boolean Important;

    public void setImportant(boolean important) {
        this.Important = important;
    }
    private boolean All;

    public void setAll(boolean all) {
        this.All = all;
    }
    private boolean DoNotDisturb;

    public void setDoNotDisturb(boolean doNotDisturb) {
        this.DoNotDisturb = doNotDisturb;
    }
    /**
     * Start and end times are opaque strings. Neither their format nor their order is checked
     * here, and both are null until set.
     */
    private String StartTime;

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }
    private String EndTime;

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public boolean getAll() {
        return All;
    }
    public boolean getDoNotDisturb() {
        return DoNotDisturb;
    }
    public boolean getImportant() {
        return Important;
    }
    public boolean getNotification() {
        return Notification;
    }
    public String getStartTime() {
        return StartTime;
    }
    public String getEndTime() {
        return EndTime;
    }

}
