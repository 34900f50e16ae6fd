package com.ixsavel.app.models;

/**
 * An image item: a slider post, an album, an album image or a video. For videos the parser keeps
 * the video URL in Date.
 */
public class PhotoModel {

    public String Id;
    public String Title;
    public String Image;
    public String Date;
    public String ShareLink;

    public void setId(String id){
        Id=id;
    }
    public void setTitle(String title){
        Title=title;
    }
    public void setImage(String image){
        Image=image;
    }
    public void setDate(String date){
        Date=date;
    }
    public void setShareLink(String shareLink){
        ShareLink=shareLink;
    }

    public  String getId(){
        return Id;
    }
    public  String getTitle(){
        return Title;
    }
    public  String getImage(){
        return Image;
    }
    public  String getDate(){
        return Date;
    }
    public  String getShareLink(){
        return ShareLink;
    }
}
