package com.ixsavel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixsavel.app.R;
import com.ixsavel.app.Video;
import com.ixsavel.app.models.PhotoModel;

import java.util.List;

/**
 * The home video row: slider pages with the play overlay shown; a tap opens Video with the URL
 * that the parser keeps in the item's date.
 */
public class VideoAdapter extends HomeSliderAdapter {

    public VideoAdapter(Context context, List<PhotoModel> videoItems) {
        super(context, videoItems);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = (View) super.instantiateItem(container, position);
        itemView.findViewById(R.id.img_home_slider_play).setVisibility(View.VISIBLE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Video.class);
                Bundle b = new Bundle();
                b.putString("Url", items.get(position).getDate());
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
        return itemView;
    }
}
