package com.hs.smart.projectutils.base;

/**
 * What a base page asks of its subclasses: the layout to inflate and the setup of its views.
 */
public interface BaseInterface {

    int getLayoutId();

    void initView();
}
