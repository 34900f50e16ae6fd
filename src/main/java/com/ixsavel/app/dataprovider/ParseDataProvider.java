/*
 * Turns JSON responses into the app's model objects: menus, navigation entries, post lists, single
 * posts, home screen sections, gallery, album and video lists, page text, notification settings
 * and a success flag. Each parser walks org.json objects by iterating their keys, often using
 * numeric keys as ids, and builds new model instances; the parsers share no state with each other.
 * Every parser wraps its work in one try block that logs the exception and returns whatever was
 * built so far, so a malformed entry cuts the result short instead of throwing to the caller. A
 * shared instance is handed out by getInstance.
 */
package com.ixsavel.app.dataprovider;

import android.content.Context;
import android.util.Log;

import com.ixsavel.app.helper.Util;
import com.ixsavel.app.models.HomeData;
import com.ixsavel.app.models.LEMenu;
import com.ixsavel.app.models.MainModel;
import com.ixsavel.app.models.MenuWithForceUpdate;
import com.ixsavel.app.models.NewsItem;
import com.ixsavel.app.models.NotificationModel;
import com.ixsavel.app.models.PhotoModel;
import com.ixsavel.app.models.SAEMenuItem;
import com.ixsavel.app.models.WebData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseDataProvider {

    private int statusCode;
    private String message;
    Context context;
    /**
     * Shared instance created lazily by getInstance; it keeps the Context passed on the first
     * call.
     */
    public static ParseDataProvider parseDataProvider;

    /**
     * Creates the instance on the first call only; later calls return the same object and ignore
     * their argument, so the first Context passed is the one kept.
     */
    public static ParseDataProvider getInstance(Context arg_Context) {
        if (parseDataProvider == null) {
            parseDataProvider = new ParseDataProvider(arg_Context);
        }
        return parseDataProvider;
    }

    /**
     * Public, so callers can also build separate instances that are not the shared one.
     */
    public ParseDataProvider(Context arg_Context) {
        context = arg_Context;

    }

    public String getErrorMessage() {
        return message;
    }


    /*This is to get menus*/
    public MenuWithForceUpdate GetCategory(JSONObject jsonObject) {
        // Stays null only if constructing MenuWithForceUpdate itself fails; otherwise the caller
        // gets an object even when parsing stops early.
        MenuWithForceUpdate menuWithForceUpdate = null;
        try {

            menuWithForceUpdate = new MenuWithForceUpdate();
            List<SAEMenuItem> menuItems = new ArrayList<SAEMenuItem>();
            // A synthetic Home entry with id 0 and sequence -1 goes in first, ahead of every
            // parsed item.
            SAEMenuItem menu = new SAEMenuItem();
            menu.setId(0);
            menu.setSequence(-1);
            menu.setName("Home");
            menuItems.add(menu);
            Iterator<String> iter = jsonObject.keys();

            while (iter.hasNext()) {
                String key = iter.next();
                // The update keys, read after the loop, are no menu groups.
                if (key.equals("force_update") || key.equals("app_version"))
                    continue;
                // Each outer key is a sequence number mapping to an object of items keyed by id;
                // for example {"3":{"17":{"name":"Sports","type":false}}} gives an item with id
                // 17, sequence 3, name Sports and video false.
                JSONObject iterObject = jsonObject.getJSONObject(key);
                Iterator<String> iterator2 = iterObject.keys();

                while (iterator2.hasNext()) {
                    String key3 = iterator2.next();
                    menu = new SAEMenuItem();
                    JSONObject iterObject2 = iterObject.getJSONObject(key3);
                    // Both keys go through Integer.parseInt, so a non-numeric key throws
                    // NumberFormatException; the catch logs it, and the result has no menu list
                    // because setMenuList runs only after both loops finish.
                    menu.setId(Integer.parseInt(key3));
                    menu.setSequence(Integer.parseInt(key));
                    menu.setName(iterObject2.getString("name"));
                    menu.setVideo(iterObject2.getBoolean("type"));

                    // Every inner entry is checked. Names containing "Uncategorized" or "Home" are
                    // dropped, so the synthetic Home item added first stays the only Home entry.
                    if (!menu.getName().contains("Uncategorized") && !menu.getName().contains("Home"))
                        menuItems.add(menu);
                }
            }
            menuWithForceUpdate.setMenuList(menuItems);

            // Update info is read only when force_update is present and not null; app_version must
            // then also exist, and if getInt fails the menu list is already set but the update
            // fields keep their defaults.
            if (jsonObject.isNull("force_update") == false) {
                menuWithForceUpdate.setAppVersion(jsonObject.getInt("app_version"));
                menuWithForceUpdate.setIsForceUpdate(jsonObject.getBoolean("force_update"));
            }
        } catch (Exception ex) {
            // Logs and falls through, returning the partly filled object.
            Log.e("IsSuccess", ex.getMessage());
        }
        return menuWithForceUpdate;
    }

    /*This is to get navigation menu*/
    public List<LEMenu> GetNavigationMenu(JSONObject jsonObject) {
        // Assigned inside the try, so the caller gets null only if creating the list fails;
        // otherwise it gets the entries added before any failure.
        List<LEMenu> lstMenu = null;
        try {
            lstMenu = new ArrayList<LEMenu>();
            Iterator<String> iter = jsonObject.keys();

            while (iter.hasNext()) {
                String key = iter.next();
                // Two levels of keyed objects: outer keys only group entries and are discarded,
                // inner keys become the string ids of the LEMenu entries.
                JSONObject iterObject = jsonObject.getJSONObject(key);
                Iterator<String> iterator2 = iterObject.keys();

                while (iterator2.hasNext()) {
                    LEMenu Menu = new LEMenu();
                    String key3 = iterator2.next();
                    JSONObject iterObject2 = iterObject.getJSONObject(key3);
                    Menu.setId(key3);
                    Menu.setName(iterObject2.getString("title"));
                    List<SAEMenuItem> subMenuItems = new ArrayList<SAEMenuItem>();
                    // children is optional; a missing or null value gives the entry an empty
                    // sub-menu list rather than none.
                    if (iterObject2.isNull("children") == false) {
                        JSONArray jsonArray = iterObject2.getJSONArray("children");
                        for (int index = 0; index < jsonArray.length(); index++) {
                            // Each array element is itself an object of id to child; for example
                            // [{"42":{"title":"Local"}}] yields one sub-item with id 42 and title
                            // Local, and an element with several keys yields several sub-items.
                            JSONObject iterchildObj = jsonArray.getJSONObject(index);
                            Iterator<String> iterChild = iterchildObj.keys();

                            while (iterChild.hasNext()) {
                                String id = iterChild.next();
                                SAEMenuItem subMenuItem = new SAEMenuItem();
                                JSONObject childJsonObj = iterchildObj.getJSONObject(id);
                                // Unlike the parent id, the child id must parse as an int; a
                                // failure stops parsing and returns the menus added so far,
                                // without the current one.
                                subMenuItem.setId(Integer.parseInt(id));
                                subMenuItem.setName(childJsonObj.getString("title"));
                                subMenuItems.add(subMenuItem);
                            }
                        }
                    }
                    Menu.setSubMenus(subMenuItems);
                    lstMenu.add(Menu);
                }
            }

        } catch (Exception ex) {
            Log.e("IsSuccess", ex.getMessage());
        }
        return lstMenu;
    }

    public List<NewsItem> GetCategoryPost(JSONObject jsonObject) {
        List<NewsItem> newsItems = null;
        try {

            newsItems = new ArrayList<NewsItem>();
            Iterator<String> iter = jsonObject.keys();

            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject iterObject = jsonObject.getJSONObject(key);
                // Outer keys are post ids parsed to int; each maps to an object of fields.
                NewsItem newsItem = new NewsItem();

                newsItem.setId(Integer.parseInt(key));
                Iterator<String> newsItemIterator = iterObject.keys();

                while (newsItemIterator.hasNext()) {
                    String newsKey = newsItemIterator.next();
                    // Field names are matched by substring in this order, so a key such as
                    // post_title counts as the title, a key containing both title and date is
                    // taken as the title, and keys matching none of the three are ignored; if
                    // several keys match one field, the last one iterated wins.
                    if (newsKey.contains("title"))
                        newsItem.setTitle(iterObject.getString(newsKey));
                    else if (newsKey.contains("date"))
                        newsItem.setDate(iterObject.getString(newsKey));
                    else if (newsKey.contains("image"))
                        newsItem.setImage(iterObject.getString(newsKey));
                }
                // Added even if no field matched, leaving only the id set.
                newsItems.add(newsItem);
            }
        } catch (Exception ex) {
            Log.e("IsSuccess", ex.getMessage());
        }
        return newsItems;
    }

    public NewsItem GetPost(JSONObject jsonObject) {
        // Created outside the try so the caller gets a non-null item, filled up to the point where
        // parsing stopped.
        NewsItem newsItem=new NewsItem();
        List<PhotoModel> relatedNewsList = new ArrayList<PhotoModel>();
        try {
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Fetched before checking the key, so every top-level value, not just
                // related_post, must be a JSON object or parsing stops here.
                JSONObject iterObject = jsonObject.getJSONObject(key);

                if (key.equals("related_post")) {

                    Iterator<String> iterRelatedNews = iterObject.keys();

                    while (iterRelatedNews.hasNext()) {
                        String keyRelatedNews = iterRelatedNews.next();
                        JSONObject iterRelatedNewsObject = iterObject.getJSONObject(keyRelatedNews);
                        PhotoModel relatedNews = new PhotoModel();
                        relatedNews.setId(keyRelatedNews);
                        relatedNews.setTitle(iterRelatedNewsObject.getString("title"));
                        relatedNews.setImage(iterRelatedNewsObject.getString("image"));
                        relatedNewsList.add(relatedNews);
                    }
                } else {
                    // Any top-level key other than related_post is taken as the post id with its
                    // fields; if there are several, the last one read overwrites the earlier
                    // values.
                    newsItem.setId(Integer.parseInt(key));
                    newsItem.setTitle(iterObject.getString("title"));
                    newsItem.setContent(iterObject.getString("content1"));
                    newsItem.setContent2(iterObject.getString("content2"));
                    newsItem.setDate(iterObject.getString("date"));
                    newsItem.setImage(iterObject.getString("image"));
                    newsItem.setShareLink(iterObject.getString("share_link"));
                }
            }
            // Attached after the loop, so if any field is missing the item is returned without its
            // related posts.
            newsItem.setRelatedNews(relatedNewsList);

        } catch (Exception ex) {
            Log.e("IsSuccess", ex.getMessage());
        }
        return newsItem;
    }

    /*This is to get home data*/
    public MainModel ParseHomeData(JSONObject jsonObject) {
        // Result containers are created before the try, so a failure still returns a MainModel,
        // though setHomeItems runs only after the loop and is skipped on error.
        MainModel mainModel = new MainModel();
        List<HomeData> homeItems = new ArrayList<HomeData>();
        List<PhotoModel> sliderItems = new ArrayList<PhotoModel>();
        try {

            Iterator<String> iter = jsonObject.keys();

            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject iterObject = jsonObject.getJSONObject(key);

                // Top-level keys pick the section: slider fills the separate slider list,
                // photo_gallery and video_slider become gallery and video sections, and every
                // other key is treated as a category section; sections are appended in the order
                // the keys are iterated.
                if (key.equals("slider")) {

                    HomeData homeData = new HomeData();
                    Iterator<String> iterSlider = iterObject.keys();


                    while (iterSlider.hasNext()) {
                        String keySlider = iterSlider.next();

                        JSONObject iterSliderObject = iterObject.getJSONObject(keySlider);
                        // Only post_group is read from the slider; other sub-keys are still
                        // fetched as objects first, so they must be JSON objects too.
                        if (keySlider.equals("post_group")) {

                            Iterator<String> iterPost = iterSliderObject.keys();

                            while (iterPost.hasNext()) {
                                String keyPost = iterPost.next();
                                JSONObject iterPostObject = iterSliderObject.getJSONObject(keyPost);
                                PhotoModel photoModel = new PhotoModel();
                                photoModel.setId(keyPost);
                                photoModel.setTitle(iterPostObject.getString("title"));
                                photoModel.setImage(iterPostObject.getString("image"));

                                sliderItems.add(photoModel);
                            }

                        }
                    }
                    // Set as soon as the slider is read, so it survives a failure in a later
                    // section.
                    mainModel.setSliderItems(sliderItems);

                } else if (key.equals("photo_gallery")) {
                    HomeData homeData = new HomeData();
                    List<PhotoModel> items = new ArrayList<PhotoModel>();
                    Iterator<String> iterGallery = iterObject.keys();


                    while (iterGallery.hasNext()) {
                        String keyGallery = iterGallery.next();
                        JSONObject iterGalleryObject = iterObject.getJSONObject(keyGallery);

                        // The key is matched exactly as spelled here.
                        if (keyGallery.equals("categoty_group")) {
                            // Names the section; without categoty_group the section has no name
                            // set.
                            homeData.setName(iterGalleryObject.getString("category_name"));
                        } else if (keyGallery.equals("post_group")) {

                            Iterator<String> iterPost = iterGalleryObject.keys();

                            while (iterPost.hasNext()) {
                                String keyPost = iterPost.next();
                                JSONObject iterPostObject = iterGalleryObject.getJSONObject(keyPost);
                                PhotoModel photoModel = new PhotoModel();
                                photoModel.setId(keyPost);
                                photoModel.setTitle(iterPostObject.getString("title"));
                                photoModel.setImage(iterPostObject.getString("image"));
                                items.add(photoModel);
                            }

                        }
                    }
                    homeData.setType("gallery");
                    homeData.setItems(items);
                    homeItems.add(homeData);


                } else if (key.equals("video_slider")) {
                    HomeData homeData = new HomeData();
                    List<PhotoModel> items = new ArrayList<PhotoModel>();

                    Iterator<String> iterVideoSlider = iterObject.keys();

                    while (iterVideoSlider.hasNext()) {
                        String keyVideoSlider = iterVideoSlider.next();
                        JSONObject iterVideoSliderObject = iterObject.getJSONObject(keyVideoSlider);
                        if (keyVideoSlider.equals("categoty_group")) {
                            homeData.setName(iterVideoSliderObject.getString("category_name"));
                        } else if (keyVideoSlider.equals("post_group")) {

                            Iterator<String> iterPost = iterVideoSliderObject.keys();

                            while (iterPost.hasNext()) {
                                String keyPost = iterPost.next();
                                JSONObject iterVideoSliderPostsObject = iterVideoSliderObject.getJSONObject(keyPost);
                                PhotoModel photoModel = new PhotoModel();
                                // Video posts get no id, and their video_url goes into the date
                                // field, as in ParseVideoData.
                                photoModel.setTitle(iterVideoSliderPostsObject.getString("title"));
                                photoModel.setImage(iterVideoSliderPostsObject.getString("image"));
                                photoModel.setDate(iterVideoSliderPostsObject.getString("video_url"));
                                items.add(photoModel);
                            }

                        }
                    }
                    homeData.setType("video");
                    homeData.setItems(items);
                    homeItems.add(homeData);

                } else {


                    // For example
                    // {"12":{"categoty_group":{"category_name":"World"},"post_group":{"901":{"title":"A","image":"a.jpg","date":"d"}}}}
                    // produces a category section named World holding one item with id 901.
                    HomeData homeData = new HomeData();
                    List<PhotoModel> items = new ArrayList<PhotoModel>();
                    Iterator<String> iterCategory = iterObject.keys();

                    while (iterCategory.hasNext()) {
                        String keyCategory = iterCategory.next();

                        if (keyCategory.equals("categoty_group")) {

                            // Reads the sub-object again through jsonObject and key, which gives
                            // the same value as iterObject.getJSONObject(keyCategory).
                            JSONObject categoryObject = jsonObject.getJSONObject(key).getJSONObject(keyCategory);
                            homeData.setName(categoryObject.getString("category_name"));

                        } else if (keyCategory.equals("post_group")) {

                            JSONObject postObject = jsonObject.getJSONObject(key).getJSONObject(keyCategory);
                            Iterator<String> iterPost = postObject.keys();

                            while (iterPost.hasNext()) {
                                String keyPost = iterPost.next();
                                JSONObject postObject1 = postObject.getJSONObject(keyPost);
                                PhotoModel photoModel = new PhotoModel();
                                photoModel.setId(keyPost);
                                photoModel.setTitle(postObject1.getString("title"));
                                photoModel.setImage(postObject1.getString("image"));
                                // Category posts, unlike gallery and slider posts, must carry a
                                // date; a missing date stops the whole home parse.
                                photoModel.setDate(postObject1.getString("date"));
                                items.add(photoModel);
                            }

                        }
                    }
                    homeData.setType("category");
                    homeData.setItems(items);
                    homeItems.add(homeData);
                }
            }
            mainModel.setHomeItems(homeItems);
        } catch (Exception ex) {
            Log.e("ParseHomeData", ex.getMessage());
        }
        return mainModel;
    }


    /*This is to get gallery data*/
    public List<PhotoModel> ParseGalleryData(JSONObject jsonObject) {
        List<PhotoModel> photoModelList = new ArrayList<PhotoModel>();

        try {
            // Reads only the photo_gallery object, whose keys are album ids mapping to a title and
            // image; if the key is missing, the empty list is returned.
            JSONObject root_object = jsonObject.getJSONObject("photo_gallery");
            Iterator<String> iterGallery = root_object.keys();

            while (iterGallery.hasNext()) {
                String keyGallery = iterGallery.next();
                JSONObject iterGalleryObject = root_object.getJSONObject(keyGallery);

                PhotoModel photoGallery = new PhotoModel();
                photoGallery.setId(keyGallery);
                photoGallery.setTitle(iterGalleryObject.getString("title"));
                photoGallery.setImage(iterGalleryObject.getString("image"));
                photoModelList.add(photoGallery);
            }
        } catch (Exception e) {
            Log.e("ParseGalleryData", e.getMessage());
        }
        return photoModelList;


    }

    /*This is to get Album Image data*/
    public List<PhotoModel> ParseAlbumImages(JSONObject jsonObject) {

        List<PhotoModel> lstPhotoModel = new ArrayList<PhotoModel>();


        try {
            // Unlike the other lists, images arrive as a JSON array under gallery_sider, so they
            // keep array order; each element needs gallery_images, image_text and share_link, and
            // a failing element ends the list there.
            JSONArray jArry = jsonObject.getJSONArray("gallery_sider");

            for (int index = 0; index < jArry.length(); index++) {
                JSONObject iterObject = jArry.getJSONObject(index);
                PhotoModel photo = new PhotoModel();
                photo.setImage(iterObject.getString("gallery_images"));
                photo.setTitle(iterObject.getString("image_text"));
                photo.setShareLink(iterObject.getString("share_link"));
                lstPhotoModel.add(photo);
            }

        } catch (Exception e) {
            Log.e("ParseAlbumData", e.getMessage());
        }

        return lstPhotoModel;
    }

    /*This is to get video data*/
    public List<PhotoModel> ParseVideoData(JSONObject jsonObject) {
        List<PhotoModel> photoModelList = new ArrayList<PhotoModel>();

        try {
            // Same shape as ParseGalleryData but under video_slider; no id is set and video_url is
            // kept in the date field.
            JSONObject root_object = jsonObject.getJSONObject("video_slider");
            Iterator<String> iterGallery = root_object.keys();

            while (iterGallery.hasNext()) {
                String keyGallery = iterGallery.next();
                JSONObject iterGalleryObject = root_object.getJSONObject(keyGallery);

                PhotoModel photoGallery = new PhotoModel();
                photoGallery.setTitle(iterGalleryObject.getString("title"));
                photoGallery.setImage(iterGalleryObject.getString("image"));
                photoGallery.setDate(iterGalleryObject.getString("video_url"));
                photoModelList.add(photoGallery);
            }
        } catch (Exception e) {
            Log.e("ParseVideoData", e.getMessage());
        }
        return photoModelList;

    }

    /*This is to get webdata*/
    public WebData getWebData(JSONObject jsonObject) {
        WebData webData = new WebData();
        try {
            webData.setTitle(jsonObject.getString("title"));
            // The content field is stored as the description; if title is missing, neither field
            // is set.
            webData.setDiscription(jsonObject.getString("content"));
        } catch (Exception e) {
            Log.e("ParseVideoData", e.getMessage());
        }
        return webData;
    }

    /*This is to get notification setting*/
    public NotificationModel GetNotificationSetting(JSONObject jsonObject) {
        NotificationModel setting = new NotificationModel();
        try {
            // Flags arrive as strings and are converted with Util.stringToBool; fields are read in
            // this order, so a missing key leaves that field and every later one at the model's
            // defaults.
            setting.setAll(Util.stringToBool(jsonObject.getString("all")));
            setting.setDoNotDisturb(Util.stringToBool(jsonObject.getString("do_not_disturb")));
            setting.setImportant(Util.stringToBool(jsonObject.getString("important")));
            setting.setNotification(Util.stringToBool(jsonObject.getString("notification")));
            setting.setStartTime(jsonObject.getString("start_time"));
            setting.setEndTime(jsonObject.getString("end_time"));
        } catch (Exception ex) {
            Log.e("IsSuccess", ex.getMessage());
        }

        return setting;
    }

    public boolean Success(JSONObject jsonObject) {
        boolean isSuccess = false;
        try {
            // Substring checks that respect case: any response containing success, Success or
            // exist counts, so "already exist" returns true while "SUCCESS" returns false; a
            // missing response key is logged and yields false.
            if (jsonObject.getString("response").contains("success") || jsonObject.getString("response").contains("exist") || jsonObject.getString("response").contains("Success"))
                isSuccess = true;
        } catch (Exception e) {
            Log.e("RegisterDevice", e.getMessage());
        }
        return isSuccess;
    }
}
