/*
 * Shows the user's known and other vehicle labels in a three-column grid and lets them select,
 * delete or merge those labels. Loading runs as a chain: loadBgData asks CameraViewModel for
 * devices; a non-empty device list leads to a check for vehicle event support; if a "vehicle"
 * event object is found, the labels are queried; any failed step ends in an error screen instead.
 * The activity and its inner CarMarkAdapter share mIsEditing and the adapter's mSelectedMap.
 * Outside edit mode the map holds the marked labels, and in edit mode it holds the user's picks.
 * Each successful update query runs the label query again, which builds a new adapter.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.addx.common.utils.LogUtils
import com.addx.common.utils.SizeUtils
import com.addx.common.utils.StringUtils
import com.addx.common.utils.ViewModelHelper
import com.ai.addx.model.request.CarMarkLabel
import com.ai.addx.model.request.GridType
import com.ai.addx.model.request.UpdateCarMarkEntry
import com.ai.addx.model.response.AiEventResponse
import com.ai.addx.model.response.AllDeviceResponse
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.CameraViewModel
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxbase.zendesk.ZendeskManager
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.aiassistant.CarMarkViewModel.UpdateCarMarkType
import com.facebook.drawee.view.SimpleDraweeView

class CarMarkActivity : BaseToolBarActivity() {


    /**
     * LABEL_EXTRA and IS_MARK are the intent keys used when opening CarMarkDetailActivity.
     * RET_CODE serves as the request code, and onActivityResult also checks it as the result code.
     */
    companion object {

        val LABEL_EXTRA = "LABEL_EXTRA"
        val RET_CODE = 2001
        val IS_MARK = "IS_MARK"
    }

    /**
     * Holds the inflated error layout once inflateBaseError has inflated the ViewStub. All the
     * show*Error methods reuse it.
     */
    private var mErrorView: View? = null
    /**
     * Read by the inner adapter to choose between toggling a selection and opening the detail
     * screen, and to show or hide the selection badges.
     */
    var mIsEditing: Boolean = false

    private lateinit var mCameraViewModel: CameraViewModel
    private lateinit var mCarMarkViewModel: CarMarkViewModel
    private val TAG = "CarMarkActivity"


    override fun getToolBarTitle(): String {
        return getString(R.string.familiar_vehicle)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_mark
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Both view models must be obtained here, before addListeners observes their LiveData and
     * loadBgData starts the device query. The toolbar's right button toggles between edit mode and
     * normal mode.
     */
    override fun initView() {
        super.initView()
        mCameraViewModel = ViewModelHelper.get(CameraViewModel::class.java, this)
        mCarMarkViewModel = ViewModelHelper.get(CarMarkViewModel::class.java, this)
        myToolBar.setOnRightClickListener {
            if (mIsEditing) {
                exitEdit()
            } else {
                setEditing()
            }
        }
        val layoutManager = GridLayoutManager(activity, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The adapter is null until the first label list arrives, so the type is null and
                // every position takes one span. Tab and no-data rows take all three spans, so
                // each group starts on a new row.
                val type = adapter?.getItemViewType(position)
                return if (type == GridType.TAB || type == GridType.NO_DATA) {
                    3
                } else {
                    1
                }
            }
        }
        findViewById<RecyclerView>(R.id.gl_known_container).layoutManager = layoutManager
        // The loading dialog stays up until one of the observers in addListeners reaches a final
        // state and dismisses it.
        showLoadingDialog()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_delete_label -> {
                deleteLabel()
            }
            R.id.tv_merge_label -> {
                mergeLabel()
            }
        }
    }

    override fun addListeners() {
        super.addListeners()
        findViewById<AppCompatTextView>(R.id.tv_delete_label).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tv_merge_label).setOnClickListener(this)

        // The first element of the pair is a numeric status. 0 means the request returned, 1 means
        // a network failure, and any other value only closes the loading dialog.
        mCameraViewModel.listDeviceLiveData?.observe(this) { stateWrapper ->
            when (stateWrapper.first) {
                0 -> {
                    if (null != stateWrapper.second) {
                        val deviceListResponse: AllDeviceResponse = stateWrapper.second as AllDeviceResponse
                        // A null response, a null list or an empty list all count as having no
                        // device. Only at least one device moves the chain on to the vehicle
                        // support query.
                        if ((deviceListResponse?.data?.list?.size ?: 0) > 0) {
                            mCarMarkViewModel.queryEventObjectSwitch()
                        } else {
                            showNoHasDeviceError()
                            dismissLoadingDialog()
                        }
                    } else {
                        showNoHasDeviceError()
                        dismissLoadingDialog()
                    }
                }
                1 -> {
                    showNetError()
                    dismissLoadingDialog()
                }
                else -> {
                    dismissLoadingDialog()
                }
            }
        }
        mCarMarkViewModel.mCarMarkSupport?.observe(this) { stateWrapper ->
            if (stateWrapper.first == RxViewModel.State.SUCCESS) {
                var support = false
                // Support holds if any item of any data bean has eventObject "vehicle". For
                // example, two beans whose items are "person" and "vehicle" give true. Once set to
                // true, the flag is never reset.
                stateWrapper.second.forEach { dataBean: AiEventResponse.DataBean ->
                    dataBean.list?.forEach { eventSetting: AiEventResponse.ItemBean ->
                        if (eventSetting.eventObject == "vehicle") {
                            support = true
                        }
                    }
                }
                if (support) {
                    mCarMarkViewModel.queryCarMarks()
                } else {
                    showNoSupportError()
                    dismissLoadingDialog()
                }
            } else if (stateWrapper.first == RxViewModel.State.NET_ERROR) {
                showNetError()
                dismissLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }

        mCarMarkViewModel.mCarLabel?.observe(this) { pair ->
            when (pair.first) {
                RxViewModel.State.LOADING -> {
                    showLoadingDialog()
                }
                // A null or empty label list shows the no-data error instead of an empty grid.
                RxViewModel.State.SUCCESS -> {
                    val carMarkLabels: ArrayList<CarMarkLabel>? = pair.second
                    if (carMarkLabels?.isNotEmpty() == true) {
                        refreshUpdateCarMarksUi(carMarkLabels)
                    } else {
                        showNoDataError()
                    }
                    dismissLoadingDialog()
                }
                RxViewModel.State.NET_ERROR -> {
                    showNetError()
                    dismissLoadingDialog()
                }
                RxViewModel.State.ERROR -> {
                    dismissLoadingDialog()
                }
            }
        }

        // Reports the result of the delete or merge requests made by updateCarMarks. The second
        // element carries the update type, which picks the toast text.
        mCarMarkViewModel.mUpdateCarMarkType?.observe(this) { pair ->
            when (pair.first) {
                RxViewModel.State.LOADING -> {
                    showLoadingDialog()
                }
                RxViewModel.State.SUCCESS -> {
                    when (pair.second.mUpdateCarMarkType) {
                        UpdateCarMarkType.MERGE -> {
                            refreshMergeLabels()
                        }
                        UpdateCarMarkType.DELETE_LABEL -> {
                            refreshDeleteLabels()
                        }
                    }
                    dismissLoadingDialog()
                    // After a success the labels are fetched again, and refreshUpdateCarMarksUi
                    // then replaces the adapter with the server's current state. NET_ERROR only
                    // closes the dialog and shows no toast.
                    mCarMarkViewModel.queryCarMarks()
                }
                RxViewModel.State.ERROR -> {
                    when (pair.second.mUpdateCarMarkType) {
                        UpdateCarMarkType.MERGE -> {
                            ToastUtils.showShort(R.string.merged_failed)
                        }
                        UpdateCarMarkType.DELETE_LABEL -> {
                            ToastUtils.showShort(R.string.failed_to_delete_and_try)
                        }
                    }
                    dismissLoadingDialog()
                }
                RxViewModel.State.NET_ERROR -> {
                    dismissLoadingDialog()
                }
            }
        }
    }


    /**
     * Starts the loading chain; the device list observer continues it.
     */
    override fun loadBgData() {
        super.loadBgData()
        mCameraViewModel.listDevice()
    }

    /**
     * Replaced with a new instance on every label refresh, so each selection held in mSelectedMap
     * is lost when the list reloads.
     */
    private var adapter: CarMarkAdapter? = null
    /**
     * Splits the labels into marked and unmarked groups. Each group gets a tab header and then
     * either its labels or a NO_DATA placeholder. Example: [A marked, B unmarked, C marked] gives
     * [known tab, A(1), C(2), other tab, B(1)], and the selection map becomes {A:1, C:2}.
     */
    fun refreshUpdateCarMarksUi(carMarkList: ArrayList<CarMarkLabel>) {
        myToolBar.setRightText(R.string.edit)
        val resultList = ArrayList<CarMarkLabel>()
        var otherIndex = 0
        var knownIndex = 0
        val knownList = ArrayList<CarMarkLabel>()
        val otherList = ArrayList<CarMarkLabel>()
        // categoryIndex is a 1-based position within the label's own group. Because each group
        // starts on a fresh grid row, index % 3 == 0 marks the third column, which
        // onBindViewHolder uses for padding.
        carMarkList.forEach { carMarkLabel: CarMarkLabel ->
            if (carMarkLabel.marked) {
                knownIndex++
                carMarkLabel.categoryIndex = knownIndex
                knownList.add(carMarkLabel)
            } else {
                otherIndex++
                carMarkLabel.categoryIndex = otherIndex
                otherList.add(carMarkLabel)
            }
        }
        resultList.add(createTab(GridType.TAB, getString(R.string.known_vehicle)))
        if (knownList.isNotEmpty()) {
            resultList.addAll(knownList)
        } else {
            resultList.add(createTab(GridType.NO_DATA, getString(R.string.mark_first)))
        }
        resultList.add(createTab(GridType.TAB, getString(R.string.other)))
        if (otherList.isNotEmpty()) {
            resultList.addAll(otherList)
        } else {
            resultList.add(createTab(GridType.NO_DATA, getString(R.string.No_new_gallery)))
        }
        adapter = CarMarkAdapter(resultList)
        // known vehicles start out selected, numbered in list order
        var sortIndex = 1
        knownList.forEach { carMarkLabel: CarMarkLabel ->
            adapter?.mSelectedMap?.put(carMarkLabel, sortIndex++)
        }
        findViewById<RecyclerView>(R.id.gl_known_container).adapter = adapter
    }

    fun refreshUpdateGetUnPushLabelUi(unPushLabelList: ArrayList<CarMarkLabel>) {

    }

    fun refreshUpdatePushedCarMarkUi(labels: ArrayList<String>) {

    }

    fun refreshDeleteLabels() {
        ToastUtils.showShort(R.string.deleted_successfully)
        exitEdit()
    }

    fun refreshMergeLabels() {
        ToastUtils.showShort(R.string.merged_successfully)
        exitEdit()
    }

    /**
     * Needs at least one selected label. The dialog title is singular for exactly one selection
     * and plural otherwise.
     */
    fun deleteLabel() {
        val selectedVehicles = adapter?.mSelectedMap
        if (null == selectedVehicles || selectedVehicles.size <= 0) {
            ToastUtils.showShort(R.string.no_item_selected)
            return
        }
        val mCommonCornerDialog =
            CommonCornerDialog(this).setLeftText(R.string.cancel).setRightText(R.string.ok)
                .setRightClickListener {
                    // The ids are collected when the user confirms, from the adapter's selection
                    // map at that moment.
                    val deleteLabelIds = arrayListOf<String>()
                    adapter?.mSelectedMap?.keys?.forEach { carMarkLabel: CarMarkLabel ->
                        deleteLabelIds.add(carMarkLabel.labelId!!)
                    }
                    val updateCarMarkEntry = UpdateCarMarkEntry()
                    updateCarMarkEntry.deleteLabelIds = deleteLabelIds
                    mCarMarkViewModel.updateCarMarks(
                        updateCarMarkEntry,
                        UpdateCarMarkType.DELETE_LABEL
                    )
                }
        if (selectedVehicles.size == 1) {
            mCommonCornerDialog.setTitleText(R.string.delete_vehicle)
        } else {
            mCommonCornerDialog.setTitleText(R.string.delete_vehicles)
        }
        mCommonCornerDialog.show()
    }

    /**
     * With exactly one selection there is nothing to merge, so it shows the merged toast and
     * leaves edit mode without calling the view model.
     */
    fun mergeLabel() {
        val selectedVehicles = adapter?.mSelectedMap
        if (selectedVehicles?.size!! == 1) {
            ToastUtils.showShort(R.string.merged_successfully)
            exitEdit()
            return
        }

        // Adds up the image counts of all selected labels. Above 20, the dialog switches to the
        // merge_vehicles title and adds the merge_tips message.
        var sum = 0
        adapter?.mSelectedMap?.forEach { (carMarkLabel: CarMarkLabel, _) ->
            sum += carMarkLabel.images?.size!!
        }
        // The selected labels' cover images are shown in the dialog so the user can confirm they
        // are the same vehicle.
        val picList = arrayListOf<String>()
        selectedVehicles?.keys?.forEach {
            picList.add(it.coverImageUrl!!)
        }
        adapter?.mSelectedMap?.takeIf { it.size > 0 }?.let {
            val mCommonCornerDialog =
                CarMarkLabelDialog(this).setCars(picList).setTitleText(R.string.same_one_vehicle)
                    .setLeftText(R.string.cancel).setRightText(R.string.ok)
                    .setRightClickListener {
                        val mergeList = arrayListOf<UpdateCarMarkEntry.Merges>()
                        // The target is the first key in the linked map, which is the label
                        // selected first. Example: if B, D and E are picked in that order, the
                        // merges pair D with B and E with B, and B itself is skipped.
                        val labelId = adapter?.mSelectedMap?.keys?.elementAt(0)?.labelId
                        adapter?.mSelectedMap?.keys?.forEach { carMarkLabel: CarMarkLabel ->
                            if (carMarkLabel.labelId != labelId) {
                                mergeList.add(
                                    UpdateCarMarkEntry.Merges(
                                        carMarkLabel.labelId,
                                        labelId
                                    )
                                )
                            }
                        }
                        val updateCarMarkEntry = UpdateCarMarkEntry()
                        updateCarMarkEntry.merges = mergeList
                        mCarMarkViewModel.updateCarMarks(
                            updateCarMarkEntry,
                            UpdateCarMarkType.MERGE
                        )
                    }
            if (sum > 20) {
                mCommonCornerDialog.setTitleText(R.string.merge_vehicles)
                mCommonCornerDialog.setMessage(R.string.merge_tips)
            }
            mCommonCornerDialog.show()
        } ?: run {
            ToastUtils.showShort(R.string.no_item_selected)
        }
    }

    private fun exitEdit() {
        myToolBar.setRightText(R.string.edit)
        findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container).visibility = View.GONE
        mIsEditing = false
        // Leaving edit mode resets the selection to the known vehicles, numbered in list order,
        // as refreshUpdateCarMarksUi sets it.
        adapter?.mSelectedMap?.clear()
        var sortIndex = 1
        adapter?.mCarMarkList?.filter { it.marked }?.forEach { carMarkLabel: CarMarkLabel ->
            adapter?.mSelectedMap?.put(carMarkLabel, sortIndex++)
        }
        // Removes the 100dp bottom margin that setEditing adds while the bottom option bar is
        // visible.
        val mLayoutParam = findViewById<RecyclerView>(R.id.gl_known_container).layoutParams
        mLayoutParam as ConstraintLayout.LayoutParams
        mLayoutParam.bottomMargin = 0
        adapter?.notifyDataSetChanged()
    }

    /**
     * Starts edit mode with an empty selection, so the known vehicles no longer show as selected
     * and the user picks up to four labels.
     */
    private fun setEditing() {
        myToolBar.setRightText(R.string.cancel)
        findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container).visibility = View.VISIBLE
        mIsEditing = true
        adapter?.mSelectedMap?.clear()
        val mLayoutParam = findViewById<RecyclerView>(R.id.gl_known_container).layoutParams
        mLayoutParam as ConstraintLayout.LayoutParams
        mLayoutParam.bottomMargin = SizeUtils.dp2px(100f)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Builds a placeholder label that carries only a view type and a text. The adapter renders
     * such labels as a full-width TextView.
     */
    private fun createTab(type: Int, title: String): CarMarkLabel {
        val tabDataBean = CarMarkLabel()
        tabDataBean.type = type
        tabDataBean.textName = title
        return tabDataBean
    }

    /**
     * Hides the grid container and clears the toolbar's right text, so the edit toggle has no
     * visible label while an error is shown.
     */
    private fun inflateBaseError() {
        LogUtils.d(TAG, "inflateBaseError---------")
        myToolBar.setRightText("")
        findViewById<ConstraintLayout>(R.id.cl_car_mark_container).visibility = View.GONE
        // A ViewStub can be inflated only once, so the inflated view is cached and reused for
        // later errors.
        if (null == mErrorView) {
            mErrorView = findViewById<ViewStub>(R.id.vs_error).inflate()
        }
        mErrorView?.visibility = View.VISIBLE
    }

    fun showNoDataError() {
        inflateBaseError()
        mErrorView?.findViewById<AppCompatImageView>(R.id.iv_err_icon)
            ?.setImageResource(R.mipmap.carmark_no_data)
        mErrorView?.findViewById<AppCompatTextView>(R.id.iv_err_desc)
            ?.setText(getString(R.string.car_reid_describ))
    }

    fun showNetError() {
        inflateBaseError()
        mErrorView?.findViewById<AppCompatImageView>(R.id.iv_err_icon)
            ?.setImageResource(R.mipmap.error_network_unavailable)
        mErrorView?.findViewById<AppCompatTextView>(R.id.iv_err_desc)
            ?.setText(getString(R.string.error_no_net))
    }

    fun showNoSupportError() {
        inflateBaseError()
        mErrorView?.findViewById<AppCompatImageView>(R.id.iv_err_icon)
            ?.setImageResource(R.mipmap.car_mark_nosuport)
        // LinkMovementMethod is needed for the clickable span built below to respond to taps.
        mErrorView?.findViewById<AppCompatTextView>(R.id.iv_err_desc)?.setMovementMethod(
            LinkMovementMethod.getInstance()
        )
        // StringUtils.getSingleSpan combines the message and the tap_to_know text. Its callback
        // opens the help article through ZendeskManager, the same as toJumpLearnMore.
        mErrorView?.findViewById<AppCompatTextView>(R.id.iv_err_desc)
            ?.setText(StringUtils.getSingleSpan(getString(R.string.not_support_vehicle_marking),
            getString(R.string.tap_to_know),
            0xFF1484E4.toInt(),
            {
                val dev = ZendeskManager.getInstance()
                dev.showArticles(this@CarMarkActivity, 4409754919577)
            })
        )
    }

    fun showNoHasDeviceError() {
        inflateBaseError()
        mErrorView?.findViewById<AppCompatImageView>(R.id.iv_err_icon)
            ?.setImageResource(R.mipmap.car_mark_no_find_camera)
        mErrorView?.findViewById<AppCompatTextView>(R.id.iv_err_desc)
            ?.setText(getString(R.string.add_camera_first))
    }

    fun toJumpLearnMore(view: View) {
        val dev = ZendeskManager.getInstance()
        dev.showArticles(this@CarMarkActivity, 4409754919577)
    }

    /**
     * Reloads the labels only when the detail screen finishes with resultCode RET_CODE. Other
     * results leave the grid unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            RET_CODE -> {
                showLoadingDialog()
                mCarMarkViewModel.queryCarMarks()
            }
        }
    }

    /**
     * In edit mode, Back leaves edit mode and does not close the screen.
     */
    override fun onBackPressed() {
        if (mIsEditing) {
            exitEdit()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * carView is either a plain TextView for tab and no-data rows or the inflated label cell.
     */
    class CarMarkLabelViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        var carView: View? = view
    }

    /**
     * The inner class reads the activity's mIsEditing and can start the detail activity.
     * mCarMarkList mixes the tab and no-data placeholders with real labels, in display order.
     */
    inner class CarMarkAdapter internal constructor(carMarkList: ArrayList<CarMarkLabel>) :
        RecyclerView.Adapter<CarMarkLabelViewHolder>() {

        var mCarMarkList: ArrayList<CarMarkLabel>? = carMarkList
        /**
         * Maps each selected label to its 1-based badge number. Being a linked map, it keeps the
         * order of selection, which mergeLabel relies on to choose the merge target.
         */
        var mSelectedMap = linkedMapOf<CarMarkLabel, Int>()

        fun mergeLabels() {
            LogUtils.d("CarMarkAdapter", "mergeLabels-----")
            if (mSelectedMap.size > 0) {
                mSelectedMap.forEach { (t: CarMarkLabel, u: Int) ->
                    if (u != 0) {
                        mCarMarkList?.remove(t)
                    }
                }
                mSelectedMap.clear()
            }
            mIsEditing = false
            notifyDataSetChanged()
        }

        fun deleteLabels() {
            LogUtils.d("CarMarkAdapter", "deleteLabels-----")
            mSelectedMap.forEach { (t: CarMarkLabel, _) ->
                mCarMarkList?.remove(t)
            }
            mSelectedMap.clear()
            mIsEditing = false
            notifyDataSetChanged()
        }

        /**
         * Tab and no-data types get a bare TextView that onBindViewHolder styles; every other type
         * inflates the label cell layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarMarkLabelViewHolder {
            return if (viewType == GridType.TAB || viewType == GridType.NO_DATA) {
                CarMarkLabelViewHolder(TextView(this@CarMarkActivity))
            } else {
                CarMarkLabelViewHolder(View.inflate(
                    this@CarMarkActivity,
                    R.layout.inflater_car_mark_label,
                    null
                ))
            }
        }

        /**
         * Tab and no-data rows are styled and return early. Only label cells get padding, a click
         * handler, an image and a badge.
         */
        override fun onBindViewHolder(holder: CarMarkLabelViewHolder, position: Int) {
            if (getItemViewType(position) == GridType.TAB) {
                val row =
                    holder.carView as TextView
                row.text = mCarMarkList!![position].textName
                row.textSize = 16f
                row.setTextColor(Color.parseColor("#333333"))
                row.setPadding(
                    resources.getDimension(R.dimen.dp_16).toInt(),
                    SizeUtils.dp2px(12f),
                    0,
                    SizeUtils.dp2px(12f)
                )
                row.width = ViewGroup.LayoutParams.MATCH_PARENT
                row.gravity = Gravity.LEFT
                return
            } else if (getItemViewType(position) == GridType.NO_DATA) {
                val row =
                    holder.carView as TextView
                row.text = mCarMarkList!![position].textName
                row.textSize = 16f
                row.setTextColor(Color.parseColor("#333333"))
                row.setPadding(
                    0,
                    0,
                    0,
                    0
                )
                row.width = ViewGroup.LayoutParams.MATCH_PARENT
                row.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                // The no-data row has a fixed 100dp height, with its text centred both ways.
                row.height = SizeUtils.dp2px(100f)
                return
            }
            // Cells in the third column get no right padding, while the others keep a 4dp right
            // gap. Example: in a group of four labels, index 3 is the only one without right
            // padding.
            if (mCarMarkList!![position].categoryIndex % 3 == 0) {
                holder.carView?.findViewById<SimpleDraweeView>(R.id.sdv_image)
                    ?.setPadding(0, SizeUtils.dp2px(4f), 0, 0)
            } else {
                holder.carView?.findViewById<SimpleDraweeView>(R.id.sdv_image)
                    ?.setPadding(0, SizeUtils.dp2px(4f), SizeUtils.dp2px(4f), 0)
            }
            holder.carView?.setOnClickListener {
                if (mIsEditing) {
                    // At most four labels can be selected. A fifth new pick is refused with a
                    // toast, but an already selected label can still be deselected.
                    if (mSelectedMap.size >= 4 && !mSelectedMap.containsKey(mCarMarkList!![position])) {
                        ToastUtils.showShort(R.string.select_4vehicle)
                        return@setOnClickListener
                    }
                    // Deselecting closes gaps in the numbering: {A:1, B:2, C:3} minus B becomes
                    // {A:1, C:2}.
                    if (mSelectedMap.containsKey(mCarMarkList!![position])) {
                        mSelectedMap.remove(mCarMarkList!![position])
                        // renumber the remaining selections in order
                        var index = 1
                        mSelectedMap.forEach { (t: CarMarkLabel, _) ->
                            mSelectedMap[t] = index++
                        }
                    } else {
                        // A new selection takes the next number, so with two already selected it
                        // gets 3. The full refresh then redraws every badge.
                        mSelectedMap[mCarMarkList!![position]] = mSelectedMap.size + 1
                    }
                    notifyDataSetChanged()
                } else {
                    val intent = Intent(this@CarMarkActivity, CarMarkDetailActivity::class.java)
                    intent.putExtra(
                        LABEL_EXTRA,
                        mCarMarkList!![position]
                    )
                    // Outside edit mode, the selection map holds the marked labels, so their ids
                    // are passed as IS_MARK together with the tapped label.
                    val isMarkList = arrayListOf<String?>()
                    mSelectedMap.keys.forEach { carMarkLabel: CarMarkLabel ->
                        isMarkList.add(carMarkLabel.labelId)
                    }
                    intent.putExtra(
                        IS_MARK,
                        isMarkList
                    )
                    startActivityForResult(intent, RET_CODE)
                }
            }
            // The image is loaded and the badge is updated only for labels that have a non-empty
            // cover URL.
            if (!TextUtils.isEmpty(mCarMarkList!![position].coverImageUrl)) {
                FrescoHelper.loadNetImageToView(
                    holder.carView?.findViewById(R.id.sdv_image),
                    mCarMarkList!![position].coverImageUrl
                )
                setFocus(holder.carView?.findViewById<AppCompatTextView>(R.id.tv_focus), position)
            }
        }

        /**
         * The type comes from each label's type field. createTab sets it for the placeholders, and
         * real labels keep the value they arrived with.
         */
        override fun getItemViewType(position: Int): Int {
            return mCarMarkList!![position].type
        }

        /**
         * In edit mode, selected cells show a filled circle with their order number, and
         * unselected cells show an empty outlined circle. Outside edit mode the badge is
         * INVISIBLE, so it still takes up its space.
         */
        fun setFocus(focusTextView: AppCompatTextView?, position: Int) {
            if (mIsEditing) {
                focusTextView?.visibility = View.VISIBLE
                if (mSelectedMap.containsKey(mCarMarkList!![position])) {
                    focusTextView?.setBackgroundResource(R.drawable.bg_circle_fill_themecolor)
                    focusTextView?.text = mSelectedMap.get(mCarMarkList!![position]).toString()
                } else {
                    focusTextView?.setBackgroundResource(R.drawable.bg_circle_fill_white_stoke_themecolor)
                    focusTextView?.text = ""
                }
            } else {
                focusTextView?.visibility = View.INVISIBLE
            }
        }

        override fun getItemCount(): Int {
            return mCarMarkList!!.size
        }
    }
}
