/*
 * Shows a three-page swipeable guide on finding a camera's QR code, lets the user scan a serial
 * number through ScanQrCodeOtherActivity, and then either returns that serial to the caller or
 * starts Zendesk chat or feedback for the selected Question. initView reads the Question and the
 * mode flags from the launching intent. It wires the pager, its dot indicator and the scan and
 * next buttons, and subscribes to the feedback-history LiveData. A scan result arrives in
 * onActivityResult, which stores the serial on the shared question before feedback passes it on.
 * An intent flagged IS_FEEDBACK_FIRST_FROME closes the activity instead, both in initView and in
 * onNewIntent.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewpager.widget.ViewPager
import com.addx.common.utils.ColorUtils
import com.addx.common.utils.LogUtils
import com.addx.common.utils.NetworkUtil
import com.addx.common.utils.ViewModelHelper
import com.ai.addxbase.LanguageUtils
import com.ai.addxbase.contentprovider.MyApp
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.zendesk.FeedbackActivity
import com.ai.addxbase.zendesk.ZenDeskRequestManager
import com.ai.addxbase.zendesk.ZendeskManager
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.viewmodel.ZenDeskViewModel
import com.ai.addxbind.devicebind.zendesk.Question
import com.ai.addxnet.NetSharePreManager
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import java.io.Serializable

/**
 * 扫描我的页面的二维码，应用场景还有求助页面 找不到设备的,需要区分
 *
 */
class ScanQrCodeActivity : BaseToolBarActivity() {

    /**
     * Lazily built content for the guide pager: one PageInfo per page, in display order, holding
     * image, title and description resource ids. GuidePageAdapter sizes the pager from this list.
     */
    private val mPageIfs: ArrayList<PageInfo> by lazy {
        arrayListOf<PageInfo>().apply {
            add(
                PageInfo(
                    image = R.mipmap.guide_qrcode_1,
                    content = R.string.guide_qrcode_1,
                    subcontent = R.string.guide_qrcode_sub1
                )
            )
            add(
                PageInfo(
                    image = R.mipmap.guide_qrcode_2,
                    content = R.string.guide_qrcode_2,
                    subcontent = R.string.guide_qrcode_sub2
                )
            )
            add(
                PageInfo(
                    image = R.mipmap.guide_qrcode_3,
                    content = R.string.guide_qrcode_3,
                    subcontent = R.string.guide_qrcode_sub3
                )
            )
        }
    }

    private var zenDeskViewModel: ZenDeskViewModel? = null
    private var mDeviceViewModel: DeviceViewModel? = null
    override fun getToolBarTitle(): String {
        return resources.getString(R.string.service_center)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_scan_qr
    }

    /**
     * Replacing the stored intent lets checkFinish read the extras of the newest launch rather
     * than those of the first one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        LogUtils.d(TAG, "onNewIntent---")
        checkFinish()
    }

    /**
     * Finishes and returns true only when the intent carries IS_FEEDBACK_FIRST_FROME set to true;
     * a missing extra counts as false.
     */
    private fun checkFinish(): Boolean {
        if (intent != null && intent.getBooleanExtra("IS_FEEDBACK_FIRST_FROME", false)) {
            LogUtils.d(TAG, "checkFinish---finish")
            finish()
            return true
        }
        return false
    }

    override fun initView() {
        // Returning early skips all setup, including super.initView, for an activity that is
        // already finishing.
        if (checkFinish()) {
            return
        }
        myToolBar.titleToMiddle()
        myToolBar.setBgResource(R.color.white)
        mDeviceViewModel =
            ViewModelHelper.get(DeviceViewModel::class.java, this as ViewModelStoreOwner)
        zenDeskViewModel =
            ViewModelHelper.get(ZenDeskViewModel::class.java, this as ViewModelStoreOwner)
        // The intent must carry a Question under this key, because the non-null cast throws
        // otherwise. Its serial is cleared so that only a serial scanned on this screen is sent
        // along.
        question = intent.getSerializableExtra("SELECTTION_QUESTION") as Question
        question.sn = ""
        mDirectJumpToFeedbackAfterScan = intent.getBooleanExtra("EXTRA_FEEDBACK_DIRECT_JUMP_SCAN_DEVICE", false)
        mHasDevice = intent.getBooleanExtra("EXTRA_FEEDBACK_SCAN_DEVICE", false)
        // In device mode the scan only fetches a serial for the caller, so the next button and the
        // scan animation are hidden and the prompt text changes.
        if (mHasDevice) {
            findViewById<TextView>(R.id.tv_next).visibility = View.GONE
            findViewById<SimpleDraweeView>(R.id.iv_scan).visibility = View.GONE
            findViewById<TextView>(R.id.tv_scan).text = getString(R.string.scan_camera_qr_code)
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            feedback()
        }
        // The two launch modes differ only in which ScanQrCodeOtherActivity entry point is used.
        findViewById<LinearLayout>(R.id.ly_scan).setOnClickListener {
            if (mDirectJumpToFeedbackAfterScan) {
                ScanQrCodeOtherActivity.startDirectJumpToFeedbackAfterScan(this)
            } else {
                ScanQrCodeOtherActivity.startActivityForQRReslut(this)
            }
        }

        val color = resources.getColor(R.color.theme_color)
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Recolors the dot indicator while swiping. The dot at position and the next dot
                // are both blended by positionOffset between the theme color and grey, with the
                // color order swapped between the two calls, so one dot fades as the other gains.
                val increaseColor = color
                val decreaseColor = 0xffcbcbcb.toInt()
                val srcView = findViewById<LinearLayout>(R.id.dot_root).getChildAt(position)
                val params = srcView.layoutParams
                srcView.backgroundTintList =
                    ColorStateList.valueOf(
                        ColorUtils.calculateColor(
                            positionOffset,
                            increaseColor,
                            decreaseColor
                        )
                    )
                srcView.layoutParams = params

                // The bound 2 is the last index of the three guide pages; on the last page there
                // is no next dot to tint.
                if (position + 1 <= 2) {
                    val targetView =
                        findViewById<LinearLayout>(R.id.dot_root).getChildAt(position + 1)
                    val params = targetView.layoutParams
                    targetView.backgroundTintList =
                        ColorStateList.valueOf(
                            ColorUtils.calculateColor(
                                positionOffset,
                                decreaseColor,
                                increaseColor
                            )
                        )
                    targetView.layoutParams = params
                }

            }
        })


        findViewById<ViewPager>(R.id.pager).adapter =
            GuidePageAdapter(supportFragmentManager)

        // Loads a bundled mipmap through Fresco as a local resource URI with auto-play, so an
        // animated image runs on its own.
        findViewById<SimpleDraweeView>(R.id.iv_scan).controller =
            Fresco.newDraweeControllerBuilder().setUri(
                Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(R.mipmap.scan_feedback.toString()).build()
            )
                .setAutoPlayAnimations(true)
                .build()

        // Receives the result of getFeedbackHistory, which feedback starts. A null value shows a
        // timeout toast and any other value opens the feedback screen. Updates that arrive while
        // the activity is not resumed are ignored, so no screen opens in the background.
        zenDeskViewModel!!.feedbackLiveData.observe(this, {
            if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                return@observe
            }
            if (null == it) {
                ToastUtils.showShort(R.string.request_timeout_and_try)
            } else {
                BindJumpUtils.toFeedbackActivity(context, null)
            }
        })


        super.initView()
    }

    /**
     * A returned serial, if any, replaces the scan prompt as "S/N:" text and is stored on
     * question. In device mode the activity then finishes with result code 1011 and
     * EXTRA_SERIALNUMBER, which is null when nothing came back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val result = data?.getStringExtra("result")
        result?.let {
            findViewById<TextView>(R.id.tv_scan).text = "S/N:${it}"
            findViewById<SimpleDraweeView>(R.id.iv_scan).visibility = View.GONE
            question.sn = it
        }
        super.onActivityResult(requestCode, resultCode, data)

        if (mHasDevice) {
            val intent = Intent()
            intent.putExtra("EXTRA_SERIALNUMBER", result)
            setResult(1011, intent)
            finish()
        }

    }


    /**
     * Chat is offered only when FROM is neither MY nor FIRST; a missing FROM counts as another
     * source and allows chat.
     */
    fun fromPageShouldEnterChat(): Boolean {
        val from = intent.getStringExtra("FROM")
        return "MY" != from && "FIRST" != from
    }

    /**
     * True only when the stored base URL equals one fixed staging address and LanguageUtils
     * reports a US language.
     */
    fun shouldShowChat(c: Context): Boolean {
        return NetSharePreManager.getInstance(c).baseUrl == "https://api-staging-us.service.example" &&
                (LanguageUtils.isUSLanguage(MyApp.instance))
    }

    /**
     * Takes the chat path when both checks pass. Otherwise, given a network connection, it opens
     * FeedbackActivity directly if Zendesk is initialized and has request history. When there is
     * no history it fetches it, and the answer comes back through feedbackLiveData. When
     * initialization has not succeeded it requests an identity of type FEEDBACK.
     */
    fun feedback() {
        if (shouldShowChat(this) && fromPageShouldEnterChat()) {
            ZendeskManager.getInstance().startChatPage(
                this,
                "camera_QR_code",
                question
            )
        } else {
            if (!NetworkUtil.isConnected(this)) {
                ToastUtils.showShort(R.string.network_unavailable_and_try)
                return
            }
            if (ZenDeskViewModel.initSuccess) {
                if (ZenDeskRequestManager.getInstance().hasRequestHistory()) {
                    val intent = Intent(context, FeedbackActivity::class.java)
                    intent.putExtra("SELECTTION_QUESTION", question)
                    startActivity(intent)
                } else {
                    zenDeskViewModel?.getFeedbackHistory(context)
                }
            } else {
                zenDeskViewModel?.getIdentity(ZenDeskViewModel.Type.FEEDBACK)
            }
        }
    }

    /**
     * Serializable so that it can travel in a fragment's arguments Bundle.
     */
    class PageInfo(var image: Int, var content: Int, var subcontent: Int) : Serializable

    inner class GuidePageAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        /**
         * Each page fragment gets its PageInfo through arguments rather than a constructor, so the
         * data survives when the FragmentManager re-creates the fragment.
         */
        override fun getItem(position: Int): GuideFragment {
            val fragment = GuideFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", mPageIfs.get(position))
            fragment.arguments = bundle
            return fragment
        }

        override fun getCount(): Int {
            return mPageIfs.size
        }
    }

    class GuideFragment : BaseFragment() {
        override fun getLayoutId(): Int {
            return R.layout.fragment_cannot_question_guide
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // A fragment created without arguments keeps the layout's default image and texts.
            if (arguments == null) {
                return
            }
            val data = requireArguments().getSerializable("data") as PageInfo
            requireView().findViewById<ImageView>(R.id.image).setImageResource(data.image)
            requireView().findViewById<TextView>(R.id.subtitle).setText(data.content)
            requireView().findViewById<TextView>(R.id.describe).setText(data.subcontent)


        }

    }

    /**
     * question is set in initView and gets the serial in onActivityResult; the two flags hold the
     * intent's mode extras read in initView.
     */
    private lateinit var question: Question
    private var mHasDevice = false
    private var mDirectJumpToFeedbackAfterScan = false

}
