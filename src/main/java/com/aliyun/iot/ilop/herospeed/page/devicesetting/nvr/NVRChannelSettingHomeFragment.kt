/*
 * Shows the settings page for one channel (camera) of an NVR. A horizontal channel list at the top
 * picks the channel, and the rows below show that channel's name, model, firmware, audio, light
 * and video encode state. changeChannel clears the view model's current-channel LiveData and asks
 * it to reload each part; the observers set in initViewModel then write each result into the
 * binding. Row clicks read the adapter's selected device and open another screen, a navigation
 * destination, the reboot confirmation or the firmware upgrade popup. Rename events from EventBus
 * are applied at once while resumed, or queued in mTaskList and replayed from onResume.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelBaseInfo
import com.aliyun.iot.ilop.herospeed.bean.NVRChannelLightConfig
import com.aliyun.iot.ilop.herospeed.eventbus.EventResult
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2
import com.aliyun.iot.ilop.herospeed.net.NVRSettingRequestManager
import com.aliyun.iot.ilop.herospeed.page.bean.DeviceChannels
import com.aliyun.iot.ilop.herospeed.page.devicesetting.LightControlSettingActivity
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRChannelSettingViewModel
import com.aliyun.iot.ilop.herospeed.pop.DeviceUpgradePop
import com.aliyun.iot.ilop.herospeed.pop.TipPop
import com.aliyun.iot.ilop.herospeed.ui.adapter.ChannelSettingAdapter
import com.aliyun.iot.ilop.herospeed.ui.view.SpacesItemDecoration
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils
import com.fenlenia.lsapp.bitdogbro.R
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrChannelSettingHomeBinding
import com.hs.smart.a4xlib.utils.MainHandler
import com.hs.smart.bean.HomeBean
import com.hs.smart.bean.HomeBean.DeviceBean
import com.hs.smart.projectutils.log.LogUtils
import de.greenrobot.event.EventBus
import java.util.Stack

/**
 * Acts as the click listener for every settings row, and is an EventBus subscriber from
 * inflateView until onDestroy.
 */
class NVRChannelSettingHomeFragment : BaseMVVMFragment<NVRChannelSettingViewModel, FragmentNvrChannelSettingHomeBinding>(),
    View.OnClickListener {

    /**
     * Holds the light config last posted by the view model or returned by the light screen. It is
     * sent as the "light_mode" extra when that screen opens.
     */
    private var nvrChannelLightConfig: NVRChannelLightConfig? = null  // 同步到灯光配置页面
    /**
     * Holds the channel the page was opened for, read from the "INTENT_NVR_CHANNEL_BEAN" argument.
     * initAdapter compares its deviceName with each channel to choose the first selected position.
     */
    var mEntranceDeviceBean:DeviceBean?=null
    /**
     * Created by showUpdateDialog the first time it runs, then reused, so progress posted by the
     * view model always reaches the same popup.
     */
    private var deviceUpgradePop: DeviceUpgradePop? = null
    /**
     * Built once inside the NVR properties callback. While it is null, onClick ignores every click
     * and channelId reads 0.
     */
    private var adapter: ChannelSettingAdapter? = null
    private var rebootPop: TipPop? = null

    override fun inflateView(
        inflater: LayoutInflater,
        resource: Int,
        root: ViewGroup?,
        attachToRoot: Boolean
    ): View? {
        // Subscribes before the view exists so that rename events are caught; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this)
        return super.inflateView(inflater, resource, root, attachToRoot)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Uses the activity, not the given owner, as the store. Any other fragment of the activity
     * that does the same shares this view model and its current-channel state, which stays
     * readable after navigating away.
     */
    override fun createViewModel(owner: ViewModelStoreOwner) =
        super.createViewModel(requireActivity())

    override fun getLayoutId(): Int {
        return R.layout.fragment_nvr_channel_setting_home
    }

    override fun initView() {
        setClickListener()
        initAdapter()
        initViewModel()
    }

    private fun initViewModel() {

        // Both arguments are optional. A missing value, or one that is not a DeviceBean, leaves
        // the target field unchanged.
        arguments?.let {
            it.getSerializable("intent_device_bean")?.let{device ->
                if(device is DeviceBean){
                    mViewModel.mDeviceBean = device
                }
            }

            it.getSerializable("INTENT_NVR_CHANNEL_BEAN")?.let{device ->
                if(device is DeviceBean){
                    mEntranceDeviceBean = device
                }
            }

        }



        // The value is a percentage. Any negative value means failure and 100 means success. For
        // example, 45 only moves the popup bar, and -1 also switches the popup to the failed
        // state.
        mViewModel.mFirmwareProgressMD.observe(this) {
            if (!isAdded) return@observe
            MainHandler.getInstance().post(Runnable {
                deviceUpgradePop?.setProgress(it)
            })
            LogUtils.d("IPC升级进度：$it")
            if (it < 0) {
                upgradeIPCFailed()
            } else if (it == 100) {
                upgradeIPCSuccess()
            }
        }

        // This observer and the two below use the activity as lifecycle owner, so they stay active
        // for as long as the activity lives. Each one goes through mViewBinding, which may be
        // null, before touching views.
        mViewModel.mCurrentNvrChannelAudioConfigMD.observe(requireActivity()) { config ->
            mViewBinding?.let { vb ->
                vb.audioState.text = config?.let {
                    // A null config, as posted by changeChannel during a switch, gives an empty
                    // label. Otherwise micEnable chooses the open or the closed string.
                    var id = if (it.micEnable) com.ai.addxbase.R.string.open_led else com.ai.addxbase.R.string.close_led
                    requireActivity().getString(id)
                } ?: ""
            }

        }

        mViewModel.mCurrentNvrChannelLightConfigMD.observe(requireActivity()) {
            // The config is kept for the light row click. A null config maps to -1, which
            // changeShowTxt shows as empty text.
            nvrChannelLightConfig = it
            mViewBinding?.let { vb ->
                vb.LightStyle.text = changeShowTxt(it?.lightMode ?: -1)
            }
        }

        mViewModel.mCurrentNvrVideoEncodeBeanMD.observe(requireActivity()) {
            // The row is shown only when both encodeType and encodeTypeList are present. The null
            // posted during a channel switch hides the row until getChannelVideoEncode delivers a
            // result.
            if (it == null) {
                mViewBinding?.videoParameters?.visibility = View.GONE
            } else {
                if (it?.encodeType != null && it?.encodeTypeList != null) {
                    mViewBinding?.videoParameters?.visibility = View.VISIBLE
                } else {
                    mViewBinding?.videoParameters?.visibility = View.GONE
                }
            }

        }
    }

    /**
     * Updates both the matching item in the channel list and the camera name header.
     */
    private fun onDeviceNameChange(deviceBean: DeviceBean) {
        adapter?.updateDeviceName(deviceBean)
        mViewBinding?.cameraNameTv?.text = deviceBean.nickName
    }

    /**
     * EventBus calls this method on the main thread for each posted EventResult. Only a successful
     * "refresh_device_name" event that carries a DeviceBean is handled; all other events are
     * ignored.
     */
    fun onEventMainThread(eventResult: EventResult) {
        if ("refresh_device_name" == eventResult.requestUrl) {
            if (EventResult.RESULT_SUCCESS != eventResult.responseCode) {
                return
            }
            val renamedDevice = eventResult.getObject()
            if (renamedDevice is DeviceBean) {
                if(isResumed){
                    onDeviceNameChange(renamedDevice)
                }else{
                    // While not resumed, the rename is queued and replayed in onResume. onResume
                    // runs only the oldest task, so queued renames apply in arrival order, one
                    // per resume.
                    mTaskList.push {
                        onDeviceNameChange(renamedDevice)
                    }

                }

            }
        }
    }

    /**
     * Everything happens in the getNVRDeviceProperties callback. Each channel of mDeviceBean gets
     * its nickName replaced by the ChannelManage channelName with the same channelNo. The channel
     * whose deviceName equals the entrance device's sets mLastPos. For example, if the entrance
     * device is the third channel, index 2 is selected and scrolled to; with no match, position 0
     * is used.
     */
    private fun initAdapter() {
        mViewBinding?.let { vb ->
            mViewModel?.mDeviceBean?.let { deviceBean ->
                var mLastPos = 0
                mViewModel.getNVRDeviceProperties { nvrInfo ->
                    if(deviceBean?.channelList!=null){
                        deviceBean.channelList.forEachIndexed { index, ch ->
                            nvrInfo.ChannelManage?.value?.forEach {
                                if(it.channelNo == ch.channelNo){
                                    // The channel objects are changed in place, so the list the
                                    // adapter later receives already carries the NVR's channel
                                    // names.
                                    ch.nickName = it.channelName
                                }
                            }
                            if(ch.deviceName.equals(mEntranceDeviceBean?.deviceName))
                                mLastPos = index
                        }
                        // The adapter == null guard means a repeated callback only renames
                        // channels and updates the header; the list is not rebuilt.
                        if(deviceBean?.channelList!!.size >0 && adapter == null){
                            adapter = ChannelSettingAdapter(deviceBean?.channelList!!)
                            adapter?.setOnItemClickListener {
                                changeChannel(it)
                            }
                            // The RecyclerView is configured on the main thread through
                            // MainHandler, with a horizontal layout and 12 as the item spacing
                            // value.
                            MainHandler.getInstance().post {
                                vb.channelRcv.setAdapter(adapter)
                                val layoutManager = LinearLayoutManager(
                                    requireActivity(),
                                    LinearLayoutManager.HORIZONTAL,
                                    false
                                )
                                vb.channelRcv.setLayoutManager(layoutManager)
                                vb.channelRcv.addItemDecoration(
                                    SpacesItemDecoration(12)
                                )
                                adapter?.select(mLastPos)

                                vb.channelRcv.scrollToPosition(mLastPos)
                            }

                        }
                    }
                    // The header name is chosen in this order: the device nickName, then the NVR's
                    // nvrDeviceName, then setHomeName's own fallback.
                    var name = deviceBean?.nickName
                    if(TextUtils.isEmpty(name))
                        name = nvrInfo.NvrDeviceInfo?.value?.nvrDeviceName

                    setHomeName(name)
                }
            }
        }
    }

    /**
     * Blanks all current-channel LiveData and info rows first, so the previous channel's values
     * are not shown while the requests are pending. It then stores the device as
     * mCurrentSelectedChannel and starts the base info, audio, light, firmware and video encode
     * requests. Their results arrive through the observers and callbacks.
     */
    fun changeChannel(device: HomeBean.DeviceBean) {
        LogUtils.d("切换通道：${device.deviceNickName}")
        // postValue only queues the null; the observers receive it later on the main thread.
        mViewModel.mCurrentNvrChannelLightConfigMD.postValue(null)
        mViewModel.mCurrentNvrChannelFirmVersionMD.postValue(null)
        mViewModel.mCurrentNvrChannelAudioConfigMD.postValue(null)
        mViewModel.mCurrentNvrVideoEncodeBeanMD.postValue(null)
        showChannelInfo(null, null)
        mViewModel.mCurrentSelectedChannel = device
        mViewModel.showChannelBaseInfo(device) {
            showChannelInfo(device, it)
        }
        // 重新获取当前通道的音频配置信息
        mViewModel.getAudioConfig(device)
        // 重新获取当前通道的灯光配置信息
        mViewModel.getNVRChannelLightConfig(device)
        // 重新获取当前通道的固件版本信息
        mViewModel.getChannelFirmVersion(
            device,
            device.channelNo,
            false
        ) {
            // A null result, or a fragment that is no longer added, leaves the labels unchanged.
            if (it == null || !isAdded) return@getChannelFirmVersion
            // The first 15 characters are dropped before display, so a 20-character string shows
            // its last 5. A string shorter than 15 characters makes subSequence throw.
            val currentVersionName =
                it.currentfirmware.subSequence(15, it.currentfirmware.length)
            mViewBinding?.verVersion?.text = currentVersionName
            // With no new firmware, both version labels show the current version and the tip is
            // hidden. Otherwise cameraVersion shows the new version and the tip is visible.
            if (TextUtils.isEmpty(it.newfirmware)) {
                mViewBinding?.newTips?.visibility = View.GONE
                mViewBinding?.cameraVersion?.text = currentVersionName
            } else {
                mViewBinding?.newTips?.visibility = View.VISIBLE
                mViewBinding?.cameraVersion?.text =
                    it.newfirmware.subSequence(15, it.newfirmware.length)
            }
        }
        mViewModel.getChannelVideoEncode(device, device.channelNo)
    }


    /**
     * A null or empty name falls back to the NVR's deviceName, and then to the literal " 0".
     */
    fun setHomeName(name: String?) {

        LogUtils.d("设置NVR名字->$name")
        if(!TextUtils.isEmpty(name)){
            mViewBinding?.channelHomeTv?.text = name
        }else{
            mViewBinding?.channelHomeTv?.text = mViewModel.mDeviceBean?.deviceName ?: " 0"
        }

    }

    /**
     * Uses the first non-empty value among the channel nickName, the base info cameraName and the
     * channel deviceName. If all three are null or empty, the label is blank.
     */
    private fun setChannelDeviceName(nvrChannelBaseInfo: NVRChannelBaseInfo?, channelDeviceBean: DeviceBean?) {
        var deviceName: String? = channelDeviceBean?.nickName
        if(TextUtils.isEmpty(deviceName))
            deviceName = nvrChannelBaseInfo?.cameraName
        if(TextUtils.isEmpty(deviceName))
            deviceName = channelDeviceBean?.deviceName
        mViewBinding?.cameraNameTv?.text = deviceName ?: ""
    }

    // 页面不可见时暂存的任务，onResume 时执行
    private val mTaskList = Stack<(Any?)->Unit>()
    private fun refreshAllChannelInfo(deviceBean: DeviceBean){
    }

    /**
     * 显示NVR子设备信息
     */
    private fun showChannelInfo(channelDeviceBean: DeviceBean?, nvrChannelBaseInfo:NVRChannelBaseInfo?){
        // changeChannel calls this with nulls to blank every row, then again with the
        // showChannelBaseInfo result. The firmware version is cut with the same 15-character rule
        // as in changeChannel.
        mViewBinding?.let {vb->

            setChannelDeviceName(nvrChannelBaseInfo, channelDeviceBean)
            val currentVersionName =
                (nvrChannelBaseInfo?.firmwareVersion?.let { it.subSequence(15, it.length) } ?: "")
            vb.modelName.text=nvrChannelBaseInfo?.model ?: ""
            vb.verVersion.text=currentVersionName
            vb.buildDateTv.text = nvrChannelBaseInfo?.buildDate ?: ""
            vb.macAddrTv.text = nvrChannelBaseInfo?.mac ?: ""
            vb.wireMacAddrTv.text = nvrChannelBaseInfo?.wirelessMac ?: ""

        }
    }

    fun setClickListener() {
        // Every row goes to onClick, which chooses the action by view id.
        mViewBinding?.apply {
            surveillanceContainer.setOnClickListener(this@NVRChannelSettingHomeFragment)
            recordingContainer.setOnClickListener(this@NVRChannelSettingHomeFragment)
            audioContainer.setOnClickListener(this@NVRChannelSettingHomeFragment)
            detectionContainer.setOnClickListener(this@NVRChannelSettingHomeFragment)
            cameraUpdateContainer.setOnClickListener(this@NVRChannelSettingHomeFragment)
            rebootContainer.setOnClickListener(this@NVRChannelSettingHomeFragment)
            displayContainer.setOnClickListener(this@NVRChannelSettingHomeFragment)
            lightContainer.setOnClickListener(this@NVRChannelSettingHomeFragment)
            rebootContainer.setOnClickListener(this@NVRChannelSettingHomeFragment)
            cameraNameContainer.setOnClickListener(this@NVRChannelSettingHomeFragment)
            videoParameters.setOnClickListener(this@NVRChannelSettingHomeFragment)
        }
    }

    override fun onClick(v: View) {
        // With no adapter or no selected channel, the click does nothing.
        val currentDevice: DeviceBean = adapter?.currentSelectedDevice ?: return
        when (v.id) {
            R.id.surveillance_container -> {  // 电子保镖
                // The surveillance screen opens only once the audio config callback returns, and
                // it receives that config.
                mViewModel.getAudioConfig {
                    SkipActivityManage.startNVRChannelSurveillanceActivity(requireActivity(), currentDevice, it)
                }
            }

            R.id.recording_container -> {  // 录像计划
                SkipActivityManage.startNVRChannelRecordPlanActivity(requireActivity(), currentDevice)
            }

            R.id.audio_container -> {  // 音频
                // The destination is reached inside the same activity, so it can read the shared
                // view model.
                findNavController().navigate(R.id.action_NVRChannelSettingHomeFragment_to_NVRChannelAudioSettingFragment)
            }

            R.id.detection_container -> {  // 侦测
                // Configs are cached per channel device. Either one is null if it has not been
                // loaded for that channel.
                val channelLightConfig = mViewModel.mChannelLightConfigMap[currentDevice]
                val channelAudioConfig = mViewModel.mChannelAudioConfigMap[currentDevice]
                SkipActivityManage.startNVRDetectionConfigActivity(
                    requireActivity(),
                    currentDevice,
                    channelLightConfig,
                    channelAudioConfig
                )

            }

            R.id.camera_update_container -> {  // 升级

                // The popup opens only when firmware info has loaded and newfirmware is non-empty;
                // otherwise the click does nothing.
                val chInfo = mViewModel.mCurrentNvrChannelFirmVersionMD.value
                if(chInfo == null){
                    return
                }
                if (chInfo.newfirmware != null && !chInfo.newfirmware.equals("")) {
                    showUpdateDialog()
                }
            }

            R.id.display_container -> {  // 显示
                SkipActivityManage.startDisplayActivity(requireActivity(), currentDevice)

            }

            R.id.light_container -> {

                // The result returns through startLightConfigActivityLauncher. The light mode
                // extra may be null if no config has arrived yet.
                val intent = Intent(context, LightControlSettingActivity::class.java)
                intent.putExtra("intent_device_bean", currentDevice)
                intent.putExtra("protocal_key", 1)
                intent.putExtra("light_mode", nvrChannelLightConfig)
                startLightConfigActivityLauncher.launch(intent)
            }

            R.id.reboot_container -> {  // 重启
                showRebootPop()
            }

            R.id.camera_name_container -> {
                SkipActivityManage.startAddGroupActivity(
                    requireActivity(),
                    null,
                    null,
                    3,
                    currentDevice
                )
            }

            R.id.video_parameters -> {
                findNavController().navigate(R.id.action_NVRChannelSettingHomeFragment_to_NVRChannelVideoEncodeFragment)
            }
        }
    }

    /**
     * Created in a property initializer, so it is registered before the fragment starts, as the
     * Activity Result API requires. A result with no data is ignored. A returned
     * NVRChannelLightConfig replaces the current config and the cache entry for the selected
     * channel, and the detection screen later reads that entry.
     */
    private val startLightConfigActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            val data = it.data
            if (data == null) {
                return@registerForActivityResult
            }
            data.getSerializableExtra("light_mode")
                ?.let { mode ->
                    if (mode is NVRChannelLightConfig) {
                        mViewModel.mCurrentNvrChannelLightConfigMD.postValue(mode)
                        mViewModel.mCurrentSelectedChannel?.let{
                            mViewModel.mChannelLightConfigMap[it] = mode
                        }
                    }
                }
        }

    /**
     * 发送重启指令至设备
     */
    private fun sentRebootToDeviceForChannel() {
        if (channelDeviceBean == null) {
            LogUtils.d("deviceBean is null........")
        }
        // Both callbacks close this dialog before the isAdded check, so it closes even when the
        // fragment has been detached.
        showProgressDialog()

        val channelIds = intArrayOf(channelId)
        // The request goes to the controller for the selected channel's iotId, with a one-element
        // channel list built from channelId.
        NVRSettingRequestManager.getController(channelDeviceBean.iotId).setRebootForChannel(
            NVRSettingRequestManager.generateRequestNo(),
            DeviceChannels(channelIds),
            object : NVRSettingCallback2<Void> {
                override fun onSuccess(unused: Void?) {
                    dismissProgressDialog()
                    if (!isAdded) return
                    ToastUtils.showToast(
                        requireActivity(),
                        getString(com.hs.smart.a4xlib.R.string.set_reboot_success),
                        Toast.LENGTH_LONG
                    )
                }

                override fun onFailed(errorMsg: String?) {
                    dismissProgressDialog()
                    if (!isAdded) return
                    // A non-empty device message is shown as it is; otherwise the generic failure
                    // string is shown.
                    if (errorMsg != null && errorMsg != "") {
                        ToastUtils.showToast(requireActivity(), errorMsg, Toast.LENGTH_LONG)
                    } else {
                        ToastUtils.showToast(
                            requireActivity(),
                            getString(com.hs.smart.a4xlib.R.string.set_reboot_failure),
                            Toast.LENGTH_LONG
                        )
                    }
                }
            }
        )
    }


    // IPC升级成功
    private fun upgradeIPCSuccess() {
        // Posts two events for other subscribers, shows a toast, turns the popup into its success
        // state, then closes the activity.
        if (!isAdded) return
        //升级成功通知刷新页面
        EventBus.getDefault().post(EventResult.getResult("refresh_home", EventResult.RESULT_SUCCESS, ""))
        //通知升级完成
        EventBus.getDefault().post(EventResult.getResult("DEVICE_OTA_FINISH", EventResult.RESULT_SUCCESS, ""))

        ToastUtils.showToast(
            HSApplication.getInstance().applicationContext,
            getString(com.hs.smart.a4xlib.R.string.cos_wait_device_restart_upgrade_finish),Toast.LENGTH_LONG
        )
        // 升级成功后更新弹窗状态
        MainHandler.getInstance().post {
            deviceUpgradePop?.showProgress(false)
            // Setting the success text moves the popup's confirm button to the branch in
            // showUpdateDialog that dismisses the popup and finishes the activity.
            deviceUpgradePop?.btnStatus = getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_success)
        }

        // Finishes the activity 5000 ms later, unless the fragment has been detached by then.
        MainHandler.getInstance().postDelayed(Runnable {
            if (!isAdded) return@Runnable
            requireActivity().finish()
        }, 5000)

    }

    //IPC升级失败
    fun upgradeIPCFailed() {
        // The button text becomes the failure string. That text matches neither branch of the
        // confirm handler, so later taps on confirm do nothing.
        MainHandler.getInstance().post {
            deviceUpgradePop?.showProgress(false)
            deviceUpgradePop?.setBtnStatus(getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_failed))
            ToastUtils.showToast(
                context,
                getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_failed),
                Toast.LENGTH_LONG
            )

        }
    }
    // 协议：0彩色 1红外 2智能
    fun changeShowTxt(model: Int) : String {
        // Any value outside 0 to 2, including the -1 used for a null config, returns an empty
        // string.
        var showModel = ""
        when(model){
            0 -> showModel = getString(com.hs.smart.a4xlib.R.string.device_setting_quancai)
            1 -> showModel = getString(com.hs.smart.a4xlib.R.string.device_setting_red)
            2 -> showModel = getString(com.hs.smart.a4xlib.R.string.device_setting_smart)
        }
        return showModel
    }

    private fun showUpdateDialog() {
        // Needs firmware info to be loaded. The confirm handler compares the button text with two
        // strings, ignoring case: the version button text starts the upgrade, and the success text
        // closes the popup and the activity.
        val chInfo = mViewModel.mCurrentNvrChannelFirmVersionMD.value ?: return
        // The popup is created once and reused. Its click handler reads the current channel's
        // firmware info when tapped.
        if (deviceUpgradePop == null) {
            deviceUpgradePop = DeviceUpgradePop(requireActivity(),
                chInfo.newfirmware,
                "").createPopup() as DeviceUpgradePop
            deviceUpgradePop!!.setOnDismissListener {
                LogUtils.d("关闭升级对话框")
            }
            deviceUpgradePop!!.sureTextOnClickListener {
                if (resources.getString(com.hs.smart.a4xlib.R.string.device_setting_version_btn)
                        .equals(deviceUpgradePop!!.btnStatus, ignoreCase = true)
                ) {
                    val currentInfo = mViewModel.mCurrentNvrChannelFirmVersionMD.value ?: return@sureTextOnClickListener
                    showProgressDialog()
                    // channelId and channelDeviceBean are read from the adapter's selection at tap
                    // time.
                    mViewModel.updateNVRChannelFirmware(currentInfo.newfirmware, channelId, channelDeviceBean) {
                        dismissProgressDialog()
                        if (!it) { //升级失败
                            upgradeIPCFailed()
                        } else { //请求升级成功
                            // true only means the upgrade request was accepted; later progress
                            // arrives through the mFirmwareProgressMD observer.
                            MainHandler.getInstance().post { deviceUpgradePop?.showProgress(true) }
                        }
                    }
                } else if (resources.getString(com.hs.smart.a4xlib.R.string.device_setting_version_update_success)
                        .equals(deviceUpgradePop!!.btnStatus, ignoreCase = true)
                ) {
                    deviceUpgradePop!!.dismiss()
                    requireActivity().finish()
                }
            }
        }

        deviceUpgradePop?.showAtLocation(rootView, Gravity.CENTER, 0, 0)

        // When both polling jobs exist and progress is above 0, a reopened popup shows the
        // progress bar at the last value. For example, if it is reopened at 40, the bar is
        // restored at 40.
        if (mViewModel.mQueryFirmwareUpgradeProgressJob != null && mViewModel.mCheckIPCUpgradeStatusJob != null) {
            if (mViewModel.mFirmwareProgressMD.value ?: 0 > 0) {
                deviceUpgradePop?.showProgress(true)
                deviceUpgradePop?.setProgress(mViewModel.mFirmwareProgressMD.value ?: 0)
            }
        }
    }

    /**
     * Builds a new TipPop on each call. Cancel only dismisses it; confirm dismisses it and then
     * sends the reboot.
     */
    fun showRebootPop() {
        rebootPop = TipPop(requireContext()).createPopup() as TipPop
        rebootPop!!.setContentText(getString(com.hs.smart.a4xlib.R.string.hs_setting_reboot_title))
        rebootPop!!.cancelTextOnClickListener {
            rebootPop!!.dismiss()
        }
        rebootPop!!.sureTextOnClickListener {
            rebootPop!!.dismiss()
            sentRebootToDeviceForChannel()
        }
        rebootPop!!.showAtLocation(requireView(), Gravity.CENTER, 0, 0)
    }

    /**
     * Reads 0 when there is no adapter or no selected device.
     */
    val channelId: Int
        get() = adapter?.currentSelectedDevice?.getChannelNo() ?: 0

    /**
     * Throws when nothing is selected. In this class it is read from the reboot and upgrade paths,
     * which begin in onClick after that method has checked for a selected device.
     */
    val channelDeviceBean: DeviceBean
        get() = adapter?.currentSelectedDevice!!

    override fun onResume() {
        super.onResume()
        adapter?.currentSelectedDevice?.let{
            refreshAllChannelInfo(it)
        }

        // Runs at most one queued task per resume, the oldest pushed one. The null argument
        // is ignored by the tasks pushed in onEventMainThread.
        if(!mTaskList.isEmpty()){
            mTaskList.removeAt(0).invoke(null)
        }
    }


}
