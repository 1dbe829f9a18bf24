/*
 * Shows a device's message list for one calendar day, with a collapsible calendar, a type filter,
 * paging, edit mode, and bulk delete and mark-as-read. Every query goes through the view model's
 * queryMessageListSync with mCurrentDayStartTime and mCurrentDayEndTime, which initStartTime
 * computes as a one-day millisecond window. Results come back through the view model's LiveData.
 * The observers in initView push them into DeviceMessageListAdapter. Edit mode is held in the view
 * model's editMode flag, the adapter and an OnBackPressedCallback, and enableEditMode and
 * disableEditMode keep those three in step.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.aliyun.iot.ilop.herospeed.page.bean.MessageBean
import com.aliyun.iot.ilop.herospeed.page.bean.RecordType
import com.aliyun.iot.ilop.herospeed.pop.MessageTypePopupWindow
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentDeviceMessageListKtBinding
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.custom.CustomWeekBar
import com.hs.smart.projectutils.log.LogUtils

class DeviceMessageListFragmentKt :
    BaseMVVMFragment<DeviceMessageListViewModel, FragmentDeviceMessageListKtBinding>() {
    /**
     * Holds the currently shown filter popup, or null; showMessageTypePopupwindow uses this to
     * toggle the popup open and closed.
     */
    private var mMessageTypePopupWindow: MessageTypePopupWindow? = null
    /**
     * Currently chosen filter type; null until the filter list is first built or the clear button
     * sets it to the value-0 entry.
     */
    var mCurrentMessageType: RecordType? = null
    /**
     * Filter entries, filled once on first popup open and reused afterwards; which entries it gets
     * depends on the device bean's isA4xData at that moment.
     */
    private val mMessageTypeList = ArrayList<RecordType>()
    /**
     * Inclusive millisecond bounds of the selected day, sent with every query; resetTime sets them
     * to today during initView.
     */
    var mCurrentDayStartTime = 0L
    var mCurrentDayEndTime = 0L


    /**
     * Scoping the view model to the activity lets any other fragment that asks the same activity
     * for this view model share the message list, page state and selection count.
     */
    override fun createViewModel(owner: ViewModelStoreOwner): DeviceMessageListViewModel {
        //这边指定Activity为ViewModelStoreOwner
        return super.createViewModel(requireActivity())
    }

    override fun onVisibleToUser(isVisibleToUser: Boolean) {
        super.onVisibleToUser(isVisibleToUser)
        if (isVisibleToUser) {
            // Reloads only when the list LiveData already holds an empty list; a null value skips
            // the query, and a non-empty list is kept as is.
            mViewModel.mTotalMessageListMD.value?.let {
                if (it.size == 0){
                    mViewModel.queryMessageListSync(mCurrentDayStartTime, mCurrentDayEndTime)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_message_list_kt
    }

    override fun initView() {
        mViewBinding?.run {
            viewModel = mViewModel
            // Fires on every layout pass, so the back-to-today button follows the calendar's
            // expanded state without a separate expand/shrink listener.
            calendarLayout.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                btnBackToToday.visibility =
                    if (calendarLayout.isExpand) View.VISIBLE else View.GONE
            }
            calendarView.setWeekBar(CustomWeekBar::class.java)
            calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                    // this@run is the view binding, passed on so onDateTimeSelected can shrink the
                    // calendar layout.
                    onDateTimeSelected(this@run, calendar, isClick)
                }

                override fun onCalendarOutOfRange(calendar: Calendar?) {

                }

            })
            // Only the month number is used; the title is rebuilt from string resources, so the
            // year is not shown.
            calendarView.setOnMonthChangeListener { year, month ->
                changeMonthTitle(month)
            }
            calendarView.setOnCalendarInterceptListener(object :
                CalendarView.OnCalendarInterceptListener {
                // Returning true blocks selection of that date, so any day whose start instant is
                // later than now cannot be picked.
                override fun onCalendarIntercept(calendar: Calendar?): Boolean {
                    //设置未来的日期不能选中
                    return calendar != null && calendar.timeInMillis > System.currentTimeMillis()
                }

                override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {

                }

            })
            calendarLayout.setGestureMode(2)
            btnBackToToday.setOnClickListener {
                backToToday()
            }
            // Tapping the month title toggles the calendar between expanded (month) and shrunk
            // states with a 200 ms animation.
            tvMonth.setOnClickListener {
                if (calendarLayout.isExpand)
                    calendarLayout.shrink(200)
                else
                    calendarLayout.expand(200)
            }
            ivEdit.setOnClickListener {
                if (mViewModel.editMode) {
                    disableEditMode()
                } else {
                    enableEditMode()
                }

            }
            // In edit mode the back button only leaves edit mode; otherwise it closes the whole
            // activity rather than popping the navigation stack.
            backBtn.setOnClickListener {
                if (mViewModel.editMode) {
                    disableEditMode()
                } else {
                    requireActivity().finish()
                }
            }
            ivFilter.setOnClickListener {
                showMessageTypePopupwindow()
            }
            btnDeleteMessage.setOnClickListener {
                deleteMessage()
            }
            btnReadMessage.setOnClickListener {
                readMessage()
            }
            // Clearing the filter resets to the value-0 "all" entry and reloads the current day
            // from the first page with no label filter; nothing happens if "all" is already
            // active.
            ivClearSelectType.setOnClickListener {
                if (mCurrentMessageType?.typeValue != 0) {
                    mCurrentMessageType = RecordType(
                        getString(com.hs.smart.a4xlib.R.string.all_detection_event),
                        0
                    )
                    mViewModel.queryMessageListSync(
                        mCurrentDayStartTime,
                        mCurrentDayEndTime,
                        true,
                        0,
                        emptyList()
                    )
                    ivClearSelectType.visibility = View.GONE
                    tvCurrentSelectType.visibility = View.GONE
                }
            }
            // The adapter is created once per fragment instance and kept in mAdapter; the
            // selection callback keeps the view model's selectedMessageSize in sync for delete and
            // read.
            if (null == mAdapter) {
                mAdapter = DeviceMessageListAdapter(requireContext()).apply {
                    setOnSelectListener { selectedCount ->
                        mViewModel.selectedMessageSize = selectedCount
                    }
                    setOnItemClickListener { messageBean, position ->
                        toMessageDetail(messageBean, position)
                    }
                }
                recyclerView.adapter = mAdapter
                recyclerView.layoutManager =
                    LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            }
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // The end is reached when the last visible index plus one equals the item
                    // count, e.g. 20 items with index 19 visible; the query then runs with refresh
                    // false to load the next page, and it can fire on every scroll event while the
                    // end is visible.
                    if (mAdapter != null && lastVisibleItemPosition + 1 == mAdapter!!.itemCount) {
                        //滑动到底部加载
                        mViewModel.queryMessageListSync(mCurrentDayStartTime, mCurrentDayEndTime, false)
                    }
                }
            })
            // Pull-to-refresh reloads the current day from the start; the spinner is stopped in
            // the list observer below, not here.
            swipeRefreshLayout.setOnRefreshListener {
                mViewModel.queryMessageListSync(mCurrentDayStartTime, mCurrentDayEndTime, true)
            }
            mViewModel.mTotalMessageListMD.let {
                it.observe(this@DeviceMessageListFragmentKt) { list ->
                    LogUtils.d("-----数据更新-----" + list.size)
                    // Any list emission, including an empty one, ends the refresh spinner and
                    // toggles the empty-state text.
                    swipeRefreshLayout.isRefreshing = false
                    mAdapter?.updateData(list, true, false)
                    tvEmpty.visibility = if (list.size == 0) View.VISIBLE else View.GONE
                }
            }
            // A true value means read states changed; the current list is pushed to the adapter
            // again with the other pair of flags so the changed items redraw.
            mViewModel.mReadMsgMD.observe(this@DeviceMessageListFragmentKt) { it ->
                if (it) {
                    mViewModel.mTotalMessageListMD.value?.let {
                        mAdapter?.updateData(it, false, true)
                    }
                }
            }

            // 当前时间
            resetTime()
        }
    }

    private var mAdapter: DeviceMessageListAdapter? = null


    /**
     * Scrolls the calendar to today and collapses it. It then sets today's window and queries
     * directly, because the programmatic scroll is not a click and onDateTimeSelected ignores it.
     */
    private fun backToToday() {
        mViewBinding?.run {
            calendarView.scrollToCurrent()
            calendarLayout.shrink(100)


            val startTime = initStartTime()
            mCurrentDayStartTime = startTime[0]
            mCurrentDayEndTime = startTime[1]

            mViewModel.queryMessageListSync(mCurrentDayStartTime, mCurrentDayEndTime)


        }
    }

    /**
     * Maps a 1-based month (1 = January) to its localized name; any value outside 1..12 yields an
     * empty title.
     */
    private fun changeMonthTitle(month: Int) {
        mViewBinding?.tvMonth?.run {
            text = when (month) {
                1 -> getString(com.ai.addxbase.R.string.month_1)
                2 -> getString(com.ai.addxbase.R.string.month_2)
                3 -> getString(com.ai.addxbase.R.string.month_3)
                4 -> getString(com.ai.addxbase.R.string.month_4)
                5 -> getString(com.ai.addxbase.R.string.month_5)
                6 -> getString(com.ai.addxbase.R.string.month_6)
                7 -> getString(com.ai.addxbase.R.string.month_7)
                8 -> getString(com.ai.addxbase.R.string.month_8)
                9 -> getString(com.ai.addxbase.R.string.month_9)
                10 -> getString(com.ai.addxbase.R.string.month_10)
                11 -> getString(com.ai.addxbase.R.string.month_11)
                12 -> getString(com.ai.addxbase.R.string.month_12)
                else -> ""
            }
        }
    }

    /**
     * Runs on every calendar selection, but only a user click that lands on a different day
     * changes the window, reloads from the first page and collapses the calendar.
     */
    private fun onDateTimeSelected(
        vbind: FragmentDeviceMessageListKtBinding,
        calendar: Calendar?,
        isClick: Boolean
    ) {
        LogUtils.d(
            "onCalendarSelect:" + calendar?.year + "," + calendar?.month + "," + calendar?.day
                    + " isClick:" + isClick
        )
        // The calendar library's month is passed with one subtracted to fit java.util.Calendar's
        // zero-based months, e.g. March arrives as 3 and is set as 2; a null calendar leaves every
        // field at the current date.
        val startTime = initStartTime(
            calendar?.year,
            calendar?.month?.minus(1),
            calendar?.day
        )
        val refreshDayStartTime = startTime[0]
        val refreshDayEndTime = startTime[1]

        // Comparing start times means re-clicking the already selected day does nothing, and
        // programmatic selections (isClick false) never trigger a query.
        if (mCurrentDayStartTime != refreshDayStartTime && isClick) {
            mCurrentDayStartTime = refreshDayStartTime
            mCurrentDayEndTime = refreshDayEndTime

            mViewModel.queryMessageListSync(mCurrentDayStartTime, mCurrentDayEndTime, true)
            vbind.calendarLayout.shrink(200)
        }
    }

    /**
     * Opens the detail screen through the navigation graph, passing the message as a Serializable
     * under "intent_message_bean" and its list index under "current_position".
     */
    private fun toMessageDetail(messageBean: MessageBean, position: Int) {
        val navController = findNavController()
        navController.navigate(R.id.messageDetailFragment, Bundle().apply {
            putSerializable("intent_message_bean", messageBean)
            putInt("current_position", position)
        })
    }

    private fun resetTime() {
        val startTime = initStartTime(null, null, null)
        mCurrentDayStartTime = startTime[0]
        mCurrentDayEndTime = startTime[1]
    }

    /**
     * Returns [start, end] for the given day (today for any null part) in the device's default
     * time zone: start is local midnight, end is start + 86,400,000 − 1, e.g. midnight plus
     * 23:59:59.999. It also updates the month title as a side effect.
     */
    private fun initStartTime(
        year: Int? = null,
        month: Int? = null,
        day: Int? = null
    ): Array<Long> {
        val calendar = java.util.Calendar.getInstance()
        if (year != null)
            calendar.set(java.util.Calendar.YEAR, year)
        if (month != null)
            calendar.set(java.util.Calendar.MONTH, month)
        if (day != null)
            calendar.set(java.util.Calendar.DAY_OF_MONTH, day)
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)

        val startTime = calendar.timeInMillis
        // Calendar.MONTH is zero-based, so one is added before building the title.
        changeMonthTitle(calendar.get(java.util.Calendar.MONTH) + 1)
        val endTime = startTime + 86400000 - 1
        return arrayOf(startTime, endTime)
    }

    /**
     * 显示消息选择
     */
    private fun showMessageTypePopupwindow() {
        // Does nothing until the view model has a device bean. If a popup is already showing, this
        // call closes it instead of opening a new one.
        mViewModel.getDeviceBean()?.let { bean ->
            mMessageTypePopupWindow?.run {
                dismiss()
                mMessageTypePopupWindow = null
            } ?: run {
                // Built only on the first open, so later changes to the device's isA4xData do not
                // change the entries.
                if (mMessageTypeList.isEmpty()) {
                    // 填充 msgTypeList
                    if (!bean.isA4xData) {
                        mMessageTypeList.add(
                            RecordType(
                                getString(com.hs.smart.a4xlib.R.string.all_detection_event),
                                0
                            )
                        )
                        mMessageTypeList.add(
                            RecordType(
                                getString(com.hs.smart.a4xlib.R.string.move_event),
                                1
                            )
                        )
                        mMessageTypeList.add(
                            RecordType(
                                getString(com.hs.smart.a4xlib.R.string.ai_record),
                                3
                            )
                        )
                        mMessageTypeList.add(
                            RecordType(
                                getString(com.hs.smart.a4xlib.R.string.cat_event),
                                11500
                            )
                        )
                        mMessageTypeList.add(
                            RecordType(
                                getString(com.hs.smart.a4xlib.R.string.dog_event),
                                11501
                            )
                        )
                        mMessageTypeList.add(
                            RecordType(
                                getString(com.hs.smart.a4xlib.R.string.fall_event),
                                11015
                            )
                        )
                        mMessageTypeList.add(
                            RecordType(
                                getString(com.hs.smart.a4xlib.R.string.pet_detection),
                                4
                            )
                        )
                    } else {
                        mMessageTypeList.add(
                            RecordType(
                                getString(com.hs.smart.a4xlib.R.string.all_detection_event),
                                0
                            )
                        )
                        mMessageTypeList.add(
                            RecordType(
                                getString(com.hs.smart.iotplayers.R.string.human_event),
                                1
                            )
                        )
                        mMessageTypeList.add(
                            RecordType(
                                getString(com.hs.smart.iotplayers.R.string.pet_event),
                                2
                            )
                        )
                        mMessageTypeList.add(
                            RecordType(
                                getString(com.hs.smart.iotplayers.R.string.car_event),
                                3
                            )
                        )
                        mMessageTypeList.add(
                            RecordType(
                                getString(com.hs.smart.iotplayers.R.string.package_event),
                                4
                            )
                        )
                        mMessageTypeList.add(
                            RecordType(
                                getString(com.hs.smart.iotplayers.R.string.bird_detection),
                                5
                            )
                        )
                    }
                    // After the list is first filled, the first entry, type value 0, becomes the
                    // current selection and overwrites any earlier value.
                    mCurrentMessageType = mMessageTypeList[0]
                }
                mCurrentMessageType?.let { currentMessageType ->
                    MessageTypePopupWindow(
                        requireActivity(),
                        mMessageTypeList,
                        currentMessageType
                    ).apply {
                        // 更新选中类型
                        mItemClickListener = (object : MessageTypePopupWindow.ItemClickListener {
                            // Each pick closes the popup and clears the reference; picking the
                            // type already selected (by RecordType equality) makes no query.
                            override fun onItemClick(selectType: RecordType) {
                                dismiss()
                                mMessageTypePopupWindow = null
                                if (mCurrentMessageType == selectType) {
                                    return
                                }
                                mCurrentMessageType = selectType
                                // Label filters are chosen from typeValue alone, whichever device
                                // list the entry came from; any value without a case, including 0,
                                // gets an empty list.
                                val lvList = when (selectType.typeValue) {
                                    1 -> listOf("person")
                                    2 -> listOf("pet")
                                    3 -> listOf(
                                        "vehicle",
                                        "vehicle_enter",
                                        "vehicle_out",
                                        "vehicle_held_up"
                                    )
                                    4 -> listOf(
                                        "package",
                                        "package_drop_off",
                                        "package_pick_up",
                                        "package_exist"
                                    )
                                    5 -> listOf("bird")
                                    else -> emptyList()
                                }
                                mViewBinding?.run {
                                    ivClearSelectType.visibility = View.VISIBLE
                                    tvCurrentSelectType.visibility = View.VISIBLE


                                    tvCurrentSelectType.text = selectType.des

                                }
                                // Reloads the current day from the first page with the new type
                                // value and label list; the filter chip shows the chosen
                                // description.
                                mViewModel.queryMessageListSync(
                                    mCurrentDayStartTime,
                                    mCurrentDayEndTime,
                                    true,
                                    selectType.typeValue,
                                    lvList
                                )
                            }
                        })

                        // Shown at the bottom of the fragment's root view; the reference is stored
                        // so the next filter tap dismisses it.
                        showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
                        mMessageTypePopupWindow = this
                    }
                }
            }
        }
    }

    /**
     * 删除选中的消息
     */
    private fun deleteMessage() {
        // The adapter's two selection collections split messages into those with a recordBean and
        // those without; they are filled in place here and passed on to the view model.
        mAdapter?.run {
            val a4xSelectedData = mAdapter!!.a4xSelectedData
            val lvSelectedData = mAdapter!!.lvSelectedData

            //如果没有选择，默认删除全部
            if (mViewModel.selectedMessageSize == 0) {
                // With nothing selected, every loaded message is routed by whether recordBean is
                // present, and paging is reset because the whole list is being removed.
                mViewModel.mTotalMessageListMD.value?.let {
                    for (item in it) {
                        item.recordBean?.run {
                            a4xSelectedData.add(item)
                        } ?: run {
                            lvSelectedData.add(item)
                        }
                    }
                }
                mViewModel.resetPage()
            }
            mViewModel.deleteMessage(a4xSelectedData, lvSelectedData)
        }
        // Edit mode is left whether or not an adapter existed.
        disableEditMode()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 将消息设置为已读
     */
    private fun readMessage() {
        // With nothing selected, every loaded message counts as selected; otherwise only the
        // adapter's selected items are marked read.
        mAdapter?.run {
            //如果没有选择，默认设置已读所有消息
            if (mViewModel.selectedMessageSize == 0) {
                mViewModel.mTotalMessageListMD.value?.let {
                    val lvToBeRead: ArrayList<MessageBean> = ArrayList()
                    for (item in it) {
                        // Messages with a recordBean are sent to the server one at a time and
                        // flagged locally. Those without one and with isRead not equal to 1 are
                        // gathered, flagged locally, and sent in one batch.
                        item.recordBean?.run {
                            if (!isViewed) {
                                mViewModel.readSingleAddXMessage(item)
                                isViewed = true
                            }
                        } ?: run {
                            if (item.isRead != 1) {
                                lvToBeRead.add(item)
                                item.isRead = 1
                            }
                        }
                    }
                    if (lvToBeRead.isNotEmpty()) {
                        mViewModel.readLvMessage(lvToBeRead)
                    }
                }
            } else {
                // Both selection lists are sent even if one is empty, then each item is flagged
                // locally so the list shows them as read.
                mViewModel.readAddXMessage(mAdapter!!.a4xSelectedData)
                mViewModel.readLvMessage(mAdapter!!.lvSelectedData)
                for (item in mAdapter!!.a4xSelectedData) {
                    item.recordBean.isViewed = true
                }
                for (item in mAdapter!!.lvSelectedData) {
                    item.isRead = 1
                }
            }
        }
        // Clearing the count and the adapter's selection keeps an earlier selection from leaking
        // into the next delete or read.
        mViewModel.selectedMessageSize = 0
        mAdapter?.clearSelectedData()
        disableEditMode()
    }

    /**
     * Created disabled, so the system back action works as usual; it is enabled only while in edit
     * mode, where back leaves edit mode instead of leaving the screen.
     */
    var onBackPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // 在此处处理返回按钮事件
                disableEditMode()
            }
        }

    /**
     * Turns edit mode off in the view model, the adapter and the back callback; safe to call when
     * already off.
     */
    fun disableEditMode() {
        mViewModel.editMode = false
        if (mAdapter != null) {
            mAdapter!!.setEditMode(false)
        }
        onBackPressedCallback.isEnabled = false
    }

    /**
     * Also collapses an expanded calendar so the list has room while selecting items.
     */
    fun enableEditMode() {
        mViewModel.editMode = true
        onBackPressedCallback.isEnabled = true
        mViewBinding?.run {
            if (calendarLayout.isExpand) {
                calendarLayout.shrink(200)
            }
            mAdapter?.setEditMode(true)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so the dispatcher only uses it while
        // the fragment is at least started and removes it on destroy.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

    }

}
