/*
 * Lets the user pick one RecordType from a two-column grid shown in a popup. The init block
 * inflates the layout, wires the list in initViews, then sets the size and touch options. Tapping
 * an item calls mItemClickListener, stores the item in mSelectedRecordType and rebinds all rows so
 * that only that row is highlighted. Tapping the root view dismisses the popup.
 */
package com.aliyun.iot.ilop.herospeed.pop

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.herospeed.page.bean.RecordType
import com.fenlenia.lsapp.bitdogbro.R
import com.hs.smart.iotplayers.utils.ScreenUtil
import com.hs.smart.projectutils.base.BaseApplication

/**
 * 消息记录类型选择弹框
 */
class MessageTypePopupWindow(context: Context, val dataList: List<RecordType>, defaultType:RecordType):PopupWindow(context) {
    /**
     * When this is null, a tap still changes the selection but nothing is notified.
     */
    var mItemClickListener:ItemClickListener? = null
    /**
     * Starts as defaultType; if that value is not in dataList, no row is highlighted until the
     * first tap.
     */
    var mSelectedRecordType: RecordType = defaultType

    init {
        val mContentView = LayoutInflater.from(context).inflate(R.layout.popup_window_record_type,null,false)
        initViews(mContentView)
        contentView = mContentView
        width = ScreenUtil.getScreenWidth()
        // MATCH_PARENT height lets the root view, whose click dismisses the popup, reach beyond
        // the grid, so taps there land on it.
        height = WindowManager.LayoutParams.MATCH_PARENT
        setOutsideTouchable(true)
        setBackgroundDrawable(null)
    }

    override fun setContentView(contentView: View?) {
        super.setContentView(contentView)
    }

    fun initViews(view: View?) {
        when(view) {
            null -> return
            else -> {
                // The layout must hold a RecyclerView with this id; otherwise findViewById gives
                // null and the next line throws.
                val recycler = view.findViewById<RecyclerView>(com.hs.smart.a4xlib.R.id.recyclerView)
                recycler.adapter = RecordTypePopupWindowRecyclerAdapter()
                val layoutManager = GridLayoutManager(view.context, 2, RecyclerView.VERTICAL,false)
                layoutManager.spanSizeLookup = object :GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Each item fills one of the two columns, so five items make three rows
                        // with a single cell in the last.
                        return 1
                    }
                }
                recycler.layoutManager = layoutManager

                // Tapping outside the list closes the popup
                view.setOnClickListener {
                    dismiss()
                }
            }
        }

    }

    interface ItemClickListener {
        fun onItemClick(item:RecordType)
    }
    inner class RecordTypePopupWindowRecyclerAdapter:RecyclerView.Adapter<RecordTypePopupWindowRecyclerViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordTypePopupWindowRecyclerViewHolder =
            RecordTypePopupWindowRecyclerViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.recordtype_item_layout,parent,false))

        override fun onBindViewHolder(holder: RecordTypePopupWindowRecyclerViewHolder, position: Int) {
            val recordType = dataList[position]
            holder.textView.text = recordType.des
            // The listener runs before mSelectedRecordType changes, so inside onItemClick it still
            // holds the old choice. The full rebind afterwards clears the old highlight.
            holder.textView.setOnClickListener {
                mItemClickListener?.onItemClick(recordType)
                mSelectedRecordType = recordType
                notifyDataSetChanged()
            }
            // Rows are matched with equals. The selected row gets a main-color card and white
            // text, and every other row gets a white card and grey text.
            if (mSelectedRecordType == recordType) {
                holder.cardView.setCardBackgroundColor(BaseApplication.getInstance().resources.getColor(com.longse.theme.R.color.app_main_color))
                holder.textView.setTextColor(BaseApplication.getInstance().resources.getColor(com.longse.theme.R.color.white))
            } else {
                holder.cardView.setCardBackgroundColor(BaseApplication.getInstance().resources.getColor(com.longse.theme.R.color.white))
                holder.textView.setTextColor(Color.parseColor("#4a4a4a"))
            }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

    }
    inner class RecordTypePopupWindowRecyclerViewHolder constructor(itemView: View):RecyclerView.ViewHolder(itemView) {
        val textView:TextView = itemView.findViewById(R.id.textView)
        val cardView:CardView = itemView.findViewById(R.id.card_view)
    }

}
