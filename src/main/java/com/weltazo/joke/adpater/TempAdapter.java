/*
 * Shows TempModel title and content pairs in temp_item rows. Both text views are looked up on each
 * bind instead of being cached in a holder.
 */
package com.weltazo.joke.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltazo.joke.R;
import com.weltazo.joke.model.TempModel;

import java.util.List;

/**
 * 内置笑话列表
 */
public class TempAdapter extends BaseAdapter {

	private Context context;
	private List<TempModel> tempModels;

	public TempAdapter(Context context, List<TempModel> tempModels) {
		this.context = context;
		this.tempModels = tempModels;
	}

	@Override
	public int getCount() {
		return tempModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the model itself, so getItemAtPosition on the list yields a TempModel.
		return tempModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a call with no view to reuse inflates a row. A recycled row still holds the old
		// texts, which is why both texts are set on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.temp_item, null);
		}
		TempModel tempModel = tempModels.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(tempModel
				.getTitle());
		((TextView) convertView.findViewById(R.id.tv_content))
				.setText(tempModel.getContent());
		return convertView;
	}
}
