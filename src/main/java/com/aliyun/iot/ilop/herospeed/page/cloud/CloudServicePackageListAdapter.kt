/*
 * Shows a mixed list of cloud service package entries, where an entry whose prices list is null or
 * empty is drawn as a group header (name and description) and an entry with prices is drawn as a
 * selectable package row with its period and price. setData stores the list and selects the first
 * priced entry, which fires the selection callback. A tap on a row moves the selection, fires the
 * callback and rebinds every item so that only the selected row gets the highlighted background.
 * The currency chosen once at construction decides which price and symbol each row shows. Register
 * the listener before setData so the default selection reaches it.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.herospeed.HSApplication
import com.aliyun.iot.ilop.herospeed.bean.CloudServicePackagePrice
import com.aliyun.iot.ilop.herospeed.bean.CommodityListItemChildItem
import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil
import com.aliyun.iot.ilop.herospeed.utils.getCurrentLangEvnCurrencySymbol
import com.fenlenia.lsapp.bitdogbro.R
import com.hs.smart.bean.HomeBean

/**
 * View type that getItemViewType returns for entries whose prices list is null or empty.
 */
const val PACKAGE_TITLE = 0 //cloud service packages' group title
/**
 * View type for entries with at least one price; only rows of this type react to clicks.
 */
const val PACKAGE_CONTENT = 1 //cloud service packages' list content

class CloudServicePackageListAdapter(
    val deviceBean: HomeBean.DeviceBean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mData: List<CommodityListItemChildItem>? = null
    /**
     * Index into mData of the selected entry. It starts at 0 even if index 0 turns out to be a
     * header, until setData or a click moves it.
     */
    private var mSelectionPos = 0
    /**
     * The same value is compared against CloudServicePackagePrice.currency when a row's price is
     * bound.
     */
    private var mCurrency = 1   //币种 1.美金 2. RMB
    private var mOnItemSelected: ((CommodityListItemChildItem) -> Unit)? = null

    init {
        // 根据版本设置币种
        mCurrency = if (AppLocaleUtil.isChinaVersion()) 2 else 1
    }

    fun setOnItemSelectListener(onSelectListener: (CommodityListItemChildItem) -> Unit) {
        mOnItemSelected = onSelectListener
    }

    /**
     * 设置选择的内容
     */
    fun setSelect(select: Int) {
        mData?.let {
            // An index at or beyond the list size is ignored, leaving the selection and callback
            // untouched.
            if (select < it.size) {
                mSelectionPos = select
                mOnItemSelected?.invoke(it[select])
                notifyDataSetChanged()
            }
        }
    }

    /**
     * 获取选中产品套餐的相关信息
     */
    fun getSelectedItem(): CommodityListItemChildItem? {
        // Returns null when no data has been set. Otherwise it returns the entry at mSelectionPos,
        // which keeps its earlier value when setData finds no priced entry.
        return mData?.get(mSelectionPos)
    }

    fun setData(data: List<CommodityListItemChildItem>) {
        data.let {
            mData = it
            // Selects the first priced entry; for example [header, 30-day, 90-day] selects index
            // 1. If every entry is a header, nothing is selected and no callback fires.
            for (i in it.indices) {
                // getItemViewType reads mData, so mData must be assigned before this loop.
                val type = getItemViewType(i)
                if (type == PACKAGE_CONTENT) {
                    //默认选中第一个套餐项
                    mSelectionPos = i
                    setSelect(i)
                    break
                }
            }
        }

    }

    /**
     * 根据条目的类型，创建不同的 view holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // Any view type other than PACKAGE_TITLE gets the package row layout.
        if (viewType == PACKAGE_TITLE) {
            val view1: View = LayoutInflater.from(parent.context).inflate(
                R.layout.cloud_service_package_title, parent, false
            )
            // 设置RecyclerView里的item样式
            viewHolder = CloudServicePackageGroupViewHolder(view1)
        } else {
            val view2: View = LayoutInflater.from(parent.context).inflate(
                R.layout.cloud_service_package_item, parent, false
            )
            // 设置RecyclerView里的item样式
            viewHolder = CloudServicePackageListViewHolder(view2)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 获取数据
        mData?.let { data ->
            val entity = data[position]
            when (holder) {
                is CloudServicePackageGroupViewHolder -> {
                    holder.packageTitle.text = entity.commodity_name
                    holder.packageSubTitle.text = entity.commodity_des
                }
                is CloudServicePackageListViewHolder -> {
                    // Integer division: 30 and 59 both give 1, 90 gives 3, and 360 and 365 both
                    // give 12. Any other quotient, such as 6 from 180, leaves the period text
                    // empty.
                    val period = when (entity.service_cycle / 30) {
                        1 -> HSApplication.getInstance().getString(R.string.home_4g_time_f)
                        3 -> HSApplication.getInstance().getString(R.string.home_4g_time_e)
                        12 -> HSApplication.getInstance().getString(R.string.home_4g_time_a)
                        else -> ""
                    }
                    holder.packageServicePeriod.text = period
                    if (entity.free) {
                        //免费
                        holder.tvFree.visibility = View.VISIBLE
                        // Free packages show the symbol followed by 0 and never read the prices
                        // list.
                        holder.packageServicePrice.text = "${this.getMoneySymbol(mCurrency)}0"
                    } else {
                        holder.tvFree.visibility = View.GONE
                        val price: List<CloudServicePackagePrice> = entity.prices
                        // When several prices match the currency, the last match is shown. When
                        // none match, the price text is left as it was.
                        for (packagePrice in price) {
                            if (packagePrice.currency == mCurrency) {
                                holder.packageServicePrice.text =
                                    "${this.getMoneySymbol(mCurrency)}${packagePrice.price}"
                            }
                        }
                    }
                    // The listener reads adapterPosition at click time, not the bound position.
                    // The full rebind that follows clears the old highlight and draws the new one.
                    holder.container.setOnClickListener {
                        mSelectionPos = holder.adapterPosition
                        mData?.get(mSelectionPos)?.let {
                            mOnItemSelected?.invoke(it)
                        }
                        notifyDataSetChanged()
                    }
                    // 设置当前选择项
                    if (mSelectionPos == position) {
                        holder.container.setBackgroundResource(R.drawable.btn_bg_rect_round_white_orange)
                    } else {
                        holder.container.setBackgroundResource(R.drawable.btn_bg_rect_round_white_small)
                    }
                }
            }
        }
    }

    /**
     * 根据传入的币种类型，获得相应的货币符号
     * 2. RMB 人民币
     * 其他. 美金
     */
    private fun getMoneySymbol(moneyType: Int): String {
        return getCurrentLangEvnCurrencySymbol(if (moneyType == 2) "CNY" else "USD")
    }

    override fun getItemCount(): Int {
        return if (mData == null) 0 else mData!!.size
    }

    /**
     * The type comes only from the data, so any entry with no prices, whatever its other fields,
     * is laid out as a header.
     */
    override fun getItemViewType(position: Int): Int {
        val prices = mData?.get(position)?.prices
        val size = prices?.size ?: 0
        return if (size != 0) {
            PACKAGE_CONTENT
        } else {
            PACKAGE_TITLE
        }
    }

    /**
     * The container view is both the click target and the view whose background marks the
     * selection.
     */
    inner class CloudServicePackageListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val packageServicePeriod: TextView = itemView.findViewById(R.id.tv_period)
        val packageServicePrice: TextView = itemView.findViewById(R.id.tv_price)
        val tvFree: TextView = itemView.findViewById(R.id.tv_free)
        val container: View = itemView.findViewById(R.id.container)
    }

    inner class CloudServicePackageGroupViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val packageTitle: TextView = itemView.findViewById(R.id.title)
        val packageSubTitle: TextView = itemView.findViewById(R.id.sub_title)
    }
}
