/*
 * Feeds a Spinner from a list of strings. Each row is inflated once, and its TextView is cached in
 * a ViewHolder tag so recycled rows can reuse it.
 */
package com.dravitro.playbadminton.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.playbadminton.R;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Holds the caller's own list rather than a copy, so clear() and any outside change act on the
	 * same list.
	 */
	private List<String> spinneritems;
	private class ViewHolder{
		public TextView textview;
	}
	public SpinnerAdapter(Context context,List<String> spinneritems){
		this.context=context;
		this.spinneritems=spinneritems;
	}
	@Override
	public int getCount() {
		return spinneritems.size();
	}

	@Override
	public Object getItem(int position) {
		return spinneritems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the item id.
		return position;
	}
	public void clear(){
		spinneritems.clear();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
			holder = new ViewHolder();
			holder.textview=(TextView)convertView.findViewById(R.id.spinneritemname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is set only when the list is non-empty; if it is empty, a recycled row keeps
		// whatever text it had.
		if(spinneritems!=null){
			if(spinneritems.size()>0){
				holder.textview.setText(spinneritems.get(position));
			}
		}
			
		return convertView;
	}

}
