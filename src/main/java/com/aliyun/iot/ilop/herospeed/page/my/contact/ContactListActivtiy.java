/*
 * Shows the user's contact and relationship records and lets rows be agreed to or deleted. Every
 * load goes through loadData, which asks OwnRequestControl for friends with mUrId. It is called
 * from onResume, pull-to-refresh and load-more. Results arrive through onEventMainThread, keyed by
 * request URL. A list response replaces the shared contact list in place and notifies the adapter.
 * An agree or delete response triggers another load. Events are dropped while isShowing is false.
 */
package com.aliyun.iot.ilop.herospeed.page.my.contact;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.ContactBean;
import com.aliyun.iot.ilop.herospeed.ui.adapter.ContactsAdapter;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivtiy extends BaseActivity {

    private TitleView mTitleView;
    private RecyclerViewForEmpty mRecyclerView;
    private ContactsAdapter mContactsAdapter;
    /**
     * The adapter holds this same list instance, so it is changed only with clear and addAll,
     * never reassigned; otherwise the adapter would keep showing the old list.
     */
    private List<ContactBean>mContacts;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Never changed in this class, so every request, including load-more, asks for the same
     * records; load-more therefore replaces the list instead of appending to it.
     */
    private String mUrId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        setStatusBarTextColor(true);
        initView();
    }

    private void initView(){
        mTitleView = findViewById(R.id.contact_list_toolbar);
        mRecyclerView = findViewById(R.id.contact_recycler);
        mSmartRefreshLayout = findViewById(R.id.contact_refresh_rl);
        mRecyclerView.setEmptyView(findViewById(R.id.no_message_ll));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mContacts = new ArrayList<>();
        mContactsAdapter = new ContactsAdapter(mContacts, this);
        mRecyclerView.setAdapter(mContactsAdapter);

        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.user_friend_title);
        mTitleView.setRightImg(com.longse.theme.R.drawable.contact_add);

        mTitleView.setLeftButtonOnClickListener(v -> finish());

        // Opening the add screen and coming back runs onResume again, which reloads the list.
        mTitleView.setRightOnClickListener(v -> SkipActivityManage.startContactAddActivity(this));

        mContactsAdapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
            @Override
            public void itemAgreeClick(ContactBean contactBean) {
                // The dialog is not dismissed in the agree or delete branch; it stays up until the
                // follow-up list response or an error arrives.
                showProgressDialog();
                OwnRequestControl.getInstance().requestAgreeFriend(contactBean.ur_id);
            }

            @Override
            public void itemDeleteClick(ContactBean contactBean) {
                showProgressDialog();
                OwnRequestControl.getInstance().requestDeleteUser(contactBean.ur_id);
            }
        });

        // Refresh and load-more both do the same full reload.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> loadData());

        mSmartRefreshLayout.setOnLoadmoreListener(refreshLayout -> loadData());

    }

    private void loadData() {
        OwnRequestControl.getInstance().requestGetFriends(mUrId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible, so the list is fetched again after returning
        // from any other screen.
        showProgressDialog();
        loadData();
    }

    @Override
    public void onEventMainThread(EventResult eventResult) {
        // While isShowing is false, responses are ignored entirely, including finishing the
        // refresh indicators.
        if (!isShowing) {
            return;
        }

        // Both indicators are finished because the error may belong to either a refresh or a
        // load-more; finishing one that is not active has no visible effect.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            dismissProgressDialog();
            mSmartRefreshLayout.finishLoadmore();
            mSmartRefreshLayout.finishRefresh();
            mContactsAdapter.notifyDataSetChanged();
            ToastUtils.toast(this, eventResult.getObject() == null ? getString(com.ai.addxbase.R.string.network_error) : (String) eventResult.getObject());
        } else {
            String url = eventResult.getRequestUrl();
            switch (url) {
                case "https://www.ownserver.example/consumer/user/get-relationship-record":
                    dismissProgressDialog();
                    List<ContactBean>list = (List<ContactBean>) eventResult.getObject();
                    // A null list keeps the current rows, but both indicators are still finished
                    // below.
                    if (null != list){
                        mContacts.clear();
                        mContacts.addAll(list);
                        mContactsAdapter.notifyDataSetChanged();
                    }

                    mSmartRefreshLayout.finishLoadmore();
                    mSmartRefreshLayout.finishRefresh();
                    break;
                case "https://www.ownserver.example/consumer/user/argee-relationship":
                case "https://www.ownserver.example/consumer/user/delete-relationship-apply":
                    // reload the list after agreeing or deleting
                    OwnRequestControl.getInstance().requestGetFriends(mUrId);
                    break;
            }
        }
    }
}
