/*
 * Shows the order page header for the device held by the OrderHandler singleton and hosts
 * CloudOrderFragment as a child. initView fills in the device name and an expiry line, then
 * registers a listener that rebuilds that line on the UI thread whenever OrderHandler reports that
 * loading has finished. It also attaches the child fragment. Two tab headers switch
 * showPackageType between 1 and 2; showType swaps which of each tab's hidden and shown views is
 * visible and passes the type on to the child.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.fenlenia.lsapp.bitdogbro.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderFragment extends BaseFragment {

    /**
     * 1 means the left tab and 2 the right; showType treats any value other than 1 as the right
     * tab.
     */
    private int showPackageType = 1;

    private View leftHide;
    private View leftShow;
    private View rightHide;
    private View rightShow;

    private FragmentManager fragmentManager;

    private CloudOrderFragment cloudOrderFragment;

    private TextView deviceNameTextView;
    private TextView expriedTimeTextView;

    private OrderHandler.ChangeChooseGoodsListener changeChooseGoodsListener = new OrderHandler.ChangeChooseGoodsListener() {
        @Override
        public void onLoaded(final String errorMsg) {
            // Runs on whatever thread OrderHandler calls from; the text update is moved to the UI
            // thread and skipped once the fragment has no activity.
            dismissProgressDialog();
            if(getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String text = getString(R.string.cloud_order_pay_typek) ;
                        if(OrderHandler.getInstance().getOrderExpiredStatus() == 0) {
                            text += getString(R.string.cloud_order_pay_typel);
                        }else{
                            long expiredTime = OrderHandler.getInstance().getExpiredTime();
                            String d = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(expiredTime));
                            text += d;
                        }
                        expriedTimeTextView.setText(text);
                    }
                });
            }
        }

        @Override
        public void chooseGoodsChanged() {

        }
    };

    @Override
    public void initView() {

        deviceNameTextView = (TextView)rootView.findViewById(R.id.device_name);
        expriedTimeTextView = (TextView)rootView.findViewById(R.id.expired_time);

        leftHide = rootView.findViewById(R.id.left_hide);
        leftShow = rootView.findViewById(R.id.left_show);
        rightHide = rootView.findViewById(R.id.right_hide);
        rightShow = rootView.findViewById(R.id.right_show);

        deviceNameTextView.setText(OrderHandler.getInstance().getDeviceName());

        // An expired status of 0 appends a fixed string; any other status appends the expiry time,
        // read as epoch milliseconds and formatted in the default time zone. onLoaded rebuilds the
        // same text, so both places must change together.
        String text = getString(R.string.cloud_order_pay_typek) ;
        if(OrderHandler.getInstance().getOrderExpiredStatus() == 0) {
            text += getString(R.string.cloud_order_pay_typel);
        }else{
            long expiredTime = OrderHandler.getInstance().getExpiredTime();
            String d = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(expiredTime));
            text += d;
        }
        expriedTimeTextView.setText(text);


        leftHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPackageType = 1;
                showType();
            }
        });

        rightHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPackageType = 2;
                showType();
            }
        });


        // Registered only after the views exist, since onLoaded writes to expriedTimeTextView.
        OrderHandler.getInstance().addChangeChooseGoodsListener(changeChooseGoodsListener);

        showFragment();
    }

    private void showType(){
        if(showPackageType == 1){
            leftHide.setVisibility(View.GONE);
            leftShow.setVisibility(View.VISIBLE);

            rightHide.setVisibility(View.VISIBLE);
            rightShow.setVisibility(View.GONE);
        }else{
            leftHide.setVisibility(View.VISIBLE);
            leftShow.setVisibility(View.GONE);

            rightHide.setVisibility(View.GONE);
            rightShow.setVisibility(View.VISIBLE);
        }

        // Null only before showFragment has run.
        if(cloudOrderFragment != null)
            cloudOrderFragment.changeShowType(showPackageType);

    }

    private void showFragment(){
        // Reuses the manager and the child fragment across calls, so a repeated call swaps in the
        // same instance.
        if(fragmentManager == null)
            fragmentManager = getChildFragmentManager();

        if(cloudOrderFragment == null){
            cloudOrderFragment = new CloudOrderFragment();
        }

        // Commits synchronously and tolerates an already saved instance state, so the child is
        // attached by the time this returns.
        fragmentManager.beginTransaction().replace(R.id.order_fg,cloudOrderFragment,"cloud_order_fg_internal")
                .commitNowAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_fg_layout_parent;
    }
}
