/*
 * Shows a grid of AI detection switches (person, pet and, on non-B0 models, package and vehicle)
 * for one device and sends each switch change to AiViewModel. Starting states come from intent
 * extras and may be replaced by a fresh query when the "FROM" extra is set. AiViewModel's
 * detection results reset a switch's checked state, and its switch results drive the switch's
 * loading spinner or undo a change. The map mSelectorList is shared by all steps, tying each item
 * type to its inflated view, so initView must fill it before the observers in addListeners can
 * reach any view. Non-VIP devices get disabled switches and a purchase prompt.
 */
package com.ai.addxsettings.ui

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.addx.common.utils.IntentUtils
import com.addx.common.utils.SizeUtils
import com.addx.common.utils.ViewModelHelper
import com.ai.addx.model.DeviceBean
import com.ai.addxbase.helper.SharePreManager
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.mvvm.RxViewModel
import com.ai.addxbase.util.AppFuntionHelper
import com.ai.addxbase.view.CommonSettingItemView
import com.ai.addxsettings.R
import com.ai.addxsettings.manager.DeviceSettingHelper
import com.ai.addxsettings.ui.fragment.PackageGuideFragment
import com.ai.addxsettings.viewmodel.AiViewModel
import com.ai.addxsettings.viewmodel.NotificationViewModel
import java.io.Serializable

/**
 * AI设置页
 */
class AISettingActivity:BaseToolBarActivity(){
    /**
     * Read from the "DEVICE_BEAN" extra with a non-null cast, so initView throws if the extra is
     * missing.
     */
    var device: DeviceBean? = null
    /**
     * These four flags seed each switch's checked state from intent extras. Later detection
     * results from mAIViewModel overwrite them.
     */
    private var mIsPerson: Boolean = false
    private var mIsPet:Boolean = false
    private var mIsPackage:Boolean = false
    private var mIsVehicle:Boolean = false

    private lateinit var mAIViewModel:AiViewModel
    private lateinit var mViewModel: NotificationViewModel
    private lateinit var mDeviceViewModel: DeviceViewModel

    /**
     * The LinkedHashMap keeps insertion order, which sets the grid order: Person, PET, then
     * VEHICLE, PACKAGE. Values stay null until the loop in initView stores each inflated view.
     * Item types never added, as with B0 models, return null on lookup, so observer updates for
     * them touch no view.
     */
    var mSelectorList = LinkedHashMap<SelectorItem, View?>()

    /**
     * Comes from the "FROM" extra. When true, initView reloads the states, and leaving the page
     * opens NotificationSettingActivity.
     */
    private var mIsLoad:Boolean = false

    enum class SelectorItem {
        Person,
        PET,
        PACKAGE,
        VEHICLE
    }

    override fun getToolBarTitle(): String {
        return getString(R.string.ai_analysis);
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ai_settings;
    }

    override fun initView() {
        super.initView()
        mAIViewModel = ViewModelHelper.get(AiViewModel::class.java,this) as AiViewModel
        mViewModel =  ViewModelHelper.get(NotificationViewModel::class.java,this) as NotificationViewModel
        mDeviceViewModel = ViewModelHelper.get(DeviceViewModel::class.java,this) as DeviceViewModel
        mIsPet = intent.getBooleanExtra("EXTRA_PET",false)
        mIsPerson = intent.getBooleanExtra("EXTRA_PERSON",false)
        mIsPackage = intent.getBooleanExtra("EXTRA_PACKGET_",false)
        mIsVehicle = intent.getBooleanExtra("EXTRA_VEHICLE",false)
        mIsLoad = intent.getBooleanExtra("FROM",false)

        device = intent.getSerializableExtra("DEVICE_BEAN") as DeviceBean

        mSelectorList[SelectorItem.Person] = null
        mSelectorList[SelectorItem.PET] = null

        //非B0才显示车辆监测和包裹检测
        if(!device?.deviceModel?.isB0()!!){
            mSelectorList[SelectorItem.VEHICLE] = null
            mSelectorList[SelectorItem.PACKAGE] = null
        }else{
            //刷新文案
            findViewById<TextView>(R.id.ai_text).setText(R.string.ai_filter_des2)
        }
        // The loading dialog shown here is dismissed by the first mDetectionData emission in
        // addListeners.
        if (mIsLoad){
            showLoadingDialog()
            mAIViewModel.queryAiEventInfo(false, listOf(device!!.serialNumber))
        }
        // Each inflate passes the grid only to build GridLayout params, with attachToRoot false.
        // The view is then added by hand and stored in the entry with setValue, which changes no
        // keys and so is allowed while iterating.
        for (s in mSelectorList){
            val from = layoutInflater.inflate(R.layout.include_item_ai, findViewById<GridLayout>(R.id.grid_container) , false)
            findViewById<GridLayout>(R.id.grid_container).addView(from)
            s.setValue(from)
            val layoutParams = from.findViewById<FrameLayout>(R.id.fl_item_container).layoutParams
            val params = (layoutParams as GridLayout.LayoutParams)
            // childCount already includes the new item. The first item gives 1 (odd) and gets an
            // end margin, and the second gives 2 (even) and gets a start margin, so the two
            // columns gain a gap between them.
            if (findViewById<GridLayout>(R.id.grid_container).childCount%2==0 ){
                params.setMarginStart(resources.getDimension(R.dimen.dp_4).toInt())
            }else{
                params.setMarginEnd(resources.getDimension(R.dimen.dp_4).toInt()) ;
            }
            val tvIc = from.findViewById<TextView>(R.id.tv_ic)
            // Half of the screen width left after two dp_16 and two dp_3 insets. At 3 px per dp on
            // a 1080 px screen this is (1080 - 96 - 18) / 2 = 483 px.
            tvIc.setWidth((SizeUtils.getScreenWidth(this)-resources.getDimensionPixelSize(R.dimen.dp_16)*2-resources.getDimensionPixelSize(R.dimen.dp_3)*2)/2)
            setSelectorItem(s.key,from)
        }
        // The toolbar back button matches onBackPressed: it returns to the notification settings
        // only when opened with "FROM", and it finishes in every case.
        getMyToolBar().setOnLeftClickListener {
            if (mIsLoad){
                val intent = Intent(context, NotificationSettingActivity::class.java)
                intent.putExtra("DEVICE_BEAN", device as Serializable?)
                context.startActivity(intent)
            }
            finish()
        }
        // Runs after the grid is built, so the VIP banner is set last.
        setInitInfo()
    }


    override fun addListeners() {
        // Each result carries the item type string first and the new state third. The flag is
        // updated and then the item is redrawn through setSelectorItem, which also registers its
        // listener again.
        mAIViewModel.mDetectionData.observe(this){
            dismissLoadingDialog()
            when(it.first){
                "person"->{
                    mIsPerson = it.third
                    mSelectorList[SelectorItem.Person]?.let { it1 -> setSelectorItem(SelectorItem.Person, it1) }
                }
                "pet"->{
                    mIsPet = it.third
                    mSelectorList[SelectorItem.PET]?.let { it1 -> setSelectorItem(SelectorItem.PET, it1) }
                }
                "package"->{
                    mIsPackage = it.third
                    mSelectorList[SelectorItem.PACKAGE]?.let { it1 -> setSelectorItem(SelectorItem.PACKAGE, it1) }
                }
                "vehicle"->{
                    mIsVehicle = it.third
                    mSelectorList[SelectorItem.VEHICLE]?.let { it1 -> setSelectorItem(SelectorItem.VEHICLE, it1) }
                }
            }
        }
        // Each switch result names the item type and a request state. checkitem turns that state
        // into spinner or rollback changes on the matching view.
        mAIViewModel.mSwitchData.observe(this){
            when(it.first){
                "person"->{
                    checkitem(mSelectorList[SelectorItem.Person],it.second)
                }
                "package"->{
                    checkitem(mSelectorList[SelectorItem.PACKAGE],it.second)
                }
                "pet"->{
                    checkitem(mSelectorList[SelectorItem.PET],it.second)
                }
                "vehicle"->{
                    checkitem(mSelectorList[SelectorItem.VEHICLE],it.second)
                }
            }

        }
        // The target screen is opened by class name, so this click depends on that class being
        // present in the app.
        findViewById<TextView>(R.id.go_buy_or_settings).setOnClickListener {
            val intent = Intent()
            intent.setClassName(context, "com.ai.guard.vicohome.TierContrastActivity")
            intent.putExtra("HIDE_BUY_BUTTON",false)
            IntentUtils.startActivity(context, intent)
        }
    }

    /**
     * SUCCESS clears the spinner and LOADING shows it. Any other state toggles the switch back to
     * undo the user's change and then clears the spinner.
     */
    private fun checkitem(view: View?,second: RxViewModel.State){
        when(second){
            RxViewModel.State.SUCCESS->{
                view?.findViewById<CommonSettingItemView>(R.id.switch_ai)?.setLoadingState(0)
            }
            RxViewModel.State.LOADING->{
                view?.findViewById<CommonSettingItemView>(R.id.switch_ai)?.setLoadingState(1)
            }
            else->{
                view?.findViewById<CommonSettingItemView>(R.id.switch_ai)?.toggle()
                view?.findViewById<CommonSettingItemView>(R.id.switch_ai)?.setLoadingState(0)
            }
        }
    }

    /**
     * A switch is disabled only when isVip returns exactly false, so a null result leaves it
     * enabled. Each case sets the icon, label and checked state, then adds a listener that reads
     * the switch, shows the spinner and sends the same type string the observers match on.
     */
    private fun setSelectorItem(selector:SelectorItem,view: View){
        if (DeviceSettingHelper.isVip(device) == false){
            view!!.findViewById<CommonSettingItemView>(R.id.switch_ai).setItemEnable(false)
        }
        when(selector){
            SelectorItem.Person->{
                view!!.findViewById<ImageView>(R.id.iv_ic).setImageResource(R.mipmap.setting_person)
                view!!.findViewById<TextView>(R.id.tv_ic).setText(R.string.notification_detection_people)
                view.findViewById<CommonSettingItemView>(R.id.switch_ai).setSwitchCheck(mIsPerson)
                view.findViewById<CommonSettingItemView>(R.id.switch_ai).switchItem.setOnCheckedChangeListener { buttonView, isChecked ->
                    val flag = view.findViewById<CommonSettingItemView>(R.id.switch_ai).switchItem.isChecked()
                    view.findViewById<CommonSettingItemView>(R.id.switch_ai)?.setLoadingState(1)
                    device?.let { mAIViewModel.updateEventObjectSwitch(it.serialNumber,flag,"person") }
                }
            }
            SelectorItem.PET->{
                view!!.findViewById<ImageView>(R.id.iv_ic).setImageResource(R.mipmap.setting_dog)
                view.findViewById<TextView>(R.id.tv_ic).setText(R.string.ai_pet)
                view.findViewById<TextView>(R.id.tv_pet).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_pet).text = getString(R.string.ai_pet_hint)
                view.findViewById<CommonSettingItemView>(R.id.switch_ai).setSwitchCheck(mIsPet)
                view.findViewById<CommonSettingItemView>(R.id.switch_ai).switchItem.setOnCheckedChangeListener { buttonView, isChecked ->
                    val flag = view.findViewById<CommonSettingItemView>(R.id.switch_ai).isChecked
                    view.findViewById<CommonSettingItemView>(R.id.switch_ai)?.setLoadingState(1)
                    device?.let { mAIViewModel.updateEventObjectSwitch(it.serialNumber,flag,"pet") }
                }
            }
            SelectorItem.VEHICLE->{
                view!!.findViewById<ImageView>(R.id.iv_ic).setImageResource(R.mipmap.setting_car)
                view.findViewById<TextView>(R.id.tv_ic).setText(R.string.ai_car)
                view.findViewById<CommonSettingItemView>(R.id.switch_ai).setSwitchCheck(mIsVehicle)
                view.findViewById<CommonSettingItemView>(R.id.switch_ai).switchItem.setOnCheckedChangeListener { buttonView, isChecked ->
                    val flag = view.findViewById<CommonSettingItemView>(R.id.switch_ai).isChecked
                    view.findViewById<CommonSettingItemView>(R.id.switch_ai)?.setLoadingState(1)
                    device?.let { mAIViewModel.updateEventObjectSwitch(it.serialNumber,flag,"vehicle") }
                }
            }
            SelectorItem.PACKAGE->{
                view!!.findViewById<ImageView>(R.id.iv_ic).setImageResource(R.mipmap.library_package)
                view.findViewById<TextView>(R.id.tv_ic).setText(R.string.package_tag)
                view.findViewById<CommonSettingItemView>(R.id.switch_ai).setSwitchCheck(mIsPackage)
                // For the package item, the tv_pet text becomes a link that opens the package
                // guide.
                val textView = view.findViewById<TextView>(R.id.tv_pet)
                textView.visibility = View.VISIBLE
                textView.text = getString(R.string.user_guide_package)
                textView.setTextColor(Color.parseColor("#027AFF"))
                textView.textSize = 13f
                textView.setOnClickListener {
                    jumpToPage(PackageGuideFragment())
                }
                view.findViewById<CommonSettingItemView>(R.id.switch_ai).switchItem.setOnCheckedChangeListener { buttonView, isChecked ->
                    val firstOpenPackage = SharePreManager.getInstance(context).firstOpenPackage
                    if(firstOpenPackage){
                        val flag = view.findViewById<CommonSettingItemView>(R.id.switch_ai).isChecked
                        view.findViewById<CommonSettingItemView>(R.id.switch_ai)?.setLoadingState(1)
                        device?.let { mAIViewModel.updateEventObjectSwitch(it.serialNumber,flag,"package") }
                    }else{
                        jumpToPage(PackageGuideFragment())
                        SharePreManager.getInstance(context).setFirstOpenPackage(true)
                    }

                }
            }

        }
    }

    /**
     * The banner is shown only for a non-VIP device when AppFuntionHelper allows VIP info.
     * Otherwise it is hidden.
     */
    private fun setInitInfo(){
        device?.let { mViewModel.loadDetailDetection(it.userId, it.serialNumber) }
        //非VIP，显示进入VIP購買
        if (DeviceSettingHelper.isVip(device)==false && AppFuntionHelper.shouldShowVipInfo()){
            findViewById<LinearLayout>(R.id.notification_notifi_root).visibility = View.VISIBLE;
            findViewById<TextView>(R.id.go_buy_or_go_settings).text = getString(R.string.please_pay_vip_first,"VicoHome")
            findViewById<TextView>(R.id.go_buy_or_settings).setText(R.string.go_buy);
        }else{
            //隐藏动态监测提示
            findViewById<LinearLayout>(R.id.notification_notifi_root).visibility = View.GONE;
        }
    }
    /**
     * With "FROM" set, this opens the notification settings and finishes, and super.onBackPressed
     * still runs afterwards.
     */
    override fun onBackPressed() {
        if (mIsLoad){
            val intent = Intent(context, NotificationSettingActivity::class.java)
            intent.putExtra("DEVICE_BEAN", device as Serializable?)
            context.startActivity(intent)
            finish()
        }
        super.onBackPressed()
    }
}
