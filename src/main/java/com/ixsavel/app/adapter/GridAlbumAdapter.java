/*
 * Feeds a grid of photo cells from a PhotoModel list, each cell showing a title and an image
 * loaded with Picasso. A constructor picks the image height once from a dimension resource, and
 * that height is applied when a cell is first inflated. On tablets, getView replaces it on every
 * bind. Cells are recycled through the ViewHolder stored in the view's tag, so view lookups run
 * once per inflated cell.
 */
package com.ixsavel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavel.app.R;
import com.ixsavel.app.helper.Util;
import com.ixsavel.app.models.PhotoModel;
import com.ixsavel.app.models.enums.ScreenType;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridAlbumAdapter extends BaseAdapter {

    Context context;
    int imageViewHeight;
    List<PhotoModel> itemList;

    public GridAlbumAdapter(Context context, List<PhotoModel> listItems) {
        this.context = context;
        this.itemList = listItems;
        // getDimension returns pixels as a float, and the cast truncates it; for example, 180.7
        // becomes 180.
        this.imageViewHeight = (int) context.getResources().getDimension(R.dimen.grid_image_height);
    }

    /**
     * Only RelatedNews and Album assign a height. Any other type, or null, leaves imageViewHeight
     * at 0, and getView then applies a height of 0.
     */
    public GridAlbumAdapter(Context context, List<PhotoModel> listItems, ScreenType type) {
        this.context = context;
        this.itemList = listItems;
        if (type == ScreenType.RelatedNews)
            this.imageViewHeight = (int) context.getResources().getDimension(R.dimen.grid_image_height_related_news);
        else if (type == ScreenType.Album)
            this.imageViewHeight = (int) context.getResources().getDimension(R.dimen.grid_image_height);
    }

    /**
     * Returns the list the adapter reads from, so changes made through it show in rows bound
     * afterwards.
     */
    public List<PhotoModel> getItemList() {
        return this.itemList;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            Util.getInstance(context).getDeviceSize();
            convertView = mInflater.inflate(R.layout.adapter_grid_album, null);
            holder = new ViewHolder();
            assert convertView != null;
            holder.itemName = (TextView) convertView.findViewById(R.id.txt_album_item_name);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.img_album_name_item);
            // The height is applied only on a fresh inflate, so a recycled cell keeps the height
            // it was created with.
            holder.itemImage.getLayoutParams().height = this.imageViewHeight;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        holder.item = this.itemList.get(holder.position);
        holder.itemName.setText(holder.item.getTitle());
        // On tablets, the tablet height replaces the constructor's height on every bind, recycled
        // cells included. getDimensionPixelSize rounds the value to the nearest pixel rather than
        // truncating it.
        if (Util.getInstance(context).isTablets())
            holder.itemImage.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.grid_image_height_tab);
        // fit() delays the load until the image view has a measured size, then scales the image to
        // that size; load_image shows in the meantime.
        Picasso.with(context).load(itemList.get(position).getImage()).placeholder(R.drawable.load_image).fit().into(holder.itemImage);
        return convertView;
    }

    static class ViewHolder {
        ImageView itemIcon;
        ImageView itemImage;
        TextView itemName;
        int position;
        PhotoModel item;
    }
}
