/*
 * ListView adapter over PhotoModel items that shows each item's title and Picasso-loaded image in
 * an adapter_video row. getView inflates a row only when no recycled view is passed in, and caches
 * its views in a ViewHolder stored as the view's tag. Recycled rows reuse that holder and are
 * rebound to the new position. Item ids are simply the positions.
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
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoListAdapter extends BaseAdapter  {

	Context context;
	List<PhotoModel> itemList;

	public VideoListAdapter(Context context, List<PhotoModel> listItems) {
		this.context = context;
		itemList = listItems;
	}

	public List<PhotoModel> getItemList() {
		return itemList;
	}

	public int getCount() {
		return itemList.size();
	}

	public Object getItem(int i) {
		return itemList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	static class ViewHolder {
		ImageView itemImage, itemIcon;
		TextView itemName;
		PhotoModel item;
		int position;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder holder;

		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);

			/**
			 * Get device size
			 */
			Util.getInstance(context).getDeviceSize();

			view = layoutInflater.inflate(R.layout.adapter_video, null);

			holder = new ViewHolder();

			assert view != null;
			holder.itemName = (TextView) view.findViewById(R.id.txt_adapter_video);
			holder.itemImage = (ImageView) view.findViewById(R.id.img_adapter_video);

			// On tablets the image height is set from slider_height_tab when the row is inflated.
			// Recycled rows keep that height because this branch runs only for new views.
			if (Util.getInstance(context).isTablets()) {
				// set image size on tablets
				holder.itemImage.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.slider_height_tab);
			}

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.position = i;
		holder.item = itemList.get(holder.position);
		holder.itemName.setText(holder.item.getTitle());

		// fit() makes Picasso resize the image to the ImageView's measured size, so loading waits
		// until the view is laid out.
		Picasso.with(context).load(itemList.get(i).getImage())
				.placeholder(R.drawable.progress_animation).fit().into(holder.itemImage);

		return view;
	}

}
