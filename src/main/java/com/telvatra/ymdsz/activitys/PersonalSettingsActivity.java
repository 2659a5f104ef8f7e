/*
 * Shows and edits the signed-in user's profile. onCreate loads the sex labels before initView,
 * because showInfo maps sex codes through them. initView puts the rows into a PageStateLayout in
 * its loading state, and loadData fetches the profile into the info map that every row displays.
 * Each row opens FillActivity or SchoolSearchActivity, a bottom dialog for sex or grade, or an
 * image picker. The outcomes return as EventBus events in onEventMainThread, which either updates
 * info and the row directly or saves through updateInfo first. A picked head picture is copied to
 * a cache file and uploaded.
 */
package com.telvatra.ymdsz.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.greendao.UserVO;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.utils.StringUtils;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.utils.GlideCircleTransform;
import com.telvatra.ymdsz.views.widgets.CustomListView;
import com.telvatra.ymdsz.views.widgets.DialogListItemView;
import com.telvatra.ymdsz.views.widgets.SexListItemView;
import com.zhy.autolayout.AutoFrameLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import z.sye.space.library.PageStateLayout;

/**
 * 个人设置：显示个人资料，各项进入 FillActivity / SchoolSearchActivity 修改，性别、年级在弹窗中选择，头像选图上传
 */
public class PersonalSettingsActivity extends BaseActivity implements BaseTopBarImp, View.OnClickListener {

	/**
	 * Tags the profile, grade and update requests so that destroy can cancel them with one
	 * cancelAll call.
	 */
	private static final String TAG = PersonalSettingsActivity.class.getSimpleName();
	/**
	 * Request code that onActivityResult matches for the image picker opened from the head row.
	 */
	private static final int REQUEST_CODE_PICK = 0x01;

	private BaseTopBar base_topbar;
	private AutoFrameLayout content;
	private ImageView img_head;
	private TextView txt_name, txt_english_name, txt_sex, txt_email, txt_phone, txt_school, txt_major, txt_grade,
			txt_class, txt_study_no, txt_introduce;

	// 个人资料：字段名 -> 值
	private Map<String, String> info = new HashMap<>();
	/**
	 * Sex labels loaded from resources. Indexes 0, 1 and 2 stand for server codes "1", "2" and
	 * "3", and the same array fills the sex dialog, so it must keep that order and hold at least
	 * three entries.
	 */
	private String[] sexList;
	/**
	 * Parallel lists filled by getGrade: gradeIds.get(i) and gradeNames.get(i) describe the same
	 * grade. onEventMainThread finds a chosen grade's name through the index of its id.
	 */
	private ArrayList<String> gradeIds = new ArrayList<>();
	private ArrayList<String> gradeNames = new ArrayList<>();
	/**
	 * Hold the dialog currently on screen. onEventMainThread acts on a selection only while the
	 * matching field is non-null, and it clears the field before dismissing, so a repeated
	 * selection event is ignored.
	 */
	private DialogPlus sexDialog, gradeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_settings);
		sexList = getResources().getStringArray(R.array.settings_sex_list);
		initView();
		loadData();
	}

	private void initView() {
		base_topbar = (BaseTopBar) findViewById(R.id.base_topbar);
		base_topbar.setBaseTopBarImp(this);
		content = (AutoFrameLayout) findViewById(R.id.content);
		// Inflated without a parent so that PageStateLayout can place it inside content. All row
		// views are then looked up in this view rather than in the activity.
		View succeedView = LayoutInflater.from(this).inflate(R.layout.personal_settings_success_layout, null, false);
		mLayout = new PageStateLayout(this);
		mLayout.setOnEmptyListener(mOnEmptyListener)
				.setOnErrorListener(mOnErrorListener)
				.load(content, succeedView);
		img_head = (ImageView) succeedView.findViewById(R.id.img_head);
		txt_name = (TextView) succeedView.findViewById(R.id.txt_name);
		txt_english_name = (TextView) succeedView.findViewById(R.id.txt_english_name);
		txt_sex = (TextView) succeedView.findViewById(R.id.txt_sex);
		txt_email = (TextView) succeedView.findViewById(R.id.txt_email);
		txt_phone = (TextView) succeedView.findViewById(R.id.txt_phone);
		txt_school = (TextView) succeedView.findViewById(R.id.txt_school);
		txt_major = (TextView) succeedView.findViewById(R.id.txt_major);
		txt_grade = (TextView) succeedView.findViewById(R.id.txt_grade);
		txt_class = (TextView) succeedView.findViewById(R.id.txt_class);
		txt_study_no = (TextView) succeedView.findViewById(R.id.txt_study_no);
		txt_introduce = (TextView) succeedView.findViewById(R.id.txt_introduce);

		int[] rows = {R.id.rlayout_head, R.id.rlayout_name, R.id.rlayout_english_name, R.id.rlayout_sex,
				R.id.rlayout_email, R.id.rlayout_phone, R.id.rlayout_school, R.id.rlayout_major, R.id.rlayout_grade,
				R.id.rlayout_class, R.id.rlayout_study_no, R.id.rlayout_introduce};
		// Every row shares this activity as its click listener; onClick tells the rows apart by
		// view id.
		for (int id : rows) {
			succeedView.findViewById(id).setOnClickListener(this);
		}
		// The screen starts in the loading state, and loadData later switches it to success or
		// error.
		mLayout.onLoading();
	}

	/**
	 * 获取个人资料
	 */
	@Override
	protected void loadData() {
		// Without a network the page goes straight to the error state and no request is sent.
		if (!Util.isWithNet(this)) {
			ToastUtil.showErrorToast(this, "请检查您的网络设置！");
			mLayout.onError();
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("token", app.getToken());
		app.volleyManager.stringPostRequest(TAG, "https://server.example:8088/personal/queryPersonalInfo", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							// Only status "200" counts as success. Any other status, a body that
							// fails to parse, or a Volley error shows the error page.
							if ("200".equals(json.getString("status"))) {
								JSONObject data = json.getJSONObject("data");
								String[] keys = {"picturePath", "chineseName", "englishName", "sex", "email", "mobilePhone",
										"schoolId", "schoolName", "professionId", "professionName", "gradeId", "gradeName",
										"className", "studyNo", "introduceInfo"};
								// Every key is stored, with a JSON null turned into an empty
								// string, so later lookups of these keys get "" rather than null.
								// For example, a null email later shows as the unfilled text.
								for (String key : keys) {
									info.put(key, data.isNull(key) ? "" : data.getString(key));
								}
								// Rows are filled before the success state is shown, so the page
								// never appears with stale text.
								showInfo();
								mLayout.onSucceed();
							} else {
								mLayout.onError();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mLayout.onError();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mLayout.onError();
					}
				});
	}

	private void showInfo() {
		// When the path is empty, the image view keeps whatever it already shows. Otherwise Glide
		// loads the picture with a circular crop and the icon_head placeholder.
		if (!StringUtils.isEmpty(info.get("picturePath"))) {
			Glide.with(this).load(info.get("picturePath"))
					.transform(new GlideCircleTransform(this))
					.placeholder(R.drawable.icon_head)
					.into(img_head);
		}
		setValue(txt_name, info.get("chineseName"));
		setValue(txt_english_name, info.get("englishName"));
		setValue(txt_sex, getSexName(info.get("sex")));
		setValue(txt_email, info.get("email"));
		setValue(txt_phone, info.get("mobilePhone"));
		setValue(txt_school, info.get("schoolName"));
		setValue(txt_major, info.get("professionName"));
		setValue(txt_grade, info.get("gradeName"));
		setValue(txt_class, info.get("className"));
		setValue(txt_study_no, info.get("studyNo"));
		setValue(txt_introduce, info.get("introduceInfo"));
	}

	private void setValue(TextView textView, String value) {
		// Empty or missing values show the settings_unfilled string instead of a blank. This also
		// covers the "" that getSexName returns for an unknown code.
		if (StringUtils.isEmpty(value)) {
			textView.setText(getString(R.string.settings_unfilled));
		} else {
			textView.setText(value);
		}
	}

	/**
	 * 性别 1 男，2 女，3 秘密
	 */
	private String getSexName(String sex) {
		// Maps a server code to its label; for example, "2" gives sexList[1]. Any other code
		// returns "", which setValue turns into the unfilled text.
		switch (sex) {
			case "1":
				return sexList[0];
			case "2":
				return sexList[1];
			case "3":
				return sexList[2];
			default:
				return "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//头像
			case R.id.rlayout_head:
				// Lets the user pick any image through ACTION_GET_CONTENT. The chosen Uri arrives
				// in onActivityResult under REQUEST_CODE_PICK.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_CODE_PICK);
				break;
			case R.id.rlayout_name:
				openFill("chineseName", R.string.settings_name);
				break;
			case R.id.rlayout_english_name:
				openFill("englishName", R.string.settings_english_name);
				break;
			case R.id.rlayout_email:
				openFill("email", R.string.settings_email);
				break;
			case R.id.rlayout_phone:
				openFill("mobilePhone", R.string.settings_phone);
				break;
			case R.id.rlayout_class:
				openFill("className", R.string.settings_class);
				break;
			case R.id.rlayout_study_no:
				openFill("studyNo", R.string.settings_study_no);
				break;
			case R.id.rlayout_introduce:
				openFill("introduceInfo", R.string.settings_introduce);
				break;
			//学校
			case R.id.rlayout_school:
				openActivity(SchoolSearchActivity.class);
				break;
			//专业：按学校列出
			case R.id.rlayout_major:
				// The major list depends on the school, so without a schoolId in info only a toast
				// appears. The key professionId makes the PERSONAL_INFO event update the major
				// row, and schoolId lets FillActivity list that school's majors.
				if (StringUtils.isEmpty(info.get("schoolId"))) {
					Toast.makeText(getBaseContext(), "请先选择学校", Toast.LENGTH_SHORT).show();
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("key", "professionId");
					bundle.putString("title", getString(R.string.settings_major));
					bundle.putString("schoolId", info.get("schoolId"));
					openActivity(FillActivity.class, bundle);
				}
				break;
			case R.id.rlayout_sex:
				showSexDialog();
				break;
			case R.id.rlayout_grade:
				getGrade();
				break;
			default:
				break;
		}
	}

	/**
	 * 进入 FillActivity 填写一项
	 */
	private void openFill(String key, int titleId) {
		// The key travels to FillActivity and returns in the PERSONAL_INFO event, where it selects
		// the row to update, so it must match one of the cases in onEventMainThread.
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		bundle.putString("title", getString(titleId));
		// The current value is taken from info; after loadData every profile key holds at least
		// "".
		bundle.putString("value", info.get(key));
		//个人简介从 content 读取
		bundle.putString("content", info.get(key));
		openActivity(FillActivity.class, bundle);
	}

	/**
	 * 性别弹窗，选中后 SexListItemView 发出 DIALOG_BOTTOM_SEX
	 */
	private void showSexDialog() {
		// A new dialog is built on each tap and replaces any earlier reference in sexDialog.
		sexDialog = DialogPlus.newDialog(this)
				.setContentHolder(new ViewHolder(R.layout.dialog_personal_choose))
				.setGravity(Gravity.BOTTOM)
				.create();
		View holder = sexDialog.getHolderView();
		((TextView) holder.findViewById(R.id.txt_dialog_title)).setText(R.string.settings_choose_sex);
		CustomListView listView = (CustomListView) holder.findViewById(R.id.list_dialog_choose);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return sexList.length;
			}

			@Override
			public Object getItem(int position) {
				return sexList[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(PersonalSettingsActivity.this).inflate(R.layout.item_dialog_sex, parent, false);
				}
				((SexListItemView) convertView).setName(sexList[position]);
				return convertView;
			}
		});
		sexDialog.show();
	}

	/**
	 * 获取年级列表后显示年级弹窗
	 */
	private void getGrade() {
		// The grade list is fetched on every tap of the grade row, so the dialog always reflects
		// the current server list.
		if (!Util.isWithNet(this)) {
			ToastUtil.showErrorToast(this, "请检查您的网络设置！");
			return;
		}
		app.volleyManager.stringGetRequest(TAG, "https://server.example:8088/personal/selectGrade?token=" + app.getToken(),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							if ("200".equals(json.getString("status"))) {
								JSONArray data = json.getJSONObject("data").getJSONArray("gradeList");
								// Both lists are cleared together so their indexes stay aligned.
								gradeIds.clear();
								gradeNames.clear();
								for (int i = 0; i < data.length(); i++) {
									JSONObject grade = data.getJSONObject(i);
									gradeIds.add(grade.getString("id"));
									gradeNames.add(grade.getString("gradeName"));
								}
								// The dialog opens only after both lists are complete, because its
								// adapter reads them directly.
								showGradeDialog();
							} else {
								ToastUtil.showErrorToast(PersonalSettingsActivity.this, "网络异常！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showErrorToast(PersonalSettingsActivity.this, "网络异常！");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showErrorToast(PersonalSettingsActivity.this, "网络异常！");
					}
				});
	}

	/**
	 * 年级弹窗，选中后 DialogListItemView 发出 DIALOG_BOTTOM_GRADE
	 */
	private void showGradeDialog() {
		gradeDialog = DialogPlus.newDialog(this)
				.setContentHolder(new ViewHolder(R.layout.dialog_personal_choose))
				.setGravity(Gravity.BOTTOM)
				.create();
		View holder = gradeDialog.getHolderView();
		((TextView) holder.findViewById(R.id.txt_dialog_title)).setText(R.string.settings_choose_grade);
		CustomListView listView = (CustomListView) holder.findViewById(R.id.list_dialog_choose);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// The row count comes from gradeIds; gradeNames has the same length because each
				// loop pass adds to both lists.
				return gradeIds.size();
			}

			@Override
			public Object getItem(int position) {
				return gradeNames.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(PersonalSettingsActivity.this).inflate(R.layout.item_dialog_grade, parent, false);
				}
				DialogListItemView itemView = (DialogListItemView) convertView;
				itemView.setSign(1);
				itemView.setId(gradeIds.get(position));
				itemView.setText(gradeNames.get(position));
				return convertView;
			}
		});
		gradeDialog.show();
	}

	/**
	 * 保存一项个人资料，成功后显示新值
	 */
	private void updateInfo(final String key, final String value, final String name, final TextView textView) {
		// Sends only the token and the one changed field. info and the row change only after the
		// server answers "200", so a failed save leaves the old value showing.
		if (!Util.isWithNet(this)) {
			ToastUtil.showErrorToast(this, "请检查您的网络设置！");
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("token", app.getToken());
		map.put(key, value);
		app.volleyManager.stringPostRequest(TAG, "https://server.example:8088/personal/updatePersonalInfo", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							if ("200".equals(json.getString("status"))) {
								// info keeps the raw value, a code or an id, while the row shows
								// name, its readable form. For example, sex "2" is stored with the
								// second sex label shown.
								info.put(key, value);
								setValue(textView, name);
								Toast.makeText(getBaseContext(), getString(R.string.personal_save), Toast.LENGTH_SHORT).show();
							} else {
								ToastUtil.showErrorToast(PersonalSettingsActivity.this, "网络异常！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showErrorToast(PersonalSettingsActivity.this, "网络异常！");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showErrorToast(PersonalSettingsActivity.this, "网络异常！");
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result that carries no Uri, does nothing.
		if (requestCode == REQUEST_CODE_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			uploadHead(data.getData());
		}
	}

	/**
	 * 上传头像，成功后通知个人中心和首页（PERSONAL_HEAD）
	 */
	private void uploadHead(Uri uri) {
		if (!Util.isWithNet(this)) {
			ToastUtil.showErrorToast(this, "请检查您的网络设置！");
			return;
		}
		// The picked content is copied into one fixed cache file, so each upload overwrites the
		// previous copy.
		File file = new File(getCacheDir(), "head.jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			// Copies the content 8192 bytes at a time until read returns -1, writing only the len
			// bytes actually read.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.showErrorToast(this, "图片读取失败！");
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("token", app.getToken());
		app.volleyManager.fileUploadRequest("https://server.example:8088/personal/uploadPic", "file", file, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							if ("200".equals(json.getString("status"))) {
								// The server returns the stored picture address, which replaces
								// picturePath in info and is shown at once.
								String url = json.getJSONObject("data").getString("picturePath");
								info.put("picturePath", url);
								Glide.with(PersonalSettingsActivity.this).load(url)
										.transform(new GlideCircleTransform(PersonalSettingsActivity.this))
										.placeholder(R.drawable.icon_head)
										.into(img_head);
								//保存到登录记录，重启后首页也显示新头像
								UserVO userVO = new UserVO();
								userVO.setImgurl(url);
								// Only imgurl is set, so updateUserInfo changes just the picture,
								// both in the saved login record and in the in-memory user.
								app.updateUserInfo(userVO);
								// PERSONAL_HEAD carries the new address to any other screen
								// listening on EventBus.
								EventBus.getDefault().post(new BaseEvents(MEventsConfig.PERSONAL_HEAD, url));
								Toast.makeText(getBaseContext(), getString(R.string.personal_save), Toast.LENGTH_SHORT).show();
							} else {
								ToastUtil.showErrorToast(PersonalSettingsActivity.this, "网络异常！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showErrorToast(PersonalSettingsActivity.this, "网络异常！");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showErrorToast(PersonalSettingsActivity.this, "网络异常！");
					}
				});
	}

	@Override
	public void onEventMainThread(BaseEvents event) {
		super.onEventMainThread(event);
		Bundle bundle;
		switch (event.getType()) {
			//性别
			case MEventsConfig.DIALOG_BOTTOM_SEX:
				if (sexDialog != null) {
					DialogPlus dialog = sexDialog;
					sexDialog = null;
					dialog.dismiss();
					bundle = (Bundle) event.getData();
					// The event bundle's int "key" becomes the saved sex code, and its "info"
					// string becomes the label shown in the row.
					updateInfo("sex", String.valueOf(bundle.getInt("key")), bundle.getString("info"), txt_sex);
				}
				break;
			//年级
			case MEventsConfig.DIALOG_BOTTOM_GRADE:
				if (gradeDialog != null) {
					DialogPlus dialog = gradeDialog;
					gradeDialog = null;
					dialog.dismiss();
					bundle = (Bundle) event.getData();
					String gradeId = bundle.getString("info");
					// The event's info is a grade id, and its name sits at the same index in
					// gradeNames. For example, an id at index 2 of gradeIds is shown as
					// gradeNames.get(2).
					updateInfo("gradeId", gradeId, gradeNames.get(gradeIds.indexOf(gradeId)), txt_grade);
				}
				break;
			//FillActivity 保存成功
			case MEventsConfig.PERSONAL_INFO:
				// No request is sent for these keys; info and the row are updated directly from
				// the event's key and value.
				bundle = (Bundle) event.getData();
				String key = bundle.getString("key");
				String value = bundle.getString("info");
				switch (key) {
					case "chineseName":
						info.put(key, value);
						setValue(txt_name, value);
						// A changed Chinese name is also written to the saved login record and
						// broadcast as PERSONAL_NAME.
						UserVO userVO = new UserVO();
						userVO.setChinesename(value);
						app.updateUserInfo(userVO);
						EventBus.getDefault().post(new BaseEvents(MEventsConfig.PERSONAL_NAME, value));
						break;
					case "englishName":
						info.put(key, value);
						setValue(txt_english_name, value);
						break;
					case "email":
						info.put(key, value);
						setValue(txt_email, value);
						break;
					case "mobilePhone":
						info.put(key, value);
						setValue(txt_phone, value);
						break;
					case "className":
						info.put(key, value);
						setValue(txt_class, value);
						break;
					case "studyNo":
						info.put(key, value);
						setValue(txt_study_no, value);
						break;
					case "introduceInfo":
						info.put(key, value);
						setValue(txt_introduce, value);
						break;
					//专业：info 为专业名称
					case "professionId":
						// The value here is a name, so it is stored under professionName; the
						// professionId entry in info stays as it was loaded.
						info.put("professionName", value);
						setValue(txt_major, value);
						break;
					default:
						break;
				}
				break;
			//学校：重新获取资料，取得新学校的 id
			case MEventsConfig.PERSONAL_SCHOOL:
				bundle = (Bundle) event.getData();
				// The new school name shows at once, and loadData then reloads the whole profile.
				setValue(txt_school, bundle.getString("info"));
				loadData();
				break;
			default:
				break;
		}
	}

	@Override
	public void left() {
		finish();
	}

	@Override
	public void right() {

	}

	@Override
	public void destroy() {
		// Cancels every pending request tagged with TAG when the screen is torn down.
		app.appVolley.cancelAll(TAG);
	}
}
