/*
 * Shows five date-range list pages in a ViewPager, switched by a custom radio-group tab bar with a
 * sliding indicator, and filtered by a search box. init() builds the five BaseView pages into
 * listViews, and initChildView() then gives that list to the pager adapter, so init() has to run
 * first. A page swipe clicks the radio button at the same index. The group's check listener then
 * moves the pager, updates currentview, passes it the current keyword and refreshes it. Typing in
 * the search box updates newText and asks only currentview to reload, so currentview and newText
 * are the state shared by every listener.
 */
package com.dravitro.playbadminton;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravitro.playbadminton.util.ConstantUtil;
import com.dravitro.playbadminton.view.AfterTomrrowView;
import com.dravitro.playbadminton.view.BaseView;
import com.dravitro.playbadminton.view.InweekView;
import com.dravitro.playbadminton.view.MyRadioGroup;
import com.dravitro.playbadminton.view.TodayView;
import com.dravitro.playbadminton.view.TomrrowView;
import com.dravitro.playbadminton.view.WeekafterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动首页
 */

public class ActivityFragment extends BaseFragment {

	/**
	 * One fifth of the screen width, giving one slot per tab; set in init() and applied to the
	 * cursor in initChildView().
	 */
	private int indicatorWidth;
	/**
	 * X offset where the indicator last ended up; each new animation starts from here.
	 */
	private float currentIndicatorLeft = 0f;
	private RadioButton todaybutton,tomorrowbutton,aftertomorrowbutton,inweekbutton,afterweekbutton;
	private ImageView cursor,addactivity;
	private MyRadioGroup rg_nav_content;
	private ViewPager viewpager;
	private List<BaseView> listViews;
	private BaseView todayview,tomrrowview,aftertorrowview,inweekview,afterweekview;
	/**
	 * The page now on screen; tab changes, keystrokes and refresh() all act on this page only.
	 */
	private BaseView currentview;
	private int type;
	private EditText searchEdit;
	private boolean iscomplete;
	/**
	 * Latest search text, starting empty; it is passed to each newly selected page, so the filter
	 * survives tab switches.
	 */
	private String newText = "";
	@Override
	protected int getContentViewID() {
		return R.layout.fragment_activity;
	}


	@Override
	protected void initChildView(View contentView) {
		cursor = (ImageView) contentView.findViewById(R.id.iv_nav_indicator);
		searchEdit = (EditText) contentView.findViewById(R.id.searchedit);
		viewpager = (ViewPager) contentView.findViewById(R.id.viewPager);
		
		rg_nav_content = (MyRadioGroup) contentView.findViewById(R.id.timelinegroup);
		todaybutton = (RadioButton) contentView.findViewById(R.id.today);
		tomorrowbutton = (RadioButton) contentView.findViewById(R.id.tomorrow);
		aftertomorrowbutton = (RadioButton) contentView.findViewById(R.id.aftertomorrow);
		inweekbutton = (RadioButton) contentView.findViewById(R.id.inweek);
		afterweekbutton = (RadioButton) contentView.findViewById(R.id.weekafter);
		todaybutton.setButtonDrawable(android.R.color.transparent);
		tomorrowbutton.setButtonDrawable(android.R.color.transparent);
		aftertomorrowbutton.setButtonDrawable(android.R.color.transparent);
		inweekbutton.setButtonDrawable(android.R.color.transparent);
		afterweekbutton.setButtonDrawable(android.R.color.transparent);
		addactivity = (ImageView) contentView.findViewById(R.id.addactivity);
        
		// The width comes from init(), so with screenW 1080 the cursor gets 216 px; it stays 0 if
		// init() has not run.
		ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		cursor.setLayoutParams(cursor_Params);

		// Pager item indexes 0 to 4 follow the add order in init(), which the check listener
		// relies on when it calls setCurrentItem.
		viewpager.setAdapter(new MyPagerAdapter(listViews));
		viewpager.setCurrentItem(0);
		initListeners();
		// Selected only after initListeners(), so the check listener is already attached when the
		// first tab becomes checked.
		todaybutton.setChecked(true);
	}

	@Override
	protected void init() {
		listViews = new ArrayList<BaseView>();
		// For example, screenW 1080 gives 216; ConstantUtil.screenW must be set before this runs.
		indicatorWidth = ConstantUtil.screenW / 5;
		todayview = new TodayView(context);
		tomrrowview = new TomrrowView(context);
		aftertorrowview = new AfterTomrrowView(context);
		inweekview = new InweekView(context);
		afterweekview = new WeekafterView(context);
		listViews.add(todayview);
		listViews.add(tomrrowview);
		listViews.add(aftertorrowview);
		listViews.add(inweekview);
		listViews.add(afterweekview);
		// Matches pager item 0, which initChildView() selects.
		currentview = todayview;
	}


	@Override
	protected void initDataOnStart(String tag, String info) {
		
	}


	@Override
	protected void initDataOnSucess(String tag, String info) {
		
	}


	@Override
	protected void initDataOnFailure(String tag) {
		
	}


	/**
	 * Suppresses the deprecation warning from setOnPageChangeListener below.
	 */
	@SuppressWarnings("deprecation")
	private void initListeners() {
		addactivity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)context).showAddActivity();
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The radio group's check listener does the actual switching, so a swipe only
				// clicks the radio button at the same index; the guard skips positions that have
				// no child.
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position))
							.performClick();
				} 
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

		rg_nav_content.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener1() {
			@Override
			public void onCheckedChanged(MyRadioGroup group,int checkedId) {
				// Each branch pairs a button with its page index and view; an id that matches no
				// button leaves the previous currentview in place.
				if (checkedId == todaybutton.getId()) {
					checked(todaybutton);
					viewpager.setCurrentItem(0);
					currentview = todayview;
				}else if (checkedId == tomorrowbutton.getId()) {
					checked(tomorrowbutton);
					viewpager.setCurrentItem(1);
					currentview = tomrrowview;
				}else if (checkedId == aftertomorrowbutton.getId()) {
					checked(aftertomorrowbutton);
					viewpager.setCurrentItem(2);
					currentview = aftertorrowview;
				}else if (checkedId == inweekbutton.getId()) {
					checked(inweekbutton);
					viewpager.setCurrentItem(3);
					currentview = inweekview;
				}else if (checkedId == afterweekbutton.getId()) {
					checked(afterweekbutton);
					viewpager.setCurrentItem(4);
					currentview = afterweekview;
				}
				// Every tab change marks the page as not refreshed, gives it the current keyword
				// and reloads it.
				currentview.setRefreshDone(false);
				currentview.setKw(newText);
				currentview.refresh();
			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {   
	         @Override  
	         public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {  
	            // The search key only hides the keyboard, because the text watcher has already
	            // filtered on every keystroke.
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
	                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	                return true;  
	            }  
	            return false;  
	         }  
	    });
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke starts a network read on the visible page; other pages get the
				// keyword only when they are selected.
				newText = s.toString();
				currentview.setKw(newText);
				currentview.readDataFromNet();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * ViewPager适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * Holds the fragment's own page list; each page object is itself the view added to the
		 * pager.
		 */
		public List<BaseView> mListViews;

		public MyPagerAdapter(List<BaseView> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			// The view itself is returned as the page key, which is why isViewFromObject only
			// compares references.
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			// Returns null, so the adapter saves no state of its own.
			return null;
		}
	}

	/**
	 * 小箭头移动
	 * **/
	private void checked(RadioButton radioButton) {
		// Slides from the last stored offset to the button's left edge; for example, moving from
		// today at 0 to tomorrow at 216 animates 0 to 216 over 100 ms.
		TranslateAnimation animation = new TranslateAnimation(
				currentIndicatorLeft, radioButton.getLeft(), 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		// The animation does not move the view's layout position, so fillAfter keeps the cursor
		// drawn at the end point.
		animation.setFillAfter(true);
		cursor.startAnimation(animation);

		// Stored so the next move starts where this one ended.
		currentIndicatorLeft = radioButton.getLeft();
	}


	@Override
	public void refresh() {
		// Marks the visible page as a first refresh before reloading it; the other pages are left
		// alone.
		currentview.setIsfirstRefresh(true);
		currentview.refresh();
	}


	@Override
	public void onStart() {
		super.onStart();
	}

}
