/*
 * Shows the top-level course categories for the current platform and opens SearchActivity for the
 * one tapped. initView wraps the list in a PageStateLayout and sets it to loading. loadData then
 * posts the platform id, keeps only level "1" entries from the response, appends a catch-all entry
 * and switches the layout to success or error. Tapping a row passes that entry's id and platform
 * id to SearchActivity, while either button or a CATEGORY event closes the screen with a
 * slide-down exit.
 */
package com.telvatra.ymdsz.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.CategoryModelNew;
import com.telvatra.ymdsz.views.adapters.CategoryListAdapter;
import com.google.gson.reflect.TypeToken;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

public class CategoryActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = CategoryActivity.class.getSimpleName();
	private TextView btnCancel, toMain;
	private ListView mListView;
	private AutoFrameLayout frameLayout;
	private BaseTopBar base_topbar;
	//课程分类
	private CategoryListAdapter mCategoryListAdapter;
	//课程分类信息
	private ArrayList<CategoryModelNew> categoryModelNewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);

		// initView must run before loadData, because loadData and its callbacks use mLayout,
		// mListView and categoryModelNewList, which are created there.
		initView();
		loadData();
		initEvent();
	}

	private void initEvent() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				Intent intent = new Intent(CategoryActivity.this, SearchActivity.class);
				// The position indexes categoryModelNewList directly, which lines up with the rows
				// because the adapter is built from that same list; String.valueOf turns the id
				// into text whatever its type.
				intent.putExtra("data_Id", String.valueOf(categoryModelNewList.get(position).getId()));
				intent.putExtra("data_PlatformId", categoryModelNewList.get(position).getPlatformId());
				startActivity(intent);
			}
		});
	}

	private void initView() {
		toMain = (TextView) findViewById(R.id.to_main);
		toMain.setOnClickListener(this);

		btnCancel = (TextView) findViewById(R.id.btn_cancel_category);
		btnCancel.setOnClickListener(this);
		frameLayout = (AutoFrameLayout) findViewById(R.id.frame_layout);

		View succeedView = LayoutInflater.from(this).inflate(R.layout.category_success_layout, null, false);
		mLayout = new PageStateLayout(this);
		// The empty and error listeners come from BaseActivity and are attached before load()
		// places succeedView inside frameLayout; the list is only visible after onSucceed().
		mLayout.setOnEmptyListener(mOnEmptyListener).setOnErrorListener(mOnErrorListener).load(frameLayout, succeedView);

		mListView = (ListView) succeedView.findViewById(R.id.gridview);
		categoryModelNewList = new ArrayList<CategoryModelNew>();
		mLayout.onLoading();
	}

	@Override
	protected void loadData() {
		// Without a network connection no request is sent and the page goes straight to its error
		// state.
		if (!Util.isWithNet(this)) {
			mLayout.onError();
		} else {
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put("platformId", app.getPlatformVO().getId());
			app.volleyManager.stringPostRequest(TAG, "https://api.school.example:8088/course/getCourseType", mMap,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String s) {
							Log.i(TAG, "onResponse: response is " + s);
							try {
								JSONObject json = new JSONObject(s);
								String status = json.getString("status");
								String message = json.getString("message");
								// The status is compared as text, so anything other than exactly
								// "200" shows the error page together with the server's message.
								if (status.equals("200")) {
									JSONObject data = json.getJSONObject("data");
									JSONArray array = data.getJSONArray("courseTypeList");
									ArrayList<CategoryModelNew> allCategories = gson.fromJson(array.toString(),
											new TypeToken<List<CategoryModelNew>>() {}.getType());
									//只保留一级分类
									for(CategoryModelNew mCategoryModelNew : allCategories){
										// Entries whose level is not "1" are dropped; for example
										// a response with three level-1 and five level-2 types
										// yields three rows plus the appended entry, four in
										// total.
										if(mCategoryModelNew.getLevel().equals("1")){
											categoryModelNewList.add(mCategoryModelNew);
										}
									}
									//添加一个全部的分类
									categoryModelNewList.add(new CategoryModelNew(app.getPlatformVO().getId(),"全部"));

									if (categoryModelNewList.size() == 0) {
										mLayout.onEmpty();
									} else {
										mCategoryListAdapter = new CategoryListAdapter(categoryModelNewList,getBaseContext());
										mListView.setAdapter(mCategoryListAdapter);

										mLayout.onSucceed();
									}
									
								}else {
									mLayout.onError();
									ToastUtil.showErrorToast(CategoryActivity.this,message);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								mLayout.onError();
								ToastUtil.showErrorToast(CategoryActivity.this,"网络异常！");
							} catch (ArrayIndexOutOfBoundsException e) {
								e.printStackTrace();
								mLayout.onError();
								ToastUtil.showErrorToast(CategoryActivity.this,"网络异常！");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							mLayout.onError();
							ToastUtil.showErrorToast(CategoryActivity.this,"网络异常！");
						}
					});

		}
	}

	@Override
	public void onEventMainThread(BaseEvents baseEvents) {
		// The base class handles the event first; a CATEGORY event then closes this screen.
		super.onEventMainThread(baseEvents);
		switch (baseEvents.getType()) {
			case MEventsConfig.CATEGORY:
				this.finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// No enter animation is given for the screen underneath; this screen leaves with
		// slide_bottom_out.
		overridePendingTransition(0, R.anim.slide_bottom_out);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both buttons call killActivity(this), so they behave the same here.
		case R.id.btn_cancel_category:
			//取消
			killActivity(this);
			break;
			case R.id.to_main:
			//去首页
			killActivity(this);
			break;
			default:
			break;
			}
	}

	@Override
	public void destroy() {
		// Cancels outstanding requests tagged with TAG so their callbacks are not delivered after
		// the activity is gone.
		app.appVolley.cancelAll(TAG);
	}
}
