/*
 * Lists the users of an NVR device by access level and opens the add or edit screens for them.
 * onCreate binds the views, reads the device bean from the intent and asks the device's controller
 * for its users. The success callback parses the reply JSON and hands the userList array to
 * updateUsersShow. That method fills in the admin name and builds one OperateAdater each for
 * operators and ordinary users. The fetch runs again in onRestart, and the admins field, shared
 * between the refresh and onClick, decides whether the admin card can open the edit screen.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.bean.DeviceUserInfo;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 设备用户管理页面
 */
public class NVRUserManageActivity extends BaseActivity implements View.OnClickListener {

    private TitleView mNvrUserManageTitle;
    private AppCompatTextView adminNameTv;
    private HomeBean.DeviceBean mDeviceBean;
    private RecyclerView operateCyle, nomalUsersCyle;
    private CardView adminUserCv, operatorUserCv, userUserCv;
    private Gson gson;

    /**
     * Last user list parsed from the device reply; it is replaced on every successful fetch.
     */
    private List<DeviceUserInfo> users = null;
    /**
     * The level 0 user from the latest refresh; it stays null until a fetch succeeds, so the admin
     * card does nothing before then.
     */
    private DeviceUserInfo admins = null;

    private OperateAdater operateAdater;
    private OperateAdater userAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_management);
        initView();
        // Runs after initView and before the fetch because the reply callback needs gson and the
        // request needs the device bean's iotId.
        intitData();
        // The dialog is closed in both the success and the failure callback.
        showProgressDialog();
        getNVRDeviceUsers();
    }

    private void intitData() {
        gson = new Gson();
        mDeviceBean = (HomeBean.DeviceBean) getIntent().getSerializableExtra("intent_device_bean");
        if (mDeviceBean == null) finish();
    }

    private void initView() {
        mNvrUserManageTitle = findViewById(R.id.nvr_usermanage_title);
        adminNameTv = findViewById(R.id.admin_name_tv);
        operateCyle = findViewById(R.id.operator_rv);
        nomalUsersCyle = findViewById(R.id.user_rv);
        adminUserCv = findViewById(R.id.admin_user_cv);
        operatorUserCv = findViewById(R.id.operator_user_cv);
        userUserCv = findViewById(R.id.user_user_cv);
        operatorUserCv.setOnClickListener(this);
        userUserCv.setOnClickListener(this);

        mNvrUserManageTitle.setLeftCenterText(getString(com.hs.smart.a4xlib.R.string.user_management));
        mNvrUserManageTitle.setLeftButtonOnClickListener(view -> finish());
        adminUserCv.setOnClickListener(this);
        setStatusBarTextColor(true);
    }

    private void getNVRDeviceUsers() {
        // The controller is looked up by the device's iotId, and each request gets a fresh number
        // from generateRequestNo.
        NVRSettingRequestManager.INSTANCE.getController(mDeviceBean.iotId)
                .getDeviceUsers(NVRSettingRequestManager.INSTANCE.generateRequestNo(), new NVRSettingCallback2<String>() {
                    @Override
                    public void onSuccess(String value) throws JSONException {
                        dismissProgressDialog();
                        LogUtils.d("getDeviceUsers success json => " + value);
                        JsonObject reply = gson.fromJson(value, JsonObject.class);
                        // A null parse result skips the refresh and leaves the lists already on
                        // screen in place.
                        if (reply != null) {
                            JsonArray userList = reply.getAsJsonArray("userList");
                            // The TypeToken gives Gson the generic List<DeviceUserInfo> type so
                            // each array element becomes a DeviceUserInfo.
                            users = gson.fromJson(userList, new TypeToken<List<DeviceUserInfo>>() {}.getType());

                            updateUsersShow(users);
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        dismissProgressDialog();
                        // The failure reason from the controller is shown to the user unchanged.
                        ToastUtils.showToast(NVRUserManageActivity.this, reason, Toast.LENGTH_LONG);
                        LogUtils.d("getDeviceUsers error");
                    }
                });
    }

    /**
     * 刷新展示列表
     */
    private void updateUsersShow(List<DeviceUserInfo> userList) {

        // Splits by userLevel: 0 is the administrator, 1 goes to operates and every other level
        // goes to nomals. For levels [0, 1, 2, 1] the admin name is set once, operates gets two
        // users and nomals one. If several level 0 entries arrive, the last one sets both the name
        // and admins.
        List<DeviceUserInfo> operates = new ArrayList<>();
        List<DeviceUserInfo> nomals = new ArrayList<>();
        for (DeviceUserInfo info : userList) {
            if (info.getUserLevel() == 0) { //管理员
                adminNameTv.setText(info.getUsername());
                admins = info;
                continue;
            }

            if (info.getUserLevel() == 1) { //操作员
                operates.add(info);
            } else { //普通用户
                nomals.add(info);
            }
        }

        //操作员页面列表
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Auto measure lets the list size itself by laying out its items.
        gridLayoutManager.setAutoMeasureEnabled(true);
        operateCyle.setLayoutManager(gridLayoutManager);
        // A new adapter and layout manager are built on each refresh instead of updating the old
        // ones, so each list shows exactly the latest reply.
        operateAdater = new OperateAdater(this, operates);
        operateCyle.setAdapter(operateAdater);

        //普通用户页面列表
        LinearLayoutManager mgridLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mgridLayoutManager.setAutoMeasureEnabled(true);
        nomalUsersCyle.setLayoutManager(mgridLayoutManager);
        userAdapter = new OperateAdater(this, nomals);
        nomalUsersCyle.setAdapter(userAdapter);
    }

    @Override
    public void onClick(View v) {
        // The level passed to the add screen matches the levels split in updateUsersShow: 1 for
        // operators, 2 for ordinary users.
        switch (v.getId()) {
            case R.id.operator_user_cv:
                SkipActivityManage.startAddNVRUserActivity(this, mDeviceBean, 1);
                break;
            case R.id.user_user_cv:
                SkipActivityManage.startAddNVRUserActivity(this, mDeviceBean, 2);
                break;
            case R.id.admin_user_cv:
                // Admin editing is possible only after a successful fetch has set admins.
                if (admins != null)
                    SkipActivityManage.startNVRDeviceUserEditActivity(this, mDeviceBean, admins);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("NVRUserManageActivity  onResume....... ");
    }

    @Override
    protected void onRestart() {
        // onRestart runs when the stopped page returns to the front, such as after closing a
        // screen opened from onClick. The list is fetched again so that changes appear.
        super.onRestart();
        LogUtils.d("NVRUserManageActivity  onRestart....... ");
        showProgressDialog();
        getNVRDeviceUsers();
    }

    /**
     * 操作员and普通用户适配器
     */
    class OperateAdater extends RecyclerView.Adapter<OperateAdater.MyViewHolder> {
        private Context context;
        private List<DeviceUserInfo> operateUsers = new ArrayList<>();
        private View inflate;
        public OperateAdater(Context context, List<DeviceUserInfo> operateUsers) {
            this.context = context;
            // Keeps the caller's list reference, so the empty list from the field initializer is
            // discarded.
            this.operateUsers = operateUsers;

        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // inflate holds only the most recently created row view.
            inflate = LayoutInflater.from(context).inflate(R.layout.recy_nvr_usermanage, viewGroup, false);
            return new MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            holder.userNameTv.setText(operateUsers.get(position).getUsername());

            // The listener is set again on every bind, so a recycled row opens the user at the
            // position it was last bound to.
            holder.userItemRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkipActivityManage.startNVRDeviceUserEditActivity(context, mDeviceBean, operateUsers.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            // Logs the size on every call, and RecyclerView calls this often during layout.
            LogUtils.d("OperateAdater getItemCount == " + operateUsers.size());
            return operateUsers.size();
        }

        //声明控件
        class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout userItemRl;
            AppCompatTextView userNameTv;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                userNameTv = itemView.findViewById(R.id.user_name_tv);
                userItemRl = itemView.findViewById(R.id.user_item_rl);
            }
        }
    }
}
