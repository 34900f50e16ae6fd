/*
 * Data holder for one news article: id, title, date, image, two content fields, share link and a
 * list of related items as PhotoModel. The fields are public, so setters and direct assignment
 * write the same state.
 */
package com.ixsavel.app.models;

import java.util.List;

public class NewsItem {

    public int Id;
    public String Title;
    /**
     * The date is kept as the string it was given; nothing here parses or validates it.
     */
    public String Date;
    public String Image;
    public String Content;
    public String Content2;
    public String ShareLink;
    /**
     * Null until setRelatedNews is called, and the getter hands back the stored list itself, not a
     * copy.
     */
    public List<PhotoModel> RelatedNews;

    public void setId(int id){
        Id=id;
    }
    public void setTitle(String name){
        Title=name;
    }
    public void setDate(String date){
        Date=date;
    }
    public void setImage(String image){
        Image=image;
    }
    public void setContent(String content){
        Content=content;
    }
    public void setContent2(String content2){
        Content2=content2;
    }
    public void setShareLink(String shareLink){
        ShareLink=shareLink;
    }

    public  int getId(){
        return Id;
    }
    public  String getTitle(){
        return Title;
    }
    public  String getDate(){
        return Date;
    }
    public  String getImage(){
        return Image;
    }
    public  String getContent(){
        return Content;
    }
    public  String getContent2(){
        return Content2;
    }
    public  String getShareLink(){
        return ShareLink;
    }
    public void setRelatedNews(List<PhotoModel> relatedNews){RelatedNews=relatedNews;}
    public List<PhotoModel> getRelatedNews(){return RelatedNews;}
}
