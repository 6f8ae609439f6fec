/*
 * Backs a list of venue activity rows. Rows come from a bean list that addItem and addlist fill
 * and clear empties. getView inflates a row once, or reuses a recycled one, and caches its
 * TextViews in a ViewHolder tag. It then writes the venue name, the distance in 公里 with trailing
 * zeros trimmed, and a count text whose number is colored green when it is not "0".
 */
package com.dravitro.playbadminton.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravitro.playbadminton.MyApplication;
import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.entity.QiuActivityBean;

import java.util.ArrayList;
import java.util.List;

public class QiuActivitylistAdapter extends BaseAdapter {
	
	Context mcontext;
	/**
	 * Starts empty. addItem, addlist and clear change it without calling notifyDataSetChanged, so
	 * callers must refresh the view themselves.
	 */
	List<QiuActivityBean> qiuactivityes;
	MyApplication app;
	private class ViewHolder{
		private TextView sitename;
		private TextView siteapart;
		private TextView qiucount;
	}
	public QiuActivitylistAdapter(Context context){
		mcontext=context;
		qiuactivityes = new ArrayList<QiuActivityBean>();
		app = (MyApplication) context.getApplicationContext();
	}
	@Override
	public int getCount() {
		return qiuactivityes.size();
	}

	@Override
	public Object getItem(int position) {
		return qiuactivityes.get(position);
	}
	
	public void addItem(QiuActivityBean bean) {
		qiuactivityes.add(bean);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay fixed for an item across clear and
		// refill.
		return position;
	}
	public void addlist(List<QiuActivityBean> items){
		qiuactivityes.addAll(items);
	}
	public void clear(){
		qiuactivityes.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row pays for inflation and findViewById; a recycled row gets its views back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.item_qiuinglist, null);
			viewHolder = new ViewHolder();
			viewHolder.sitename = (TextView) convertView.findViewById(R.id.qiusitename);
			viewHolder.siteapart=(TextView)convertView.findViewById(R.id.qiusitedistance);
			viewHolder.qiucount=(TextView)convertView.findViewById(R.id.qiucount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (!qiuactivityes.isEmpty()) {
			QiuActivityBean qbean = qiuactivityes.get(position);
			if(qbean!=null){
				viewHolder.sitename.setText(qbean.getVenuesName());
				String distance = String.format("%.2f",Float.valueOf(qbean.getApart()));
				// strip trailing zeros of the two-decimal distance
				if(distance.substring(distance.length()-2,distance.length()).equals("00")){
					// Dropping three characters removes ".00" together with the point, so 3.00
					// becomes 3. The else branch turns 3.50 into 3.5, and 3.25 stays as it is.
					distance=distance.substring(0, distance.length()-3);
				}else if(distance.substring(distance.length()-1,distance.length()).equals("0")){
					distance=distance.substring(0, distance.length()-1);
				}
				viewHolder.siteapart.setText(distance+"公里");
				String qiucountstr = String.format(mcontext.getString(R.string.qiucountstr), qbean.getQiuCount());
				if(!qbean.getQiuCount().equals("0")){
					SpannableStringBuilder style=new SpannableStringBuilder(qiucountstr);      
					// The green span covers characters 1 to 1 plus the count length, so it relies
					// on the count starting at index 1 of the formatted string. A count of "12"
					// colors indices 1 to 3. A count of "0" is shown without color.
					style.setSpan(new ForegroundColorSpan(Color.parseColor("#20c063")),1,(1+qbean.getQiuCount().length()),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
					viewHolder.qiucount.setText(style);
				}else{
					viewHolder.qiucount.setText(qiucountstr);
				}
				
			}
		}
		return convertView;
	}

}
