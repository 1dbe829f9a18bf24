/*
 * Builds the account page: it binds the profile, shortcut and settings rows from the inflated
 * layout, fills the name and masked account text from the logged-in user info, and reloads the
 * avatar each time the page resumes. Row and shortcut clicks all pass through one onClick switch
 * that opens the matching screen. The avatar and account-security rows check login state first.
 * When the local handler reports logged out but the SDK session is still active, they clear the
 * third-party token and log out before opening login. A three-slide banner is fed by an inline
 * data source, and tapping its first slide posts an EventBus event.
 */
package com.aliyun.iot.ilop.herospeed.page.my;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.cloud.WebActivity;
import com.aliyun.iot.ilop.herospeed.page.login3rd.nlogin.LoginHandler;
import com.aliyun.iot.ilop.herospeed.page.widget.cloud.AdvBean;
import com.aliyun.iot.ilop.herospeed.page.widget.cloud.ICBanner;
import com.aliyun.iot.ilop.herospeed.page.widget.cloud.MyCloudBannerView;
import com.aliyun.iot.ilop.herospeed.pop.VerifiedPop;
import com.aliyun.iot.ilop.herospeed.ui.view.RoundImageView;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.bumptech.glide.Glide;
import com.hs.smart.iotplayers.db.AccountDBTable;
import com.hs.smart.iotplayers.utils.SizeUtils;
import com.hs.smart.projectutils.data.SharePreferenceManager;
import com.hs.smart.projectutils.log.LogUtils;
import com.longse.theme.R;

import de.greenrobot.event.EventBus;

public class UserSettingFragment extends BaseFragment implements View.OnClickListener {
    private RoundImageView mCircleView;
    private TextView mAccountName, mUserName;
    private TextView mPhoto,mCamera;
    private TextView mOrder;

    private View mTopView;
    private LinearLayout mAppLanguageLayout;
    private LinearLayout mMessageSettingLayout;
    private LinearLayout mAccountSecurityLayout;
    private LinearLayout mProblemLayout;
    private LinearLayout mFeedbackLayout;
    private LinearLayout mAboutUsLayout;
    private LinearLayout mTrueNameVerifiedLayout;
    /**
     * Set by initData and read only there; holds whatever LoginHandler returned when the view was
     * built.
     */
    private AccountDBTable.MyUserInfo mUserInfo;
    private VerifiedPop mVerifiedPop;
    private MyCloudBannerView storeBannerView;


    @Override
    public void initView() {
        mCircleView = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.head_img);
        mPhoto = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.photo_tv);
        mCamera = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.camera_tv);
        mOrder = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.order_tv);
        mTopView = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.top_view);
        mUserName = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.user_name_tv);
        mAccountName = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.user_account_tv);
        mAppLanguageLayout = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.ll_language_setting);
        mMessageSettingLayout = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.ll_message_setting);
        mAccountSecurityLayout = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.ll_account_security);
        mProblemLayout = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.ll_problem);
        mFeedbackLayout = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.ll_feedback);
        mAboutUsLayout = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.ll_about_us);
        mTrueNameVerifiedLayout = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.ll_verifiedname);

        storeBannerView = rootView.findViewById(com.fenlenia.lsapp.bitdogbro.R.id.store_banner);
        // dataSource and clickListener are field initializers, so they are already assigned by
        // construction time, before initView runs.
        storeBannerView.setDataSource(dataSource);
        storeBannerView.setClickListener(clickListener);
        // Posting defers the resize until the view is attached, so getLayoutParams returns the
        // parent's params. On a 1080 px wide screen the height becomes (int)(1080 × 0.37) =
        // (int)399.6 = 399 px.
        storeBannerView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams mLayoutParams = storeBannerView.getLayoutParams();
                mLayoutParams.height = (int) ((SizeUtils.getScreenWidth(HSApplication.getInstance().getApplicationContext())) * 0.37f);
                storeBannerView.setLayoutParams(mLayoutParams);
            }
        });

        mCircleView.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        mCamera.setOnClickListener(this);
        mOrder.setOnClickListener(this);
        // The method reference and the plain this used above both end in the same onClick switch.
        mAppLanguageLayout.setOnClickListener(this::onClick);
        mMessageSettingLayout.setOnClickListener(this::onClick);
        mAccountSecurityLayout.setOnClickListener(this::onClick);
        mProblemLayout.setOnClickListener(this::onClick);
        mFeedbackLayout.setOnClickListener(this::onClick);
        mAboutUsLayout.setOnClickListener(this::onClick);
        mTrueNameVerifiedLayout.setOnClickListener(this::onClick);
        // Applied only when the layout contains a top_view.
        if(mTopView!=null){addStateBarHeight(mTopView);}

        // The result of the second getMyUserInfo call is discarded, and the verified-name row is
        // hidden on every initView regardless of user data.
        initData();
        LoginHandler.getInstance().getMyUserInfo();
        mTrueNameVerifiedLayout.setVisibility(View.GONE);
    }


    private void initData(){
        // Any exception, including one from a null user info, is caught and printed, which leaves
        // both text views unchanged.
        try{
            mUserInfo = LoginHandler.getInstance().getMyUserInfo();
            String userNameStr = "";
            if (!TextUtils.isEmpty(mUserInfo.getNickName()) && !"null".equalsIgnoreCase(mUserInfo.getNickName())) {
                userNameStr = mUserInfo.getNickName();
            } else if (!TextUtils.isEmpty(mUserInfo.getAccount()) && !"null".equalsIgnoreCase(mUserInfo.getAccount())) {
                userNameStr = mUserInfo.getAccount();
            } else if (!TextUtils.isEmpty(mUserInfo.getEmail()) && !"null".equalsIgnoreCase(mUserInfo.getEmail())) {
                userNameStr = mUserInfo.getEmail();
            }
            mUserName.setText(userNameStr);
            // The second line always derives from the account, not from whichever field won above,
            // and it is masked.
            userNameStr = getShowAccountString(mUserInfo.getAccount());
            mAccountName.setText(userNameStr);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the masked email or masked phone when the account matches either format. Any other
     * account, or an exception from UserUtil, returns the account unchanged.
     */
    private String getShowAccountString(String account) {
        StringBuffer accountSb = new StringBuffer();
        try {
            if (UserUtil.isEmail(account))
                accountSb.append(UserUtil.getHideEmail(account));
            else if (UserUtil.isPhone(account))
                accountSb.append(UserUtil.getHidePhone(account));
            else
                return account;
        } catch (Exception e) {
            e.printStackTrace();
            return account;
        }
        return accountSb.toString();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The avatar is reloaded on every resume rather than once in initView, so the page picks
        // up a new picture after returning from another screen.
        if (LoginHandler.getInstance().isLogin()) {
            AccountDBTable.MyUserInfo myProfile = LoginHandler.getInstance().getMyUserInfo();
            if (myProfile != null) {
                LogUtils.d("onResume --- " + myProfile.getHeadIconImgUrl());
                Glide.with(getActivity()).load(myProfile.getHeadIconImgUrl()).into(mCircleView);
            }
        } else {
            // When logged out, the default head drawable replaces any previously loaded image.
            mCircleView.setImageResource(R.drawable.my_head_2x);
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id. Ids not listed fall through and do nothing.
        switch (view.getId()) {
            case com.fenlenia.lsapp.bitdogbro.R.id.head_img:
                targetToPersonal();
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.photo_tv:
                SkipActivityManage.startLocalAlbumActivity(mContext);
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.camera_tv:
                SkipActivityManage.startDeviceManagerActivity(mContext);
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.order_tv:
                SkipActivityManage.startOrderActivity(mContext);
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.ll_language_setting:
                SkipActivityManage.startLanguageActivtiy(mContext);
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.ll_message_setting:
                SkipActivityManage.startMessageSettingActivity(mContext);
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.ll_account_security:
                targetToSerurity();
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.ll_problem:
                WebActivity.startNormalFaqText(mContext);
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.ll_feedback:
                SkipActivityManage.startFeedBackActivtiy(mContext);
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.ll_about_us:
                SkipActivityManage.startAboutUsActivtiy(mContext);
                break;
            case com.fenlenia.lsapp.bitdogbro.R.id.ll_verifiedname:
            // verified_icon shares the verified-name row's destination.
            case com.fenlenia.lsapp.bitdogbro.R.id.verified_icon:
                SkipActivityManage.startVerifiedListActivity(mContext);
                break;
        }
    }

    /**
     * Opens account security for a logged-in user. Otherwise it sends the user to login, first
     * ending a leftover SDK session if one exists.
     */
    private void targetToSerurity() {
        if(LoginHandler.getInstance().isLogin()){
            SkipActivityManage.startAccountSerurityActivity(mContext);
        }else{
            // The SDK still holds a session that LoginHandler does not recognise. The stored
            // third-party token is blanked and the SDK is logged out, and login opens only on
            // success. On failure nothing happens and the user stays on this page.
            if (LoginBusiness.isLogin()) {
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
            }else{
                SkipActivityManage.startLoginActivity(mContext);
            }
        }
    }

    /**
     * Follows the same three-way login check as targetToSerurity, but it opens the user settings
     * screen and passes getActivity() instead of mContext.
     */
    private void targetToPersonal() {
        if (LoginHandler.getInstance().isLogin()) {
            SkipActivityManage.startUserSettingActivity(getActivity());
        } else {
            if (LoginBusiness.isLogin()) {
                SharePreferenceManager.getInstance().setThirdLoginToken("");
                LoginBusiness.logout(new ILogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        SkipActivityManage.startLoginActivity(getActivity());
                    }

                    @Override
                    public void onLogoutFailed(int i, String s) {

                    }
                });
            } else {
                SkipActivityManage.startLoginActivity(getActivity());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return com.fenlenia.lsapp.bitdogbro.R.layout.fragment_user_new_layout;
    }


    /**
     * Only the first slide reacts to taps. It posts an event keyed "key_page_index" with
     * RESULT_SUCCESS and the value 2, and any subscriber on the default bus can act on it.
     */
    private ICBanner.ClickListener clickListener = new ICBanner.ClickListener() {
        @Override
        public void onClick(int index) {
            if (index == 0) {
                EventBus.getDefault().post(EventResult.getResult("key_page_index", EventResult.RESULT_SUCCESS, 2));
            }
        }
    };

//    index 0 >> cloud video ； index 1 >> solar power camera ；index 2 >> birdfeeder camera；
    private ICBanner.DataSource dataSource = new ICBanner.DataSource() {
        // The five arrays are parallel and indexed by slide position, each with three entries.
        // size() reads only rets, so adding a slide means adding an entry to every array.
        private final int[] rets = new int[]{
                R.mipmap.my_banner_1,
                R.mipmap.user_info_banner1,
                R.mipmap.user_info_banner2
        };

        private final int[] titles = new int[]{
                com.hs.smart.a4xlib.R.string.cloud_video_title_ad,
                com.hs.smart.a4xlib.R.string.solar_power_camera,
                com.hs.smart.a4xlib.R.string.birdfeeder_camera
        };

        private final int[] contents = new int[]{
                com.hs.smart.a4xlib.R.string.own_cloud_intro_title_content,
                com.hs.smart.a4xlib.R.string.solar_power_camera_detail,
                com.hs.smart.a4xlib.R.string.birdfeeder_camera_detail
        };
        private final int[] btntxts = new int[]{
                com.hs.smart.a4xlib.R.string.not_support_more_unline,
                com.hs.smart.a4xlib.R.string.shopping_home_setting,
                com.hs.smart.a4xlib.R.string.shopping_home_setting
        };

        // Only the first slide shows its button. The other two carry button text that is passed to
        // AdvBean without being shown.
        private final boolean[] isShowBtn = new boolean[]{
                true,
                false,
                false
        };

        @Override
        public int size() {
            return rets.length;
        }

        @Override
        public int getDataSourceRet(int position) {
            // An out-of-range position yields -1 instead of throwing.
            if (position >= 0 && position < rets.length) {
                return rets[position];
            }
            return -1;
        }

        @Override
        public String getDataSourceUri(int position) {
            // No URI is supplied, so slides take their images from the resource ids in rets.
            return null;
        }

        @Override
        public AdvBean getAdvDatas(int position) {
            return createAdbDataByPosition(position);
        }

        private AdvBean createAdbDataByPosition(int position){
            // Expects position in 0 to size()-1, because it indexes titles, contents, btntxts and
            // isShowBtn directly without the range check used in getDataSourceRet.
            return new AdvBean(titles[position], -1, contents[position], -1, btntxts[position], R.drawable.bg_verified_bg, -1, isShowBtn[position]);
        }
    };

}
