package com.fenlenia.lsapp.bitdogbro;

/**
 * 为触发data binding生成BR、DataBinderMapperImpl而简单构造的空类。
 */
public class DataBindingTriggerClass {
}
