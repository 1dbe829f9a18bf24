/*
 * Inflates the quick conversation test layout and looks up its recycler view. initView then walks
 * the activity references from queryActivity and stops at the first whose referent is a
 * MainActivity.
 */
package com.aliyun.iot.ilop.herospeed.ui.innerpage

import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.base.BaseFragment
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity
import com.hs.smart.a4xlib.R

class TestQuickConversationConfigFragment : BaseFragment() {
    private lateinit var mRecyclerView: RecyclerView
    override fun initView() {
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        val activities = HSApplication.getInstance().queryActivity();
        for (activityReference in activities) {
            if (activityReference.get() is MainActivity) {
                break
            }
        }
    }

    override fun getLayoutId(): Int {
        // The layout comes from the app module's R, while the recycler view id in initView comes
        // from the a4xlib R.
        return com.fenlenia.lsapp.bitdogbro.R.layout.fragment_test_quick_conversation
    }
}
