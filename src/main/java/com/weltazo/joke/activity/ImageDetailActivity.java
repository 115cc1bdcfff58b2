/*
 * Shows one picture from the "url" Intent extra in a single ImageView, loaded through the shared
 * ImageLoader with memory and disc caching, and optionally sized by a "height" extra. The
 * action-bar save item sends the same url to DownloadImageUtil and shows a toast from the
 * Handler's result. Tapping the picture, or any other menu item such as home, goes back. onCreate
 * must build the loader options and set the layout before findViewById, and findViewById must run
 * before getUrl, because getUrl uses both the view and the options.
 */
package com.weltazo.joke.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.weltazo.joke.R;
import com.weltazo.joke.util.AdCommonUtil;
import com.weltazo.joke.util.CommonUtil;
import com.weltazo.joke.util.DownloadImageUtil;
import com.weltazo.joke.util.ToastUtil;

public class ImageDetailActivity extends SherlockFragmentActivity {
	ActionBar actionBar;
	private ImageView img_detail;
	private int height;
	private String url="";
	ImageLoader imageLoader;
	/**
	 * Built in onCreate before getUrl reads it; empty_photo stands in while loading, for an empty
	 * uri and on failure.
	 */
	DisplayImageOptions options;  


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		 options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.empty_photo)
			.showImageForEmptyUri(R.drawable.empty_photo)
			.showImageOnFail(R.drawable.empty_photo)
			.cacheInMemory()
			.cacheOnDisc()
			.displayer(new SimpleBitmapDisplayer())
			.build();
		setContentView(R.layout.imagedetail);
		findViewById();
		// Needs img_detail from findViewById and the imageLoader and options set above; running it
		// earlier would hit null fields.
		getUrl();
		addAdView();
		MobclickAgent.onError(this);
	} 
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is how onOptionsItemSelected tells this save item apart from the home button.
		menu.add(0, 0, 0, "save").setIcon(R.drawable.content_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == 0){
			// With no SD card, or with url still "" because no "url" extra came, the tap does
			// nothing and shows no toast.
			if(CommonUtil.hasSDCard() && !TextUtils.isEmpty(url)){
				// The Handler is created on the main thread during the menu callback, so
				// handleMessage and its toast run on the UI thread.
				DownloadImageUtil.downloadText(url, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// what is 1 only when the picture was saved.
						ToastUtil.showMessage(ImageDetailActivity.this, msg.what == 1
								? "图片保存在/sdcard/joke/下" : "图片保存失败");
					}
				});
			}
		}else{
			// Any item other than id 0, including the home button enabled in findViewById, leaves
			// this screen.
			onBackPressed();
		}
		return false;
	}
	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	private void findViewById() {
		// Tapping the picture itself also goes back.
		img_detail = (ImageView) findViewById(R.id.img_detail);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		Drawable backDrawable = getResources().getDrawable(R.drawable.topbar);
		actionBar.setBackgroundDrawable(backDrawable);
		img_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 获取跳转来的参数
	 */
	private void getUrl() {
		Intent intent = getIntent();
		if(intent.hasExtra("height")){
			height = intent.getIntExtra("height", 200);
			ViewGroup.LayoutParams layoutParams = img_detail.getLayoutParams();
			// Only the height is overridden, in pixels; the width keeps its layout value.
			layoutParams.height = height;
			img_detail.setLayoutParams(layoutParams);
			Log.d("coder", "height:"+height);
		}
		if(intent.hasExtra("url")){
			// Kept in the field because the save item downloads this same url later.
			url = intent.getStringExtra("url");
			Log.d("coder", "url:"+url);
			imageLoader.displayImage(url, img_detail, options);
		}
	}
	private void addAdView() {
		RelativeLayout mAdContainer = (RelativeLayout)findViewById(R.id.adcontainer);   
		AdCommonUtil.addAd(this, mAdContainer);
	}

}
