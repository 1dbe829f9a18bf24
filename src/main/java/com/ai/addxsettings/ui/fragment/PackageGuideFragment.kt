package com.ai.addxsettings.ui.fragment

import android.os.Bundle
import android.view.View
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxsettings.R

/** How package detection works, over the AI settings page; its button closes it. */
class PackageGuideFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_package_guide

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isClickable = true
        view.findViewById<View>(R.id.package_guide_ok).setOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }
}
