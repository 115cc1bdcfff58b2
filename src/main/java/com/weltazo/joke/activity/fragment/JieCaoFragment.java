/*
 * Shows a pull-to-refresh list that is paged by a server cursor rather than by page number, and
 * caches the first batch for offline use. setData sends the stored min_id as the max_id parameter
 * with a fixed batch size. The handler saves the new min_id from each reply, then either rebuilds
 * the list and cache (when currentPage is 1) or appends. currentPage does not appear in the URL;
 * it only picks between replacing and appending and tags each request so that stale replies are
 * dropped. Refresh resets both the cursor and the page counter.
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
import com.weltazo.joke.adpater.JieCaoDataAdapter;
import com.weltazo.joke.model.JieCaoDBModel;
import com.weltazo.joke.model.JieCaoModel;
import com.weltazo.joke.util.AdCommonUtil;
import com.weltazo.joke.util.AsyncHttpClientUtil;
import com.weltazo.joke.util.CheckNetUtil;
import com.weltazo.joke.util.JSONParamUtil;
import com.weltazo.joke.util.ToastUtil;
import com.weltazo.joke.view.XListView;
import com.weltazo.tzschool.dao.impl.JieCaoDBModelDaoImpl;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class JieCaoFragment extends Fragment implements XListView.IXListViewListener {

	private XListView lv_datas;
	private View loadinglayout;
	private TextView tv_nonotwork;
	private ImageButton imgbtn_load;
	private Context context;
	private JieCaoDataAdapter adapter;
	private LinkedList<JieCaoModel> jieCaoModels = new LinkedList<JieCaoModel>();
	/**
	 * Cursor read from each reply's min_id and sent back as max_id on the next request. It is 0 on
	 * the first request and after a refresh.
	 */
	private int min_id = 0;

	/**
	 * Batch size sent as perpage, fixed at 10.
	 */
	private int perpage = 10;
	/**
	 * Not used in the URL. It is 1 for a fresh list, goes above 1 after each accepted reply, and
	 * serves only the replace/append choice and the stale check.
	 */
	private int currentPage = 1;
	private JieCaoDBModelDaoImpl jieCaoDBModelDaoImpl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("coder", "-----JieCaoFragment-onCreate----");
		// Kept for the DAO, toast, adapter and ad calls that happen after this point.
		context = getActivity();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.homedata,
				null);
		findViewById(v);
		// Offline start shows a toast and lists the cached first batch instead of making a
		// request.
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

		// The DAO must exist before onCreateView may call getDataFromDB.
		jieCaoDBModelDaoImpl = new JieCaoDBModelDaoImpl(context);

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
				// Only currentPage is reset here, not min_id, so the retry request carries the
				// last stored cursor.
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
		// Reads row 0 only; saveDataToDB leaves at most that one row. With no rows nothing is
		// listed and the loading layout stays shown.
		List<JieCaoDBModel> jieCaoDBModels = jieCaoDBModelDaoImpl.find();
		if (jieCaoDBModels.size() > 0) {
			List<JieCaoModel> resutls = JSONParamUtil
					.parseJieCaoModelItems(jieCaoDBModels.get(0).getJsonStr());
			for (JieCaoModel jieCaoModel : resutls) {
				jieCaoModels.add(jieCaoModel);
			}
			adapter = new JieCaoDataAdapter(context, jieCaoModels, lv_datas);
			lv_datas.setAdapter(adapter);
			loadinglayout.setVisibility(View.GONE);
		}
	}

	private void saveDataToDB(String json) {
		JieCaoDBModel jieCaoDBModel = new JieCaoDBModel();
		jieCaoDBModel.setJsonStr(json);
		// Clearing before inserting keeps only the newest first-batch JSON.
		jieCaoDBModelDaoImpl.deleteAll();
		jieCaoDBModelDaoImpl.insert(jieCaoDBModel);
	}

	private void setData() {
		// Example: the first request sends max_id=0 and perpage=10. If that reply carries min_id
		// 500, the next load-more sends max_id=500.
		String url = String
				.format("http://zhaojiecao.sinaapp.com/api/chastity.php?r=statuses/list&imei=YOUR_IMEI"
						+ "&machine=AMOI+N820&osver=4.0.4&ver=1.0&network=1&channel=p154&wuid=&max_id=%s&perpage=%s",
						min_id, perpage);

		Log.d("coder", "url:" + url);
		// The page this request asks for. A response that arrives after refresh or retry has reset
		// currentPage belongs to the old list and is dropped.
		final int page = currentPage;
		AsyncHttpClientUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// Example: refreshing while a load-more is pending sets currentPage to 1, so the
				// load-more reply, tagged 2 or more, is dropped.
				if (page != currentPage) {
					return;
				}
				try {
					tv_nonotwork.setVisibility(View.GONE);
					imgbtn_load.setVisibility(View.GONE);
					JSONObject jsonObject = new JSONObject(content);
					// Stored before the list is parsed. optInt gives 0 when the key is absent,
					// which makes the next request start again from cursor 0.
					min_id = jsonObject.optInt("min_id");
					String json = jsonObject.optString("list");

					List<JieCaoModel> results = JSONParamUtil
							.parseJieCaoModelItems(json);
					if (currentPage == 1) {
						jieCaoModels.clear();
						for (JieCaoModel jieCaoModel : results) {
							jieCaoModels.add(jieCaoModel);
						}
						adapter = new JieCaoDataAdapter(context, jieCaoModels,
								lv_datas);
						lv_datas.setAdapter(adapter);
						// Cached only for a fresh list, after the adapter is set.
						saveDataToDB(json);
					} else {
						// Appends to the list the current adapter already holds; that adapter was
						// created when the first batch succeeded.
						for (JieCaoModel jieCaoModel : results) {
							jieCaoModels.addLast(jieCaoModel);
						}
						adapter.notifyDataSetChanged();
					}
					// Advanced only after a parsed reply, so later replies append and a failure
					// leaves the counter as it was.
					currentPage++;
				} catch (Exception e) {
					onFailure(e, content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The retry panel shows only when the first batch failed and nothing is listed,
				// cached rows included. Otherwise a toast reports the failure and the rows stay.
				if (currentPage == 1 && jieCaoModels.size() == 0) {
					tv_nonotwork.setVisibility(View.VISIBLE);
					imgbtn_load.setVisibility(View.VISIBLE);
					adapter = new JieCaoDataAdapter(context, jieCaoModels,
							lv_datas);
					lv_datas.setAdapter(adapter);
				} else {
					ToastUtil.showMessage(context, "数据加载失败");
				}
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				// Runs after either outcome, so the indicators and the loading layout are always
				// cleared.
				onLoad();
				loadinglayout.setVisibility(View.GONE);
				super.onFinish();
			}

		});
	}

	/**
	 * Stops both animations because nothing records which gesture began the request, and then sets
	 * a fixed refresh-time label.
	 */
	private void onLoad() {
		lv_datas.stopRefresh();
		lv_datas.stopLoadMore();
		lv_datas.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Both counters reset, so the next request starts from cursor 0 and its reply replaces the
		// list and the cache.
		min_id = 0;
		currentPage = 1;
		setData();
	}

	@Override
	public void onLoadMore() {
		// Continues from the min_id saved by the last accepted reply.
		setData();
	}

}
