/*
 * Shows AI bird identification results for the trace id passed in the intent extra "data", in a
 * bottom window that takes up 80% of the screen height. One layout holds three panels: list,
 * detail and feedback. toBirdList, toBirdDetail and toFeedback set currentPageInfo and switch
 * which panel is visible, using a shared slide-and-fade transition. Both the back arrow and the
 * system back button go through clickBack, which acts on that state. In the feedback panel, typing
 * starts a delayed search, picking a result fills the input and records mSelectedStdItem, and the
 * submit button uploads the feedback.
 */
package com.a4x.a4xvideoanalysis

import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.a4x.a4xvideoanalysis.network.NetworkRequest
import com.addx.common.ui.BaseRecycleView
import com.addx.common.ui.SpacesItemDecoration
import com.addx.common.utils.KeyboardUtils
import com.addx.common.utils.ScreenUtils
import com.ai.addx.model.request.AiBirdSearchEntry
import com.ai.addx.model.request.AiBirdUploadEntry
import com.ai.addx.model.response.AiBirdItem
import com.ai.addx.model.response.AiBirdSearchResponse
import com.ai.addxbase.GlobalSwap
import com.ai.addxbase.IDeviceClient
import com.ai.addxbase.ScopeHelper
import com.ai.addxbase.bluetooth.APSocketManager
import com.ai.addxbase.mvvm.BaseActivity
import com.ai.addxbase.util.ToastUtils
import com.ai.addxnet.ApiClient
import com.base.resmodule.view.GlideCircleTransform
import com.bumptech.glide.Glide
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AiBirdAnalysisActivity : BaseActivity() {
    /**
     * Handle returned by the list query in initBirdList; onDestroy calls cancel on it.
     */
    private var cancel: APSocketManager.Cancelable? = null

    /**
     * Which panel is on screen; clickBack branches on it, and the wiki link acts only in DETAIL.
     */
    enum class PageInfo {
        LIST,
        DETAIL,
        FEEDBACK
    }

    /**
     * Item whose detail panel was opened, set by a list row click and read by the wiki link.
     */
    private var currentWikiDetailPage = null as AiBirdItem?
    private var currentPageInfo = PageInfo.LIST
    /**
     * Empty when the extra is absent; initView then finishes before any request is made.
     */
    private val traceId by lazy { intent.getStringExtra("data") ?: "" }

    /**
     * Assigned only inside the list query callback, once a non-empty result arrives.
     */
    lateinit var birdListAdapter: BirdListAdapter
    lateinit var birdSearchedAdapter: BirdFeedbackSearchAdapter

    override fun getLayoutId(): Int {
        return R.layout.dialog_ai_bird_analysis
    }

    /**
     * The loading state is shown through toBirdList(true) before the list request starts, and the
     * callback replaces it with the list.
     */
    override fun initView() {
        if (traceId.isEmpty()) {
            finish()
            return
        }
        initWindowHeight()
        toBirdList(true)

        findViewById<BaseRecycleView>(R.id.bird_list_list).layoutManager =
            LinearLayoutManager(this)

        // Creates birdSearchedAdapter, which textWatcher uses, so it runs before the watcher is
        // attached at the end of initView.
        initFeedback()

        initBirdList(traceId)
        findViewById<TextView>(R.id.bird_list_feedback).setOnClickListener {
            toFeedback()
        }
        findViewById<ImageView>(R.id.ai_bird_back).setOnClickListener {
            clickBack()
        }
        findViewById<ImageView>(R.id.ai_bird_close).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.bird_feedback_click).setOnClickListener {
            feedbackInternal()
        }

        // Does nothing unless a detail item is set and the detail panel is showing; a null
        // matchName is passed as "".
        findViewById<TextView>(R.id.bird_detail_wiki).setOnClickListener {
            if (currentWikiDetailPage != null && currentPageInfo == PageInfo.DETAIL) {
                NetworkRequest.get().toWikiBrower(this, currentWikiDetailPage?.matchName ?: "")
            }
        }
        findViewById<EditText>(R.id.bird_feedback_input).addTextChangedListener(textWatcher)
    }

    /**
     * Uploads trace id, trimmed input text, the chosen search name or "", and the first list
     * item's stdName or "". The upload runs on the worker dispatcher while a loading dialog shows.
     * A result of 0 shows the success toast, waits 2 seconds, then finishes. Any other result,
     * including a null response, waits 2 seconds, shows the failure toast and leaves the page
     * open.
     */
    private fun feedbackInternal() {
        lifecycleScope.launch {
            showLoadingDialog()
            val response = withContext(ScopeHelper.worker()) {
                GlobalSwap.await(
                    ApiClient.getInstance().uploadBirdFeedback(
                        AiBirdUploadEntry(
                            traceId,
                            findViewById<EditText>(R.id.bird_feedback_input).text.toString().trim(),
                            mSelectedStdItem?.stdName ?: "",
                            birdListAdapter.getFirstItem()?.stdName ?: ""
                        )
                    )
                )
            }
            dismissLoadingDialog()
            if (response?.result == 0) {
                ToastUtils.showShort(R.string.library_feedback_success)
                delay(2000)
                finish()
            } else {
                delay(2000)
                ToastUtils.showShort(R.string.library_feedback_failed)
            }
        }
    }

    /**
     * Set only by tapping a search row; every text change through textWatcher clears it back to
     * null.
     */
    var mSelectedStdItem = null as AiBirdSearchResponse.AiSearchedItem?

    private val textWatcher = object : TextWatcher {
        // Latest pending search job; each edit cancels it, so typing "a" then "ab" within a second
        // runs one search, for "ab".
        var delayLaunch = null as Job?
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Clears the selection and result list on every edit; blank or whitespace-only text starts
        // no new search.
        override fun afterTextChanged(s: Editable?) {
            delayLaunch?.cancel(CancellationException("reset input cancel"))
            mSelectedStdItem = null
            birdSearchedAdapter.setNewData(null)
            if (s?.trim().isNullOrEmpty()) {
                return
            }
            delayLaunch = setFeedbackListInfo()
        }
    }

    private fun initFeedback() {
        birdSearchedAdapter = BirdFeedbackSearchAdapter(emptyList())
        birdSearchedAdapter.setOnItemClickListener { adapter, _, position ->
            hideSoftInput()
            // The watcher is detached while the text is replaced, so that afterTextChanged does
            // not clear the selection and list just set. It is re-attached afterwards.
            findViewById<EditText>(R.id.bird_feedback_input).removeTextChangedListener(textWatcher)
            val item = adapter.data[position] as AiBirdSearchResponse.AiSearchedItem
            mSelectedStdItem = item

            // Rows flagged localTypeNormal show localTypeName; the first row built in
            // setFeedbackListInfo has this flag and holds the raw typed text.
            val textInfo = if (item.localTypeNormal) {
                item.localTypeName
            } else {
                item.matchName
            }
            findViewById<EditText>(R.id.bird_feedback_input).setText(textInfo)
            // Moves the cursor to the end of the new text, or to 0 when the name is null.
            findViewById<EditText>(R.id.bird_feedback_input).setSelection(textInfo?.length ?: 0)
            findViewById<EditText>(R.id.bird_feedback_input).addTextChangedListener(textWatcher)
        }
        findViewById<RecyclerView>(R.id.bird_feedback_list).apply {
            layoutManager = LinearLayoutManager(this@AiBirdAnalysisActivity)
            addItemDecoration(
                SpacesItemDecoration(
                    0, 0xfff7f7f7.toInt(), GlobalSwap.dp(1f), 0
                )
            )
            adapter = birdSearchedAdapter
        }
    }

    /**
     * One transition set shared by all three panel switches, animating the visibility changes.
     */
    private val transition = TransitionSet().also {
        it.addTransition(Slide())
        it.addTransition(Fade())
    }

    /**
     * Returns the launched Job so textWatcher can cancel it. After a one-second pause it reads the
     * input again, so the query is the text at that moment, not at the keystroke. Text that is
     * empty after trimming ends the job. colorItem is given the query before the search on the
     * worker dispatcher.
     */
    private fun setFeedbackListInfo() = lifecycleScope.launch(ScopeHelper.main()) {
        // wait for typing to settle before searching
        delay(1000)
        val queryMark = findViewById<EditText>(R.id.bird_feedback_input).text.trim().toString()
        if (queryMark.isEmpty()) return@launch
        birdSearchedAdapter.colorItem = queryMark
        val response = async(ScopeHelper.worker()) {
            GlobalSwap.await(
                ApiClient.getInstance().querySearchBird(
                    AiBirdSearchEntry(queryMark, 10)
                )
            )
        }.await()
        // A null or empty matchList clears the results. Otherwise a row built from the
        // bird_feedback_mark string plus the typed text comes first, followed by the server
        // matches. Three matches therefore give four rows.
        launch(ScopeHelper.main()) {
            if (response?.data?.matchList.isNullOrEmpty()) {
                birdSearchedAdapter.setNewData(null)
            } else {
                val newData = mutableListOf<AiBirdSearchResponse.AiSearchedItem>();
                newData.add(
                    AiBirdSearchResponse.AiSearchedItem().apply {
                        matchName =
                            GlobalSwap.resConfig(R.string.bird_feedback_mark).configWith(
                                findViewById<EditText>(
                                    R.id.bird_feedback_input
                                ).text.trim().toString()
                            )
                        localTypeName =
                            findViewById<EditText>(R.id.bird_feedback_input).text.trim().toString()
                        localTypeNormal = true
                    }
                )
                newData.addAll(response?.data?.matchList!!)
                birdSearchedAdapter.setNewData(newData)
            }
        }
    }

    /**
     * A null or empty result closes the activity. Otherwise loading ends and the first item's
     * imageUrl is drawn, cropped to a circle, as the feedback icon. Each row click opens the
     * detail panel for the item at that position in the same result list.
     */
    private fun initBirdList(traceId: String) {
        toBirdList(true)
        cancel = NetworkRequest.get()
            .queryAiBirdItemByTraceId(traceId, object :
                IDeviceClient.ResultListener<List<AiBirdItem>?> {
                override fun onResult(code: IDeviceClient.ResponseMessage, result: List<AiBirdItem>?) {
                    if (result.isNullOrEmpty()) {
                        finish()
                        return
                    }
                    toBirdList()
                    Glide.with(this@AiBirdAnalysisActivity)
                        .load(result[0].imageUrl)
                        .transform(GlideCircleTransform(this@AiBirdAnalysisActivity))
                        .into(findViewById<ImageView>(R.id.bird_feedback_icon))
                    findViewById<BaseRecycleView>(R.id.bird_list_list).apply {
                        birdListAdapter = BirdListAdapter(result)
                        birdListAdapter.setOnItemClickListener { adapter, view, position ->
                            val datum = result[position]
                            currentWikiDetailPage = datum
                            toDetailPage(datum)
                        }
                        adapter = birdListAdapter
                    }
                }
            })
    }

    /**
     * From the feedback panel, the keyboard is hidden first if shown; both branches return to the
     * list. Only the list panel closes the activity.
     */
    private fun clickBack() {
        when (currentPageInfo) {
            PageInfo.LIST -> finish()
            PageInfo.FEEDBACK -> {
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    hideSoftInput()
                    toBirdList()
                } else {
                    toBirdList()
                }
            }
            PageInfo.DETAIL -> toBirdList()
        }
    }

    /**
     * Returning true reports the back press as handled, so the screen changes panels instead of
     * closing by default.
     */
    override fun clickBackButton(): Boolean {
        clickBack()
        return true
    }

    /**
     * A description that is null or empty shows as ""; otherwise it is parsed as HTML.
     */
    private fun toDetailPage(datum: AiBirdItem) {
        Glide.with(this)
            .load(datum.wikiBirdIcon).transform(GlideCircleTransform(this))
            .into(findViewById<ImageView>(R.id.bird_detail_icon))

        findViewById<TextView>(R.id.bird_detail_title).text = datum.matchName
        findViewById<TextView>(R.id.bird_detail_content).text =
            if (datum.wikiBirdDesc?.isEmpty() != false) "" else Html.fromHtml(
                datum.wikiBirdDesc
            )
        toBirdDetail()
    }


    /**
     * Detail and feedback panels are always hidden here. With isLoading, the list and title stay
     * invisible, keeping their space, and the loading view shows. Without it, the list and title
     * show and loading is removed.
     */
    private fun toBirdList(isLoading: Boolean = false) {
        currentPageInfo = PageInfo.LIST
        TransitionManager.beginDelayedTransition(
            findViewById(R.id.root_view),
            transition
        )
        findViewById<TextView>(R.id.ai_bird_title).text =
            GlobalSwap.string(R.string.bird_list_title)
        findViewById<FrameLayout>(R.id.bird_detail_root).visibility = View.GONE
        findViewById<LinearLayout>(R.id.bird_feedback_root).visibility = View.GONE
        if (isLoading) {
            findViewById<LinearLayout>(R.id.bird_list_root).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.ai_bird_title).visibility = View.INVISIBLE
            findViewById<FrameLayout>(R.id.bird_loading).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.bird_list_root).visibility = View.VISIBLE
            findViewById<TextView>(R.id.ai_bird_title).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.bird_loading).visibility = View.GONE
        }
    }

    /**
     * The title is hidden and emptied, since the detail panel shows its own title.
     */
    private fun toBirdDetail() {
        currentPageInfo = PageInfo.DETAIL
        TransitionManager.beginDelayedTransition(
            findViewById(R.id.root_view),
            transition
        )
        findViewById<TextView>(R.id.ai_bird_title).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.ai_bird_title).setText("")
        findViewById<LinearLayout>(R.id.bird_list_root).visibility = View.GONE
        findViewById<FrameLayout>(R.id.bird_detail_root).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.bird_feedback_root).visibility = View.GONE
    }

    /**
     * Shows the title with the question_reply string above the feedback panel.
     */
    private fun toFeedback() {
        currentPageInfo = PageInfo.FEEDBACK
        TransitionManager.beginDelayedTransition(
            findViewById(R.id.root_view),
            transition
        )
        findViewById<TextView>(R.id.ai_bird_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.ai_bird_title).setText(R.string.question_reply)
        findViewById<LinearLayout>(R.id.bird_list_root).visibility = View.GONE
        findViewById<FrameLayout>(R.id.bird_detail_root).visibility = View.GONE
        findViewById<LinearLayout>(R.id.bird_feedback_root).visibility = View.VISIBLE
    }


    /**
     * Full width, 80% of screen height, anchored at the bottom: a 2000-pixel-high screen gives a
     * 1600-pixel window. Decor padding is removed first.
     */
    private fun initWindowHeight() {
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = (ScreenUtils.getScreenHeight(context) * 0.8f).toInt()
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
        overridePendingTransition(R.anim.bottom_menu_enter, R.anim.bottom_menu_exit);
    }

    /**
     * Plays the same bottom animation pair when closing as on opening.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.bottom_menu_enter, R.anim.bottom_menu_exit);
    }

    /**
     * Cancels the pending list query handle when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.cancel?.cancel()
    }
}
