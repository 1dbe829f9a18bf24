/*
 * Lists the devices the signed-in user administers and shows, for each one, icons for the AI
 * detections reported as enabled. Every onResume empties the list and asks CameraViewModel for all
 * devices. That result keeps only devices whose adminId matches the user and starts
 * AiViewModel.queryAiEventInfo. Each later mDetectionData emission tags a matching device with an
 * icon, may switch the description text, resizes the list and rebinds the adapter. Tapping a row
 * opens AISettingActivity with the device and one boolean extra per detection type in its icon
 * list.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.addx.common.utils.SizeUtils
import com.addx.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addx.model.response.AllDeviceResponse
import com.ai.addxbase.AccountManager
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.CameraViewModel
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.AISettingActivity
import com.ai.addxsettings.view.CustomerRecycleView
import com.ai.addxsettings.viewmodel.AiViewModel
import com.bumptech.glide.Glide
import com.handmark.pulltorefresh.library.PullToRefreshBase

class AiAnalysisActivity : BaseToolBarActivity(), BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Once it becomes 0 it stays 0 for this activity instance, since setText never sets it back to
     * 1.
     */
    private var mType = 1//0是车，1是宠物
    override fun getToolBarTitle(): String {
        return getString(R.string.ai_analysis)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_analysis
    }

    private lateinit var cameraViewModel: CameraViewModel
    private lateinit var mAIViewModel: AiViewModel
    private lateinit var adapter: RvAiAnalysisDevicesAdapter
    /**
     * Shared by both observers and the row click: filled from the device list, tagged by detection
     * results, and indexed by adapter position.
     */
    private val devices = ArrayList<DeviceBean>()
    override fun initView() {
        super.initView()
        cameraViewModel = ViewModelHelper.get(CameraViewModel::class.java, this)
        mAIViewModel = ViewModelHelper.get(AiViewModel::class.java, this)
        // Pull-to-refresh is disabled, so the list reloads only through onResume.
        findViewById<CustomerRecycleView>(R.id.crv_analysis_devices).setMode(PullToRefreshBase.Mode.DISABLED)
        findViewById<CustomerRecycleView>(R.id.crv_analysis_devices).refreshableView.setLayoutManager(LinearLayoutManager(context))
        adapter = RvAiAnalysisDevicesAdapter(R.layout.item_ai_analysis)
        adapter.setOnItemChildClickListener(this)
        findViewById<CustomerRecycleView>(R.id.crv_analysis_devices).refreshableView.adapter = adapter
    }

    private fun initData() {
        //加载列表
        showLoadingDialog()
        cameraViewModel.listDevice()
    }

    override fun onResume() {
        super.onResume()
        // Cleared before reloading so rows from the previous visit do not show while the new
        // request runs.
        devices.clear()
        adapter.notifyDataSetChanged()

        initData()
    }

    override fun addListeners() {
        cameraViewModel.listDeviceLiveData.observe(this, {
            // Only result code 0 loads the list. Any other code only dismisses the loading dialog.
            if (it.first == 0) {
                val result = it.second as AllDeviceResponse
                val list = result.data.list
                if (list.isNotEmpty()) {
                    // The detection query is started here, and devices is refilled right after it
                    // in the same callback; the mDetectionData handler reads devices when results
                    // arrive.
                    mAIViewModel.queryAiEventInfo(true, emptyList())
                    devices.clear()
                    list.forEach {
                        // Devices the user does not administer are dropped; user!! requires a
                        // signed-in user.
                        if (it.adminId == AccountManager.getInstance().user!!.id) {
                            devices.add(it)
                        }
                    }
                } else {
                    // An empty list hides the view and starts no detection query, so the loading
                    // dialog has to be dismissed here.
                    dismissLoadingDialog()
                    findViewById<CustomerRecycleView>(R.id.crv_analysis_devices).visibility = View.GONE
                }
            } else {
                dismissLoadingDialog()
            }
        })
        // Each value is a Triple of detection type, device serial number and whether that type is
        // enabled. Every emission dismisses the loading dialog, and null hides the list.
        mAIViewModel.mDetectionData.observe(this, {
            dismissLoadingDialog()
            if (it == null) {
                findViewById<CustomerRecycleView>(R.id.crv_analysis_devices).visibility = View.GONE
                return@observe
            }
            for (item in devices) {
                if (item.serialNumber == it.second) {
                    when (it.first) {
                        "person" -> {
                            // Only enabled types add an icon pair; the type string is kept as the
                            // pair's second value so onItemChildClick can read it.
                            if (it.third) {
                                item.ai.add(Pair(R.mipmap.ai_people, it.first))
                            }
                        }
                        "pet" -> {
                            if (it.third) {
                                item.ai.add(Pair(R.mipmap.ai_dog, it.first))
                            }
                            // The description text updates for pet and vehicle results whether or
                            // not the type is enabled.
                            setText(1)
                        }
                        "vehicle" -> {
                            if (it.third) {
                                item.ai.add(Pair(R.mipmap.ai_car, it.first))
                            }
                            setText(0)
                        }
                        "package" -> {
                            if (it.third) {
                                item.ai.add(Pair(R.mipmap.ai_package, it.first))
                            }
                        }
                    }
                }
            }

            val params: ViewGroup.LayoutParams = findViewById<CustomerRecycleView>(R.id.crv_analysis_devices).layoutParams
            // Number of 65dp rows that fit after reserving 185dp of screen height. Example: an
            // 800dp screen gives (800 - 185) / 65 ≈ 9.46, so 12 devices get a height of 9 rows and
            // 5 devices get 5 rows.
            val rowsThatFit = (SizeUtils.px2dp(SizeUtils.getScreenHeight(context)) - 185) / 65.0
            if (devices.size > rowsThatFit) {
                params.height = (Math.floor(rowsThatFit) * SizeUtils.dp2px(65F)).toInt()
            } else {
                params.height = devices.size * SizeUtils.dp2px(65F)
            }
            findViewById<CustomerRecycleView>(R.id.crv_analysis_devices).layoutParams = params
            findViewById<CustomerRecycleView>(R.id.crv_analysis_devices).visibility = View.VISIBLE
            // The whole list is rebound on every detection result, so icons appear as results
            // arrive.
            adapter.setNewData(devices)
        })
    }

    /**
     * @param type 0是车，1是宠物
     */
    fun setText(type: Int) {
        // A vehicle result takes priority: once mType is 0, later pet results return here and
        // cannot replace description1. Pet then vehicle, and vehicle then pet, both end on
        // description1.
        if (mType == 0) return
        if (type == 0) {
            mType = 0
            findViewById<AppCompatTextView>(R.id.tv_content).setText(R.string.ai_analysis_description1)
        } else {
            findViewById<AppCompatTextView>(R.id.tv_content).setText(R.string.ai_analysis_description)
        }
    }

    /**
     * Position indexes devices, the list last handed to the adapter through setNewData.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val intent = Intent(context, AISettingActivity::class.java)
        intent.putExtra("DEVICE_BEAN", devices[position])
        // Each icon pair's type string becomes a boolean extra; types never reported as enabled
        // are absent from the intent rather than set to false.
        devices[position].ai?.forEach {
            if (it.second == "package") {
                intent.putExtra("EXTRA_PACKGET_", true)
            } else if (it.second == "pet") {
                intent.putExtra("EXTRA_PET", true)
            } else if (it.second == "person") {
                intent.putExtra("EXTRA_PERSON", true)
            } else if (it.second == "vehicle") {
                intent.putExtra("EXTRA_VEHICLE", true)
            }
        }
        intent.putExtra("FROM", false)
        startActivity(intent)
    }

    /**
     * Binds one row per device: its name, its icon loaded through Glide with a placeholder, and a
     * strip of detection icons.
     */
    class RvAiAnalysisDevicesAdapter(layoutResId: Int) :
        BaseQuickAdapter<DeviceBean, BaseViewHolder>(
            layoutResId
        ) {
        override fun convert(helper: BaseViewHolder?, item: DeviceBean?) {
            val content = helper?.getView<CommonSettingItemView>(R.id.cs_ai_device)
            content?.setContentText(item?.deviceName)
            Glide.with(mContext).load(item!!.icon)
                .placeholder(R.mipmap.ic_camera_place_holder_small).into(content?.titleIcon)
            // Registering the row view for child clicks is what routes its taps to
            // onItemChildClick.
            helper?.addOnClickListener(R.id.cs_ai_device)
            // The container is cleared first because row views are recycled; without this, icons
            // from a previously bound device would remain.
            content?.mll_container?.removeAllViews()
            if (item.ai == null) return
            item.ai?.forEachIndexed { index, pair ->
                content?.mll_container?.addView(createImageView(index).apply {
                    setImageResource(
                        pair.first
                    )
                })
            }
        }

        /**
         * Each icon is aligned to the end of its container and pushed 12dp further from the end
         * per index: index 0 has no margin, index 2 has 24dp.
         */
        private fun createImageView(index: Int): ImageView {
            return ImageView(mContext).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.END
                    marginEnd = index * SizeUtils.dp2px(12F)
                }
            }
        }
    }
}
