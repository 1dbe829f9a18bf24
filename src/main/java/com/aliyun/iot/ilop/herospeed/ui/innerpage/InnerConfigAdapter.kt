/*
 * Builds plain centered TextView rows, one per InnerFunctionBean, each labelled with the bean's
 * title. A click on a row runs that bean's callback with the same title. Row views are created in
 * code rather than inflated from a layout.
 */
package com.aliyun.iot.ilop.herospeed.ui.innerpage

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hs.smart.iotplayers.utils.ScreenUtil

class InnerConfigAdapter(private val innerFunctionBeans: List<InnerFunctionBean>) :
    RecyclerView.Adapter<InnerConfigViewHolder>() {
    /**
     * Every row is one eighth of the screen width tall, computed once when the adapter is built; a
     * width of 1080 gives 135, with integer division dropping any remainder.
     */
    private val itemHeight = ScreenUtil.getScreenWidth() / 8;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerConfigViewHolder {
        val textView = TextView(parent.context);
        val layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        textView.layoutParams = layoutParams
        return InnerConfigViewHolder(textView)
    }

    override fun onBindViewHolder(holder: InnerConfigViewHolder, position: Int) {
        val innerFunctionBean = innerFunctionBeans[position];
        holder.textView.text = innerFunctionBean.title
        // The listener is set again on every bind, so a recycled row always runs the callback of
        // the item it now shows.
        holder.textView.setOnClickListener {
            innerFunctionBean.onClick.invoke(innerFunctionBean.title);
        }
    }

    override fun getItemCount(): Int {
        return innerFunctionBeans.size;
    }
}
