/*
 * Shows one row per PermissionBean with its name, a status label and a detail text containing a
 * clickable link. Taps are routed through navigatorTarget: the settings area passes
 * PERMISSION_SETTING, while the detail area and the link span pass PERMISSION_DETAIL. The settings
 * path picks a handler by matching the bean's name against Android Settings action strings. The
 * detail path opens a detail screen for that name.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.provider.Settings;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.bean.PermissionBean;
import com.aliyun.iot.ilop.herospeed.utils.JumpToPermissionUtil;
import com.aliyun.iot.ilop.herospeed.utils.LinkTextViewUtils;
import com.aliyun.iot.ilop.herospeed.utils.NotificationUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.util.PermissionUtil;
import com.hs.smart.projectutils.util.PowerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionsAdapter extends RecyclerView.Adapter<PermissionsAdapter.PermissionHolder>{
    private List<PermissionBean> mPermissions;
    private Context mContext;
    /**
     * Target codes for navigatorTarget; only 0 takes the settings path, and every other value,
     * including -1, opens the detail screen.
     */
    private static final int PERMISSION_DETAIL = -1;
    private static final int PERMISSION_SETTING = 0;

    public PermissionsAdapter(List<PermissionBean> permissions, Context context) {
        mPermissions = permissions;
        mContext = context;
    }

    @Override
    public PermissionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_item_layout, parent, false);
        PermissionHolder viewHolder = new PermissionHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mPermissions.size();
    }

    @Override
    public void onBindViewHolder(final PermissionHolder holder, final int pos) {
        PermissionBean permissionBean = mPermissions.get(pos);

        // Built fresh on each bind so the span in it captures this row's position.
        Map<Integer, ClickableSpan> targetMap = new HashMap<Integer, ClickableSpan>();

        holder.permissionName.setText(permissionBean.getType());

        // Only the exact string "true" counts as granted; null or any other status shows the
        // set-permission label, and calling equals on the literal avoids a null dereference.
        if ("true".equals(permissionBean.getStatus())) {
            holder.permissionStatus.setText(com.hs.smart.a4xlib.R.string.open);
        } else {
            holder.permissionStatus.setText(com.hs.smart.a4xlib.R.string.ipc_video_permission_set);
        }

        // Listeners are reassigned on every bind, so a recycled holder always navigates with the
        // position it was last bound to.
        holder.permissionTarget.setOnClickListener(v -> navigatorTarget(pos, PERMISSION_SETTING));
        holder.permissionDetailLL.setOnClickListener(v -> navigatorTarget(pos, PERMISSION_DETAIL));

        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                navigatorTarget(pos, PERMISSION_DETAIL);
            }
        };
        targetMap.put(1, span);

        // Tip text first, then the bean's detail text; both go to linkText with the link color and
        // the span map.
        String[] constants = new String[]{mContext.getResources().getString(com.hs.smart.a4xlib.R.string.permiss_check_tip), permissionBean.getDetail()};
        LinkTextViewUtils.linkText(holder.permissionDetail, constants, "#FF29BCC2", targetMap);
    }

    /**
     * For PERMISSION_SETTING, the notification, battery-optimization and overlay action names each
     * get their own request helper, and any other name falls back to the general permission
     * settings page. Any other targetType opens the detail screen with the permission name.
     */
    private void navigatorTarget(int position, int targetType) {
        if (targetType == PERMISSION_SETTING) {
            PermissionBean permissionBean = mPermissions.get(position);
            if(permissionBean.getName().equals(Settings.ACTION_APP_NOTIFICATION_SETTINGS)){
                NotificationUtil.navigateToNofify(mContext);
            } else if(permissionBean.getName().equals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)){
                PowerUtil.requestBatteryWhiteList(mContext);
            } else if(permissionBean.getName().equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                PermissionUtil.requestDrawOverlays(mContext);
            } else {
                JumpToPermissionUtil.GoToSetting(mContext);
            }
        } else {
            SkipActivityManage.startPermissionDetailActivity(mContext, mPermissions.get(position).getName());
        }
    }

    class PermissionHolder extends RecyclerView.ViewHolder {
        private TextView permissionName;
        private TextView permissionDetail;

        private TextView permissionStatus;
        private LinearLayout permissionTarget;

        private LinearLayout permissionDetailLL;

        public PermissionHolder(View itemView) {
            super(itemView);

            permissionName = itemView.findViewById(R.id.permission_tip);
            permissionDetail = itemView.findViewById(R.id.permission_detail);

            permissionStatus = itemView.findViewById(R.id.permission_status);
            permissionTarget = itemView.findViewById(R.id.permission_target_ll);

            permissionDetailLL = itemView.findViewById(R.id.permission_detail_ll);

        }
    }
}
