/*
 * Pairs a label with a numeric record type value, printed as [des:typeValue].
 */
package com.aliyun.iot.ilop.herospeed.page.bean

data class RecordType(val des: String, val typeValue: Int) {
    /**
     * Ignores des, so RecordType("a", 1) equals RecordType("b", 1); hashCode returns typeValue to
     * stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is RecordType && other.typeValue == typeValue
    }

    override fun hashCode(): Int {
        return typeValue
    }

    override fun toString(): String {
        return "[$des:$typeValue]"
    }
}
