/*
 * Runs the three-tab main screen: a ViewPager fed by SectionsPagerAdapter, and three clickable tab
 * layouts, each with a label and a cursor bar. A tab click and a page swipe both end in
 * swtichCursoVisiable, which turns the chosen label red, turns the other labels black and shows
 * only the chosen cursor. onCreate calls PhotoSaveConfig.init first, then finds views, sets the
 * adapter and attaches listeners in that order, and also starts the Umeng update check and
 * feedback reply notifications. The action bar holds one overflow submenu with share, feedback and
 * about entries.
 */
package com.weltazo.joke.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.NotificationType;
import com.umeng.fb.UMFeedbackService;
import com.umeng.update.UmengUpdateAgent;
import com.weltazo.joke.R;
import com.weltazo.joke.adpater.SectionsPagerAdapter;
import com.weltazo.joke.config.PhotoSaveConfig;

public class MyMainActivity extends SherlockFragmentActivity implements View.OnClickListener {
	LinearLayout cursor;
	LinearLayout cursor2;
	LinearLayout cursor3;

	ViewPager pager;
	SectionsPagerAdapter mSectionsPagerAdapter;
	LinearLayout ly01;
	LinearLayout ly02;
	LinearLayout ly03;
	TextView tv_01;
	TextView tv_02;
	TextView tv_03;
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set, so it is done before any fragment the pager creates.
		PhotoSaveConfig.init();
		setContentView(R.layout.mymain);
		findViewById();
		// setData needs pager from findViewById, and setListener needs the tab layouts, so these
		// three calls keep this order.
		setData();
		setListener();
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		MobclickAgent.onError(this);
		// New replies to user feedback are shown as an alert dialog.
		UMFeedbackService.enableNewReplyNotification(this,
				NotificationType.AlertDialog);
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {// 创建菜单
		// All three entries sit under this one submenu, which shows in the action bar as the
		// icon_more item set below.
		SubMenu subMenu1 = menu.addSubMenu("Action Item"); // 添加一个二级菜单
		subMenu1.add("分享应用")
				.setOnMenuItemClickListener(
						new MenuItem.OnMenuItemClickListener() { // 添加二级菜单项
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								// 点击后动作
								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
								intent.putExtra(
										Intent.EXTRA_TEXT,
										"给大家推荐一个精彩的应用，让你的生活每天都充满欢笑");
								// 设置分享列表的标题，并且每次都显示分享列表
								startActivity(Intent.createChooser(intent, "分享应用"));
								// Returning false means this listener does not consume the click,
								// so the menu's usual handling still runs after it.
								return false;
							}
						});
		subMenu1.add("意见反馈").setOnMenuItemClickListener(
				new MenuItem.OnMenuItemClickListener() { // 添加二级菜单项
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// 点击后动作
						UMFeedbackService
								.openUmengFeedbackSDK(MyMainActivity.this);
						return false;
					}
				});
		subMenu1.add("关于应用").setOnMenuItemClickListener(
				new MenuItem.OnMenuItemClickListener() { // 添加二级菜单
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// 点击后动作
						Intent intent = new Intent(MyMainActivity.this,
								AboutActivity.class);
						startActivity(intent);
						return false;
					}
				});
		// getItem returns the submenu's own entry in the parent menu, which is what gets the icon
		// and the show-as-action flags.
		MenuItem subMenu1Item = subMenu1.getItem(); // 获取二级菜单项
		subMenu1Item.setIcon(R.drawable.icon_more); // 设置二级菜单项的图标
		subMenu1Item
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_WITH_TEXT); // 设置显示为强制显示二级菜单项

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {// 菜单项监听
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 初始化控件
	 */
	private void findViewById() {
		pager = (ViewPager) findViewById(R.id.pager);
		cursor = (LinearLayout) findViewById(R.id.cursor);
		cursor2 = (LinearLayout) findViewById(R.id.cursor2);
		cursor3 = (LinearLayout) findViewById(R.id.cursor3);

		ly01 = (LinearLayout) findViewById(R.id.ly01);
		ly02 = (LinearLayout) findViewById(R.id.ly02);
		ly03 = (LinearLayout) findViewById(R.id.ly03);
		tv_01 = (TextView) findViewById(R.id.tv_01);
		tv_02 = (TextView) findViewById(R.id.tv_02);
		tv_03 = (TextView) findViewById(R.id.tv_03);

		actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		Drawable backDrawable = getResources().getDrawable(R.drawable.topbar);
		actionBar.setBackgroundDrawable(backDrawable);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		ly01.setOnClickListener(this);
		ly02.setOnClickListener(this);
		ly03.setOnClickListener(this);

		// With three pages, a limit of 2 keeps every page alive; from page 0, pages 1 and 2 both
		// stay loaded.
		pager.setOffscreenPageLimit(2);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the tab highlight in step when the user swipes instead of tapping a tab.
				swtichCursoVisiable(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 切换标签文字颜色和游标显示
	 */
	private void swtichCursoVisiable(int position) {
		// Any position outside 0–2 changes nothing; the selected colour is rgb(224, 7, 7) and the
		// others are black.
		switch (position) {
		case 0:
			tv_01.setTextColor(Color.rgb(224, 7, 7));
			tv_02.setTextColor(Color.rgb(0, 0, 0));
			tv_03.setTextColor(Color.rgb(0, 0, 0));

			cursor.setVisibility(View.VISIBLE);
			cursor2.setVisibility(View.INVISIBLE);
			cursor3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tv_02.setTextColor(Color.rgb(224, 7, 7));
			tv_01.setTextColor(Color.rgb(0, 0, 0));
			tv_03.setTextColor(Color.rgb(0, 0, 0));
			
			cursor2.setVisibility(View.VISIBLE);
			cursor.setVisibility(View.INVISIBLE);
			cursor3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tv_03.setTextColor(Color.rgb(224, 7, 7));
			tv_02.setTextColor(Color.rgb(0, 0, 0));
			tv_01.setTextColor(Color.rgb(0, 0, 0));
			
			cursor3.setVisibility(View.VISIBLE);
			cursor2.setVisibility(View.INVISIBLE);
			cursor.setVisibility(View.INVISIBLE);
			break;
		}
	}

	private void setData() {
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		pager.setAdapter(mSectionsPagerAdapter);
	}

	@Override
	public void onClick(View v) {
		// The highlight is set before paging, so it covers a click on the page already shown; when
		// the page changes, onPageSelected runs the same update again, which does no harm.
		switch (v.getId()) {
		case R.id.ly01:
			swtichCursoVisiable(0);
			pager.setCurrentItem(0);
			break;
		case R.id.ly02:
			swtichCursoVisiable(1);
			pager.setCurrentItem(1);
			break;
		case R.id.ly03:
			swtichCursoVisiable(2);
			pager.setCurrentItem(2);
			break;

		default:
			break;
		}
	}
}
