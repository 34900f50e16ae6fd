/*
 * A single sub-menu entry with id, ordering sequence, name and video flag. Being Serializable lets
 * a list of them travel in an Intent extra, and toString yields the name for display.
 */
package com.ixsavel.app.models;

import java.io.Serializable;

public class SAEMenuItem implements Comparable<SAEMenuItem>,Serializable {

    public int Id;
    public int Sequence;
    public String Name;

    public void setId(int itemId){
        Id=itemId;
    }
    public void setSequence(int sequence){Sequence=sequence;}

    public void setName(String itemName) {
        Name = itemName;
    }

    public int getId(){
        return  Id;
    }

    public String getName(){
        return Name;
    }
    public boolean IsVideo;
    public void setVideo(boolean isVideo) {
        IsVideo = isVideo;
    }
    public Boolean getVideo(){
        return IsVideo;
    }

    @Override
    public int compareTo(SAEMenuItem f) {
       // Sorts by Sequence and breaks ties by Id: two entries with sequence 2 and ids 5 and 3 put
       // id 3 first.
       return this.Sequence != f.Sequence ? Integer.compare(this.Sequence, f.Sequence) : Integer.compare(this.Id, f.Id);
    }

    @Override
    public String toString() {
        return Name;
    }
}
