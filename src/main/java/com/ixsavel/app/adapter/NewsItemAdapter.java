/*
 * Lists news entries, showing the first row in a large vertical layout and every other row in a
 * compact horizontal one. Both layouts live in one inflated row and are switched by visibility.
 * Rows are recycled through a ViewHolder kept in the tag. Each bind sets the row's entry, tablet
 * image sizes and a click handler that opens the News screen with the entry's id. The list can be
 * replaced through setNewsItemList, and getCount and getView read whichever list is held at the
 * time.
 */
package com.ixsavel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavel.app.News;
import com.ixsavel.app.R;
import com.ixsavel.app.Start;
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.models.NewsItem;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsItemAdapter extends BaseAdapter {

    Context context;
    List<NewsItem> newsList;

    public NewsItemAdapter(Context context, List<NewsItem> menuItems) {
        this.context = context;
        this.newsList = menuItems;
    }

    /**
     * Returns the held list, so changes made through it show in rows bound afterwards.
     */
    public List<NewsItem> getNewsItemList() {
        return this.newsList;
    }

    /**
     * Only the reference is replaced. Nothing is refreshed here, so the list view shows the new
     * items only when it next asks for the count and rows.
     */
    public void setNewsItemList(List<NewsItem> itemList) {
        this.newsList = itemList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            // Inflating with the parent and attachToRoot false lets the row pick up layout params
            // from the list without being added to it.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_news_item, parent, false);
            assert convertView != null;
            holder.lytVertical = (LinearLayout) convertView.findViewById(R.id.lyt_news_item_vertical);
            holder.lytHorizontal = (LinearLayout) convertView.findViewById(R.id.lyt_news_item_horizontal);
            holder.itemTitleVertical = (TextView) convertView.findViewById(R.id.txt_news_item_title_vertical);
            holder.itemTitleHorizontal = (TextView) convertView.findViewById(R.id.txt_news_item_title_horizontal);
            holder.itemDateHorizontal = (TextView) convertView.findViewById(R.id.txt_news_item_date);
            holder.imageVertical = (ImageView) convertView.findViewById(R.id.img_news_item_vertical);
            holder.imageHorizontal = (ImageView) convertView.findViewById(R.id.img_news_item_horizontal);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.newsItem = this.newsList.get(holder.position);
        // Tablet sizes are applied on every bind, for both layouts, whichever one ends up visible.
        if (Util.getInstance(context).isTablets()) {
            holder.imageHorizontal.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.news_item_image_width_tab);
            holder.imageHorizontal.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.news_item_image_height_tab);
            holder.imageVertical.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.slider_height_tab);
        }
        // Only position 0 uses the vertical layout, which has no date; every later position uses
        // the horizontal one. Both visibilities are set on each bind, because a row built for
        // position 0 can be recycled for position 3 and the reverse.
        if (holder.position != 0) {
            holder.lytVertical.setVisibility(View.GONE);
            holder.lytHorizontal.setVisibility(View.VISIBLE);
            holder.itemTitleHorizontal.setText(Html.fromHtml(holder.newsItem.getTitle()));
            holder.itemDateHorizontal.setText(holder.newsItem.getDate());
            Picasso.with(context).load(holder.newsItem.getImage()).placeholder(R.drawable.progress_animation).fit().into(holder.imageHorizontal);
        } else {
            holder.lytVertical.setVisibility(View.VISIBLE);
            holder.lytHorizontal.setVisibility(View.GONE);
            holder.itemTitleVertical.setText(Html.fromHtml(holder.newsItem.getTitle()));
            Picasso.with(context).load(holder.newsItem.getImage()).placeholder(R.drawable.progress_animation).fit().into(holder.imageVertical);

        }
        // The row's view id is set to the entry's int id.
        convertView.setId(holder.newsItem.getId());
        final ViewHolder clickHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsItem newsItem = clickHolder.newsItem;
                Intent intent = new Intent(Start.context, News.class);
                Bundle b = new Bundle();
                // The int id is turned into a String, so the "NewsId" extra has the same type the
                // other adapters put under that key.
                b.putString("NewsId", String.valueOf(newsItem.getId()));
                intent.putExtras(b);
                Start.context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        NewsItem newsItem;
        int position;
        LinearLayout lytHorizontal;
        LinearLayout lytVertical;
        TextView itemTitleHorizontal;
        TextView itemDateHorizontal;
        TextView itemTitleVertical;
        ImageView imageHorizontal;
        ImageView imageVertical;
    }
}
