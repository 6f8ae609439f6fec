/*
 * Lists the sign-up entries of one activity, one row per BaomingItem, showing avatar, gender, age,
 * phone, party size and ball age. Rows are recycled through a ViewHolder kept in the row's tag, as
 * in the other adapters. Each row wires three actions: the avatar opens a details screen, the call
 * button opens the dialer, and for active entries a cancel action calls back into the hosting
 * BaoMingActivity. Whether that cancel action appears depends on the entry's own status and on the
 * list-wide status given through setStatus, which must be set before rows are drawn.
 */
package com.dravitro.playbadminton.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.playbadminton.BaoMingActivity;
import com.dravitro.playbadminton.BaoMingInfoActvity;
import com.dravitro.playbadminton.BaseActivity;
import com.dravitro.playbadminton.MyApplication;
import com.dravitro.playbadminton.R;
import com.dravitro.playbadminton.entity.BaomingItem;
import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.util.ImgLoader;

import java.util.ArrayList;
import java.util.List;

public class MyBaominglistAdapter extends BaseAdapter {

	private Context context;
	private MyApplication app;

	private List<BaomingItem> baomingitems;
	/**
	 * List-wide status given by the host screen; "1" turns on the cancel action for entries that
	 * are not cancelled or waitlisted.
	 */
	private String mstatus;

	public MyBaominglistAdapter(Context context) {
		this.context = context;
		baomingitems = new ArrayList<BaomingItem>();
		app = (MyApplication) context.getApplicationContext();

	}

	@Override
	public int getCount() {
		return baomingitems.size();
	}

	@Override
	public Object getItem(int position) {
		return baomingitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addlist(List<BaomingItem> alist) {
		baomingitems.addAll(alist);
	}

	public void clear() {
		baomingitems.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when no recycled one is passed in; otherwise the cached
			// holder is read from the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mybaominginfo, null);
			holder = new ViewHolder();
			holder.genderback = (LinearLayout) convertView.findViewById(R.id.blgenderback);
			holder.username = (TextView) convertView.findViewById(R.id.blusername);
			holder.meage = (TextView) convertView.findViewById(R.id.blage);
			holder.activityballage = (TextView) convertView.findViewById(R.id.blballage);
			holder.meseximage = (ImageView) convertView.findViewById(R.id.blseximage);

			holder.headImageView = (ImageView) convertView.findViewById(R.id.blheadImageView);
			holder.count = (TextView) convertView.findViewById(R.id.blcount);

			holder.mobile = (TextView) convertView.findViewById(R.id.blmoblie);

			holder.status = (TextView) convertView.findViewById(R.id.blstatus);
			holder.call = (Button) convertView.findViewById(R.id.blcall);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (baomingitems != null && baomingitems.size() > 0) {
			final BaomingItem baominginfo = baomingitems.get(position);
			if (baominginfo != null) {

				// The avatar view takes the pixel size of the bundled touxiang drawable so all
				// rows' avatar boxes match.
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.touxiang);
				int headerHeight = bitmap.getHeight();
				int headerWidth = bitmap.getWidth();
				ViewGroup.LayoutParams lParams = holder.headImageView.getLayoutParams();
				lParams.width = headerWidth;
				lParams.height = headerHeight;
				holder.headImageView.setLayoutParams(lParams);

				ImgLoader.dislpayRoundCornorImg(baominginfo.getHeadpic(), holder.headImageView);

				// Only gender "1" gets the male style; any other value gets the female one.
				if ((baominginfo.getGender().equals("1"))) {

					holder.genderback.setBackgroundResource(R.drawable.maleshape);
					holder.meseximage.setImageResource(R.drawable.male);

				} else {
					holder.genderback.setBackgroundResource(R.drawable.femaleshape);
					holder.meseximage.setImageResource(R.drawable.female);
				}

				holder.username.setText(baominginfo.getNickname());
				holder.meage.setText(baominginfo.getAge());

				// The entry's own status wins: "-1", "-2" and "-3" show fixed, non-clickable
				// labels, and only otherwise is mstatus checked, which is why mstatus must be
				// non-null by then.
				String status = baominginfo.getBaoMingStatus();

				if (status.equals("-1")) {
					holder.status.setText("已取消");
					holder.status.setTextColor(Color.RED);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setClickable(false);
				} else if (status.equals("-2")) {
					holder.status.setText("候补");
					holder.status.setTextColor(Color.parseColor("#7d7d7d"));
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setClickable(false);

				} else if (status.equals("-3")) {
					holder.status.setText("已取消候补");
					holder.status.setTextColor(Color.RED);
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setClickable(false);

				} else if (mstatus.equals("1")) {
					holder.status.setText("取消报名");
					holder.status.setTextColor(Color.parseColor("#20c063"));
					holder.status.setVisibility(View.VISIBLE);
					holder.status.setClickable(true);
					holder.status.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							((BaoMingActivity) context).cancelBaoMing(baominginfo);

						}
					});

				} else
					holder.status.setVisibility(View.GONE);
				// The mobile number is filled into the moblie string resource template.
				holder.mobile.setText(context.getResources().getString(R.string.moblie, baominginfo.getMoblie()));

				holder.count.setText(baominginfo.getBaoMingCount() + "人");

				String ballagestr = baominginfo.getQiuLing();

				if (!TextUtils.isEmpty(ballagestr) && !ballagestr.equals("0")) {
					// Ball age here is 1-based: "1" selects ConstantUtil.items[0], "3" selects
					// items[2]; "0" and empty skip the lookup and hide the label.
					int mindex = Integer.parseInt(baominginfo.getQiuLing()) - 1;
					String ballagelabel = ConstantUtil.items[mindex];

					holder.activityballage.setText(ballagelabel);
					holder.activityballage.setVisibility(View.VISIBLE);
				} else {
					holder.activityballage.setVisibility(View.GONE);
				}

				// Tapping the avatar passes the whole item under the "activity" extra to the
				// details screen; context must be a BaseActivity for the cast to work.
				holder.headImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, BaoMingInfoActvity.class);
						intent.putExtra("activity", baominginfo);
						((BaseActivity) context).turntoActivity(intent);

					}
				});

				holder.call.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the dialer with the entry's number pre-filled rather than placing
						// the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + baominginfo.getMoblie()));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						((BaseActivity) context).turntoActivity(intent);
					}
				});

			}
		}
		return convertView;
	}

	public String getStatus() {
		return mstatus;
	}

	/**
	 * Only stores the value; rows drawn earlier keep their old cancel state until getView runs
	 * again for them.
	 */
	public void setStatus(String status) {
		this.mstatus = status;

	}

	private class ViewHolder {
		public TextView username, meage, count, mobile, activityballage, status;
		public LinearLayout genderback;
		public ImageView meseximage, headImageView;
		public Button call;
	}

}
