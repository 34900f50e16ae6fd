/*
 * Gives a ViewPager one inflated page per PhotoModel. instantiateItem fills in the title, starts a
 * Picasso load, adds the page to the container and returns the page itself as its key.
 * isViewFromObject compares against that key, and destroyItem removes it.
 */
package com.ixsavel.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavel.app.R;
import com.ixsavel.app.models.PhotoModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * FullImage's pages: one album image each, with its text under it.
 */
public class ImageAdapter extends PagerAdapter {

    Context context;
    List<PhotoModel> images;

    public ImageAdapter(Context context, List<PhotoModel> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A failed request hands over null, shown as no pages.
        return images != null ? images.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container by hand below, as
        // PagerAdapter requires of instantiateItem.
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_full_image, container, false);
        PhotoModel image = images.get(position);
        ((TextView) itemView.findViewById(R.id.txt_full_image)).setText(image.getTitle());
        // Picasso shows the loading drawable until the image arrives, then sets the image into
        // this page's ImageView asynchronously.
        Picasso.with(context).load(image.getImage()).placeholder(R.drawable.loading).into((ImageView) itemView.findViewById(R.id.img_full_image));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the page view itself, so an identity check is enough.
        return view == object;
    }
}
