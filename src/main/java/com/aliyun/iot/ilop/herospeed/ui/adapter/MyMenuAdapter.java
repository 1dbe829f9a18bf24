/*
 * Shows menu entries, each an icon and a label string resource taken from MenuBean, and opens a
 * screen when an entry is tapped. The destination depends only on the entry's position, so the
 * order of the list passed in must match the position constants, and rows past position 7 do
 * nothing when tapped. The account security entry also checks login state, and in one case logs
 * out before sending the user to the login screen.
 */
package com.aliyun.iot.ilop.herospeed.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.bean.MenuBean;
import com.aliyun.iot.ilop.herospeed.page.cloud.CloudRecordActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.data.SharePreferenceManager;

import java.util.List;

public class MyMenuAdapter extends RecyclerView.Adapter<MyMenuAdapter.MenuHolder> {

    private List<MenuBean> mMenus;
    /**
     * Fixed row positions that navigatorTarget maps to destinations; they are compared with the
     * adapter position, not with any field of MenuBean.
     */
    private static final int EQUIPMENT = 0;
    private static final int COLLECTION = 1;
    private static final int CLOUD = 2;
    private static final int COMMON_TOOLS = 3;
    private static final int ACCOUNT_SAFE = 4;
    private static final int MESSAGE_NOTICE = 5;
    private static final int HELP_FEEDBACK = 6;
    private static final int ABOUT_US = 7;
    private Context mContext;

    public MyMenuAdapter(List<MenuBean> menus, Context context) {
        mMenus = menus;
        mContext = context;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.new_my_menu_item, parent, false);
        // The listener is set once per holder and reads getAdapterPosition at tap time, so a
        // recycled holder opens the destination of the row it currently shows.
        final MenuHolder holder = new MenuHolder(view);
        holder.itemView.setOnClickListener(
            v -> {
                navigatorTarget(holder.getAdapterPosition());
            });
        return holder;
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        // getmMenuName returns a string resource id, which is resolved with the label view's own
        // context.
        holder.mMenuImg.setImageResource(mMenus.get(position)
            .getmMenuImgId());
        holder.mMenuTv.setText(holder.mMenuTv.getContext()
            .getResources()
            .getString(mMenus.get(position)
                .getmMenuName()));
    }

    @Override
    public int getItemCount() {
        // mMenus is read without a null check, so it must be non-null.
        return mMenus.size();
    }

    class MenuHolder extends RecyclerView.ViewHolder {

        private ImageView mMenuImg;
        private TextView mMenuTv;

        public MenuHolder(View view) {
            super(view);
            mMenuImg = view.findViewById(R.id.menu_item_iv);
            mMenuTv = view.findViewById(R.id.menu_item_tv);
        }
    }

    /**
     * A position outside 0 to 7, including RecyclerView.NO_POSITION (-1) from a holder that is no
     * longer bound, matches no case and does nothing.
     */
    private void navigatorTarget(int position) {
        switch (position) {
            case EQUIPMENT:
                SkipActivityManage.startDeviceManagerActivity(mContext);
                break;
            case COLLECTION:
                SkipActivityManage.startAlbumCollectActivity(mContext);
                break;
            case CLOUD:
                CloudRecordActivity.start(mContext);
                break;
            case COMMON_TOOLS:
                SkipActivityManage.startCommonToolActivity(mContext);
                break;
            case ACCOUNT_SAFE:
                targetToSerurity();
                break;
            case MESSAGE_NOTICE:
                SkipActivityManage.startMessageSettingActivity(mContext);
                break;
            case HELP_FEEDBACK:
                SkipActivityManage.startFeedBackActivtiy(mContext);
                break;
            case ABOUT_US:
                SkipActivityManage.startAboutUsActivtiy(mContext);
                break;

        }
    }

    /**
     * There are three outcomes. A LoginHandler login opens account security. Otherwise, if
     * LoginBusiness reports a login, the stored third-party token is set to an empty string and
     * that session is logged out, and the login screen opens only after logout succeeds. In any
     * other case the login screen opens directly.
     */
    private void targetToSerurity() {
        if(LoginHandler.getInstance().isLogin()) {
            SkipActivityManage.startAccountSerurityActivity(mContext);
        } else if(LoginBusiness.isLogin()) {
            SharePreferenceManager.getInstance().setThirdLoginToken("");
            LoginBusiness.logout(new ILogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    SkipActivityManage.startLoginActivity(mContext);
                }

                @Override
                public void onLogoutFailed(int i, String s) {

                }
            });
        } else {
            SkipActivityManage.startLoginActivity(mContext);
        }
    }
}
