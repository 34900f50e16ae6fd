/*
 * Central table of endpoint and link strings for the app, all public static fields filled once
 * when the class is first loaded. The service root comes from the news.mainUrl system property,
 * with a built-in default when it is absent, and each endpoint below is that root plus a function
 * suffix.
 */
package com.ixsavel.app.helper;

public class ApiHelper {
    static public String APP_PNAME="com.ixsavel.app";

    static public String appPath="https://play.google.com/store/apps/details?id=" + APP_PNAME;
    static public int MY_SOCKET_TIMEOUT_MS = 9000;
    static public String facebookUrl="https://www.facebook.com/examplenewspage/";
    static public String twitterUrl="https://twitter.com/examplenewspage";
    static public String googleUrl="https://plus.google.com/u/0/000000000000000000000/posts?hl=en";
    static public String youTubeUrl="https://www.youtube.com/channel/CHANNEL_ID";
    /**
     * The property must be set before this class loads, because the endpoints are concatenated at
     * initialization and reassigning mainUrl later leaves them pointing at the old root.
     */
    static public String mainUrl=System.getProperty("news.mainUrl", "http://www.news-service.example/services/");

    static public String getMenu=mainUrl + "wp_get_menu";
    static public String getAllMenu=mainUrl + "wp_get_all_menu";
    static public String homeData=mainUrl + "home_page";
    /**
     * Suffixes ending in = expect the caller to append an id or page number, e.g. categoryPosts +
     * 12.
     */
    static public String categoryPosts=mainUrl + "get_post_by_cat&catId=";
    static public String post=mainUrl + "get_post_detail&postId=";
    static public String gallery=mainUrl + "gallery&page=";
    static public String galleryImages=mainUrl + "single_gallery&postId=";
    static public String video=mainUrl + "video&page=";
    static public String feedback=mainUrl + "feedback&name=";
    static public String insertGcm=mainUrl + "insert_gcm&device_id=";
    static public String getSetting=mainUrl + "get_push_notification&mobile_id=";
    static public String setNotificationSetting=mainUrl + "push_notification_setting";
    static public String disclaimer=mainUrl + "?func=disclaimer";
    static public String aboutPage=mainUrl + "?func=about_page";
    static public String privacy=mainUrl + "?func=privacy";
    static public String terms=mainUrl + "?func=terms";
    static public String DisclaimerType="Disclaimer";
    static public String AboutType="About";
    static public String PrivacyType="Privacy";
    static public String TermsType="Terms";
}
