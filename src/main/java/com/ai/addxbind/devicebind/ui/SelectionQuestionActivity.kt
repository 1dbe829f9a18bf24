/*
 * Lists the support question categories and, when one is tapped, marks it as selected and forwards
 * it to the next feedback step. initView builds the Question list from a string array, pairing
 * each entry by index with a type key, and then attaches SelectionQuestionAdapter. A tap goes to
 * the question scan-QR screen via BindJumpUtils when DeviceManager reports no devices, and to the
 * device selection screen otherwise. An intent flagged IS_FEEDBACK_FIRST_FROME finishes the
 * activity, both in initView and in onNewIntent.
 */
package com.ai.addxbind.devicebind.ui

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.addx.common.utils.LogUtils
import com.ai.addxbase.A4xContext
import com.ai.addxbase.AddxFunJump
import com.ai.addxbase.DeviceManager
import com.ai.addxbase.adapter.base.BaseQuickAdapter
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.ai.addxbind.R
import com.ai.addxbind.devicebind.utils.BindJumpUtils
import com.ai.addxbind.devicebind.zendesk.Question

class SelectionQuestionActivity : BaseToolBarActivity() {
    override fun getToolBarTitle(): String {
        return resources.getString(R.string.service_center)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_question
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        LogUtils.d(TAG, "onNewIntent---")
        checkFinish()
    }

    private fun checkFinish(): Boolean {
        if (intent != null && intent.getBooleanExtra("IS_FEEDBACK_FIRST_FROME", false)) {
            LogUtils.d(TAG, "checkFinish---finish")
            finish()
            return true
        }
        return false
    }

    override fun initView() {
        if (checkFinish()) {
            return
        }
        setToolbarWhiteBgAndTitleMiddle()
        findViewById<RecyclerView>(R.id.rv_question).layoutManager = LinearLayoutManager(this)
        initData()
        selectionQuestionAdapter = SelectionQuestionAdapter(this, list)
        selectionQuestionAdapter.setOnItemClickListener { _, _, position ->
            selectionQuestionAdapter.setCheckPosition(position)
            // The question passed on is the one just marked by setCheckPosition, read back through
            // the question property.
            val devices = DeviceManager.instance.all
            if (devices.isNullOrEmpty()) {
                BindJumpUtils.toQuestionScanQrCodeActivity(context, question)
            } else {
                AddxFunJump.toFeedbackSelectDevice(context, devices, question)
            }
        }
        findViewById<RecyclerView>(R.id.rv_question).adapter = selectionQuestionAdapter
        super.initView()
    }

    override fun addListeners() {
        super.addListeners()

    }

    var list = arrayListOf<Question>()

    /**
     * Type keys matched to the question strings by index. The string array must not have more
     * entries than these five, or initData throws.
     */
    val mType = listOf(
        "wifi_issue",
        "live_issue",
        "motion_issue",
        "battery_issue", "others"
    )


    private fun initData() {
        val arrRes = resources.getStringArray(R.array.question)
        for (i in arrRes.indices) {
            list.add(Question(i, arrRes[i], false, mType[i]))
        }
    }

    lateinit var selectionQuestionAdapter: SelectionQuestionAdapter

    inner class SelectionQuestionAdapter(context: Context, list: ArrayList<Question>) :
        BaseQuickAdapter<Question, BaseViewHolder>(R.layout.item_question, list) {

        /**
         * -1 means nothing is selected yet; listQuestion must not be read in that state, since
         * data[-1] throws.
         */
        var mSelectedPos: Int = -1

        override fun convert(viewHolder: BaseViewHolder, item: Question) {
            viewHolder.setText(R.id.question_tv, item.text).linkify(R.id.question_tv)

            // Hides the divider under the entry typed "others", the last of the five types.
            if (item.type == mType[4]) {
                viewHolder.setVisible(R.id.line, false)
            }
        }

        fun clearAllCheckPosition() {
            mSelectedPos = -1
            for (i in data) {
                i.check = false
            }
            notifyDataSetChanged()
        }

        /**
         * Moves the check flag. With mSelectedPos 1 and a tap on 3, item 1 is unchecked,
         * mSelectedPos becomes 3 and item 3 is checked; tapping 3 again only sets its flag once
         * more. The list is not redrawn here.
         */
        fun setCheckPosition(position: Int){
            val oldPos = mSelectedPos
            if (oldPos != position) {
                if (oldPos >= 0) {
                    this.data[this.mSelectedPos].check = false
                }
                mSelectedPos = position
            }
            this.data[position].check = true
        }

        val listQuestion: Question
            get() = data[this.mSelectedPos]
    }

    val question: Question
        get() = selectionQuestionAdapter.listQuestion

    companion object {
        @JvmStatic
        fun toSelectionQuestionActivity(context: Context, type: String) {
            // Records this class name as the feedback entry page before launching; FROM carries
            // the caller's type string.
            A4xContext.mFeedbackFromFirstPage = SelectionQuestionActivity::class.java.name
            val intent = Intent(context, SelectionQuestionActivity::class.java)
            intent.putExtra("FROM", type)
            context.startActivity(intent)
        }
    }
}
