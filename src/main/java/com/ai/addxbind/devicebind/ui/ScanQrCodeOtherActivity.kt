/*
 * Reads a camera's serial number from a picked photo, decoded with ZXing, or from the text field.
 * Both ways end in onSerialNumber. It acts on the SCAN_MODE extra set by one of the three start
 * functions, and every mode finishes the page. The connect-failed mode also stores the number and
 * bind code on the shared GlobalBindViewModel before opening the course page.
 */
package com.ai.addxbind.devicebind.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.EditText
import android.widget.TextView
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.base.GlobalBindViewModel
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Reads the serial number on a camera's QR code label, from a photo of it or typed in. Started for a
 * result, it answers it as "result"; after a failed connection it opens the camera's course; for
 * feedback it opens the feedback form for that camera.
 */
class ScanQrCodeOtherActivity : BaseToolBarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_scan_qr_other

    override fun getToolBarTitle(): String = getString(R.string.scan_camera_qr_code)

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_pick_image).setOnClickListener {
            // The picked image returns in onActivityResult under REQUEST_PICTURE.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE)
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // Trimmed, so spaces alone count as empty and show the toast.
            val sn = findViewById<EditText>(R.id.et_sn).text.toString().trim()
            if (sn.isEmpty()) {
                ToastUtils.showShort(R.string.scan_sn_empty)
            } else {
                onSerialNumber(sn)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick, another request or a result without a URI does nothing.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || uri == null) return
        // use closes the stream; an unreadable stream or image leaves bitmap null, which ends in
        // the no-code toast.
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        val sn = bitmap?.let { decode(it) }
        if (sn.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.scan_no_code)
        } else {
            // Shows the decoded number in the field before acting on it.
            findViewById<EditText>(R.id.et_sn).setText(sn)
            onSerialNumber(sn)
        }
    }

    private fun onSerialNumber(sn: String) {
        // With no mode extra this is MODE_RESULT; startActivityForQRReslut relies on that, since
        // it sets no mode.
        when (intent.getIntExtra(EXTRA_MODE, MODE_RESULT)) {
            MODE_CONNECT_FAILED -> {
                // Kept on the shared GlobalBindViewModel as well as being sent as extras to the
                // course page.
                GlobalBindViewModel.getInstance().sLocalSNFromScanQR = sn
                GlobalBindViewModel.getInstance().sLocalSNRequestid = intent.getStringExtra(EXTRA_BIND_CODE)
                startActivity(Intent(this, BindDeviceCourseActivity::class.java)
                    .putExtra("serialNumber", sn)
                    .putExtra("requestid", intent.getStringExtra(EXTRA_BIND_CODE))
                    .putExtra("PAGE_ACTION_FROM", intent.getStringExtra("PAGE_ACTION_FROM")))
            }
            MODE_FEEDBACK -> {
                // The result is set before the feedback form opens, so the caller still receives
                // the number when this page finishes.
                setResult(RESULT_OK, Intent().putExtra("result", sn))
                BindJumpUtils.toFeedbackActivity(this, null)
            }
            else -> setResult(RESULT_OK, Intent().putExtra("result", sn))
        }
        finish()
    }

    companion object {
        private const val REQUEST_PICTURE = 1
        /**
         * The request code the starting activity sees in its own onActivityResult.
         */
        private const val REQUEST_SCAN = 1010
        private const val EXTRA_MODE = "SCAN_MODE"
        private const val EXTRA_BIND_CODE = "BIND_CODE"
        private const val MODE_RESULT = 0
        private const val MODE_CONNECT_FAILED = 1
        private const val MODE_FEEDBACK = 2

        /** The text of the QR code in the picture, or null. */
        fun decode(bitmap: Bitmap): String? {
            // One ARGB int per pixel; a 1000 x 800 photo needs 800,000 ints.
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return try {
                // The reader throws when no code is found, and that becomes null here.
                MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
            } catch (e: Exception) {
                null
            }
        }

        /** After a failed connection: the camera's course (failedDesc: why it failed). */
        fun startWhenConnectFailed(activity: Activity, failedDesc: Int, bindCode: String, pageFrom: String) {
            activity.startActivity(Intent(activity, ScanQrCodeOtherActivity::class.java)
                .putExtra(EXTRA_MODE, MODE_CONNECT_FAILED)
                .putExtra("connect_failed_desc", failedDesc)
                .putExtra(EXTRA_BIND_CODE, bindCode)
                .putExtra("PAGE_ACTION_FROM", pageFrom))
        }

        fun startDirectJumpToFeedbackAfterScan(activity: Activity) {
            activity.startActivityForResult(Intent(activity, ScanQrCodeOtherActivity::class.java)
                .putExtra(EXTRA_MODE, MODE_FEEDBACK), REQUEST_SCAN)
        }

        fun startActivityForQRReslut(activity: Activity) {
            activity.startActivityForResult(Intent(activity, ScanQrCodeOtherActivity::class.java), REQUEST_SCAN)
        }
    }
}
