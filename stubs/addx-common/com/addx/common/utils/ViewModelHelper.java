/*
 * Stand-in for the addx SDK's ViewModelHelper (com.addx.common.utils): not the real library. Gets
 * the owner's view model of the given class through AndroidX's ViewModelProvider.
 */
package com.addx.common.utils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public class ViewModelHelper {

    public static <T extends ViewModel> T get(Class<T> modelClass, ViewModelStoreOwner owner) {
        return new ViewModelProvider(owner).get(modelClass);
    }
}
