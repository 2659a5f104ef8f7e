/*
 * Lets the user pick a platform from a server list, store it as the only local platform record and
 * go on to MainActivity. initView sets up the PageStateLayout, the grid and its adapter over an
 * empty list, then shows loading. loadData fills that same list from the response and tells the
 * adapter to refresh. Both a grid tap and the skip button delete the stored platform, insert the
 * new one and call initPlatform() so the app reloads it, then open MainActivity and close this
 * screen.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telvatra.fiflibrary.utils.LogUtil;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.views.adapters.PlatformGridAdapter;
import com.telvatra.ymdsz.views.widgets.NoScrollGridView;
import com.greendao.PlatformVO;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

public class ChoicePlatformActivity extends BaseActivity {

	private static final String TAG = ChoicePlatformActivity.class.getSimpleName();
	private BaseTopBar base_topbar;
	private Button btn_goto_home;

	private AutoFrameLayout frameLayout;
	private NoScrollGridView noScrollGridView;
	private PlatformGridAdapter platformGridAdapter;
	private ArrayList<PlatformVO> arrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_platform);
		initView();
		loadData();
	}

	private void initView() {
		base_topbar = (BaseTopBar) findViewById(R.id.base_topbar);
		frameLayout = (AutoFrameLayout) findViewById(R.id.frame_layout);

		View succeedView = LayoutInflater.from(this).inflate(R.layout.platform_success_layout, null, false);
		mLayout = new PageStateLayout(this);
		mLayout.setOnEmptyListener(mOnEmptyListener).setOnErrorListener(mOnErrorListener).load(frameLayout, succeedView);

		noScrollGridView = (NoScrollGridView) succeedView.findViewById(R.id.gridview);

		btn_goto_home = (Button) succeedView.findViewById(R.id.btn_goto_home);
		btn_goto_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳过选择学校直接去主页
				PlatformVO mPlatformVO = new PlatformVO();
				// The skip path stores a record with a fixed id and no other fields set, then
				// follows the same delete, insert and reload order as a grid tap.
				mPlatformVO.setId("5");
				app.dbManager.deletePlatform();
				app.dbManager.insertPlatform(mPlatformVO);
				app.initPlatform();
				Bundle bundle = new Bundle();
				bundle.putString("id", mPlatformVO.getId());
				openActivity(MainActivity.class);
				killActivity(ChoicePlatformActivity.this);
			}
		});

		noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes arrayList, the same list the adapter was built from, so it
				// matches the tapped cell.
				PlatformVO platformVO = arrayList.get(position);
				// 平台 id 是主键，update 改不了另一 id 的平台：先删去已存的再插入
				app.dbManager.deletePlatform();
				app.dbManager.insertPlatform(platformVO);
				// initPlatform() must come after the insert so the app state reads the newly
				// stored row and not the deleted one.
				app.initPlatform();
				Bundle bundle = new Bundle();
				bundle.putString("id", platformVO.getId());
				openActivity(MainActivity.class, bundle);
				killActivity(ChoicePlatformActivity.this);
			}
		});

		// loadData adds to this same list object, which the adapter was given, and then calls
		// notifyDataSetChanged instead of building a new adapter.
		arrayList = new ArrayList<PlatformVO>();
		platformGridAdapter = new PlatformGridAdapter(arrayList, getBaseContext());
		noScrollGridView.setAdapter(platformGridAdapter);
		mLayout.onLoading();
	}

	@Override
	protected void loadData() {
		// Without a network connection no request is sent and the page shows its error state.
		if (!Util.isWithNet(this)) {
			mLayout.onError();
		} else {
			app.volleyManager.stringGetRequest(TAG,
				"https://api.school.example:8088/platfrom/selectPlatfromAll",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject json = new JSONObject(s);
							String status = json.getString("status");

							if (status.equals("200")) {
								JSONArray jsonArray = json.getJSONArray("data");
								//遍历JSONArray
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject item = jsonArray.getJSONObject(i);
									PlatformVO mPlatformVO = new PlatformVO();
									mPlatformVO.setId(item.getString("id"));
									mPlatformVO.setIntro(item.getString("intro"));
									mPlatformVO.setName(item.getString("name"));
									mPlatformVO.setName_en(item.getString("name_en"));
									mPlatformVO.setIcon(item.getString("icon"));
									arrayList.add(mPlatformVO);
								}

								//通知适配器更新
								platformGridAdapter.notifyDataSetChanged();
								// This is checked after notifying, so a "200" response with an
								// empty data array shows the empty page instead of an empty grid.
								if (arrayList.size() == 0) {
									mLayout.onEmpty();
								} else {
									mLayout.onSucceed();
								}

							} else {
								// A non-200 status is logged with its value and shown as the error
								// page without a toast, unlike the exception paths below.
								LogUtil.error(TAG, "loadData", status);
								mLayout.onError();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							mLayout.onError();
							ToastUtil.showErrorToast(ChoicePlatformActivity.this, "网络异常！");
						} catch (ArrayIndexOutOfBoundsException e) {
							e.printStackTrace();
							mLayout.onError();
							ToastUtil.showErrorToast(ChoicePlatformActivity.this, "网络异常！");
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						mLayout.onError();
						ToastUtil.showErrorToast(ChoicePlatformActivity.this, "网络异常！");
					}
				});
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.slide_bottom_out);
	}

	@Override
	public void destroy() {
		// Cancels requests tagged with TAG so their callbacks are not delivered after the activity
		// is destroyed.
		app.appVolley.cancelAll(TAG);
	}


}
