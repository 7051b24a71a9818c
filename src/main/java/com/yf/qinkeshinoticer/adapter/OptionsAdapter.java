/*
 * Lists saved login history entries by phone number for LoginActivity, each with a delete icon.
 * Deleting an entry removes it from the shared list and from AccountDao storage, lets the activity
 * update its account views, and then redraws the list.
 */
package com.yf.qinkeshinoticer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yf.qinkeshinoticer.R;
import com.yf.qinkeshinoticer.account.AccountDao;
import com.yf.qinkeshinoticer.account.HistoryInfo;
import com.yf.qinkeshinoticer.activity.LoginActivity;

import java.util.ArrayList;

public class OptionsAdapter extends BaseAdapter{

	private ArrayList<HistoryInfo> list = new ArrayList<HistoryInfo>();
	private LoginActivity activity = null;
	
	AccountDao dao;


	/**
	 * The activity must be a LoginActivity, or the cast throws ClassCastException. The list is
	 * kept by reference, so deletions also change the caller's list.
	 */
	public OptionsAdapter(Activity activity,ArrayList<HistoryInfo> list,AccountDao dao) {
		this.activity = (LoginActivity) activity;
		this.dao = dao;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.option_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.item_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.delImage);
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final HistoryInfo historyInfo = list.get(position);
		holder.textView.setText(historyInfo.getPhone());

		// A new listener is set on every bind so that it captures this row's entry; a recycled
		// view therefore never deletes the entry it showed before.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// remove(Object) drops the first element equal to the entry, while the DAO
				// deletion is keyed by phone number.
				list.remove(historyInfo);
				dao.delete(historyInfo.getPhone());
				activity.setAccountsVisibility();
				notifyDataSetChanged();
			}
		});
		
		notifyDataSetChanged();
		
		return convertView;
	}

	static class ViewHolder {
		TextView textView;
		ImageView imageView;
		RelativeLayout rl_item;
	}

}
