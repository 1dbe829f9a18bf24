/*
 * Lets the user pick one RecordType from a two-column grid in a popup sized to its content. The
 * init block inflates the layout, wires the list in initViews, then sets the size and touch
 * options. Tapping an item calls mItemClickListener, stores the item in mSelectedRecordType and
 * rebinds all rows so that only that row's text shows the main color. Choosing an item does not
 * dismiss the popup.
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

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.herospeed.page.bean.RecordType
import com.fenlenia.lsapp.bitdogbro.R
import com.hs.smart.iotplayers.utils.ScreenUtil
import com.hs.smart.projectutils.base.BaseApplication

/**
 * 记录类型选择弹框
 */
class RecordTypePopupWindow(context: Context, val dataList: List<RecordType>, defaultType:RecordType):PopupWindow(context) {
    var mItemClickListener:ItemClickListener? = null
    /**
     * Begins as defaultType; when dataList lacks that value, no row is marked until the user taps
     * one.
     */
    var mSelectedRecordType: RecordType = defaultType

    init {
        // The layout is inflated with a null parent, so the popup's size comes from the width and
        // height set below rather than from the root's layout params.
        val mContentView = LayoutInflater.from(context).inflate(R.layout.popup_window_record_type,null,false)
        initViews(mContentView)
        contentView = mContentView
        width = ScreenUtil.getScreenWidth()
        height = WindowManager.LayoutParams.WRAP_CONTENT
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
                        // Each item fills one of the two columns, so seven items make four rows
                        // with one cell in the last.
                        return 1
                    }
                }
                recycler.layoutManager = layoutManager
            }
        }

    }

    interface ItemClickListener {
        fun onItemClick(item:RecordType)
    }
    inner class RecordTypePopupWindowRecyclerAdapter:RecyclerView.Adapter<RecordTypePopupWindowRecyclerViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordTypePopupWindowRecyclerViewHolder =
            RecordTypePopupWindowRecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recordtype_item_layout,parent,false))

        override fun onBindViewHolder(holder: RecordTypePopupWindowRecyclerViewHolder, position: Int) {
            val recordType = dataList[position]
            holder.textView.text = recordType.des
            // The listener is called before mSelectedRecordType is updated, so inside onItemClick
            // it still holds the previous choice.
            holder.textView.setOnClickListener {
                mItemClickListener?.onItemClick(recordType)
                mSelectedRecordType = recordType
                notifyDataSetChanged()
            }
            // Rows are matched with equals. Because a tap rebinds every row, the previously
            // selected row goes back to grey text.
            if (mSelectedRecordType == recordType) {
                holder.textView.setTextColor(BaseApplication.getInstance().resources.getColor(com.longse.theme.R.color.app_main_color))
            } else {
                holder.textView.setTextColor(Color.parseColor("#4a4a4a"))
            }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

    }
    inner class RecordTypePopupWindowRecyclerViewHolder constructor(itemView: View):RecyclerView.ViewHolder(itemView) {
        val textView:TextView = itemView.findViewById(R.id.textView)
    }

}
