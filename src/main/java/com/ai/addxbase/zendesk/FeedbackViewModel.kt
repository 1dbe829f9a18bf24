package com.ai.addxbase.zendesk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Pair
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ai.addxbase.A4xContext
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.support.CreateRequest
import zendesk.support.Request
import zendesk.support.UploadProvider
import zendesk.support.UploadResponse
import java.io.File
import java.io.FileOutputStream

/**
 * Files a feedback ticket step by step: a too large picture is shrunk, each attachment is uploaded
 * to the help desk, then the ticket goes out with the attachments' tokens. Each step's outcome comes
 * on submitLiveData as (step, detail: the shrunk file's path, the upload token or the ticket id).
 */
class FeedbackViewModel : ViewModel() {

    enum class Step {
        SUCCESS_COMPRESS, ERROR_COMPRESS, SUCCESS_UPLOAD_ATTACHMENT, ERROR_UPLOAD_ATTACHMENT, SUCCESS_SUBMIT, ERROR_SUBMIT
    }

    @JvmField
    val submitLiveData = MutableLiveData<Pair<Step, String>>()

    /** "image/jpeg", "video/mp4"... by the file name's extension; null when unknown. */
    fun getMimeType(fileName: String): String? {
        val extension = fileName.substringAfterLast('.', "").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: when (extension) {
                "jpg", "jpeg" -> "image/jpeg"
                "png" -> "image/png"
                "mp4" -> "video/mp4"
                else -> null
            }
    }

    /** Writes the picture again as a JPEG of at most MAX_SIDE pixels a side, in the app's cache. */
    fun compressImage(file: File) {
        val bitmap = BitmapFactory.decodeFile(file.path)
        if (bitmap == null) {
            submitLiveData.value = Pair(Step.ERROR_COMPRESS, file.path)
            return
        }
        val scale = minOf(1f, MAX_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height))
        val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        val out = File(A4xContext.getInstance().getmContext().cacheDir, "feedback_" + file.nameWithoutExtension + ".jpg")
        val written = FileOutputStream(out).use { scaled.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        submitLiveData.value = Pair(if (written) Step.SUCCESS_COMPRESS else Step.ERROR_COMPRESS, out.path)
    }

    /** Uploads the attachment; a shrunk copy is deleted afterwards. */
    fun uploadAttachment(provider: UploadProvider, fileName: String, file: File, isTakeCompressedFile: Boolean) {
        provider.uploadAttachment(fileName, file, getMimeType(fileName) ?: "application/octet-stream",
            object : ZendeskCallback<UploadResponse>() {
                override fun onSuccess(result: UploadResponse) {
                    if (isTakeCompressedFile) file.delete()
                    submitLiveData.postValue(Pair(Step.SUCCESS_UPLOAD_ATTACHMENT, result.token))
                }

                override fun onError(error: ErrorResponse) {
                    if (isTakeCompressedFile) file.delete()
                    submitLiveData.postValue(Pair(Step.ERROR_UPLOAD_ATTACHMENT, error.reason))
                }
            })
    }

    /** Files the ticket: its subject is the question (or where it came from), its text all the facts. */
    fun summitFeedback(feedback: FeedbackModel) {
        val provider = feedback.provider
        if (provider == null) {
            submitLiveData.value = Pair(Step.ERROR_SUBMIT, "no help desk")
            return
        }
        val request = CreateRequest()
        request.subject = feedback.question?.text ?: feedback.ticketFrom
        request.description = listOf(feedback.desc, "Email:" + feedback.email, "SN:" + feedback.sn,
            "Model:" + feedback.firstDeviceModelNo, "Platform:" + feedback.platformId, "VIP:" + feedback.vipItem,
            feedback.vipList, feedback.userInfo, feedback.phoneInfo, feedback.deviceInfo).joinToString("\n")
        request.tags = listOfNotNull(feedback.ticketFrom, feedback.question?.type)
        request.attachments = ArrayList(feedback.attachmentList)
        provider.requestProvider().createRequest(request, object : ZendeskCallback<Request>() {
            override fun onSuccess(result: Request) {
                ZenDeskRequestManager.getInstance().addRequest(request.subject)
                submitLiveData.postValue(Pair(Step.SUCCESS_SUBMIT, result.id))
            }

            override fun onError(error: ErrorResponse) {
                submitLiveData.postValue(Pair(Step.ERROR_SUBMIT, error.reason))
            }
        })
    }

    companion object {
        private const val MAX_SIDE = 1920
    }
}
