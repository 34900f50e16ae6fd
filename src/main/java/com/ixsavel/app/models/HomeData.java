/*
 * Plain data holder for one home-screen section: a name, a type string and its list of PhotoModel
 * items, reachable both as public fields and through setters and getters.
 */
package com.ixsavel.app.models;

import java.util.List;

public class HomeData {

    public String Name;
    public String Type;
    public List<PhotoModel> Items;

    public void setName(String name){
        Name=name;
    }
    public void setType(String type){
        Type=type;
    }
    public void setItems(List<PhotoModel> items){
        Items=items;
    }

    public  String getName(){
        return Name;
    }
    public  String getType(){
        return Type;
    }
    public  List<PhotoModel> getItems(){
        return Items;
    }
}
