/*
 * Lists the news entries of a home-screen section as horizontal rows, each with a title, date and
 * image. Tapping a row opens the News screen for that row's entry. Rows are recycled through a
 * ViewHolder kept in the view's tag. The holder's current PhotoModel is also what the click
 * handler reads. HomeAdapter creates one of these for each news section and sizes the list right
 * after attaching it.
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
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.models.PhotoModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeNewsItemAdapter extends BaseAdapter {

    Context context;
    List<PhotoModel> newsList;

    public HomeNewsItemAdapter(Context context, List<PhotoModel> menuItems) {
        this.context = context;
        this.newsList = menuItems;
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

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.sub_news_item_horizontal, null);
            holder = new ViewHolder();
            assert convertView != null;
            holder.lytHorizontal = (LinearLayout) convertView.findViewById(R.id.lyt_news_item_horizontal);
            holder.itemTitleHorizontal = (TextView) convertView.findViewById(R.id.txt_news_item_title_horizontal);
            holder.itemDateHorizontal = (TextView) convertView.findViewById(R.id.txt_news_item_date);
            holder.imageHorizontal = (ImageView) convertView.findViewById(R.id.img_news_item_horizontal);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        // The holder's entry is replaced on every bind. The click handler reads it only when
        // tapped, so a recycled row always opens the entry it currently shows.
        holder.newsItem = this.newsList.get(holder.position);
        // Tablet image sizes are applied on every bind; on other devices the sizes in the layout
        // stay as they are.
        if (Util.getInstance(context).isTablets()) {
            holder.imageHorizontal.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.news_item_image_width_tab);
            holder.imageHorizontal.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.news_item_image_height_tab);
        }
        // The title is parsed as HTML, so tags and entities in it render as styled text, while the
        // date is set as plain text.
        holder.itemTitleHorizontal.setText(Html.fromHtml(holder.newsItem.getTitle()));
        holder.itemDateHorizontal.setText(holder.newsItem.getDate());
        // progress_animation shows until the image arrives, and fit() waits for the view's
        // measured size before scaling the image to it.
        Picasso.with(context).load(holder.newsItem.getImage()).placeholder(R.drawable.progress_animation).fit().into(holder.imageHorizontal);

        // An anonymous class can capture only effectively final locals, so the holder is copied
        // into a final variable for the listener.
        final ViewHolder clickHolder = holder;
        // A new listener replaces the one from the row's previous bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoModel newsItem = clickHolder.newsItem;
                Intent intent = new Intent(context, News.class);
                Bundle b = new Bundle();
                // The entry's id is passed as a String under the "NewsId" key, and the activity is
                // started from the adapter's context.
                b.putString("NewsId", newsItem.getId());
                intent.putExtras(b);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        PhotoModel newsItem;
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
