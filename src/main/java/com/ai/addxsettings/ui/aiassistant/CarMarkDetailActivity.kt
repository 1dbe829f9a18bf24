/*
 * Shows one vehicle label from the intent as a three-column grid: a full-width header cell with
 * the cover image, name, mark button and edit button, followed by one cell per photo. Header taps
 * and the delete button send mark, unmark, rename or photo-delete requests through
 * CarMarkViewModel after showing a loading dialog. The two observers in addListeners receive each
 * outcome as a state/payload pair, update mCurrentLabel and the cached adapter views, and then
 * dismiss the dialog. Edit mode is a flag shared by the activity and the adapter: it collapses the
 * header, shows the bottom bar and lets photo taps fill mSelectedMap, which the delete button
 * reads.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.addx.common.utils.LogUtils
import com.addx.common.utils.SizeUtils
import com.addx.common.utils.ViewModelHelper
import com.ai.addx.model.request.CarMarkLabel
import com.ai.addx.model.request.GridType
import com.ai.addx.model.request.ImageBean
import com.ai.addx.model.request.UpdateCarMarkEntry
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.dialog.CommonCornerDialog
import com.ai.addxsettings.R
import com.facebook.drawee.view.SimpleDraweeView
import kotlinx.android.synthetic.main.activity_car_mark_detail.*

class CarMarkDetailActivity : BaseToolBarActivity() {
    // Assigned in initView; being lateinit, any use before that throws.
    private lateinit var mCarMarkViewModel: CarMarkViewModel
    // Refresh methods change marked and labelName on this object in place; only RET_CODE is
    // returned to the caller, without data.
    private var mCurrentLabel: CarMarkLabel? = null
    // Ids of labels already marked, as passed in; used only for the five-label limit and not
    // updated here after mark or unmark.
    private var mAllSelectedLabels: ArrayList<String>? = null
    override fun getToolBarTitle() = getString(R.string.familiar_vehicle)
    override fun getLayoutId() = R.layout.activity_car_mark_detail
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        myToolBar.setOnLeftClickListener { onBackPressed() }
        mCarMarkViewModel = ViewModelHelper.get(CarMarkViewModel::class.java, this)
        // The non-null cast throws if the extra is missing.
        mCurrentLabel = intent.getSerializableExtra(CarMarkActivity.LABEL_EXTRA) as CarMarkLabel
        mAllSelectedLabels = intent.getStringArrayListExtra(CarMarkActivity.IS_MARK)
        mCurrentLabel?.run {
            //tab
            val imgs = ArrayList<ImageBean>().apply {
                val tabBean = ImageBean().apply { isTab = true }
                add(tabBean)
                addAll(this@run.images!!)
            }
            adapter = CarMarkDescAdapter(imgs)
            val gridLayoutManager = GridLayoutManager(this@CarMarkDetailActivity, 3).apply {
                // The header takes all three spans and each photo takes one, so 7 photos lay out
                // as a header row followed by rows of 3, 3 and 1.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (adapter?.getItemViewType(position) == GridType.TAB) {
                            3
                        } else 1
                    }
                }
            }
            gl_img_container.layoutManager = gridLayoutManager
            // Spacing of 4dp between the three columns.
            gl_img_container.addItemDecoration(
                    CarMarkGridSpacingItemDecoration(3, SizeUtils.dp2px(4f), false))
            gl_img_container.adapter = adapter
        }
    }

    override fun addListeners() {
        super.addListeners()
        delete.setOnClickListener {
            val imgIds = ArrayList<String>()
            // Ids are taken in selection order because mSelectedMap is a LinkedHashMap; a null id
            // throws.
            adapter?.mSelectedMap?.entries?.forEach {
                imgIds.add(it.key.id!!)
            }
            if (imgIds.isNotEmpty()) {
                deleteImages(imgIds)
            } else {
                ToastUtils.showShort(R.string.no_item_selected)
            }
        }
        // Refreshes only on SUCCESS, but the loading dialog shown before every updateCarMarks call
        // is dismissed whatever the state.
        mCarMarkViewModel.mUpdateCarMarkType?.observe(this) {
            if (it.first == RxViewModel.State.SUCCESS) {
                val updateCarMarkType = it.second as CarMarkViewModel.UpdateCarMark
                // The payload type depends on the request: MARK and CANCEL_MARK carry an id list,
                // DELETE_IMAGE carries the labelId-to-image-ids map.
                when (updateCarMarkType.mUpdateCarMarkType) {
                    CarMarkViewModel.UpdateCarMarkType.MARK -> {
                        refreshMarkLabelUi(updateCarMarkType.mArg as ArrayList<String>)
                    }
                    CarMarkViewModel.UpdateCarMarkType.CANCEL_MARK -> {
                        refreshUnMarkLabelUi(updateCarMarkType.mArg as ArrayList<String>)
                    }
                    CarMarkViewModel.UpdateCarMarkType.DELETE_IMAGE -> {
                        refreshDeleteImageUi(updateCarMarkType.mArg as HashMap<String, ArrayList<String>>)
                    }
                    else -> {}
                }
            }
            dismissLoadingDialog()
        }
        // The payload here is the new name.
        mCarMarkViewModel.mUpdateCarMarkName?.observe(this) {
            if (it.first == RxViewModel.State.SUCCESS) {
                refreshUpdateCarMarkNameUi(it.second as String)
            }
            dismissLoadingDialog()
        }
    }

    fun refreshUpdateCarMarkNameUi(name: String) {
        // Storing the name also makes it the value passed to the rename screen the next time it
        // opens.
        mCurrentLabel?.labelName = name
        adapter?.mTitle?.text = name
    }

    // The map argument is not read; the adapter removes whatever is still selected.
    fun refreshDeleteImageUi(imageMap: HashMap<String, ArrayList<String>>) {
        ToastUtils.showShort(R.string.deleted_successfully)
        adapter?.updateAfterDeleted()
    }

    fun refreshMarkLabelUi(labels: ArrayList<String>) {
        // Toggles instead of assigning, so a MARK success on an unmarked label yields marked =
        // true; a null marked throws.
        mCurrentLabel?.marked = !mCurrentLabel?.marked!!
        adapter?.updateLabelMark()
    }

    fun refreshUnMarkLabelUi(labels: ArrayList<String>) {
        mCurrentLabel?.marked = !mCurrentLabel?.marked!!
        adapter?.updateLabelMark()
    }

    // Builds a map from the current labelId to the chosen image ids, and sends the request only
    // when OK is tapped in the confirmation dialog.
    fun deleteImages(imgs: ArrayList<String>) {
        val deleteMap = HashMap<String, ArrayList<String>>().apply {
            put(mCurrentLabel?.labelId!!, imgs)
        }
        val dialog = CommonCornerDialog(this)
                .setLeftText(R.string.cancel).setRightText(R.string.ok).setRightClickListener {
                    showLoadingDialog()
                    val updateCarMarkEntry = UpdateCarMarkEntry().apply {
                        deleteLabelImages = deleteMap
                    }
                    mCarMarkViewModel.updateCarMarks(updateCarMarkEntry, CarMarkViewModel.UpdateCarMarkType.DELETE_IMAGE)
                }
        // The title is singular for one photo and plural otherwise.
        if (imgs.size == 1) {
            dialog.setTitleText(R.string.delete_photo)
        } else {
            dialog.setTitleText(R.string.delete_photos)

        }
        dialog.show()
    }

    fun updateLabelName(labelId: String, name: String?) {
        // The loading dialog is dismissed by the mUpdateCarMarkName observer.
        showLoadingDialog()
        mCarMarkViewModel.updateCarMarkName(labelId, name)
    }

    // Callers pass a list holding only the current label id.
    fun markLabel(labels: ArrayList<String>) {
        showLoadingDialog()
        val updateCarMarkEntry = UpdateCarMarkEntry().apply {
            markLabelIds = labels
        }
        mCarMarkViewModel.updateCarMarks(updateCarMarkEntry, CarMarkViewModel.UpdateCarMarkType.MARK)
    }

    fun cancelMarkLabel(labels: ArrayList<String>) {
        showLoadingDialog()
        val updateCarMarkEntry = UpdateCarMarkEntry().apply {
            unmarkLabelIds = labels
        }
        mCarMarkViewModel.updateCarMarks(updateCarMarkEntry, CarMarkViewModel.UpdateCarMarkType.CANCEL_MARK)
    }

    // Read by onBackPressed, header binding, setFocus and the photo click handler.
    var mIsEditing = false
    private var adapter: CarMarkDescAdapter? = null
    // Inner class so it can reach mCurrentLabel, mIsEditing, findViewById and
    // startActivityForResult on the activity.
    inner class CarMarkDescAdapter(imageBeanList: ArrayList<ImageBean>?) :
            RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The value is the map size plus one at insertion and is not renumbered on removal: select
         * A (1), select B (2), deselect A, select C and C also gets 2. Only the keys are read
         * here.
         */
        var mSelectedMap: LinkedHashMap<ImageBean, Int> = linkedMapOf()
        var mImageBeanList = imageBeanList
        /**
         * Header views cached from the latest header bind; they stay null until the header has
         * been bound, and updateLabelMark and edit toggling act on them.
         */
        var mHead: View ?= null
        var mTitle:AppCompatTextView ?= null
        var mSubTitle:AppCompatTextView ?= null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == GridType.TAB) {
                return object : RecyclerView.ViewHolder(View.inflate(this@CarMarkDetailActivity, R.layout.inflater_carmark_desc_head, null)) {}
            }
            return object : RecyclerView.ViewHolder(View.inflate(this@CarMarkDetailActivity, R.layout.inflater_car_mark_desc_label, null)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == GridType.TAB) {
                LogUtils.d("", "onBindViewHolderonBindViewHolder------")
                mHead = holder.itemView

                // Rebinding after notifyDataSetChanged reapplies the edit state, so the header
                // stays collapsed to zero height while editing.
                if (mIsEditing) {
                    mHead?.visibility = View.GONE
                    mHead?.layoutParams?.let {
                        it.height = 0
                    }
                } else {
                    mHead?.visibility = View.VISIBLE
                    mHead?.layoutParams?.let {
                        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
                holder.itemView.findViewById<SimpleDraweeView>(R.id.iv_car_category).let {
                    FrescoHelper.loadNetImageToView(it, mCurrentLabel?.coverImageUrl)
                }
                mTitle = holder.itemView.findViewById<AppCompatTextView>(R.id.tv_title)
                mSubTitle = holder.itemView.findViewById<AppCompatTextView>(R.id.tv_subtitle)
                // Opens the rename screen with the current name; the reply is handled in
                // onActivityResult.
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_change_name_contariner).setOnClickListener {
                    Intent(this@CarMarkDetailActivity, CarMarkChangeNameActivity::class.java).apply {
                        putExtra(CHANGE_NAME, mCurrentLabel?.labelName)
                    }.let {
                        startActivityForResult(it, CHANGE_NAME_CODE)
                    }
                }
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_mark).let {
                    it.setOnClickListener {
                        val lst = ArrayList<String>().apply {
                            add(mCurrentLabel?.labelId!!)
                        }
                        // A marked label asks for confirmation before unmarking. Otherwise marking
                        // is allowed when this id is already listed or fewer than five ids are
                        // listed, so five listed ids without this one give the toast.
                        if (mCurrentLabel?.marked!!) {
                            CommonCornerDialog(this@CarMarkDetailActivity)
                                    .setMessage(R.string.remove_tag_tips)
                                    .setLeftText(R.string.cancel).setRightText(R.string.ok).setRightClickListener {
                                        cancelMarkLabel(lst)
                                    }.show()
                        } else {
                            if (mAllSelectedLabels!!.contains(mCurrentLabel?.labelId)
                                    || mAllSelectedLabels!!.size < 5) {
                                markLabel(lst)
                            } else {
                                ToastUtils.showShort(R.string.five_vehicle_marked)
                            }
                        }
                    }
                }
                // Reapplies the mark button style on every header bind.
                updateLabelMark()
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_edit).setOnClickListener {
                    setEditing()
                }
                // A list of size 1 holds only the header, so there is nothing to edit.
                if (mImageBeanList?.size == 1) {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.tv_edit).visibility = View.GONE
                }
            } else if (mImageBeanList!![position] != null) {
                holder.itemView.findViewById<SimpleDraweeView>(R.id.sdv_image).let {
                    FrescoHelper.loadNetImageToView(it, mImageBeanList!![position].url)
                }
                holder.itemView.findViewById<AppCompatImageView>(R.id.tv_focus).let {
                    setFocus(it, position)
                }
                // Taps toggle selection only in edit mode and do nothing otherwise.
                holder.itemView.setOnClickListener {
                    if (mIsEditing) {
                        if (mSelectedMap.containsKey(mImageBeanList!![position])) {
                            mSelectedMap.remove(mImageBeanList!![position])
                        } else {
                            // Stores the insertion counter described on mSelectedMap.
                            mSelectedMap[mImageBeanList!![position]] = mSelectedMap.size + 1
                        }
                        setFocus(holder.itemView.findViewById<AppCompatImageView>(R.id.tv_focus), position)

                    }
                }
            }
        }

        /**
         * Throws if the list is null.
         */
        override fun getItemCount() = mImageBeanList?.size!!

        override fun getItemViewType(position: Int): Int {
            // Throws when an entry's isTab is null.
            return if (mImageBeanList!![position].isTab!!) {
                GridType.TAB
            } else {
                GridType.DATA
            }
        }

        /**
         * Outside edit mode the indicator is INVISIBLE, so it keeps its space. In edit mode a
         * selected photo gets a filled circle with a check and an unselected one an empty outlined
         * circle.
         */
        fun setFocus(focusTextView: AppCompatImageView?, position: Int) {
            if (this@CarMarkDetailActivity.mIsEditing) {
                focusTextView?.visibility = View.VISIBLE
                if (mSelectedMap.containsKey(mImageBeanList!![position])) {
                    focusTextView?.setBackgroundResource(R.drawable.bg_circle_fill_themecolor)
                    focusTextView?.setImageResource(R.mipmap.carmark_selected)
                } else {
                    focusTextView?.setBackgroundResource(R.drawable.bg_circle_fill_white_stoke_themecolor)
                    focusTextView?.setImageDrawable(null)
                }
            } else {
                focusTextView?.visibility = View.INVISIBLE
            }
        }

        fun updateAfterDeleted() {
            // Removal matches beans by key, then the selection is cleared and the whole grid is
            // rebound.
            for (s in mSelectedMap) {
                mImageBeanList?.remove(s.key)
            }
            mSelectedMap?.clear()
            notifyDataSetChanged()
            // When only the header is left, the mode exits because nothing remains to edit.
            if (mImageBeanList?.size == 1) {
                exitEdit()
            }
        }

        /**
         * Marked: themed button and a title showing the name, or a fallback string when the name
         * is empty. Unmarked: clears the label's stored name and hides the title and subtitle.
         */
        fun updateLabelMark() {
            val tvMark = mHead?.findViewById<AppCompatTextView>(R.id.tv_mark)
            if (mCurrentLabel?.marked!!) {
                tvMark?.background = getDrawable(R.drawable.bg_fill_themecolor_corners_whole)
                tvMark?.setTextColor(Color.parseColor("#ffffff"))
                mTitle?.text = if (mCurrentLabel?.labelName.isNullOrEmpty()) getString(R.string.known_vehicle) else mCurrentLabel?.labelName
                mTitle?.visibility = View.VISIBLE
                mSubTitle?.visibility = View.VISIBLE
            } else {
                mCurrentLabel?.labelName = ""
                tvMark?.background = getDrawable(R.drawable.bg_fill_f5f6fa_corners_whole)
                tvMark?.setTextColor(Color.parseColor("#333333"))
                mTitle?.text = ""
                mTitle?.visibility = View.GONE
                mSubTitle?.visibility = View.GONE
            }
        }

        /**
         * Undoes setEditing: removes the bottom margin, restores the header, hides the bottom bar
         * and rebinds so the selection indicators hide.
         */
        fun exitEdit() {
            (findViewById<RecyclerView>(R.id.gl_img_container).layoutParams as ConstraintLayout.LayoutParams).bottomMargin = 0
            mHead?.visibility = View.VISIBLE
            mHead?.layoutParams?.let {
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container).visibility = View.GONE
            mIsEditing = false
            notifyDataSetChanged()

        }

        fun setEditing() {
            (findViewById<RecyclerView>(R.id.gl_img_container).layoutParams as ConstraintLayout.LayoutParams).bottomMargin = SizeUtils.dp2px(100f)
            mHead?.visibility = View.GONE
            mHead?.layoutParams?.let {
                it.height = 0
            }
            findViewById<LinearLayoutCompat>(R.id.ll_bottom_opt_container).visibility = View.VISIBLE
            mIsEditing = true
            notifyDataSetChanged()
        }

    }

    private val TAG = "CarMarkDetailActivity"
    // Matches on resultCode rather than requestCode, so the rename screen has to return
    // CHANGE_NAME_CODE as its result code; a null name is passed on unchanged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == CHANGE_NAME_CODE) {
            val newName = data?.getStringExtra(CHANGE_NAME)
            updateLabelName(mCurrentLabel?.labelId!!, newName)
        }
    }

    override fun onBackPressed() {
        // Back first leaves edit mode and only closes the screen when not editing.
        if (mIsEditing) {
            adapter?.exitEdit()
        } else {
            setResult(CarMarkActivity.RET_CODE)
            finish()
        }
    }

    companion object {
        val CHANGE_NAME_CODE = 302
        /**
         * Extra key used both for the outgoing current name and for reading the returned new name.
         */
        val CHANGE_NAME = "CHANGE_NAME"
    }
}
