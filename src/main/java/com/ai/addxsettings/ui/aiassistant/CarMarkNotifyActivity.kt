/*
 * Shows and edits the vehicle notification settings for one device, using one box for known
 * vehicles (my_car) and one for unknown vehicles (other_car). loadBgData reads the device serial
 * from the EXTRA_DEVICE extra and asks CarMarkViewModel for the current settings. The mNotifyLabel
 * result sets both boxes and keeps the entries for later. A click on either box sends an update
 * through the view model, and a success reported through mUpdateNotifyLabel flips the matching
 * box. Both observers show the loading dialog while loading and dismiss it on any other state.
 */
package com.ai.addxsettings.ui.aiassistant

import android.os.Bundle
import androidx.lifecycle.Observer
import com.addx.common.utils.LogUtils
import com.addx.common.utils.ViewModelHelper
import com.ai.addx.model.request.NotifyLabelEntry
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxsettings.R
import com.blankj.rxbus.RxBus
import kotlinx.android.synthetic.main.activity_car_mark_notify.*

class CarMarkNotifyActivity : BaseToolBarActivity() {
    private val TAG = "CarMarkNotifyActivity"
    private lateinit var mCarMarkViewModel: CarMarkViewModel
    companion object {
        /**
         * Intent key for the device serial; callers get it through getEXTRA_DEVICE.
         */
        private val EXTRA_DEVICE = "EXTRA_DEVICE"
        fun getEXTRA_DEVICE(): String {
            return EXTRA_DEVICE
        }
    }

    // Device serial read in loadBgData and passed to both the settings query and each update; it
    // stays null if the extra is absent.
    private var mSn: String? = null

    override fun getToolBarTitle(): String {
        return getString(R.string.vehicle_notification)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_mark_notify
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        mCarMarkViewModel = ViewModelHelper.get(CarMarkViewModel::class.java, this)

    }


    override fun loadBgData() {
        super.loadBgData()
        mSn = intent.getStringExtra(EXTRA_DEVICE)
        mCarMarkViewModel.queryNotifySetting(mSn)
    }

    override fun addListeners() {
        super.addListeners()
        my_car.setOnClickListener {
            LogUtils.d(TAG,"my_car--------other_car:"+other_car.isChecked+"---my_car:"+my_car.isChecked)
            // The update is sent when other_car is checked or my_car is unchecked. For example,
            // with my_car checked and other_car unchecked, only the select_one_option toast
            // appears.
            if(other_car.isChecked || !my_car.isChecked){
                setNotify(NotifyLabelEntry.KNOWN,"vehicle",!my_car.isChecked)
            }else{
                ToastUtils.showShort(R.string.select_one_option)
            }
        }
        other_car.setOnClickListener {
            LogUtils.d(TAG,"my_car--------other_car:"+other_car.isChecked+"---my_car:"+my_car.isChecked)
            // Mirror of the my_car rule: with other_car checked, the update goes out only when
            // my_car is also checked and the toast shows otherwise; with other_car unchecked, the
            // update always goes out.
            if(other_car.isChecked){
                if(my_car.isChecked){
                    setNotify(NotifyLabelEntry.UNKNOWN,"vehicle",!other_car.isChecked)
                }else{
                    ToastUtils.showShort(R.string.select_one_option)
                }
            }else{
                setNotify(NotifyLabelEntry.UNKNOWN,"vehicle",!other_car.isChecked)
            }
        }
        mCarMarkViewModel.mNotifyLabel?.observe(this, Observer {
            if (it.first == RxViewModel.State.LOADING) {
                showLoadingDialog()
            } else {
                if (it.first == RxViewModel.State.SUCCESS) {
                    // A null or empty payload leaves both boxes as they are; the cast assumes the
                    // success payload is a list.
                    if(it.second  != null && (it.second as List<*>).size != 0) {
                        refreshNotifyUi(it.second as List<NotifyLabelEntry>)
                    }
                } else if (it.first == RxViewModel.State.NET_ERROR) {

                }
                dismissLoadingDialog()
            }
        })

        mCarMarkViewModel.mUpdateNotifyLabel?.observe(this, Observer {
            if (it.first == RxViewModel.State.LOADING) {
                showLoadingDialog()
            } else {
                if (it.first == RxViewModel.State.SUCCESS) {
                    // Here the payload is the mark that was updated, so KNOWN flips my_car and
                    // UNKNOWN flips other_car.
                    if(it.second == NotifyLabelEntry.KNOWN){
                        my_car.setChecked(!my_car.isChecked)
                    }else if(it.second == NotifyLabelEntry.UNKNOWN){
                        other_car.setChecked(!other_car.isChecked)
                    }
                } else {
                    if(it.second == NotifyLabelEntry.KNOWN){
                        my_car.setChecked(my_car.isChecked)
                    }else if(it.second == NotifyLabelEntry.UNKNOWN){
                        other_car.setChecked(other_car.isChecked)
                    }
                }
                dismissLoadingDialog()

            }
        })
    }

    // mList stays empty until refreshNotifyUi sets it. Matching entries are updated locally and
    // posted on RxBus under "notify_car_mark" right after the request is started, before its
    // result arrives.
    fun setNotify(mark:String,eventObject:String,checked:Boolean){
        mCarMarkViewModel.updateNotifySetting(mSn,mark,eventObject,checked)
        for(item in mList){
            if(mark == item.mark){
                item.checked = checked
                RxBus.getDefault().post(item,"notify_car_mark")
            }
        }
    }

    private var  mList:List<NotifyLabelEntry> = emptyList()
    fun refreshNotifyUi(list: List<NotifyLabelEntry>){

        // Stored so that setNotify can update and post the matching entries. Entries with any
        // other mark are skipped, and if two entries share a mark, the last one decides the box's
        // state.
        mList = list
        if(list.size > 0){
            for (item in list){
                LogUtils.d(TAG,"it.options?.get(0)?.mark------")

                if(item?.mark == NotifyLabelEntry.KNOWN){
                    my_car.setChecked(item.checked)
                }else if(item?.mark == NotifyLabelEntry.UNKNOWN){
                    other_car.setChecked(item.checked)
                }

            }

        }
    }

}
