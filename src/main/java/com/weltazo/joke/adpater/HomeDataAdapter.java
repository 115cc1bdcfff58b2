/*
 * Binds a list of AshamedItem records to ListView rows. Each row shows an avatar, the poster's
 * name, optional text, an optional picture and the publish time formatted by DateUtil. Image URLs
 * are not stored on the item; they are built from a fixed host prefix, an id and a file name.
 * Avatars load through the shared Universal Image Loader with rounded corners and a first-time
 * fade-in. The picture loads its small size through the lazyload ImageLoader, and tapping it opens
 * ImageDetailActivity with the medium-size URL of the same file.
 */
package com.weltazo.joke.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.weltazo.joke.R;
import com.weltazo.joke.activity.ImageDetailActivity;
import com.weltazo.joke.model.AshamedItem;
import com.weltazo.joke.util.AsyncImageLoader;
import com.weltazo.joke.util.DateUtil;
import com.weltazo.joke.view.AsyncImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HomeDataAdapter extends BaseAdapter {

	private Context context;
	private List<AshamedItem> ashamedItems;
	private ListView listView;
	private AsyncImageLoader asyncImageLoader;
	DisplayImageOptions options;
	com.weltazo.joke.util.lazyload.ImageLoader mImageLoader;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public HomeDataAdapter(Context context,
			List<AshamedItem> ashamedItems, ListView listView) {
		this.context = context;
		this.ashamedItems = ashamedItems;
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
		// Avatar options: ic_stub shows while loading, head_default shows for an empty URL or a
		// failed load, results are cached in memory and on disk, and corners are rounded by 5.
		options = new DisplayImageOptions.Builder().showStubImage(
				R.drawable.ic_stub).showImageForEmptyUri(
				R.drawable.head_default).showImageOnFail(
				R.drawable.head_default).cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();
		mImageLoader = new com.weltazo.joke.util.lazyload.ImageLoader(context);
	}

	@Override
	public int getCount() {

		return ashamedItems.size();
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
		// When no recycled row exists, one is inflated and its child views are stored in a new
		// holder. Otherwise the tagged holder is reused, so every field below is reset on each
		// bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.homedata_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.img_head = (ImageView) convertView
					.findViewById(R.id.img_head);
			holder.img_content = (AsyncImageView) convertView
					.findViewById(R.id.img_content);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The publish time is parsed as a long and multiplied by 1000, so it is treated as seconds
		// and passed on as milliseconds: "1400" becomes 1,400,000. A non-numeric value throws
		// NumberFormatException.
		final AshamedItem currentAshamedItem = ashamedItems.get(position);

		String id = null;
		String imageUrl = null;
		// 头像
		if (currentAshamedItem.getUser() != null) {
			holder.tv_name.setText(currentAshamedItem.getUser().getLogin());
			if (!TextUtils.isEmpty(currentAshamedItem.getUser().getIcon())) {
				// The avatar path is the prefix, the first three characters of the user id, the
				// full id, "/thumb/" and the icon name. For example, id "123456" with icon "a.jpg"
				// gives ".../123/123456/thumb/a.jpg". An id shorter than three characters throws
				// StringIndexOutOfBoundsException.
				id = currentAshamedItem.getUser().getId();
				StringBuffer sb = new StringBuffer()
						.append("http://pic.moumentei.com/system/avtnew/")
						.append(id.substring(0, 3)).append("/").append(id)
						.append("/thumb/")
						.append(currentAshamedItem.getUser().getIcon());
				imageUrl = sb.toString();

				holder.img_head.setTag(imageUrl);
				// Setting head_default before the asynchronous load stops a recycled row from
				// showing the previous user's avatar until the new one arrives.
				holder.img_head.setImageResource(R.drawable.head_default);
				imageLoader.displayImage(imageUrl,
						holder.img_head, options, animateFirstListener);
			} else {
				holder.img_head.setImageResource(R.drawable.head_default);
			}
		} else {

			holder.img_head.setImageResource(R.drawable.head_default);
			holder.tv_name.setText("来自外太空");
		}

		// 内容
		if (!TextUtils.isEmpty(currentAshamedItem.getContent())) {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(currentAshamedItem.getContent());
		} else {
			holder.tv_content.setVisibility(View.GONE);
		}
		
		// 图片
		if (!TextUtils.isEmpty(currentAshamedItem.getImage())) {
			// The picture path uses the first four characters of the item id. For example, id
			// "12345678" with image "b.jpg" gives ".../1234/12345678/small/b.jpg". An id shorter
			// than four characters throws.
			id = currentAshamedItem.getId();
			StringBuffer sb = new StringBuffer()
					.append("http://pic.moumentei.com/system/pictures/")
					.append(id.substring(0, 4)).append("/").append(id)
					.append("/small/")
					.append(currentAshamedItem.getImage());
			imageUrl = sb.toString();
			holder.img_content.setVisibility(View.VISIBLE);
			holder.img_content.setTag(imageUrl);
			// The empty_photo placeholder hides the previous row's picture while the new one
			// loads.
			holder.img_content.setImageResource(R.drawable.empty_photo);
			mImageLoader.DisplayImage(imageUrl, holder.img_content, false);
			// This is the same path with "medium" in place of "small", so the list shows the
			// smaller file and the detail screen receives the larger one.
			final String uri = new StringBuffer()
			.append("http://pic.moumentei.com/system/pictures/")
			.append(id.substring(0, 4)).append("/").append(id)
			.append("/medium/")
			.append(currentAshamedItem.getImage()).toString();
			holder.img_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ImageDetailActivity.class);
					intent.putExtra("url", uri);
					context.startActivity(intent);
					
				}
			});
		} else {
			holder.img_content.setVisibility(View.GONE);
		}

		// 时间
		holder.tv_date.setText(DateUtil.getMDHM(Long
				.parseLong(currentAshamedItem.getPublished_at()) * 1000));
		return convertView;
	}
	/**
	 * Fades an avatar in only on the first completed load of its URI. The static synchronized list
	 * is shared by every instance and is never trimmed.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 300);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * Holds one row's child views so a recycled row skips findViewById.
	 */
	static class ViewHolder {

		ImageView img_head;
		AsyncImageView img_content;
		TextView tv_name;
		TextView tv_date;
		TextView tv_content;

	}
}
