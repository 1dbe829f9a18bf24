/*
 * Help screen with a three-page swipeable guide to finding the QR code, dot indicators, a
 * help-article link and a Next button that leads to QR scanning. onStart starts the guide-show
 * tracking event and onStop ends it with the launch source, bind code and countlyEndWay. The link,
 * back and Next handlers overwrite countlyEndWay with the last action taken. Each pager page is
 * built from the lazy mPageInfos list and passed to a GuideFragment as a Serializable argument.
 * start() fills PAGE_ACTION_FROM from the type of the calling activity.
 */
package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.addx.common.utils.ColorUtils
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.mvvm.DeviceViewModel
import com.ai.addxbase.withBindCommon
import com.ai.addxbase.zendesk.ZendeskManager
import com.ai.addxbind.R
import com.ai.addxvideo.track.other.TrackManager
import java.io.Serializable

class OtherErrorActivity : BaseToolBarActivity() {
    /**
     * Last user action, reported when the screen stops; it is never reset on start, so a later
     * stop repeats the earlier value unless a new action replaces it.
     */
    var countlyEndWay = "unknown"

    override fun getLayoutId(): Int = R.layout.activity_other_error
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.can_not_find_qr).setOnClickListener {
            countlyEndWay = "not_find_qrcode_link_click"
            ZendeskManager.getInstance().showArticles(this, ZendeskManager.Article.CAN_NOT_FIND_QR)
        }
        // Read once and used as both ends of the dot fades below.
        val themeColor = resources.getColor(R.color.theme_color)
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // fade the current dot from the theme color to grey while scrolling away
                val currentDot = findViewById<LinearLayout>(R.id.dot_root).getChildAt(position)
                val currentParams = currentDot.layoutParams
                currentDot.backgroundTintList = ColorStateList.valueOf(
                    ColorUtils.calculateColor(positionOffset, themeColor, 0xFFCBCBCB.toInt())
                )
                currentDot.layoutParams = currentParams

                // Only dots 0 to 2 get a next-dot tint, matching the three pages; on the last
                // page, position 2, only the current dot changes.
                if (position + 1 <= 2) {
                    // and the next dot from grey to the theme color
                    val nextDot = findViewById<LinearLayout>(R.id.dot_root).getChildAt(position + 1)
                    val nextParams = nextDot.layoutParams
                    nextDot.backgroundTintList = ColorStateList.valueOf(
                        ColorUtils.calculateColor(positionOffset, 0xFFCBCBCB.toInt(), themeColor)
                    )
                    nextDot.layoutParams = nextParams
                }
            }
        })
        findViewById<ViewPager>(R.id.pager).adapter = GuidePageAdapter(supportFragmentManager)
    }

    /**
     * A toolbar back tap records "back" before the base class handles it.
     */
    override fun clickBackButton(): Boolean {
        countlyEndWay = "back"
        return super.clickBackButton()
    }

    override fun onStart() {
        super.onStart()
        // Started on every start so that each onStop has a matching event to end.
        reportPageInfo(true)
    }

    override fun onStop() {
        super.onStop()
        reportPageInfo(false)
    }

    private fun reportPageInfo(isStartPage: Boolean) {
        val manager = TrackManager.get()
        if (isStartPage) {
            manager.startEvent(TrackManager.Bind.ADDCAMERA_SCANCAMCODE_GUIDE_SHOW)
        } else {
            // The same event key as startEvent is used, so the segmentation ends the event that
            // onStart began.
            manager.getSegmentation(TrackManager.Bind.ADDCAMERA_SCANCAMCODE_GUIDE_SHOW)
                .let {
                    it.put("launch_button",
                        intent.getStringExtra("PAGE_ACTION_FROM") ?: "")
                    it.put("bind_code", DeviceViewModel.sBindCode)
                    it.put("end_way", countlyEndWay)
                    manager.endEvent(withBindCommon(it))
                }
        }
    }

    /**
     * Lazy, so the list is built on first use by the adapter rather than when the activity is
     * constructed.
     */
    private val mPageInfos: ArrayList<PageInfo> by lazy { createPageInfos() }

    /** Three guide pages: where the QR code label is, to match the three dots of dot_root. */
    private fun createPageInfos(): ArrayList<PageInfo> = arrayListOf(
        PageInfo(R.mipmap.guide_qrcode_1, R.string.other_error_guide_1),
        PageInfo(R.mipmap.guide_qrcode_2, R.string.other_error_guide_2),
        PageInfo(R.mipmap.guide_qrcode_3, R.string.other_error_guide_3)
    )

    /**
     * Holds only resource ids and is Serializable so it can travel in a fragment argument Bundle.
     */
    class PageInfo(@DrawableRes var image: Int, @StringRes var content: Int) : Serializable

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            countlyEndWay = "scan_qrcode_click"
            // When extras are missing, -1 is passed for the failure description and
            // "null_from_first_page" is passed for the bind code or source.
            ScanQrCodeOtherActivity.startWhenConnectFailed(
                this,
                intent.getIntExtra("connect_failed_desc", -1),
                DeviceViewModel.sBindCode ?: "null_from_first_page",
                intent.getStringExtra("PAGE_ACTION_FROM") ?: "null_from_first_page"
            )
        }

    }


    inner class GuidePageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Each page receives its PageInfo through arguments instead of a constructor, so the data
         * is kept when the system recreates the fragment.
         */
        override fun getItem(position: Int): GuideFragment {
            return GuideFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("data", mPageInfos[position])
                }
            }
        }

        override fun getCount(): Int {
            return mPageInfos.size
        }
    }

    class GuideFragment : BaseFragment() {

        override fun getLayoutId(): Int {
            return R.layout.fragment_cannot_findqr_guide
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // A fragment without arguments keeps the layout's default image and text.
            if (arguments != null) {
                (requireArguments().getSerializable("data") as PageInfo).apply {
                    requireView().findViewById<ImageView>(R.id.image).setImageResource(image)
                    requireView().findViewById<TextView>(R.id.content).setText(content)
                }
            }
        }
    }

    companion object {
        fun start(context: Activity, intent: Intent) {
            intent.setClass(context, OtherErrorActivity::class.java)
            // Known callers map to fixed source names, and any other caller stores its own simple
            // class name.
            intent.putExtra(
                "PAGE_ACTION_FROM",
                when (context) {
                    is AddDevice1Activity -> "unable_to_power_on"
                    is ConnResultActivity -> "other_error"
                    else -> context.javaClass.simpleName
                }
            )
            // The caller's intent is reused, so extras such as connect_failed_desc come from the
            // caller.
            context.startActivity(intent)
        }
    }
}
