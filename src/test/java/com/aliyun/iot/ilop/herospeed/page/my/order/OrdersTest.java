/*
 * Exercises OrderActivity opened through SkipActivityManage.startOrderActivity. One test adds a
 * paid cloud order to OwnServer's state and reads its formatted price from the list. The other
 * pulls up on each tab of an account with no orders and expects the load to finish with an empty
 * list. Both wait on the list or the refresh layout, because loading finishes after the page
 * opens.
 */
package com.aliyun.iot.ilop.herospeed.page.my.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.main.AppFlow;
import com.fenlenia.lsapp.bitdogbro.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ownserver.CloudRoutes;
import standin.ownserver.OwnServer;

/** The orders page, as the service store's order button opens it, on the own server's orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Test
    public void theOrdersPageListsTheAccountsCloudOrdersWithTwoDecimalPrices() throws Exception {
        Activity main = AppFlow.loggedIn("ora@example.com", "Secret123").get();
        // Builds the order for this account's user id from one price entry of the cloud plans,
        // found at index 1 of the list inside index 1 of plan 3's events.
        CloudRoutes.Order order = new CloudRoutes.Order(OwnServer.state.accounts.get("ora@example.com").userId, "iot-ord-1",
                OwnServer.state.cloudPlans.get(3).getJSONArray("event").getJSONObject(1).getJSONArray("list").getJSONObject(1), 3, 1, "google");
        // Marked paid before it is added to the server's orders the page will load.
        order.paid = true;
        OwnServer.state.orders.add(order);

        SkipActivityManage.startOrderActivity(main, 0, 1);
        Activity orders = AppFlow.open(OrderActivity.class).get();
        RecyclerView list = orders.findViewById(R.id.orders_recycler_view);
        // Also waits for one laid-out child, so that getChildAt(0) below holds the order's row.
        assertTrue(AppFlow.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        // The plus tier's year (29.99 + 20) shows as a price list gives it.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.order_price)).getText().toString().endsWith("49.99"));
    }

    /** Pulling up on an account without orders ends the load on both tabs; the lists stay empty. */
    @Test
    public void pullingUpOnTheEmptyOrdersPageEndsTheLoad() throws Exception {
        Activity main = AppFlow.loggedIn("ore@example.com", "Secret123").get();
        SkipActivityManage.startOrderActivity(main, 0, 0);
        FragmentActivity orders = AppFlow.open(OrderActivity.class).get();
        java.util.List<Fragment> tabs = orders.getSupportFragmentManager().getFragments();
        // One fragment per tab, each with its own refresh layout and list.
        assertEquals(2, tabs.size());
        for (Fragment tab : tabs) {
            com.scwang.smartrefresh.layout.SmartRefreshLayout layout = tab.getView().findViewById(R.id.refresh_rl);
            // A drag from y=600 up to y=100 is the pull-up that asks for more orders.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 600, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
            // With no orders the load must still end rather than hang in the loading state.
            assertTrue(AppFlow.await(() -> !layout.isLoading()));
            // The pull-up must not add any rows to the empty list.
            assertEquals(0, ((RecyclerView) tab.getView().findViewById(R.id.orders_recycler_view)).getAdapter().getItemCount());
        }
    }
}
