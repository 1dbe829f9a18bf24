/*
 * Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler
 * generates for each app. DataBindingUtil creates it by this name; it merges the app's own mapper,
 * com.fenlenia.lsapp.bitdogbro.DataBinderMapperImpl (which names the base adapters mapper as its
 * dependency). The app's mapper is added by its package name (MergedDataBinderMapper appends
 * ".DataBinderMapperImpl") and loaded on the first lookup.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.fenlenia.lsapp.bitdogbro");
    }
}
