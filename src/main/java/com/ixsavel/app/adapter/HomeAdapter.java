/*
 * Builds the home screen as a vertical list in which each HomeData entry becomes one section,
 * chosen by its type string: a horizontal photo strip, a video pager, or a news list. Every row
 * inflates a single layout holding all three section containers and hides the ones that do not
 * match, so a recycled row can host any section type. Each bind builds a fresh child adapter from
 * the entry's items and attaches it to the matching nested view. The "more" links start the album
 * and video screens through Start.context.
 */
package com.ixsavel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavel.app.Albums;
import com.ixsavel.app.R;
import com.ixsavel.app.Start;
import com.ixsavel.app.Videos;
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.models.HomeData;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

    Context context;
    List<HomeData> itemList;

    public HomeAdapter(Context context, List<HomeData> homeDatasList) {
        this.context = context;
        this.itemList = homeDatasList;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        try {

            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(context);
                convertView = mInflater.inflate(R.layout.adapter_home_item, null);
                holder = new ViewHolder();

                assert convertView != null;

                holder.lytNews = (RelativeLayout) convertView.findViewById(R.id.lyt_news);
                holder.txtNewsTitle = (TextView) convertView.findViewById(R.id.txt_news_title);
                holder.lstNewsItems = (ListView) convertView.findViewById(R.id.lst_news_items);

                holder.lytPhotos = (LinearLayout) convertView.findViewById(R.id.lyt_photos);
                holder.txtGalleryTitle = (TextView) convertView.findViewById(R.id.txt_home_gallery);
                holder.txtPhotoMore = (TextView) convertView.findViewById(R.id.txt_photo_more);
                holder.recyclerGalleryItems = (RecyclerView) convertView.findViewById(R.id.recycler_gallery_items);
                // The layout manager is set only when the row is inflated, since it stays attached
                // to the RecyclerView when the row is recycled. It lays items out horizontally and
                // not reversed.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                holder.recyclerGalleryItems.setLayoutManager(layoutManager);

                holder.lytVideo = (LinearLayout) convertView.findViewById(R.id.lyt_video);
                holder.txtVideoTitle = (TextView) convertView.findViewById(R.id.txt_video_title);
                holder.txtVideoMore = (TextView) convertView.findViewById(R.id.txt_video_more);
                holder.viewPagerVideo = (ViewPager) convertView.findViewById(R.id.vp_home_video_items);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.position = position;
            // The entry is looked up again on each bind, because a recycled holder still points at
            // whatever entry its row showed last.
            holder.homeItem = this.itemList.get(holder.position);
            //region photos

            if (holder.homeItem.getType().contains("gallery")) {
                // Visibility is set in both branches, since a recycled row may have shown this
                // section for a different entry.
                holder.lytPhotos.setVisibility(View.VISIBLE);
                holder.txtGalleryTitle.setText(holder.homeItem.getName());
                // A new adapter is created on every bind, including when the same row scrolls back
                // into view.
                RecyclerGalleryAdapter rAdapter = new RecyclerGalleryAdapter(context, holder.homeItem.getItems());
                holder.recyclerGalleryItems.setAdapter(rAdapter);
                // The listener does not read the entry, so every gallery section's "more" link
                // opens the same Albums screen.
                holder.txtPhotoMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The intent is built and started with Start.context, not with the
                        // adapter's own context.
                        Intent intent = new Intent(Start.context, Albums.class);
                        Start.context.startActivity(intent);
                    }
                });
            } else
                holder.lytPhotos.setVisibility(View.GONE);

            //endregion

            //region videos

            if (holder.homeItem.getType().contains("video")) {
                holder.lytVideo.setVisibility(View.VISIBLE);
                holder.txtVideoTitle.setText(holder.homeItem.getName());
                // The video pager gets the same getItems list that a gallery section would
                // receive, wrapped in a VideoAdapter.
                VideoAdapter adapter = new VideoAdapter(context, holder.homeItem.getItems());
                holder.viewPagerVideo.setAdapter(adapter);
                holder.txtVideoMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Start.context, Videos.class);
                        Start.context.startActivity(intent);
                    }
                });
            } else
                holder.lytVideo.setVisibility(View.GONE);

            //endregion

            //region news

            if (holder.homeItem.getType().contains("category")) {
                holder.lytNews.setVisibility(View.VISIBLE);
                holder.txtNewsTitle.setText(holder.homeItem.getName());

                HomeNewsItemAdapter rAdapter = new HomeNewsItemAdapter(context, holder.homeItem.getItems());
                holder.lstNewsItems.setAdapter(rAdapter);
                // This runs after setAdapter, so the helper works on the adapter that was just
                // attached to the nested list.
                Util.getInstance(context).setListViewHeightBasedOnItems(holder.lstNewsItems);

            } else
                holder.lytNews.setVisibility(View.GONE);

            //endregion
        } catch (Exception e) {
            Log.e("HomeAdapter", String.valueOf(e.getMessage()));
        }
        return convertView;
    }

    /**
     * Each group of fields below belongs to one section, and all three groups are filled together
     * when a row is inflated.
     */
    static class ViewHolder {
        HomeData homeItem;
        int position;


        LinearLayout lytPhotos;
        TextView txtGalleryTitle;
        TextView txtPhotoMore;
        RecyclerView recyclerGalleryItems;

        LinearLayout lytVideo;
        TextView txtVideoTitle;
        TextView txtVideoMore;
        ViewPager viewPagerVideo;

        RelativeLayout lytNews;
        TextView txtNewsTitle;
        ListView lstNewsItems;

    }
}
