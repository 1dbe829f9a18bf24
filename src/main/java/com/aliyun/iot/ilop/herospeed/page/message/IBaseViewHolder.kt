/*
 * Contract for creating a holder of type VH for a parent and view type, and for binding one T item
 * with its positions and the list size.
 */
package com.aliyun.iot.ilop.herospeed.page.message

import android.view.ViewGroup

interface IBaseViewHolder<T, VH> {
    fun onCreateHolder(parent: ViewGroup, viewType: Int): VH
    fun onBindView(holder: VH, data: T, realPosition: Int, size: Int, adapterPosition: Int)
}
