/*
 * RecyclerView view holder for a gallery row. It looks up the image and title views once at
 * construction, so binding reuses them instead of searching the layout again.
 */
package com.ixsavel.app.models;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavel.app.R;

public class RecyclerGalleryView extends RecyclerView.ViewHolder{
    
    public ImageView imageView;
    public TextView txtItemTitle;

    public RecyclerGalleryView(View view) {
        super(view);
        imageView=(ImageView) view.findViewById(R.id.img_gallery_item);
        txtItemTitle=(TextView)view.findViewById(R.id.txt_gallelry_item);
    }
}
