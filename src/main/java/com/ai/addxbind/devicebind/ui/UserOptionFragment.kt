package com.ai.addxbind.devicebind.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbind.R

/**
 * Over a hotspot page when the phone lost the camera's Wi-Fi: it asks the user to join it by hand
 * (its name and password shown), then "connected" tries again and "back" returns to the hotspot
 * search. The page hears both (OnUserStateChangeListener).
 */
class UserOptionFragment : BaseFragment() {

    interface OnUserStateChangeListener {
        fun onAPConnected(fragment: UserOptionFragment)

        fun onUserClickBack()
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_option

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isClickable = true
        view.findViewById<TextView>(R.id.tv_ap_ssid).text = requireArguments().getString(ARG_SSID)
        view.findViewById<TextView>(R.id.tv_ap_password).text = requireArguments().getString(ARG_PASSWORD)
        view.findViewById<TextView>(R.id.tv_connected).setOnClickListener {
            dismiss()
            (activity as? OnUserStateChangeListener)?.onAPConnected(this)
        }
        view.findViewById<TextView>(R.id.tv_back).setOnClickListener {
            dismiss()
            (activity as? OnUserStateChangeListener)?.onUserClickBack()
        }
    }

    private fun dismiss() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {
        private const val ARG_SSID = "ssid"
        private const val ARG_PASSWORD = "password"

        fun start(activity: FragmentActivity, ssid: String, password: String) {
            val fragment = UserOptionFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_SSID, ssid)
                putString(ARG_PASSWORD, password)
            }
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment)
                .commitAllowingStateLoss()
        }
    }
}
