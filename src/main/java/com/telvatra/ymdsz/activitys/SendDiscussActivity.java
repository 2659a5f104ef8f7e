/*
 * Lets the user compose a discussion post, pick a plate from a bottom dialog, and submit it. The
 * dialog's choices come from the "choosePlateList" intent extra. The user enters a title and
 * content and can tick an anonymous box; pressing the top bar's right action checks connectivity,
 * validates the fields and sends a Volley POST. The shared fields getPlateId, getIsAnonymous and
 * flag carry the chosen plate, the anonymous choice and the send-button state between the
 * listeners and the request callbacks. On success the screen closes and a POSTING_UPDATE event is
 * broadcast.
 */
package com.telvatra.ymdsz.activitys;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.fiflibrary.managers.AppManagers;
import com.telvatra.fiflibrary.utils.StringUtils;
import com.telvatra.fiflibrary.utils.ToastUtil;
import com.telvatra.fiflibrary.utils.Util;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.actionbar.BaseTopBar;
import com.telvatra.ymdsz.actionbar.BaseTopBarImp;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.telvatra.ymdsz.models.DiscussChoosePlateVO;
import com.telvatra.ymdsz.views.adapters.DialogChooseModuleAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zhy.autolayout.AutoLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendDiscussActivity extends BaseActivity implements BaseTopBarImp {
    /**
     * Used as the Volley request tag when posting and when cancelling in destroy().
     */
    private static final String TAG = "SendDiscussActivity";


    private EditText infoEditText;
    private EditText title;
    private BaseTopBar base_topbar;
    private CheckBox checkBox;
    private String getInfo="";
    private String getTitle="";
    private String getSubsectionId="";
    /**
     * Zero means no plate has been picked yet, and getPostingInfo refuses to send in that case.
     */
    private int getPlateId=0;
    /**
     * Sent as the isAnonymous parameter: 1 while the checkbox is ticked, 0 otherwise.
     */
    private int getIsAnonymous=0;

    private TextView choosePlate;
    private ImageView choosePlateBtn;
    private ArrayList<DiscussChoosePlateVO> choosePlateList;
    /**
     * Mirrors the right button's enabled state. It is false only while a post request is pending,
     * so a second tap cannot send a duplicate.
     */
    private boolean flag = true;
    private String getVideoPath;
    private DialogPlus chooseDialog;
    private OptionsPickerView optionsPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_discuss);
        // initDialog iterates this list without a null check, so the launching screen must supply
        // the extra.
        choosePlateList= (ArrayList<DiscussChoosePlateVO>) getIntent().getSerializableExtra("choosePlateList");
        if (getIntent().getStringExtra("resourcePath")==null) {
            getVideoPath = "";
        }else {
            getVideoPath = getIntent().getStringExtra("resourcePath");
        }
        base_topbar= (BaseTopBar) findViewById(R.id.base_topbar);
        base_topbar.setRightTextColor(this,R.color.balck);
        // Routes the top bar's left, right and destroy callbacks to this activity.
        base_topbar.setBaseTopBarImp(this);
        infoEditText= (EditText) findViewById(R.id.posting_info);
        title= (EditText) findViewById(R.id.posting_title);
        checkBox= (CheckBox) findViewById(R.id.isAnonymous_check);
        choosePlate= (TextView) findViewById(R.id.choose_plate);
        choosePlateBtn= (ImageView) findViewById(R.id.choose_plate_btn);

        // Both calls need the views found above. The plate button reads chooseDialog only when
        // tapped, by which time initDialog has assigned it.
        onClick();
        initDialog();
    }



    private void onClick(){
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    getIsAnonymous=1;
                }else {
                    getIsAnonymous=0;
                }
            }
        });
        choosePlateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.show();
            }
        });
    }

    private void initDialog() {
        // The labels are added in the same order as choosePlateList, so a list position in the
        // dialog indexes the matching plate object.
        List<String> stringList=new ArrayList<>();
        for (int i = 0, size = choosePlateList.size(); i < size; i++) {
            stringList.add(choosePlateList.get(i).getDiscussType());
        }
        final DialogChooseModuleAdapter moduleAdapter = new DialogChooseModuleAdapter(this, stringList);
        // With setCancelable(false), touches outside the dialog don't close it; only the cancel
        // button or picking a plate dismisses it.
        chooseDialog = DialogPlus.newDialog(this)
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(moduleAdapter)
                .setContentHolder(new ViewHolder(R.layout.dialog_choose_module))
                .setContentBackgroundResource(R.drawable.dialog_module_topbar_bg)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.discuss_cancel_btn:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        final AutoLinearLayout rootLayot = (AutoLinearLayout) chooseDialog.getHolderView();
        ViewGroup.LayoutParams lp = rootLayot.getLayoutParams();

        ListView module_listview = (ListView) chooseDialog.findViewById(R.id.discuss_listview);
        module_listview.setAdapter(moduleAdapter);
        // With four or more plates the dialog's height is fixed at 600 so the list scrolls. For
        // example, three plates keep the layout's own height, while five get 600.
        if (stringList.size()>=4){
            lp.height=600;
            rootLayot.setLayoutParams(lp);
        }
        module_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at position 2 stores the id of the third plate and shows its label.
                getPlateId = choosePlateList.get(position).getId();
                choosePlate.setText(choosePlateList.get(position).getDiscussType());;
                chooseDialog.dismiss();
            }
        });
    }


    @Override
    protected void loadData() {

    }
    /**
     * Title and content are trimmed first, so whitespace-only input counts as empty. Checks run in
     * order (plate, then title, then content), and the first failure shows a toast and sends
     * nothing.
     */
    private void getPostingInfo() {
        Map<String, String> mMap = new HashMap<String, String>();
        getInfo=infoEditText.getText().toString().trim();
        getTitle=title.getText().toString().trim();
        if (getPlateId==0){
            ToastUtil.showErrorToast(this,"请选择板块！");
        }else if (StringUtils.isEmpty(getTitle)){
            ToastUtil.showErrorToast(this,"主题不能为空！");
        }else if (StringUtils.isEmpty(getInfo)){
            ToastUtil.showErrorToast(this,"内容不能为空！");
        }else{
            // The button is disabled before the request is queued. Each callback path in saveInfo
            // turns it back on.
            flag = false;
            base_topbar.setRightEnable(flag);
            // The subsection id is read straight from the launching intent on every send.
            mMap.put("subsectionId", getIntent().getStringExtra("subsectionId"));//课件id(子章节id)
            mMap.put("title", getTitle);//主题标题
            mMap.put("content", getInfo);//主题内容
            mMap.put("showTime", "0");
            mMap.put("plateId", String.valueOf(getPlateId));//所选板块
            mMap.put("isAnonymous", String.valueOf(getIsAnonymous));//是否匿名发表
            mMap.put("token", app.getToken());
            saveInfo(TAG, "https://api.example:8088/post/insertPost", mMap);
        }
    }
    /**
     * Success needs the JSON body's "status" to equal the string "200". Any other status shows the
     * server's "message" text, and flag is restored on every path so the user can retry.
     */
    private void saveInfo(final String TAG, String url, final Map<String, String> mMap) {
        app.volleyManager.stringPostRequest(TAG, url, mMap, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    if ("200".equals(object.getString("status"))){
                        Toast.makeText(SendDiscussActivity.this,"发帖成功",Toast.LENGTH_SHORT).show();
                        // The activity is closed before the event is posted, so subscribers
                        // refresh their post lists after this screen is gone.
                        AppManagers.getInstance().killActivity(SendDiscussActivity.this);
                        EventBus.getDefault().post(new BaseEvents(MEventsConfig.POSTING_UPDATE));
                    }else{
                        ToastUtil.showErrorToast(SendDiscussActivity.this, object.getString("message"));
                    }
                    flag = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    flag = true;;
                }
                base_topbar.setRightEnable(flag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP failure re-enables the button and shows a generic network
                // error.
                flag = true;
                base_topbar.setRightEnable(flag);
                ToastUtil.showErrorToast(SendDiscussActivity.this,"网络异常！");
            }
        });
    }




    @Override
    public void left() {
        // Leaves without sending and discards the typed text.
        killActivity(this);
    }

    @Override
    public void right() {
        // The connectivity check runs before validation, so with no network even an empty form
        // only shows the network toast.
        if (!Util.isWithNet(this)) {
            ToastUtil.showErrorToast(this, "网络异常");
        }else {
            getPostingInfo();
        }

    }

    @Override
    public void destroy() {
        // Asks app.appVolley to cancel requests tagged with TAG when the top bar reports
        // destruction.
        app.appVolley.cancelAll(TAG);
    }
}
