/*
 * Settings page for app tools: a data-usage reminder switch, the current language, the cache size
 * with a clear action, and launcher shortcut prompts. The switch state is stored as the string
 * "true" or "false" under "flow_open" through StringCacheUtil and read back on create. onResume
 * rereads the language label and cache size, so changes made on the language screen or by clearing
 * show up on return. The clear-cache and add-launcher rows share one confirmation popup built by
 * showTipPop, while the shortcut row uses a second popup that leads to the system settings.
 */
package com.aliyun.iot.ilop.herospeed.page.my.tool;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.widget.switchbutton.SwitchButton;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.utils.FileUtil;
import com.aliyun.iot.ilop.herospeed.utils.JumpToPermissionUtil;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.utils.StringCacheUtil;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.projectutils.view.TitleView;

public class CommonToolActivity extends BaseActivity implements View.OnClickListener {

    private TextView mCacheTv;
    private TextView mLaunageTv;
    private TitleView mTitleView;
    private RelativeLayout mLauncherRl;
    private RelativeLayout mCacheRL;
    private RelativeLayout mLaunageRL;
    /**
     * Rebuilt on each showTipPop call; the field lets the button handlers dismiss the popup they
     * belong to.
     */
    private TipPop mTipPop;
    private SwitchButton mFlowSwitch;
    private TipPop mShortcutPpo;
    private LinearLayout mShortcutLl;
    private RelativeLayout mCountryRL;
    private TextView mCountryTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_common_tool);
        initView();
    }

    private void initView() {
        mCacheTv = findViewById(R.id.cache_tv);  // 缓存数据
        mLaunageTv = findViewById(R.id.language_tv); // 语言
        mCountryTv = findViewById(R.id.country_tv); // 国家
        mTitleView = findViewById(R.id.tool_toolbar); // 标题栏
        mFlowSwitch = findViewById(R.id.flow_switch); // 流量提醒开关
        mLauncherRl = findViewById(R.id.launcher_create_rl);  //创建快捷方式
        mCacheRL = findViewById(R.id.clear_cache_rl);  // 清除缓存
        mLaunageRL = findViewById(R.id.language_rl);  // 切换语言
        mCountryRL = findViewById(R.id.country_rl);  // 切换国家
        mShortcutLl = findViewById(R.id.shortcut_ll);

        mLauncherRl.setOnClickListener(this);
        mCacheRL.setOnClickListener(this);
        mLaunageRL.setOnClickListener(this);
        mCountryRL.setOnClickListener(this);
        mShortcutLl.setOnClickListener(this);

        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_tools);
        mTitleView.setLeftButtonOnClickListener(v -> {
            finish();
        });

        // An absent key yields the default "false", and any value other than "true" (ignoring
        // case) parses to false, so in those cases the switch starts off.
        mFlowSwitch.setChecked(Boolean.parseBoolean(StringCacheUtil.getInstance().queryCache("flow_open", "false")));

        mFlowSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            // Each toggle writes straight to the cache; there is no separate save step.
            StringCacheUtil.getInstance().addCache("flow_open", String.valueOf(isChecked));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both label updates sit in one try, so an exception from reading the cache size is logged
        // and the screen still opens.
        try {
            setLanguageStr();
            String cacheSize = FileUtil.getTotalCacheSize(this);
            mCacheTv.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("CommonToolActivity --- exception --- " + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.language_rl:
                SkipActivityManage.startLanguageActivtiy(this);
                break;
            case R.id.launcher_create_rl:
                // Passing false selects the launcher-shortcut message and action in showTipPop.
                showTipPop(false);
                break;
            case R.id.clear_cache_rl:
                showTipPop(true);
                break;
            case R.id.shortcut_ll:
                showShortCutTip();
                break;

            default:
                break;
        }
    }


    private void setLanguageStr() {
        try {
            // Any exception here is swallowed, leaving the previous label text.
            String languageStr = UserUtil.getSaveLanguageString(this);
            mLaunageTv.setText(languageStr);
        } catch (Exception e) {
        }
    }

    /**
     * 显示弹窗
     */
    private void showTipPop(boolean isClearCache) {
        mTipPop = (TipPop) new TipPop(this).createPopup();
        String msg;
        // The flag picks both the message here and, inside the confirm handler, the action: true
        // clears all cache, and false adds a launcher shortcut with the app name and head image.
        if (isClearCache) {
            msg = this.getResources().getString(com.hs.smart.a4xlib.R.string.clear_cache_tip);
        } else {
            msg = this.getResources().getString(com.hs.smart.a4xlib.R.string.launcher_tip);
        }
        mTipPop.setContentText(msg)
                .sureTextOnClickListener(view -> {
                    mTipPop.dismiss();
                    if (isClearCache) {
                        FileUtil.clearAllCache(this);
                        // The label is set to "0k" directly instead of recomputing the size; the
                        // next onResume replaces it with the measured value.
                        mCacheTv.setText("0k");
                    } else {
                        FileUtil.addLauncher(this, com.longse.theme.R.string.longplus_app_name, com.longse.theme.R.drawable.my_head_2x);
                    }
                })
                .cancelTextOnClickListener(view -> {
                    mTipPop.dismiss();
                });
        // Centred over the window's decor view with no offset.
        mTipPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showShortCutTip() {
        mShortcutPpo = (TipPop) new TipPop(this).createPopup();
        String tips = this.getResources().getString(com.hs.smart.a4xlib.R.string.shoortcut_tx);
        mShortcutPpo.setContentText(tips)
                .sureTextOnClickListener(view -> {
                    mShortcutPpo.dismiss();
                    // Confirming opens the settings page through JumpToPermissionUtil; cancel only
                    // closes the popup.
                    JumpToPermissionUtil.GoToSetting(this);
                })
                .cancelTextOnClickListener(view -> {
                    mShortcutPpo.dismiss();
                });
        mShortcutPpo.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
