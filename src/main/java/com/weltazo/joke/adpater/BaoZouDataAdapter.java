/*
 * Binds a list of BaoModel records to ListView rows. Each row shows an avatar, the poster's name,
 * an optional title, an optional picture and a shortened creation time. getView inflates a new row
 * or reuses a recycled one, keeps its child views in a ViewHolder, and fills them from the model
 * at that position. Avatars load through the shared Universal Image Loader with rounded corners
 * and a fade-in, while the main picture loads through an ImageFetcher. Tapping a picture opens
 * ImageDetailActivity with the picture URL and height.
 */
package com.weltazo.joke.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android.bitmapfun.util.ImageFetcher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.weltazo.joke.R;
import com.weltazo.joke.activity.ImageDetailActivity;
import com.weltazo.joke.model.BaoModel;
import com.weltazo.joke.util.AsyncImageLoader;
import com.weltazo.joke.util.ImageDownloader;
import com.weltazo.joke.view.ScaleImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 暴走图片
 */
public class BaoZouDataAdapter extends BaseAdapter {

	private Context context;
	private List<BaoModel> baoModels;
	private ListView listView;
	private ImageDownloader imageDownloader;
	private AsyncImageLoader asyncImageLoader;
	DisplayImageOptions options;
	DisplayImageOptions options2;
	com.weltazo.joke.util.lazyload.ImageLoader mImageLoader;
	private ImageFetcher mImageFetcher;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public BaoZouDataAdapter(Context context, List<BaoModel> baoModels,
			ListView listView) {
		this.context = context;
		this.baoModels = baoModels;
		this.listView = listView;
		imageDownloader = new ImageDownloader();
		asyncImageLoader = new AsyncImageLoader();

		// Avatar options: ic_stub shows while loading, head_default shows for an empty URL or a
		// failed load, results are cached in memory and on disk, and corners are rounded by 5.
		options = new DisplayImageOptions.Builder().showStubImage(
				R.drawable.ic_stub).showImageForEmptyUri(
				R.drawable.head_default).showImageOnFail(
				R.drawable.head_default).cacheInMemory().cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(5)).build();
		options2 = new DisplayImageOptions.Builder().showStubImage(
				R.drawable.empty_photo).showImageForEmptyUri(
				R.drawable.empty_photo).showImageOnFail(R.drawable.empty_photo)
				.cacheInMemory().cacheOnDisc()
				.displayer(new SimpleBitmapDisplayer()).build();
		mImageLoader = new com.weltazo.joke.util.lazyload.ImageLoader(context);
		
		mImageFetcher = new ImageFetcher(context, 240);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);

	}

	@Override
	public int getCount() {

		// The list is kept by reference, so a caller that changes it must call
		// notifyDataSetChanged before the rows show the change.
		return baoModels.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row exists, so one is inflated and its children are
		// looked up once. Otherwise the holder stored as the view's tag is reused, which is why
		// each branch below sets visibility or image explicitly instead of relying on layout
		// defaults.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.baozou_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.img_head = (ImageView) convertView
					.findViewById(R.id.img_head);
			holder.img_content = (ScaleImageView) convertView
					.findViewById(R.id.img_content);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// This model supplies every field of the row. Its creation time is shown after
		// substring(5), so a value shaped "YYYY-MM-DD hh:mm" appears as "MM-DD hh:mm". A null
		// value throws NullPointerException, and one shorter than five characters throws
		// StringIndexOutOfBoundsException.
		final BaoModel currentBaoModel = baoModels.get(position);

		// 头像
		if (currentBaoModel.getUser() != null) {
			holder.tv_name.setText(currentBaoModel.getUser().getLogin());
			if (!TextUtils.isEmpty(currentBaoModel.getUser().getAvatar())) {
				String imageHeaderUrl = currentBaoModel.getUser().getAvatar();
				holder.img_head.setTag(imageHeaderUrl);
				imageLoader.displayImage(imageHeaderUrl, holder.img_head,
						options, animateFirstListener);
			} else {
				holder.img_head.setImageResource(R.drawable.head_default);
			}
		} else {
			holder.img_head.setImageResource(R.drawable.head_default);
			holder.tv_name.setText("来自外太空");
		}

		// 内容
		if (!TextUtils.isEmpty(currentBaoModel.getTitle())) {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(currentBaoModel.getTitle());
		} else {
			holder.tv_content.setVisibility(View.GONE);
		}

		// 图片
		if (!TextUtils.isEmpty(currentBaoModel.getPictures())) {
			final String imageContentUrl = currentBaoModel.getPictures();
			// Visibility is restored here because a recycled row may have hidden this view for an
			// earlier item that had no picture.
			holder.img_content.setVisibility(View.VISIBLE);
			holder.img_content.setTag(imageContentUrl);
			Log.d("coder", "imageContentUrl:" + imageContentUrl);
			holder.img_content
					.setImageWidth((int) currentBaoModel.getWidth());
			holder.img_content
					.setImageHeight((int) currentBaoModel.getHeight());

			mImageFetcher.loadImage(imageContentUrl, holder.img_content);
			// The listener captures final copies of the URL and model, so a tap opens the item
			// last bound to this row. Each bind replaces the previous listener.
			holder.img_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							ImageDetailActivity.class);
					intent.putExtra("url", imageContentUrl);
					intent.putExtra("height",
							(int) currentBaoModel.getHeight());
					context.startActivity(intent);
				}
			});

		} else {
			holder.img_content.setVisibility(View.GONE);
		}

		// 时间
		holder.tv_date.setText(currentBaoModel.getCreated_at().substring(5));

		return convertView;
	}

	/**
	 * Fades an avatar in only the first time its URI finishes loading. The static synchronized
	 * list is shared by every instance, so a later rebind of the same URI shows without animation,
	 * and entries are never removed.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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
		ScaleImageView img_content;
		TextView tv_name;
		TextView tv_date;
		TextView tv_content;

	}
}
