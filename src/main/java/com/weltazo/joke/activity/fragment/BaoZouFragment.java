/*
 * Shows a pull-to-refresh, paged list of items fetched as JSON over HTTP, and falls back to a
 * cached copy of the first page when there is no network. onCreateView binds the views and then
 * calls either setData or getDataFromDB. setData builds the URL from currentPage. Its handler
 * replaces the list and caches the raw JSON on page 1, or appends on later pages, and then
 * advances currentPage. The retry button, pull-to-refresh and load-more all call setData again,
 * and onFinish clears the list's indicators after each request.
 */
package com.weltazo.joke.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.weltazo.joke.R;
import com.weltazo.joke.adpater.BaoZouDataAdapter;
import com.weltazo.joke.model.BaoFmDBModel;
import com.weltazo.joke.model.BaoModel;
import com.weltazo.joke.util.AdCommonUtil;
import com.weltazo.joke.util.AsyncHttpClientUtil;
import com.weltazo.joke.util.CheckNetUtil;
import com.weltazo.joke.util.JSONParamUtil;
import com.weltazo.joke.util.ToastUtil;
import com.weltazo.joke.view.XListView;
import com.weltazo.tzschool.dao.impl.BaoFmDBModelDaoImpl;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class BaoZouFragment extends Fragment implements XListView.IXListViewListener {

	private XListView lv_datas;
	private View loadinglayout;
	private TextView tv_nonotwork;
	private ImageButton imgbtn_load;
	private Context context;
	private BaoZouDataAdapter adapter;
	/**
	 * Backing list shared with the adapter. It is changed in place, so notifyDataSetChanged can
	 * show appended pages, and it is cleared only when page 1 is rebuilt.
	 */
	private LinkedList<BaoModel> baoModels = new LinkedList<BaoModel>();
	/**
	 * Next page to request, starting at 1. It goes up after each accepted response and is reset to
	 * 1 by refresh and retry, which makes the next response replace the list instead of appending.
	 */
	private int currentPage = 1;
	private BaoFmDBModelDaoImpl baoFmDBModelDaoImpl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("coder", "-----BaoZouFragment--onCreate---");
		// Kept for the toast, DAO, adapter and ad calls made later from onCreateView and from the
		// HTTP callbacks.
		context = getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.homedata,
				null);
		findViewById(v);
		// Online, the first page is fetched. Offline, a toast is shown and the cached page-1 JSON,
		// if there is any, fills the list instead.
		if (CheckNetUtil.isNetworkAvailable(context)) {
			setData();
		} else {
			ToastUtil.showMessage(context, R.string.not_networker_tip);
			getDataFromDB();
		}
		setListener();
		addAdView(v);
		return v;
	}

	private void findViewById(View v) {
		lv_datas = (XListView) v.findViewById(R.id.lv_datas);
		loadinglayout = v.findViewById(R.id.loadinglayout);
		tv_nonotwork = (TextView) v.findViewById(R.id.tv_nonotwork);
		imgbtn_load = (ImageButton) v.findViewById(R.id.imgbtn_load);
		lv_datas.setPullLoadEnable(true);
		lv_datas.setPullRefreshEnable(true);
		// Created here so the DAO exists before onCreateView chooses between setData and
		// getDataFromDB.
		baoFmDBModelDaoImpl = new BaoFmDBModelDaoImpl(context);
	}

	private void addAdView(View v) {
		RelativeLayout mAdContainer = (RelativeLayout) v
				.findViewById(R.id.adcontainer);
		AdCommonUtil.addAd(context, mAdContainer);
	}

	private void setListener() {
		imgbtn_load.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadinglayout.setVisibility(View.VISIBLE);
				// Resetting to 1 makes the response rebuild the list and overwrite the cache
				// rather than append.
				currentPage = 1;
				setData();
			}
		});
		lv_datas.setXListViewListener(this);
		lv_datas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

	private void getDataFromDB() {
		// Only the first row's JSON is parsed, which is the single row saveDataToDB leaves behind.
		// With no rows, nothing is listed and the loading layout stays visible.
		List<BaoFmDBModel> baoFmDBModels = baoFmDBModelDaoImpl.find();
		if (baoFmDBModels.size() > 0) {
			List<BaoModel> resutls = JSONParamUtil
					.parseBaoModelItems(baoFmDBModels.get(0).getJsonStr());
			for (BaoModel baoModel : resutls) {
				baoModels.add(baoModel);
			}
			adapter = new BaoZouDataAdapter(context, baoModels, lv_datas);
			lv_datas.setAdapter(adapter);
			loadinglayout.setVisibility(View.GONE);
		}
	}

	private void saveDataToDB(String json) {
		BaoFmDBModel baoFmDBModel = new BaoFmDBModel();
		baoFmDBModel.setJsonStr(json);
		// Deleting before inserting keeps the table to the newest page-1 payload, which
		// getDataFromDB reads back as row 0.
		baoFmDBModelDaoImpl.deleteAll();
		baoFmDBModelDaoImpl.insert(baoFmDBModel);
	}

	private void setData() {
		// currentPage is substituted into the path: 1 on the first call, and 2 after one
		// successful page.
		String url = String
				.format("http://api.bao.fm/groups/19/recenthot/page/%s//25.app?client_id=YOUR_CLIENT_ID",
						currentPage);

		Log.d("coder", "url:" + url);
		// The page this request asks for. A response that arrives after refresh or retry has reset
		// currentPage belongs to the old list and is dropped.
		final int page = currentPage;
		AsyncHttpClientUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Example: a refresh while page 3 is loading sets currentPage to 1. The page-3
				// reply then has page 3, not 1, and is ignored.
				if (page != currentPage) {
					return;
				}
				try {
					tv_nonotwork.setVisibility(View.GONE);
					imgbtn_load.setVisibility(View.GONE);
					// A body that is not valid JSON throws here, before the list or the cache
					// changes, and the catch below sends it to onFailure.
					JSONObject jsonObject = new JSONObject(content);
					String json = jsonObject.optString("articles");

					List<BaoModel> resutls = JSONParamUtil
							.parseBaoModelItems(json);
					if (currentPage == 1) {
						// Only page 1 is cached, and it is saved before the list is cleared and
						// rebuilt.
						saveDataToDB(json);
						baoModels.clear();
						for (BaoModel baoModel : resutls) {
							baoModels.add(baoModel);
						}
						adapter = new BaoZouDataAdapter(context, baoModels,
								lv_datas);
						lv_datas.setAdapter(adapter);
					} else {
						// currentPage can only be above 1 after a page-1 success has set adapter,
						// so adapter is non-null here.
						for (BaoModel baoModel : resutls) {
							baoModels.addLast(baoModel);
						}
						adapter.notifyDataSetChanged();
					}
					// Advances only after a parsed response, so a failed load-more asks for the
					// same page again next time.
					currentPage++;
				} catch (Exception e) {
					onFailure(e, content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The retry panel appears only when the first page failed and nothing is listed,
				// cached rows included. Otherwise the existing rows stay and a toast reports the
				// failure.
				if (currentPage == 1 && baoModels.size() == 0) {
					tv_nonotwork.setVisibility(View.VISIBLE);
					imgbtn_load.setVisibility(View.VISIBLE);
					adapter = new BaoZouDataAdapter(context, baoModels,
							lv_datas);
					lv_datas.setAdapter(adapter);
				} else {
					ToastUtil.showMessage(context, "数据加载失败");
				}
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				// Runs after either outcome, so the pull indicators and the loading layout are
				// cleared either way.
				onLoad();
				loadinglayout.setVisibility(View.GONE);
				super.onFinish();
			}

		});
	}

	/**
	 * Stops both the refresh and load-more animations, because nothing records which gesture
	 * started the request, and then sets a fixed refresh-time label.
	 */
	private void onLoad() {
		lv_datas.stopRefresh();
		lv_datas.stopLoadMore();
		lv_datas.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		setData();
	}

	@Override
	public void onLoadMore() {
		// Uses currentPage as already advanced by the last successful response.
		setData();
	}

}
