/*
 * Pages a ViewPager through slider entries. Each page shows a stretched image and a title, and
 * opens the News screen for its entry when tapped. Pages are not recycled: instantiateItem
 * inflates a fresh view for each page, adds it to the container itself, and returns that view as
 * the page's key. isViewFromObject matches that key by identity, and destroyItem removes the view
 * again.
 */
package com.ixsavel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavel.app.News;
import com.ixsavel.app.R;
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.models.PhotoModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeSliderAdapter extends PagerAdapter {

    Context context;
    LayoutInflater mLayoutInflater;
    List<PhotoModel> items;

    public HomeSliderAdapter(Context context, List<PhotoModel> sliderItems) {
        this.context = context;
        this.items = sliderItems;
        mLayoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @SuppressWarnings("unused")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ViewHolder holder = new ViewHolder();
        // Passing the container with attachToRoot false gives the page layout params suited to the
        // pager without attaching it; addView below does the attaching.
        View itemView = mLayoutInflater.inflate(R.layout.adapter_home_slider, container, false);
        holder.itemImage = (ImageView) itemView.findViewById(R.id.img_home_slider);
        holder.imgPlay = (ImageView) itemView.findViewById(R.id.img_home_slider_play);
        holder.txtTitle = (TextView) itemView.findViewById(R.id.txt_home_slider);
        // The play icon is hidden on every slider page.
        holder.imgPlay.setVisibility(View.GONE);
        // The tablet height is set before the image load starts, so the image is placed into the
        // taller view.
        if (Util.getInstance(context).isTablets())
            holder.itemImage.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.slider_height_tab);
        holder.item = this.items.get(position);
        holder.txtTitle.setText(holder.item.getTitle());

        // There is no fit() here, so Picasso loads the image at its own size, and the FIT_XY scale
        // type set below stretches it to fill the view.
        Picasso.with(context).load(holder.item.getImage()).placeholder(R.drawable.loading).into(holder.itemImage);

        container.addView(itemView);
        holder.itemImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The holder is created fresh for each page and is final, so each page's listener opens
        // the entry it was built for.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoModel newsItem = holder.item;
                Intent intent = new Intent(context, News.class);
                Bundle b = new Bundle();
                b.putString("NewsId", newsItem.getId());
                intent.putExtras(b);
                context.startActivity(intent);

            }

        });
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The cast assumes the root of adapter_home_slider is a RelativeLayout, because the object
        // is the root view that instantiateItem returned.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    /**
     * Handles the older View-based overload of destroyItem by removing the page view from the
     * pager.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    static class ViewHolder {
        PhotoModel item;
        ImageView itemImage;
        ImageView imgPlay;
        TextView txtTitle;
    }
}
