/*
 * Binds a list of PhotoModel items into RecyclerView rows. Each row inflates
 * adapter_recycler_gallery, loads the item's image with Picasso behind a placeholder and shows its
 * title. Tapping the image starts FullImage with the item's id under the "Id" extra. The list and
 * context come in through the constructor, and getItemCount treats a null list as empty.
 */
package com.ixsavel.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsavel.app.FullImage;
import com.ixsavel.app.R;
import com.ixsavel.app.Start;
import com.ixsavel.app.models.PhotoModel;
import com.ixsavel.app.models.RecyclerGalleryView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerGalleryAdapter extends RecyclerView.Adapter<RecyclerGalleryView> {

	private Context mContext;
	private List<PhotoModel> imageList;

	public RecyclerGalleryAdapter(Context context, List<PhotoModel> imageList) {
		this.imageList = imageList;
		mContext = context;
	}

	@Override
	public RecyclerGalleryView onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_recycler_gallery, null);
		RecyclerGalleryView rowView = new RecyclerGalleryView(view);

		return rowView;
	}

	@Override
	public void onBindViewHolder(RecyclerGalleryView rGalleryView, int i) {
		// photoModel is final so the click listener created below reads the item bound at this
		// position. A recycled holder gets a new listener on each bind, which replaces the
		// previous one.
		final PhotoModel photoModel = imageList.get(i);

		Picasso.with(mContext).load(photoModel.getImage())
				.placeholder(R.drawable.load_image).into(rGalleryView.imageView);

		rGalleryView.txtItemTitle.setText(photoModel.getTitle());

		rGalleryView.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Start.context, FullImage.class);

				Bundle bundle = new Bundle();
				bundle.putString("Id", photoModel.getId());
				intent.putExtras(bundle);

				Start.context.startActivity(intent);
			}
		});

	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows, so onBindViewHolder is never called on it.
		return (null != imageList ? imageList.size() : 0);
	}

}
