/*
 * Lists the cameras that the shared DeviceSearcher reports and lets the user pick one or switch to
 * the QR code way. The page listens only between onStart and onStop, and only when searching is
 * allowed. It stops listening as soon as a row is tapped. Each search callback replaces the whole
 * list that the adapter draws. The bind check on GlobalBindViewModel is set up in initView and
 * cleared in onDestroy, both under this class's name.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.addx.common.utils.ViewModelHelper
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.bluetooth.BindPermissionHelper
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.BindHelper
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.bluetooth.DeviceSearcher
import com.ai.addxbind.devicebind.viewmodel.DeviceBindViewModel

/**
 * Looks for the cameras waiting to be bound nearby over Bluetooth and lists them; tapping one binds
 * it. Without the Bluetooth permission or with Bluetooth off nothing is searched; the QR code way is
 * there in any case.
 */
class BindCameraActivity : BaseToolBarActivity(), DeviceSearcher.ChangeListener {
    private lateinit var viewModel: DeviceBindViewModel
    /**
     * The adapter's own copy of the list; only show changes it, and rows read it by position.
     */
    private val devices = ArrayList<DeviceSearcher.ScanData>()
    private val adapter = DeviceAdapter()

    override fun getLayoutId(): Int = R.layout.activity_bind_camera

    override fun getToolBarTitle(): String = ""

    override fun initView() {
        super.initView()
        // Keyed by the class name; onDestroy clears it with the same key.
        GlobalBindViewModel.getInstance().initBindCheckIfNeed(javaClass.name)
        viewModel = ViewModelHelper.get(DeviceBindViewModel::class.java, this)
        findViewById<RecyclerView>(R.id.rv_devices).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_devices).adapter = adapter
        findViewById<TextView>(R.id.tv_use_qr).setOnClickListener {
            ADDXBind.setBindType(ADDXBind.BindType.WIFI_QR)
            CableWireChooseActivity.start(this, intent, false)
        }
    }

    override fun onStart() {
        super.onStart()
        // A missing extra counts as allowed, so a plain launch still searches whenever Bluetooth
        // is on; start(..., false) turns searching off.
        val canSearch = intent.getBooleanExtra(EXTRA_HAVE_PERMISSION, true) && BindPermissionHelper.isPhoneBluetoothOpen()
        findViewById<TextView>(R.id.tv_searching).setText(if (canSearch) R.string.bind_searching else R.string.bind_can_not_search)
        // Checked again on every return to the front, so Bluetooth switched on in the meantime
        // starts the search.
        if (canSearch) DeviceSearcher.get().addListener(this)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onStart, so a hidden page gets no updates.
        DeviceSearcher.get().removeListener(this)
    }

    override fun onDestroy() {
        GlobalBindViewModel.getInstance().clearIfNeed(javaClass.name)
        super.onDestroy()
    }

    /**
     * Both callbacks ignore the single changed item and redraw the full list.
     */
    override fun onChange(list: MutableList<DeviceSearcher.ScanData>, data: DeviceSearcher.ScanData) {
        show(list)
    }

    override fun onLoadedInfo(list: List<DeviceSearcher.ScanData>, newData: DeviceSearcher.ScanData?) {
        show(list)
    }

    private fun show(list: List<DeviceSearcher.ScanData>) {
        // Clearing before addAll keeps rows in step with the searcher's latest list, with no
        // leftovers from earlier calls.
        devices.clear()
        devices.addAll(list)
        adapter.notifyDataSetChanged()
    }

    private inner class DeviceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_bind_camera, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = devices[position]
            holder.itemView.findViewById<TextView>(R.id.tv_camera_name).text = getString(R.string.bind_camera_item, data.userSN)
            holder.itemView.setOnClickListener {
                // Stops updates before leaving, so the list no longer changes under the chosen
                // row.
                DeviceSearcher.get().removeListener(this@BindCameraActivity)
                BindHelper.jumpToBindFlow(this@BindCameraActivity, data, viewModel)
            }
        }

        override fun getItemCount(): Int = devices.size
    }

    companion object {
        private const val EXTRA_HAVE_PERMISSION = "HAVE_PERMISSION"

        /** Takes the caller's intent on, so its bind extras come along. */
        fun start(context: Context, intent: Intent, havePermission: Boolean = true) {
            // This changes the caller's own intent object, so the caller sees the new target and
            // extra too.
            intent.setClass(context, BindCameraActivity::class.java)
            intent.putExtra(EXTRA_HAVE_PERMISSION, havePermission)
            context.startActivity(intent)
        }
    }
}
