/*
 * Binds JieCaoModel rows into jiecao_item views: content text, date, and a picture shown only when
 * the model has an image URL. Pictures go through the shared universal image loader with one set
 * of display options built in the constructor. Tapping a picture opens ImageDetailActivity with
 * the URL in the "url" extra. Each row's child views are kept in a ViewHolder stored as the row's
 * tag, so recycled rows skip the lookups.
 */
package com.weltazo.joke.adpater;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.weltazo.joke.R;
import com.weltazo.joke.activity.ImageDetailActivity;
import com.weltazo.joke.model.JieCaoModel;

import java.util.List;

/**
 * 节操：文字、可选的图片和时间
 */
public class JieCaoDataAdapter extends BaseAdapter {

	private Context context;
	private List<JieCaoModel> jieCaoModels;
	private ListView listView;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public JieCaoDataAdapter(Context context, List<JieCaoModel> jieCaoModels,
			ListView listView) {
		this.context = context;
		this.jieCaoModels = jieCaoModels;
		this.listView = listView;
		// The same placeholder is used while loading, for an empty URI and on failure, so a
		// recycled row never shows the previous row's picture while a new one loads. Memory and
		// disk caching avoid refetching when rows scroll back into view.
		options = new DisplayImageOptions.Builder().showStubImage(
				R.drawable.empty_photo).showImageForEmptyUri(
				R.drawable.empty_photo).showImageOnFail(R.drawable.empty_photo)
				.cacheInMemory().cacheOnDisc()
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	@Override
	public int getCount() {
		return jieCaoModels.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated once and its three child views are cached in the holder. A
		// recycled row reads the holder back from its tag instead of calling findViewById again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.jiecao_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.img_content = (ImageView) convertView
					.findViewById(R.id.img_content);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JieCaoModel currentJieCaoModel = jieCaoModels.get(position);

		// 内容
		holder.tv_content.setText(currentJieCaoModel.getContent());

		// 图片
		if (!TextUtils.isEmpty(currentJieCaoModel.getImage())) {
			// TextUtils.isEmpty treats both null and "" as no image, so rows with either value
			// take the GONE branch.
			final String imageUrl = currentJieCaoModel.getImage();
			holder.img_content.setVisibility(View.VISIBLE);
			imageLoader.displayImage(imageUrl, holder.img_content, options);
			// The listener is set again on every bind, so a recycled view opens the URL of its
			// current row and not the one it showed before.
			holder.img_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ImageDetailActivity.class);
					intent.putExtra("url", imageUrl);
					context.startActivity(intent);
				}
			});
		} else {
			// GONE must be set explicitly because a recycled view may still be visible from an
			// earlier row that had a picture.
			holder.img_content.setVisibility(View.GONE);
		}

		// 时间
		holder.tv_date.setText(currentJieCaoModel.getCreated_at());
		return convertView;
	}

	static class ViewHolder {

		ImageView img_content;
		TextView tv_date;
		TextView tv_content;

	}
}
