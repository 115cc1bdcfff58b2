/*
 * Lists numbered jokes in a ListView. Each entry of the R.array.data string array becomes a
 * TempModel titled with its 1-based index, and all of them go through TempAdapter. An ad is added
 * to the layout's ad container.
 */
package com.weltazo.joke.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.weltazo.joke.R;
import com.weltazo.joke.adpater.TempAdapter;
import com.weltazo.joke.model.TempModel;
import com.weltazo.joke.util.AdCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyTempActivity extends SherlockFragmentActivity{
	private ListView lv_datas;
	private String[] data;
	private TempAdapter adapter;
	private List<TempModel> tempModels = new ArrayList<TempModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView so the layout inflates with this theme.
		setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
		setContentView(R.layout.temp);
		lv_datas = (ListView) findViewById(R.id.lv_datas);
		addAdView();
		data = getResources().getStringArray(R.array.data);
		for(int i=0;i<data.length;i++){
			// Titles count from 1: data[0] becomes "笑话1".
			TempModel tempModel = new TempModel("笑话"+(i+1), data[i]);
			tempModels.add(tempModel);
		}
		adapter = new TempAdapter(this, tempModels);
		lv_datas.setAdapter(adapter);
	}
	private void addAdView() {
		RelativeLayout mAdContainer = (RelativeLayout)findViewById(R.id.adcontainer);   
		AdCommonUtil.addAd(this, mAdContainer);
	}
}
