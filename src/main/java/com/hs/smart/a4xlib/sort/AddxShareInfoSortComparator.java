/*
 * Sorts share-list entries by ascending id, using explicit comparisons instead of subtraction, so
 * large ids cannot overflow the result.
 */
package com.hs.smart.a4xlib.sort;

import com.ai.addx.model.response.AllSharedRequestResponse;

import java.util.Comparator;

public class AddxShareInfoSortComparator implements Comparator<AllSharedRequestResponse.DataBean.ListBean> {
    @Override
    public int compare(AllSharedRequestResponse.DataBean.ListBean o1, AllSharedRequestResponse.DataBean.ListBean o2) {
        // Example: ids 3 and 7 give -1, so id 3 comes first.
        if(o1.getId() > o2.getId()){
            return 1;
        }else if(o1.getId() < o2.getId()){
            return -1;
        }else {
            return 0;
        }
    }
}
