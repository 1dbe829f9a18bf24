/*
 * Shows the messages of one chosen day, merged from two paged sources: push messages from the IoT
 * request control, paged by a next-token, and records from the Addx message manager, paged by a
 * page number. A refresh resets both cursors and asks for push messages. Their reply, delivered on
 * the EventBus main thread, then chains an Addx page query, whose callback appends the page, sorts
 * the merged list and hands it to the adapter. Load-more keeps reading push pages until they run
 * out, then moves on to further Addx pages. A calendar panel sets the day's start and end seconds
 * used by every query, and a select mode lets the user mark chosen messages read or delete them on
 * both sides, after which the list is reloaded. The fragment joins the EventBus when its layout id
 * is requested and the Addx callback manager in initView, and it leaves both in onDestroy.
 */
package com.aliyun.iot.ilop.herospeed.page.message;

import android.app.DatePickerDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ai.addx.model.RecordBean;
import com.alibaba.sdk.android.openaccount.ui.util.ToastUtils;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.control.IoTRequestControl;
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult;
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean;
import com.aliyun.iot.ilop.herospeed.pop.MessageChangePop;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.aliyun.iot.ilop.herospeed.ui.adapter.NewMessageRecycleAdapter;
import com.aliyun.iot.ilop.herospeed.utils.DeviceMessageUtil;
import com.aliyun.iot.ilop.herospeed.utils.TimeUtils;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.a4xlib.bean.AddxMessageBean;
import com.hs.smart.a4xlib.interfaces.AddxMessageCallback;
import com.hs.smart.a4xlib.manager.AddxMessageManager;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxMessageCallbackManager;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.utils.TimeUtil;
import com.hs.smart.iotplayers.view.AnimationTools;
import com.hs.smart.iotplayers.view.CustomeDayViewAdapter;
import com.hs.smart.iotplayers.view.DateDecorator;
import com.hs.smart.iotplayers.view.RecyclerViewForEmpty;
import com.hs.smart.projectutils.log.LogUtils;
import com.savvi.rangedatepicker.CalendarCellDecorator;
import com.savvi.rangedatepicker.CalendarPickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as the click listener for its own views and as an Addx message callback, so Addx results
 * carrying other tags can reach it too, which is why onGetMessageSuccess checks the tag.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener, AddxMessageCallback {

    private static final String TAG = "MessageFragment";
    private RecyclerViewForEmpty mMessageRecycle;
    private SmartRefreshLayout mRefreshRl;
    private ImageView mDeleteImg;
    private TextView mDateTv;
    private Calendar mCn;
    /**
     * Start of the selected day in epoch seconds at local midnight; it is multiplied by 1000 when
     * passed to the Addx manager, which takes milliseconds.
     */
    private long mStartTime;
    /**
     * End of the selected day in epoch seconds, always exactly 86,400 above mStartTime.
     */
    private long mEndTime;

    private List<MessageBean> mMessageBeans;
    private TextView mMessageTypeTv;
    private NewMessageRecycleAdapter mMessageRecycleAdapter;
    private MessageChangePop mMessageChangePop;
    /**
     * Category sent with push-message and delete requests; the type popup switches it between
     * MESSAGE_TYPE and NOTICE_TYPE, and each switch reloads the list.
     */
    private String mType = MESSAGE_TYPE;
    private static final String MESSAGE_TYPE = "MESSAGE";
    private static final String NOTICE_TYPE = "NOTICE";
    private TipPop mTipPop;

    private List<HomeBean.DeviceBean> mDeviceBeans;
    private static final String MESSAGE_CENTER_DELETE_TAG = "MESSAGE_CENTER_DELETE_TAG";// 消息中心删除消息标识
    /**
     * Paging token for the next push-message request; 0 both starts a fresh query and marks that
     * the last push page has arrived.
     */
    private int mNextToken = 0;
    private RelativeLayout mTopView;
    /**
     * Last Addx page asked for; it is incremented before each query, so the first query after a
     * refresh asks for page 1.
     */
    private int a4xMessagePage = 0;
    /**
     * Stays true until the Addx manager reports "load_finish"; while it is true, each push reply
     * chains another Addx page query.
     */
    private boolean a4xHasNext = true;
    /**
     * Set once a push reply carries token 0 or no messages; after that, load-more goes to the Addx
     * pages instead.
     */
    private boolean mLoadedAll = false;
    private LinearLayout llSelectAll;
    private ImageView mCheckFullImg;
    private LinearLayout mBottomContentLl;
    private TextView btnDeleteMessage, btnReadMessage,btnSelectAll;
    /**
     * True from sending a push request until its reply arrives, so becoming visible does not start
     * a second load on top of the first.
     */
    private boolean recordIsLoading = false;
    /**
     * Trace ids of every Addx message loaded since the last refresh; the delete-all reply clears
     * exactly these on the Addx side.
     */
    private List<String> deleteAddxRecords;
    protected FrameLayout calendarFl;
    private CalendarPickerView.FluentInitializer calendarInitializer;
    private ArrayList<CalendarCellDecorator> decorators;
    private DateDecorator calendarDecorator;
    protected LinearLayout calendarLl;
    protected CalendarPickerView calendarPickerView;
    private TextView tvCancle;
    private TextView okBtn;
    /**
     * Date last tapped in the calendar, not yet confirmed with OK.
     */
    private Date mCurrentSelectedDate;
    /**
     * Date last confirmed with OK, or the initial date; it is put back into the picker on cancel.
     */
    private Date mLastSelectedDate;
    private TextView titleDateTv;
    private LinearLayout topll;
    private TextView titleYearTv;
    private DatePickerDialog.OnDateSetListener mDateListener;
    /**
     * Flipped on every changeSelectMode call alongside the adapter's own select mode; while true,
     * the top bar is hidden.
     */
    private boolean visibilityForDate = false;
    /**
     * Shared by all instances; initCalendar resets its time zone to the device default before it
     * formats the date label.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public int getLayoutId() {
        // Registering here, before initView runs, lets EventBus replies reach onEventMainThread
        // from the first request on; onDestroy unregisters.
        EventBus.getDefault().register(this);
        return R.layout.fragment_meaasge_layout;
    }

    @Override
    public void initView() {
        calendarFl = rootView.findViewById(com.hs.smart.a4xlib.R.id.fl_calendar);
        calendarLl = rootView.findViewById(com.hs.smart.a4xlib.R.id.ll_calendar);
        mDateTv = rootView.findViewById(R.id.date_tv);
        mMessageTypeTv = rootView.findViewById(R.id.message_type_tv);
        mTopView = rootView.findViewById(R.id.top_view);
        mMessageRecycle = rootView.findViewById(R.id.message_recycle);
        mRefreshRl = rootView.findViewById(R.id.refresh_rl);
        mDeleteImg = rootView.findViewById(R.id.delete_img);
        mBottomContentLl = rootView.findViewById(R.id.ll_bottom_content);
        btnDeleteMessage = rootView.findViewById(R.id.btn_delete_message);
        btnReadMessage = rootView.findViewById(R.id.btn_read_message);
        btnSelectAll = rootView.findViewById(R.id.btn_select_all);
        llSelectAll = rootView.findViewById(R.id.ll_select_all);
        mCheckFullImg = rootView.findViewById(R.id.check_full_img);
        topll = rootView.findViewById(R.id.top_ll);
        // This view is shown in place of the list while the adapter is empty.
        mMessageRecycle.setEmptyView(rootView.findViewById(R.id.no_message_ll));
        setRefreshString();
        mDateTv.setOnClickListener(this);
        mMessageTypeTv.setOnClickListener(this);
        mDeleteImg.setOnClickListener(this);
        btnDeleteMessage.setOnClickListener(this::onClick);
        btnReadMessage.setOnClickListener(this::onClick);
        llSelectAll.setOnClickListener(this::onClick);
        addStateBarHeight(mTopView);

        deleteAddxRecords = new ArrayList<>();
        mMessageBeans = new ArrayList<>();
        // The adapter is built over mMessageBeans, the same list that the load callbacks fill
        // before calling setData.
        mMessageRecycleAdapter = new NewMessageRecycleAdapter(mContext, mMessageBeans);
        mMessageRecycle.setHasFixedSize(true);
        mMessageRecycle.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,
                false);
        manager.setAutoMeasureEnabled(true);
        mMessageRecycle.setLayoutManager(manager);
        mMessageRecycle.setAdapter(mMessageRecycleAdapter);
        mMessageRecycleAdapter.setOnItemClickListener(new NewMessageRecycleAdapter.OnItemClickListener() {
            @Override
            public void itemListener(MessageBean messageBean) {
                SkipActivityManage.startMessageDetailActivityActivity(mContext, messageBean, null);
            }

            @Override
            public void itemLongListener(MessageBean messageBean) {
                // A long press only enters select mode; when the adapter is already selecting it
                // does nothing, so it never toggles back out.
                if (mMessageRecycleAdapter != null && !mMessageRecycleAdapter.isSelectMode()) {
                    changeSelectMode();
                }
            }

            @Override
            public void itemSelectListener(MessageBean messageBean, boolean isAllSelect, boolean isOneSelect) {
                if (isAllSelect) {
                    btnSelectAll.setText(com.hs.smart.a4xlib.R.string.choose_all_cancle);
                } else {
                    btnSelectAll.setText(com.hs.smart.a4xlib.R.string.choose_all);
                }
                mCheckFullImg.setSelected(isAllSelect);
                btnDeleteMessage.setEnabled(isOneSelect);
                btnReadMessage.setEnabled(isOneSelect);
                if (isOneSelect) {
                    btnReadMessage.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color_dark));
                } else {
                    btnReadMessage.setTextColor(getResources().getColor(com.longse.theme.R.color.color_9B9B9B));
                }
            }

            @Override
            public void selectOrNotAll(boolean isAllSelect) {
                if (isAllSelect) {
                    btnSelectAll.setText(com.hs.smart.a4xlib.R.string.choose_all_cancle);
                    btnReadMessage.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color_dark));
                } else {
                    btnSelectAll.setText(com.hs.smart.a4xlib.R.string.choose_all);
                    btnReadMessage.setTextColor(getResources().getColor(com.longse.theme.R.color.color_9B9B9B));
                }
                mCheckFullImg.setSelected(isAllSelect);
                btnDeleteMessage.setEnabled(isAllSelect);
                btnReadMessage.setEnabled(isAllSelect);
            }

            @Override
            public void onModeChange(boolean isSelectMode, boolean hasMsg, boolean isSelectAll) {
                if (isSelectMode) {
                    // Refresh and load-more are turned off while selecting, so the list cannot be
                    // replaced under the user's picks.
                    mRefreshRl.setEnableLoadmore(false);
                    mRefreshRl.setEnableRefresh(false);
                    btnDeleteMessage.setEnabled(false);
                    btnReadMessage.setEnabled(false);
                    btnReadMessage.setTextColor(getResources().getColor(com.longse.theme.R.color.color_9B9B9B));
                    if (!hasMsg) {
                    } else {
                        if (isSelectAll) {
                            btnSelectAll.setText(com.hs.smart.a4xlib.R.string.choose_all_cancle);
                        } else {
                            btnSelectAll.setText(com.hs.smart.a4xlib.R.string.choose_all);
                        }
                        btnDeleteMessage.setEnabled(true);
                        btnReadMessage.setEnabled(true);
                        btnReadMessage.setTextColor(getResources().getColor(com.longse.theme.R.color.app_main_color_dark));
                    }
                } else {
                    mRefreshRl.setEnableLoadmore(true);
                    mRefreshRl.setEnableRefresh(true);
                    btnReadMessage.setTextColor(getResources().getColor(com.longse.theme.R.color.color_9B9B9B));
                }
                btnSelectAll.setText(com.hs.smart.a4xlib.R.string.choose_all);
            }

            @Override
            public void onCannotChangeMode() {
                // Reached when select mode cannot be entered; tells the user the chosen date has
                // no data.
                showPopup(com.hs.smart.a4xlib.R.string.current_date_no_date);
            }
        });
        // Pull-down reloads from the start, and pull-up continues from the saved cursors (see
        // getEventList).
        mRefreshRl.setOnRefreshListener(refreshLayout -> getEventList(true));
        mRefreshRl.setOnLoadmoreListener(refreshLayout -> getEventList(false));

        // Order matters here. initCalendar finds calendarPickerView and the header views that
        // initDataParam then configures, and initDataParam fills mStartTime and mEndTime before
        // any request is made.
        initCalendar();
        initDataParam(new Date());
        // Registered only after the list and adapter exist, since these callbacks write into them.
        AddxMessageCallbackManager.getInstance().registerCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);
        LogUtils.i("onVisibleToUser is " + isVisibleToUser);
        if (isVisibleToUser) {
            ((BaseActivity) mActivity).setStatusBarTextColor(true);
            if (!recordIsLoading) {
                showProgressDialog();
                getEventList(true);
            }
            if (mMessageRecycleAdapter != null && mMessageRecycleAdapter.isSelectMode()) {
                changeSelectMode();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These unregistrations pair with the registrations in getLayoutId and initView.
        AddxMessageCallbackManager.getInstance().unregisterCallback(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_type_tv:
                messageChangeClick();
                break;
            case R.id.delete_img:
                // Select mode is refused while a refresh or load-more is running, because the
                // adapter's list is about to change.
                if (mRefreshRl.isRefreshing() || mRefreshRl.isLoading()) {
                    showPopup(com.hs.smart.a4xlib.R.string.wait_data_loading);
                    return;
                }
                changeSelectMode();
                break;
            case R.id.btn_delete_message:// 删除
                if (mMessageRecycleAdapter == null)
                    return;
                // Deletes the selected messages on the IoT side first. The reply arrives under
                // MESSAGE_CENTER_DELETE_TAG in onEventMainThread, which then clears the Addx side
                // of the same selection.
                List<MessageBean> deleteMessageBeans = mMessageRecycleAdapter.getSelectMessageBeans();
                showProgressDialog();
                IoTRequestControl.getInstance().requestRecordDelete(mType, DeviceMessageUtil.getLvDeleteRecordIds(deleteMessageBeans), 0,
                        MESSAGE_CENTER_DELETE_TAG);
                break;
            case R.id.btn_read_message:
                if (mMessageRecycleAdapter == null)
                    return;
                // Marks the selection read on both sides, Addx by record id and IoT by a status
                // update. It then updates the adapter locally and leaves select mode without
                // waiting for either reply.
                List<MessageBean> readMessageBeans = mMessageRecycleAdapter.getSelectMessageBeans();
                AddxMessageManager.getInstance().setVideoViewedInfo(DeviceMessageUtil.getAddxRecordIds(readMessageBeans));
                IoTRequestControl.getInstance().updateMessageStatus(readMessageBeans,
                        new ArrayList<>(), 0);
                mMessageRecycleAdapter.setReadStatus(readMessageBeans);
                changeSelectMode();
                break;
            case R.id.ll_select_all:
                if (mMessageRecycleAdapter == null)
                    return;
                mMessageRecycleAdapter.selectAllOrNot();
                break;
            case R.id.date_tv:
                // Slides the calendar panel up over 400 ms; nothing is reloaded until OK is
                // pressed.
                AnimationTools.with().bottomMoveToViewLocation(calendarLl, calendarFl, 400);
                break;
            case R.id.tv_cancle:
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400);
                // Cancel discards the tapped date and puts the picker back on the last confirmed
                // one.
                if (mLastSelectedDate != null) {
                    calendarInitializer.withSelectedDate(mLastSelectedDate);
                    mCurrentSelectedDate = mLastSelectedDate;
                }

                break;
            case com.hs.smart.a4xlib.R.id.btn_ok:
                // OK confirms the tapped date, recomputes the day's range and reloads the list for
                // that day.
                mLastSelectedDate = mCurrentSelectedDate;
                AnimationTools.with().moveToViewBottom(calendarLl, calendarFl, 400);
                initStartEndTime();
                String time = TimeUtil.getStringToDate(mCn.getTime().getTime() + "");
                mDateTv.setText(time);
                showProgressDialog();
                getEventList(true);
                break;
        }
    }

    /**
     * Sets mCn to local midnight of mCurrentSelectedDate and derives the day range in seconds.
     * Milliseconds are not reset on the calendar, so the division by 1000 is what drops them. If
     * midnight falls at T ms, mStartTime is T/1000 and mEndTime is T/1000 + 86400, a fixed 24
     * hours even on a day with a clock change.
     */
    private void initStartEndTime() {
        mCn = Calendar.getInstance();
        mCn.setTime(mCurrentSelectedDate);
        mCn.set(Calendar.HOUR_OF_DAY, 0);
        mCn.set(Calendar.MINUTE, 0);
        mCn.set(Calendar.SECOND, 0);
        // The seconds value is narrowed through int and then widened back into the long field.
        mStartTime = Long.valueOf((mCn.getTime().getTime() / 1000)).intValue();
        mEndTime = Long.valueOf(((mCn.getTime().getTime() + 24L * 60 * 60 * 1000) / 1000)).intValue();
    }

    /**
     * Fills the calendar header with day, month and weekday on one view and the year on another.
     * It uses Chinese formats when the system language is Chinese and English ones otherwise.
     */
    private void setCalendarTimeView(long time) {
        if (UserUtil.currentSystemLanguageIsZh()) {
            titleDateTv.setText(TimeUtils.mdFormat.format(new Date(time)) + "\t" + (TimeUtils.getChineseWeekStr(time)));
            titleYearTv.setText(TimeUtils.yFormat.format(new Date(time)));
        } else {
            titleDateTv.setText(TimeUtils.emdFormat.format(new Date(time)) + "\t" + (TimeUtils.getEnglishWeekStr(time)));
            titleYearTv.setText(TimeUtils.eyFormat.format(new Date(time)));
        }
    }


    /**
     * Finds the calendar panel views and wires its cancel and OK buttons to onClick. Tapping a day
     * only records it and updates the header; the list changes only after OK.
     */
    private void initCalendar() {
        TimeZone defalutZone = TimeZone.getDefault();
        LogUtils.i("Local defalut zoom is " + defalutZone);
        // dateFormat is static, so the zone set here applies to every later use of it.
        dateFormat.setTimeZone(defalutZone);
        calendarFl = rootView.findViewById(com.hs.smart.a4xlib.R.id.fl_calendar);
        calendarLl = rootView.findViewById(com.hs.smart.a4xlib.R.id.ll_calendar);
        titleDateTv = rootView.findViewById(com.hs.smart.a4xlib.R.id.tv_title_date);
        titleYearTv = rootView.findViewById(R.id.tv_title_year);
        tvCancle = rootView.findViewById(R.id.tv_cancle);
        okBtn = rootView.findViewById(com.hs.smart.a4xlib.R.id.btn_ok);
        calendarPickerView = rootView.findViewById(com.hs.smart.a4xlib.R.id.calendar_view);
        calendarPickerView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                LogUtils.i("set data is onDateSelected is " + date.getTime());
                mCurrentSelectedDate = date;
                setCalendarTimeView(date.getTime());
            }

            @Override
            public void onDateUnselected(Date date) {
            }
        });
        tvCancle.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    /**
     * Limits the picker to the range from the first day of the month six months back to this time
     * tomorrow, with single selection and dateClick selected. For example, if the current month is
     * the eighth, the lower bound is day 1 of the second month. Both selected-date fields start at
     * dateClick, so an early cancel has a date to restore.
     */
    private void initDataParam(Date dateClick) {
        Calendar nextNowCalendar = Calendar.getInstance();
        nextNowCalendar.add(Calendar.DATE, 1);
        Calendar inCalendar = Calendar.getInstance();
        inCalendar.add(Calendar.MONTH, -6);
        inCalendar.set(Calendar.DATE, 1);
        calendarPickerView.setCustomDayView(new CustomeDayViewAdapter());
        // One DateDecorator with default clickability is applied to every cell.
        decorators = new ArrayList<>(1);
        calendarDecorator = new DateDecorator();
        calendarDecorator.setDefaultClickable(true);
        decorators.add(calendarDecorator);
        calendarPickerView.setDecorators(decorators);
        calendarInitializer = calendarPickerView.init(inCalendar.getTime(), nextNowCalendar.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate(dateClick);
        mCurrentSelectedDate = dateClick;
        mLastSelectedDate = dateClick;
        LogUtils.i("set data is " + new Date().getTime());
        mDateTv.setText(dateFormat.format(dateClick));
        // Runs only after mCurrentSelectedDate is set, because it reads that field.
        initStartEndTime();
    }


    /**
     * Flips select mode for both the fragment (top bar) and the adapter (bottom action bar, shown
     * only while the adapter is selecting), and clears the select-all check. Calls from this
     * fragment toggle both flags together, which keeps them in step.
     */
    private void changeSelectMode() {
        visibilityForDate = !visibilityForDate;
        if (visibilityForDate) {
            topll.setVisibility(View.GONE);
        } else {
            topll.setVisibility(View.VISIBLE);
        }
        if (mMessageRecycleAdapter != null) {
            mMessageRecycleAdapter.changeSelectMode();
            if (mMessageRecycleAdapter.isSelectMode()) {
                mBottomContentLl.setVisibility(View.VISIBLE);
            } else {
                mBottomContentLl.setVisibility(View.GONE);
            }
            mCheckFullImg.setSelected(false);
        }
    }

    /**
     * Asks for confirmation, then asks the IoT side to delete every record of the current type.
     * The reply, under "/message/center/record/delete", clears the loaded Addx records.
     */
    private void showTipPop() {
        mTipPop = (TipPop) new TipPop(mContext).createPopup();
        String message = getString(com.hs.smart.a4xlib.R.string.hs_clear_all_message);
        mTipPop.setContentText(message).sureTextOnClickListener(view -> {
            mTipPop.dismiss();
            showProgressDialog();
            IoTRequestControl.getInstance().requestRecordDelete(mType);
        }).cancelTextOnClickListener(view -> mTipPop.dismiss());
        mTipPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER,
                0, 0);
    }

    /**
     * Shows the exception's message; either button dismisses the popup and reloads the list, so
     * the user sees what actually remains.
     */
    private void showCannotDeletePop(Exception e) {
        mTipPop = (TipPop) new TipPop(mContext).createPopup();
        String message = e.getMessage();
        mTipPop.setContentText(message).sureTextOnClickListener(view -> {
            mTipPop.dismiss();
            showProgressDialog();
            getEventList(true);
        }).cancelTextOnClickListener(view -> {
            mTipPop.dismiss();
            showProgressDialog();
            getEventList(true);
        });
        mTipPop.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER,
                0, 0);
    }

    /**
     * Refresh resets both cursors and the lists, then asks for the first push page. Load-more has
     * three cases: both sources exhausted gives a toast; push exhausted asks for the next Addx
     * page directly; otherwise the next push page is fetched with mNextToken and its reply chains
     * an Addx page. For example, a refresh returns token 5 and Addx page 1 follows; load-more
     * sends token 5; that reply has token 0, so mLoadedAll is set and Addx page 2 follows; the
     * next load-more goes straight to page 3.
     */
    private void getEventList(boolean isRefresh) {
        if (isRefresh) {
            mNextToken = 0;
            mLoadedAll = false;
            a4xHasNext = true;
            a4xMessagePage = 0;
            mMessageBeans.clear();
            deleteAddxRecords.clear();
        } else {
            if (!a4xHasNext && mLoadedAll) {
                ToastUtils.toast(getContext(), getString(com.hs.smart.a4xlib.R.string.load_complete));
                mRefreshRl.finishLoadmore();
                return;
            } else {
                if (mLoadedAll) {
                    a4xMessagePage++;
                    // Seconds are converted back to milliseconds for the Addx manager, and the
                    // reply arrives in onGetMessageSuccess.
                    AddxMessageManager.getInstance().queryMessageListByTime("MessageFragment", false, mStartTime * 1000, mEndTime * 1000, a4xMessagePage);
                    return;
                }
            }
        }
        recordIsLoading = true;
        IoTRequestControl.getInstance().requestPushMessage(mNextToken, mType, mStartTime, mEndTime);
    }

    /**
     * Only the first two options change the list, by switching mType and reloading; the time,
     * human, cat and dog options just close the popup.
     */
    private void messageChangeClick() {
        mMessageChangePop = (MessageChangePop) new MessageChangePop(mContext).createPopup();
        mMessageChangePop.showAsDropDown(mMessageTypeTv);
        mMessageChangePop.allClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessageChangePop.dismiss();
                mType = MESSAGE_TYPE;
                getEventList(true);
            }
        }).moveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessageChangePop.dismiss();
                mType = NOTICE_TYPE;
                getEventList(true);
            }
        }).timeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessageChangePop.dismiss();
            }
        }).humanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessageChangePop.dismiss();
            }
        }).catClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessageChangePop.dismiss();
            }
        }).dogClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessageChangePop.dismiss();
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each IoT request result. Successful results are
     * dispatched on their request URL or tag, and URLs not listed are ignored.
     */
    public void onEventMainThread(EventResult eventResult) {
        // Errors are handled here only while the fragment is showing. They never reach the URL
        // switch below.
        if (eventResult.getResponseCode() == EventResult.RESULT_ERROR) {
            // 处理出错情况
            if (isShowing) {
                // Stops the spinners so a failed refresh or load-more does not hang; the server
                // text, when given, is shown instead of the generic network error.
                dismissProgressDialog();
                mRefreshRl.finishRefresh();
                mRefreshRl.finishLoadmore();
                if (eventResult.getObject() == null) {
                    ToastUtils.toast(getContext(), getString(com.ai.addxbase.R.string.network_error));
                } else {
                    ToastUtils.toast(getContext(), (String) eventResult.getObject());
                }
            }
            return;
        }
        switch (eventResult.getRequestUrl()) {
            case "/message/center/query/push/message":
                List<MessageBean> messageBeans = (List<MessageBean>) eventResult.getObject();
                recordIsLoading = false;
                dismissProgressDialog();
                // Remembers the next token and appends the page; a token of 0 or an empty page
                // marks the end of push messages.
                if (messageBeans != null && messageBeans.size() > 0) {
                    LogUtils.d("AddxMessage MessageFragmentEventResult1 == mNextToken is " + messageBeans.get(0).nextToken);
                    LogUtils.d("AddxMessage MessageFragmentEventResult1 == messageBeans size is " + messageBeans.size());
                    mNextToken = messageBeans.get(0).nextToken;
                    mMessageBeans.addAll(messageBeans);
                    if (messageBeans.get(0).nextToken == 0) {
                        mLoadedAll = true;
                        mNextToken = 0;
                    }
                } else {
                    mLoadedAll = true;
                    mNextToken = 0;
                }
                // While Addx still has pages, the next one is requested, and its callback sorts
                // and shows the merged list. Otherwise this reply sorts and shows the list itself,
                // or, with nothing new, just ends the spinners.
                if (a4xHasNext) {
                    a4xMessagePage++;
                    AddxMessageManager.getInstance().queryMessageListByTime("MessageFragment", false, mStartTime * 1000,
                            mEndTime * 1000, a4xMessagePage);
                } else if (messageBeans != null && messageBeans.size() > 0) {
                    if (mLoadedAll) {
                        ToastUtils.toast(getContext(), getString(com.hs.smart.a4xlib.R.string.load_complete));
                    }
                    dismissProgressDialog();
                    mRefreshRl.finishRefresh();
                    mRefreshRl.finishLoadmore();
                    // Sorting by MessageBean's natural order interleaves push and Addx entries in
                    // one list.
                    Collections.sort(mMessageBeans);
                    mMessageRecycleAdapter.setData(mMessageBeans);
                } else {
                    if (!a4xHasNext && mLoadedAll) {
                        ToastUtils.toast(getContext(), getString(com.hs.smart.a4xlib.R.string.load_complete));
                    }
                    mRefreshRl.finishRefresh();
                    mRefreshRl.finishLoadmore();
                }
                break;
            case MESSAGE_CENTER_DELETE_TAG:
                // Second half of the selected-message delete: the same selection, still held by
                // the adapter, is cleared on the Addx side. The clear-message callbacks below then
                // leave select mode and reload.
                AddxMessageManager.getInstance().clearMessageByRecordId(DeviceMessageUtil.getAddxDeleteRecordIds(mMessageRecycleAdapter.getSelectMessageBeans()));
                break;
            case "/message/center/record/delete":
                // After a delete-all, every Addx record loaded since the last refresh is cleared
                // too.
                AddxMessageManager.getInstance().clearMessageByRecordId(deleteAddxRecords);
                break;
            case "/vision/customer/pic/getbyevent":
                MessageBean messageBean = (MessageBean) eventResult.getObject();
                if (messageBean == null)
                    return;
                // Copies the picture and thumbnail onto the first loaded message with the same
                // event id. Entries without an event id are skipped.
                for (MessageBean eventInfoBean : mMessageBeans) {
                    if (eventInfoBean.extData == null
                            || eventInfoBean.extData.extP == null
                            || eventInfoBean.extData.extP.eventId == null)
                        continue;
                    if (eventInfoBean.extData.extP.eventId.equals(messageBean.extData.extP.eventId)) {
                        eventInfoBean.setPicUrl(messageBean.getPicUrl());
                        eventInfoBean.thumbUrl = messageBean.thumbUrl;
                        mMessageRecycleAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onGetMessageSuccess(String tag, String MessageType, long startTime, long endTime, List<AddxMessageBean> data) {
        if (!"MessageFragment".equals(tag)) {
            mRefreshRl.finishRefresh();
            mRefreshRl.finishLoadmore();
            return;
        }
        List<MessageBean> messageBeans = MessageBean.getDatasByAddxDatas(data);
        mMessageBeans.addAll(messageBeans);
        try {
            for (int i = 0; i < messageBeans.size(); i++) {
                MessageBean messageBean = messageBeans.get(i);
                // Null entries and entries without a record bean have no trace id and are skipped.
                if (messageBean == null)
                    continue;
                if (messageBean.recordBean == null)
                    continue;
                deleteAddxRecords.add(messageBean.recordBean.getTraceId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(mMessageBeans);
        mMessageRecycleAdapter.setData(mMessageBeans);
        dismissProgressDialog();
        mRefreshRl.finishRefresh();
        mRefreshRl.finishLoadmore();
        if (MessageType.equals("load_finish")) {
            a4xHasNext = false;
            LogUtils.d("AddxMessage == a4xHasNext is " + a4xHasNext);
            if (mLoadedAll) {
                ToastUtils.toast(getContext(), getString(com.hs.smart.a4xlib.R.string.load_complete));
            }
        }
    }

    @Override
    public void onGetMessageError(String tag, long startTime, long endTime, Exception e) {
        deleteAddxRecords.clear();
        dismissProgressDialog();
        mRefreshRl.finishRefresh();
        mRefreshRl.finishLoadmore();
    }

    @Override
    public void onClearMessageSuccess(List<String> recordIds, int failCount) {
        if (!isShowing) return;
        changeSelectMode();
        if (failCount > 0) {
            showCannotDeletePop(new Exception(HSApplication.getInstance().getString(com.hs.smart.a4xlib.R.string.delete_message_error)));
        }
        dismissProgressDialog();
        mMessageBeans.clear();
        deleteAddxRecords.clear();
        mMessageRecycleAdapter.notifyDataSetChanged();
        showProgressDialog();
        getEventList(true);
    }

    @Override
    public void onClearMessageError(List<String> recordIds, int failCount, Exception e) {
        changeSelectMode();
        if (failCount > 0) {
            showCannotDeletePop(e);
        }
        dismissProgressDialog();
        mMessageBeans.clear();
        deleteAddxRecords.clear();
        mMessageRecycleAdapter.notifyDataSetChanged();
        showProgressDialog();
        getEventList(true);
    }

    @Override
    public void onQueryIntactRecordBeanSuccess(String tag, RecordBean recordBean) {

    }

    @Override
    public void onQueryIntactRecordError(String tag, Exception e) {

    }

    /**
     * Posts to the main handler, so it can be called from any thread. It does nothing once the
     * activity is gone or finishing; otherwise it shows the message with the sure button as the
     * way to close it.
     */
    private void showPopup(int res) {
        MainHandler.getInstance().post(new Runnable() {
            ; public void run() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            com.hs.smart.iotplayers.view.TipPop tipPop = (com.hs.smart.iotplayers.view.TipPop) (new com.hs.smart.iotplayers.view.TipPop(getActivity())).createPopup();
            tipPop.setContentText(getString(res));
            tipPop.setCancleGon();
            tipPop.sureTextOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    tipPop.dismiss();
                }
            });
            tipPop.showAtLocation((getActivity().getWindow().getDecorView()), Gravity.CENTER, 0, 0);
        }

        }
        });
    }
}
