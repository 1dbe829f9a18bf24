/*
 * Runs the cloud-storage order screen. It lists the current category's goods from the OrderHandler
 * singleton, shows the chosen item's price and places the order when the open button is tapped.
 * Free first-time items go to payFreeOrder, and paid items branch on the pay type to PayPal,
 * Alipay or WeChat Pay. A listener registered in initView and removed in onDestroy refreshes the
 * list and price after selection changes and loads. Alipay and WeChat orders leave an id that
 * onResume uses once to query the payment result.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.BaseFragment;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.cloud.pay.PayActivity;
import com.aliyun.iot.ilop.herospeed.page.cloud.pay.WePayItem;
import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.log.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

public class CloudOrderFragment extends BaseFragment {
    private RecyclerView contentRecyclerView;
    private View freeTipsView;
    private AppCompatTextView totalTextView;

    private GoodsAdapter goodsAdapter;

    /**
     * Bound to the main looper so that network callbacks can post list and toast updates onto the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is a 1-based category index, and the list shown is getCloudOrderDataList()[contentType
     * - 1], so the default 1 picks the first array entry.
     */
    private int contentType = 1;

    /**
     * Filled from the WeChat order response and read once by onResume to query the payment result,
     * then cleared to "".
     */
    private String order_id;
    /**
     * Reset to "" before each order and filled from the Alipay response's out_trade_no; a
     * non-empty value makes the next onResume run checkAliPay once.
     */
    private String outTradeNo;//for alipay

    @Override
    public int getLayoutId() {
        return R.layout.cloud_order_layout_fg;
    }

    @Override
    public void initView() {
        contentRecyclerView = (RecyclerView) rootView.findViewById(R.id.content_recyclerview);
        freeTipsView = rootView.findViewById(R.id.free_first);
        totalTextView = (AppCompatTextView) rootView.findViewById(R.id.total_price);
        rootView.findViewById(R.id.click_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeAndOrder();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRecyclerView.setLayoutManager(manager);
        goodsAdapter = new GoodsAdapter(getContext());
        contentRecyclerView.setAdapter(goodsAdapter);
        // The listener stays registered on the singleton until onDestroy removes it, and the
        // changeShowType call right after pushes the current data and price into the views.
        OrderHandler.getInstance().addChangeChooseGoodsListener(changeChooseGoodsListener);
        changeShowType(contentType);
    }

    /**
     * Switches category, so type 2 shows getCloudOrderDataList()[1]; type must be at least 1 and
     * within the array length, or the index throws. It ends by calling chooseGoodsChanged directly
     * so the price and free tip match the current choice without waiting for an OrderHandler
     * event.
     */
    public void changeShowType(int type) {
        contentType = type;
        goodsAdapter.setCloudOrderData(OrderHandler.getInstance().getCloudOrderDataList()[contentType - 1]);
        goodsAdapter.notifyDataSetChanged();
        changeChooseGoodsListener.chooseGoodsChanged();
    }

    private OrderHandler.ChangeChooseGoodsListener changeChooseGoodsListener = new OrderHandler.ChangeChooseGoodsListener() {
        @Override
        public void chooseGoodsChanged() {
            // With no chosen item, both the price and the free tip are hidden. A first-free item
            // shows "0" with the tip, and any other item shows its formatted price, so 30.0 shows
            // "30".
            Goods.GoodsItem goodsItem = OrderHandler.getInstance().getGoodsItem();
            if (goodsItem == null) {
                freeTipsView.setVisibility(View.INVISIBLE);
                totalTextView.setVisibility(View.INVISIBLE);
            } else {
                totalTextView.setVisibility(View.VISIBLE);
                if (goodsItem.isFirstFree()) {
                    freeTipsView.setVisibility(View.VISIBLE);
                    totalTextView.setText("0");
                } else {
                    freeTipsView.setVisibility(View.INVISIBLE);
                    totalTextView.setText(fmtPrice(goodsItem.getPrice()));
                }
            }
        }

        // Runs after an OrderHandler load. The data is swapped in at once, but
        // notifyDataSetChanged and the price refresh are posted to the main handler, so the views
        // are touched on the UI thread whatever thread delivers this callback.
        @Override
        public void onLoaded(String result) {
            dismissProgressDialog();
            goodsAdapter.setCloudOrderData(OrderHandler.getInstance().getCloudOrderDataList()[contentType - 1]);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    goodsAdapter.notifyDataSetChanged();
                    changeChooseGoodsListener.chooseGoodsChanged();
                }
            });
        }
    };

    /**
     * Validates the choice before any request. A missing item shows one message, and an unknown
     * pay type shows another, but only for paid items, because a first-free item is ordered
     * without a pay type.
     */
    private void placeAndOrder() {
        if (OrderHandler.getInstance().getGoodsItem() == null) {
            ToastUtils.ToastMessageRes(getContext(), R.string.cloud_order_pay_typeh);
            return;
        }
        if (!checkPayType(OrderHandler.getInstance().getChoosePayType())) {
            if (!OrderHandler.getInstance().getGoodsItem().isFirstFree()) {
                ToastUtils.ToastMessageRes(getContext(), R.string.cloud_order_pay_typeg);
                return;
            }
        }
        // Cleared so that onResume does not check an earlier Alipay order again when this order
        // takes another path.
        outTradeNo = "";
        if (OrderHandler.getInstance().getGoodsItem().isFirstFree()) {
            //免费
            showProgressDialog();
            // The free order sends the device id, the option flag and the commodity type from
            // OrderHandler, plus a value of 2 or 1 picked by isChinaVersion.
            OwnRequestControl.getInstance().payFreeOrder(OrderHandler.getInstance().getIotId(), OrderHandler.getInstance().isOptionsChooseStatus(),
                    OrderHandler.getInstance().getCommodityType(), AppLocaleUtil.isChinaVersion() ? 2 : 1, new NetCall() {
                @Override
                public void success(String result) {
                    try {
                        // The callback may arrive after the fragment is detached, so the toast is
                        // shown only while an activity is attached, and any exception here is
                        // swallowed so the reload below still runs.
                        final FragmentActivity activity = CloudOrderFragment.this.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(CloudOrderFragment.this.getContext(),R.string.work_success,Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                    // Reloads OrderHandler so the list reflects the new order; the dialog is left
                    // open for onLoaded to dismiss.
                    showProgressDialog();
                    OrderHandler.getInstance().load();
                }

                @Override
                public void failed(final String error) {
                    dismissProgressDialog();
                    // A server message is shown as given, and an empty one falls back to the
                    // generic network error text.
                    if (!TextUtils.isEmpty(error)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.ToastMessage(getContext(),error);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.ToastMessageRes(getContext(),R.string.network_error);
                            }
                        });
                    }
                }
            });
        } else {
            // Pay type 3 hands off to the PayPal screen with no further handling here. Types 1 and
            // 2 first create a server order and keep its id for the onResume check.
            if (OrderHandler.getInstance().getChoosePayType() == 3) {
                PayActivity.startPayPal(getActivity(), OrderHandler.getInstance().getGoodsItem().getcId(), OrderHandler.getInstance().getIotId(), null);
            } else if (OrderHandler.getInstance().getChoosePayType() == 1) {
                //支付宝
                showProgressDialog();
                OwnRequestControl.getInstance().orderAlipay(OrderHandler.getInstance().getGoodsItem().getcId(), OrderHandler.getInstance().getIotId(), OrderHandler.getInstance().isOptionsChooseStatus(), new NetCall() {
                    @Override
                    public void success(String result) {
                        dismissProgressDialog();
                        try {
                            // A response that is not valid JSON lands in the catch and shows the
                            // network error instead of opening the pay page. Missing keys give
                            // empty strings through optString, so outTradeNo can stay empty and
                            // onResume then skips the check.
                            final JSONObject jsonObject = new JSONObject(result);
                            String html = jsonObject.optString("html");
                            outTradeNo = jsonObject.optString("out_trade_no");
                            PayActivity.startAliPay(getActivity(), html);
                        } catch (Exception e) {
                            LogUtils.d("debug alipay orderAlipay handle error = " + e);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.ToastMessageRes(getContext(),R.string.network_error);
                                }
                            });
                        }
                    }

                    @Override
                    public void failed(final String error) {
                        dismissProgressDialog();
                        LogUtils.d("debug alipay orderAlipay error = " + error);
                        if (!TextUtils.isEmpty(error)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.ToastMessage(getContext(),error);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.ToastMessageRes(getContext(),R.string.network_error);
                                }
                            });
                        }
                    }
                });
            } else if (OrderHandler.getInstance().getChoosePayType() == 2) {
                //微信
                showProgressDialog();
                OwnRequestControl.getInstance().orderWeChatPay(OrderHandler.getInstance().getGoodsItem().getcId(), OrderHandler.getInstance().getIotId(), OrderHandler.getInstance().isOptionsChooseStatus(), new NetCall() {
                    @Override
                    public void success(String result) {
                        dismissProgressDialog();
                        LogUtils.d("debug alipay orderAlipay success " + result);
                        LogUtils.d("debug wechat pay WXPayEntryActivity orderWeChatPay data " + result);
                        try {
                            // order_id is stored before the WeChat request is sent, so returning
                            // to this screen triggers checkWeChatPay even when sendReq fails; a
                            // parse error leaves it unset.
                            WePayItem wePayItem = WePayItem.parse(new JSONObject(result));
                            order_id = wePayItem.order_id;
                            startWeChatPay(wePayItem);
                        } catch (Exception e) {
                            LogUtils.d("debug wechat pay orderWeChatPay handle error = " + e);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.ToastMessageRes(getContext(),R.string.network_error);
                                }
                            });
                        }
                    }

                    @Override
                    public void failed(final String error) {
                        dismissProgressDialog();
                        LogUtils.d("debug alipay orderAlipay error = " + error);
                        if (!TextUtils.isEmpty(error)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.ToastMessage(getContext(),error);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.ToastMessageRes(getContext(),R.string.network_error);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a WeChat PayReq from the server's prepay fields and sends it through the IWXAPI held
     * by OrderHandler, registering the app id first. When sendReq reports success, a hosting
     * CloudPayActivity is told through weChatToPay so it reloads order data when resumed, while
     * other hosts get no such notice.
     */
    private void startWeChatPay(final WePayItem wePayItem) {
        LogUtils.d("debug wechat pay WXPayEntryActivity startWeChatPay wePayItem " + wePayItem);
        OrderHandler.getInstance().getmIWXAPIActivity(getActivity());
        OrderHandler.getInstance().getmIWXAPI().registerApp(wePayItem.packageId);
        PayReq req = new PayReq();
        req.appId = wePayItem.packageId;//app_id
        req.partnerId = wePayItem.partner_id;//partner_id
        req.prepayId = wePayItem.prepay_id;//prepay_id
        req.packageValue = "Sign=WXPay";//package
        req.nonceStr = wePayItem.nonce_str;//random_str
        req.timeStamp = wePayItem.timeStamp;//timeSp
        req.sign = wePayItem.sign;//sign
        // Only a successful send flags the activity; a failed send still leaves order_id set for
        // this fragment's onResume.
        if (OrderHandler.getInstance().getmIWXAPI().sendReq(req)) {
            try {
                final FragmentActivity activity = this.getActivity();
                if (activity != null) {
                    if (activity instanceof CloudPayActivity) {
                        ((CloudPayActivity) activity).weChatToPay();
                    }
                }
            } catch (Exception e) {

            }
        }
        LogUtils.d("debug wechat pay WXPayEntryActivity startWeChatPay sendReq ");
    }

    /**
     * Drops a zero fraction, so 25.0 gives "25" and 25.5 gives "25.5" through the double's string
     * form.
     */
    private String fmtPrice(double price) {
        long lprice = (long) price;
        if (price == (double) lprice) {
            return String.format("%d", lprice);
        }
        return String.format("%s", price);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each check runs at most once per order, because the id is cleared right after the
        // request and later resumes then do nothing.
        if (!TextUtils.isEmpty(outTradeNo)) {
            //支付宝外链支付
            LogUtils.d("debug alipay check alipay outTradeNo");
            OwnRequestControl.getInstance().checkAliPay(outTradeNo);
            outTradeNo = "";
        }
        if (!TextUtils.isEmpty(order_id)) {
            //微信支付
            OwnRequestControl.getInstance().checkWeChatPay(OrderHandler.getInstance().getIotId(), order_id);
            order_id = "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton so it stops calling back into this destroyed fragment,
        // then calls detachWeChat on it.
        OrderHandler.getInstance().removeChangeChooseGoodsListener(changeChooseGoodsListener);
        OrderHandler.getInstance().detachWeChat();
    }

    /**
     * Only 1, 2 and 3 are accepted, which are the three branches placeAndOrder handles; any other
     * value is rejected.
     */
    private boolean checkPayType(int choosePayType) {
        if (choosePayType == 1 || choosePayType == 2 || choosePayType == 3) {
            return true;
        }
        return false;
    }
}
