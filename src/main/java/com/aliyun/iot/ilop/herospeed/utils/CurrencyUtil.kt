/*
 * Turns an ISO 4217 currency code into its display symbol. The one-argument form reads the cached
 * language setting and keeps the Chinese locale, using the US locale for any other. It then defers
 * to the locale overload.
 */
package com.aliyun.iot.ilop.herospeed.utils

import java.util.Currency
import java.util.Locale

/**
 * 获取当前语言环境下的货币符号，非中文环境使用Locale.US
 * @param currencyCode String ISO-4217标准的3位货币代码，如美元：USD
 */
fun getCurrentLangEvnCurrencySymbol(currencyCode: String): String {
    val nlanguage = StringCache.getInstance().queryCache("nlanguage_key", "0")
    var locale = UserUtil.getLanguageLocale(nlanguage!!.toInt())
    if (locale != Locale.CHINA) locale = Locale.US
    return getCurrentLangEvnCurrencySymbol(locale, currencyCode)
}

/**
 * 获取指定区域下的货币符号
 * @param locale Locale
 * @param currencyCode String ISO-4217标准的3位货币代码，如美元：USD
 */
fun getCurrentLangEvnCurrencySymbol(locale: Locale, currencyCode: String): String {
    val currency = Currency.getInstance(currencyCode)
    return currency.getSymbol(locale)
}
