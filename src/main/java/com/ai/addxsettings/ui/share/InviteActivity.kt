/*
 * Shows a device invitation screen that pairs fixed instructions with a server-issued QR code. The
 * serial number from the launching intent is sent to request a share token. On success, the share
 * id is drawn as a QR bitmap and its expiry time is shown. On a negative result, an error or a
 * network exception, onResult swaps those views for a retry control that repeats the same request.
 * generalQrCode registers the QR view with ADDXBind, and onDestroy clears that registration.
 */
package com.ai.addxsettings.ui.share

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.addx.common.utils.BitmapUtils
import com.ai.addx.model.request.SerialNoEntry
import com.ai.addx.model.response.GetShareTokenResponse
import com.ai.addxbase.ADDXBind
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbase.util.AppUtils
import com.ai.addxbase.util.TimeUtils
import com.ai.addxbase.util.ToastUtils
import com.ai.addxbase.view.CommonDetailInfoView
import com.ai.addxnet.ApiClient
import com.ai.addxnet.ProgressSubscriber
import com.ai.addxsettings.R
import com.google.zxing.WriterException

class InviteActivity : BaseToolBarActivity() {

    /**
     * Null when the intent carries no "DEVICE_SERIAL_NO" extra; it is passed unchecked into
     * SerialNoEntry on every request.
     */
    private var deviceSerialNo: String? = null
    override fun getToolBarTitle(): String {
        return getString(R.string.invite)
    }

    override fun doBeforeSetContentView(savedInstanceState: Bundle?) {
        super.doBeforeSetContentView(savedInstanceState)
        // loadSharedId sends this value, so it has to be read before initView starts the first
        // request.
        deviceSerialNo = intent.getStringExtra("DEVICE_SERIAL_NO")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_invite
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.title_qr).text =
            GlobalSwap.resConfig(R.string.use_app_scan).configAppNameDevice()
        val containerView: CommonDetailInfoView = findViewById(R.id.detail_container)
        containerView.addImageText(R.mipmap.ic_permission_key, getString(R.string.permission), 5f, 0f)
        containerView.addText(getString(R.string.invite_title_des), 3f)
        // 0xFFDADBE0 is larger than Int.MAX_VALUE, so Kotlin types it as a Long; toInt keeps the
        // same 32 bits as an opaque ARGB colour.
        containerView.addLine(0xFFDADBE0.toInt(), 15f, 10f)
        containerView.addImageText(R.mipmap.ic_share_user, getString(R.string.hao_to_invite), 10f, 15f)

        containerView.addStepText(1, getString(R.string.invite_info_des, AppUtils.getAppName()))
        containerView.addStepText(2, getString(R.string.how_to_add_friend_camera))
        containerView.addImage(arrayOf(R.mipmap.ic_invite_1, R.mipmap.ic_invite_4), arrayOf(1))
        containerView.addStepText(3, getString(R.string.get_use_permission, AppUtils.getAppName()))
        containerView.addImage(arrayOf(R.mipmap.ic_invite_2, R.mipmap.ic_invite_3), arrayOf(1))


        loadSharedId()
    }

    /**
     * Keeps the three views in step: success shows the expiry text and QR and hides retry, failure
     * does the reverse. INVISIBLE rather than GONE keeps their layout space, so the screen does
     * not jump between states.
     */
    private fun onResult(success: Boolean) {
        findViewById<TextView>(R.id.expired_time).visibility = if (success) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.ll_retry).visibility = if (success) View.INVISIBLE else View.VISIBLE
        findViewById<ImageView>(R.id.iv_qr_code).visibility = if (success) View.VISIBLE else View.INVISIBLE

    }

    private fun loadSharedId() {

        ApiClient.getInstance()
            .getShareToken(SerialNoEntry(deviceSerialNo), object : ProgressSubscriber<GetShareTokenResponse>(context, false) {

                override fun doOnNext(response: GetShareTokenResponse) {
                    // Only a negative result counts as a server failure; zero or any positive
                    // value takes the success branch.
                    if (response.result < 0) {
                        ToastUtils.showShort(R.string.other_error_with_code)
                        onResult(false)
                    } else {
                        onResult(true)
                        val tokenData = response.data
                        // A null share id is ignored inside generalQrCode, but onResult(true) has
                        // already made the QR view visible.
                        generalQrCode(tokenData.shareId)
                        // expireTime is multiplied by 1000 before formatting, so 1,700,000,000 is
                        // passed as 1,700,000,000,000.
                        findViewById<TextView>(R.id.expired_time).text = getString(
                            R.string.qr_expire,
                            TimeUtils.formatYearSecondFriendly(tokenData.expireTime * 1000)
                        )
                    }

                }

                override fun doOnError(e: Throwable) {
                    super.doOnError(e)
                    onResult(false)
                }

                // A network failure also switches to the retry state, while the base class still
                // decides the returned flag.
                override fun onNetworkException(): Boolean {
                    onResult(false)
                    return super.onNetworkException()
                }
            })
    }

    override fun addListeners() {
        super.addListeners()
        // Each tap starts a new request, and every response runs onResult again.
        findViewById<TextView>(R.id.ll_retry).setOnClickListener { loadSharedId() }
    }

    private fun generalQrCode(text: String?) {
        if (text == null) return
        try {
            // Wait for layout so the QR bitmap can match the view's measured height
            findViewById<ImageView>(R.id.iv_qr_code).post {
                // Binds the view to the same text that is encoded into the bitmap below.
                ADDXBind.setBindQr(findViewById<ImageView>(R.id.iv_qr_code), text)
                findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(
                    BitmapUtils.generalQrCodeBitmap(
                        text,
                        findViewById<ImageView>(R.id.iv_qr_code).measuredHeight
                    )
                )
            }
        } catch (e: WriterException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes a null view to drop the binding that generalQrCode set on the QR image.
        ADDXBind.setBindQr(null, "")
    }
}
