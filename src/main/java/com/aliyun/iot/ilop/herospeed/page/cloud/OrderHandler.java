/*
 * Holds the state of a device's cloud-storage purchase flow in one shared, eagerly built instance,
 * although createInstance can also build a separate one. A page sets the device id, registers
 * listeners and then calls load. For A4x-sourced data, load goes straight to the order list;
 * otherwise it first asks whether the device supports its own storage and picks a commodity type
 * from the answer. The order-list reply fills a two-slot offer array (event goods in slot 0,
 * stream goods in slot 1), works out the last order's expiry status and stores the present-order
 * details, then calls onLoaded on each listener. loadData fills slot 0 from a separate package
 * list instead, selection setters fire chooseGoodsChanged, and reset clears the per-device state
 * unless lock is set.
 */
package com.aliyun.iot.ilop.herospeed.page.cloud;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ai.addxbase.R;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.control.OwnRequestControl;
import com.aliyun.iot.ilop.herospeed.http.NetCall;
import com.aliyun.iot.ilop.herospeed.page.bean.StorageSupportBean;
import com.aliyun.iot.ilop.herospeed.utils.AppLocaleUtil;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.aliyun.iot.ilop.herospeed.utils.UserUtil;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.projectutils.log.LogUtils;
import com.hs.smart.util.GsonUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHandler {
    public static final int DOMESTIC_USERS = 0; // 国内用户
    public static final int FOREIGN_USERS = 1; // 国外用户
    /**
     * Values held in orderExpiredStatus: checkExpired sets 1 or 2, and a last order with no end
     * time sets NO_ORDER; OrderData.introduction also compares its own type against EXPIRED_ORDER.
     */
    public static final int EXPIRED_ORDER = 1;
    public static final int NORMAL_ORDER = 2;
    public static final int NO_ORDER = 0;
    /**
     * Five minutes in milliseconds; setIotId discards cached data for the same device once the
     * last successful order-list reply is older than this.
     */
    private static final long REQUEST_TIME_OUT = 300000L;
    private static final String TAG = "OrderHandler";
    private static final OrderHandler ourInstance = new OrderHandler();

    public static OrderHandler getInstance() {
        return ourInstance;
    }

    /**
     * Returns a fresh instance apart from the shared one; OrderData.pays still reads payList and
     * userLocal from the shared instance, not from this one.
     */
    public static OrderHandler createInstance() {
        return new OrderHandler();
    }

    /**
     * Row index into payList: 0 when the system language is Chinese, otherwise 1.
     */
    private int userLocal = UserUtil.currentSystemLanguageIsZh() ? DOMESTIC_USERS : FOREIGN_USERS;
    private boolean optionsChooseStatus = true;
    /**
     * Default pay type chosen by app build; doReset restores it by the same rule.
     */
    private int choosePayType = AppLocaleUtil.isChinaVersion() ? 2 : 3;
    private int currency;
    /**
     * Slot 0 takes event goods (type 1) or the loadData packages, slot 1 takes stream goods (type
     * 2); volatile covers only the array reference that setCloudOrderDataList may replace, not
     * writes into its slots.
     */
    private volatile CloudOrderData[] cloudOrderDataList = new CloudOrderData[2];
    private List<ChangeChooseGoodsListener> changeChooseGoodsListenerList = new ArrayList<>();
    /**
     * Starts at NORMAL_ORDER (2) until an order-list reply says otherwise.
     */
    private int orderExpiredStatus = 2;
    private long expiredTime = 0;
    private int lastOrderType;
    private boolean is_expired = false;

    private Goods.GoodsItem goodsItem;
    private PackageItem packageItem;

    private String deviceName = "";
    private String iotId = "";
    private long lastRequestTime = 0L;
    private HomeBean.DeviceBean mDeviceBean;

    private boolean isFreeVip;
    private int vipEndTime;
    private String vipCommodityName = "";
    private int vipServiceCycle;
    private int vipLifeCycle;

    private boolean isCheckError = false;
    private int mCommodityType;
    private boolean isA4xData = false;
    /**
     * While true, reset() does nothing; only resetForce clears the state then.
     */
    private boolean lock;

    //加载状态
    private boolean isChecking = false;

    /**
     * Pay option rows selected by userLocal and handed out by OrderData.pays, so row 0 is {2, 5}
     * and row 1 is {3, 5}.
     */
    private int[][] payList = {{2, 5}, {3, 5}};

    /**
     * Bound to the main looper so toasts raised from network callbacks are shown on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private IWXAPI mIWXAPI;

    private OrderHandler() {
    }

    public void reset() {
        if (lock) {
            return;
        }
        doReset();
    }

    /**
     * Clears device identity, selections, loaded offers, VIP details and listeners; userLocal,
     * currency, optionsChooseStatus, isA4xData, lastRequestTime, is_expired, lock and the WeChat
     * API keep their values. deviceName and iotId become null, not empty strings.
     */
    private void doReset() {
        choosePayType = AppLocaleUtil.isChinaVersion() ? 2 : 3;
        orderExpiredStatus = 2;
        expiredTime = 0;
        lastOrderType = NO_ORDER;
        cloudOrderDataList[0] = null;
        cloudOrderDataList[1] = null;
        goodsItem = null;
        packageItem = null;
        deviceName = null;
        mDeviceBean = null;
        iotId = null;
        isFreeVip = false;
        vipEndTime = 0;
        vipCommodityName = "";
        vipServiceCycle = 0;
        vipLifeCycle = 0;
        // Pages registered before a reset get no further callbacks and must register again.
        changeChooseGoodsListenerList.clear();
        isCheckError = false;
        mCommodityType = 0;
    }

    public void resetForce(){
        doReset();
    }

    public int getCommodityType() {
        return mCommodityType;
    }

    public void setCommodityType(int commodityType) {
        mCommodityType = commodityType;
    }



    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public int[][] getPayList() {
        return payList;
    }

    public void setUserLocal(int userLocal) {
        this.userLocal = userLocal;
    }

    //incomingA4xData：是否是从A4x跳转到云订单页面的
    public void setIotId(String iotId, boolean incomingA4xData) {
        if (iotId != null) {
            if (this.iotId != null) {
                if (!iotId.equals(this.iotId)) {
                    reset();
                } else {
                    //当请求超过一定时间，则需要重新刷新数据
                    if (lastRequestTime != 0L && System.currentTimeMillis() - lastRequestTime > REQUEST_TIME_OUT) {
                        reset();
                    }
                }
            }
        }
        this.iotId = iotId;
        this.isA4xData = incomingA4xData;
    }

    public boolean isIs_expired() {
        return is_expired;
    }

    public String getIotId() {
        return iotId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevice(HomeBean.DeviceBean device) {
        mDeviceBean = device;
    }

    public HomeBean.DeviceBean getDevice() {
        return mDeviceBean;
    }

    public boolean isFreeVip() {
        return isFreeVip;
    }

    public int getVipEndTime() {
        return vipEndTime;
    }

    public String getVipCommodityName() {
        return vipCommodityName;
    }

    public int getVipServiceCycle() {
        return vipServiceCycle;
    }

    public int getVipLifeCycle() {
        return vipLifeCycle;
    }

    /**
     * True only once both slots are filled; loadData fills slot 0 alone, so it stays false unless
     * slot 1 was filled earlier.
     */
    public boolean checkOrderParams() {
        return cloudOrderDataList[0] != null && cloudOrderDataList[1] != null;
    }

    public boolean isCheckError() {
        return isCheckError;
    }

    public boolean isChecking() {
        return isChecking;
    }

    /**
     * Requests the order list for the given commodity type and caches its parts; listeners hear of
     * the result through onLoaded, with an empty string on success.
     */
    private void getOrderList(int deviceCloudType) {
        OwnRequestControl.getInstance().getOrderList(iotId, deviceCloudType, new NetCall() {
            @Override
            public void success(String paySuccess) {
                // Both flags change before parsing, so isChecking is cleared even if parsing
                // throws.
                isChecking = false;
                lastRequestTime = System.currentTimeMillis();
                try {
                    JSONObject jsonRoot = new JSONObject(paySuccess);
                    // A slot is replaced only when its array is in the reply; otherwise the
                    // earlier offers stay.
                    if (jsonRoot.has("commodity_list")) {
                        JSONObject listRoot = jsonRoot.optJSONObject("commodity_list");
                        JSONArray eventArray = listRoot.optJSONArray("event");
                        if (eventArray != null) {
                            cloudOrderDataList[0] = parse(eventArray, 1);
                        }
                        JSONArray streamArray = listRoot.optJSONArray("stream");
                        if (streamArray != null) {
                            cloudOrderDataList[1] = parse(streamArray, 2);
                        }
                    }
                    if (jsonRoot.has("last_order")) {
                        JSONObject orderRoot = jsonRoot.optJSONObject("last_order");
                        LogUtils.d("debug getOrderList load order last_order = " + orderRoot.toString());
                        lastOrderType = orderRoot.optInt("order_type");
                        // end_time comes in seconds and is kept in milliseconds: 1000 becomes
                        // 1000000.
                        expiredTime = orderRoot.optLong("end_time") * 1000L;
                        is_expired = orderRoot.optBoolean("is_expired");

                        // For A4x data only a zero end time means NO_ORDER; otherwise both
                        // order_type 0 and end time 0 are needed, so order_type 0 with end_time
                        // 500 still goes to checkExpired. Without last_order the previous status
                        // is kept.
                        if(isA4xData){
                            if(expiredTime == 0) {
                                orderExpiredStatus = NO_ORDER;
                            }else {
                                checkExpired(is_expired);
                            }
                        }else {
                            if (lastOrderType == 0 && expiredTime == 0) {
                                orderExpiredStatus = NO_ORDER;
                            } else {
                                checkExpired(is_expired);
                            }
                        }

                    }

                    // vipEndTime is kept as the raw int from the reply, unlike expiredTime which
                    // is scaled.
                    if (jsonRoot.has("present_order")) {
                        JSONObject orderRoot = jsonRoot.optJSONObject("present_order");
                        isFreeVip = orderRoot.optBoolean("is_free", false);
                        vipEndTime = orderRoot.optInt("end_time", 0);
                        vipCommodityName = orderRoot.optString("commodity_name", "");
                        vipServiceCycle = orderRoot.optInt("service_cycle", 0);
                        vipLifeCycle = orderRoot.optInt("life_cycle", 0);
                        LogUtils.i("present_order success: " + isFreeVip + " " + vipEndTime + " " + vipCommodityName + " " + vipServiceCycle + " " + vipLifeCycle);
                    }
                } catch (Exception e) {
                }
                // An exception during parsing stops at that point, keeps what was set so far and
                // still reports success below.
                try {
                    isCheckError = false;
                    // 数据加载完成
                    for (int i=0; i<changeChooseGoodsListenerList.size(); i++) {
                        // Walked by index, and any exception from a listener is caught so the
                        // remaining ones still run until the failing one.
                        ChangeChooseGoodsListener changeChooseGoodsListener = changeChooseGoodsListenerList.get(i);
                        if (changeChooseGoodsListener != null) {
                            changeChooseGoodsListener.onLoaded("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(final String error) {
                // The error flag and cleared loading flag are set before listeners run, so they
                // can read them in onLoaded.
                isCheckError = true;
                isChecking = false;
                if (!TextUtils.isEmpty(error)) {
                    // The toast is posted to the main thread only for a non-empty message;
                    // listeners are called directly on the callback's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (TextUtils.isEmpty(error)) {
                                ToastUtils.ToastMessageRes(HSApplication.getInstance(),R.string.network_error);
                            } else {
                                ToastUtils.ToastMessage(HSApplication.getInstance(),error);
                            }
                        }
                    });
                }
                for (ChangeChooseGoodsListener changeChooseGoodsListener : changeChooseGoodsListenerList) {
                    if (changeChooseGoodsListener != null) {
                        changeChooseGoodsListener.onLoaded(error);
                    }
                }
            }
        });
    }

    /**
     * isChecking is raised before the request and cleared by either getOrderList callback; A4x
     * data skips the support check and asks with type 3.
     */
    public void load(){
        isChecking = true;
        if(isA4xData){
            getOrderList(3);
        }else {
            checkSupportLongSeCloudStorage();
        }
    }

    /**
     * Picks commodity type 4 when the device reports self_cloud_storage, else 1, and then loads
     * the order list with it. On failure it loads type 1 without changing mCommodityType.
     */
    public void checkSupportLongSeCloudStorage(){

        OwnRequestControl.getInstance().checkSupportLongSeStorage(iotId, new NetCall() {
            @Override
            public void success(String paySuccess) {
                StorageSupportBean storageSupportBean  = GsonUtil.jsonToObject(paySuccess, StorageSupportBean.class);
                if(storageSupportBean.self_cloud_storage){
                    mCommodityType =4;
                }else {
                    mCommodityType =1;
                }
                getOrderList(mCommodityType);
            }

            @Override
            public void failed(String error) {
                LogUtils.e(error);
                getOrderList(1);
            }
        });
    }


    /**
     * Maps the server flag to EXPIRED_ORDER (1) when true and NORMAL_ORDER (2) when false.
     */
    private void checkExpired(boolean is_expired) {

        if(is_expired){
            orderExpiredStatus =1;
        }else {
            orderExpiredStatus =2;
        }

    }

    /**
     * Does nothing when not logged in, and listeners are not called then. On a reply, it builds a
     * type-1 OrderData holding the packages and the current device and puts it in slot 0.
     */
    public void loadData() {

        if (!LoginBusiness.isLogin()) {
            return;
        }

        OwnRequestControl.getInstance().request("https://www.store-backend.example/consumer/order/get-iot-card-commodity-list", null, new NetCall() {
            @Override
            public void success(String response) {
                LogUtils.d("devlog --- get_lot_card_commodity_list --- " + response);
                try {
                    JSONObject root = new JSONObject(response);
                    List<PackageItem> packageItems = new ArrayList<PackageItem>();
                    final JSONArray array = root.optJSONArray("list");
                    // A missing list gives an empty package list in slot 0.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        // getString throws when any of the six keys is missing, which ends the
                        // whole loop, leaves slot 0 unchanged and still tells listeners of
                        // success.
                        JSONObject item = array.getJSONObject(i);
                        String c_id = item.getString("c_id");
                        String description = item.getString("description");
                        String advertisement = item.getString("advertisement");
                        String price = item.getString("price");
                        String life_cycle = item.getString("life_cycle");
                        String googleId = item.getString("google_id");
                        PackageItem items = new PackageItem(c_id, description, advertisement, price, life_cycle, googleId);
                        packageItems.add(items);
                    }
                    OrderData od = new OrderData(1);
                    od.setPackagesList(packageItems);
                    od.setDevice(getDevice());
                    cloudOrderDataList[0] = od;
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i(TAG, e.getMessage());
                }
                for (final ChangeChooseGoodsListener changeChooseGoodsListener : changeChooseGoodsListenerList) {
                    if (changeChooseGoodsListener != null) {
                        changeChooseGoodsListener.onLoaded("");
                    }
                }
            }

            @Override
            public void failed(final String error) {

                if (!TextUtils.isEmpty(error)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (TextUtils.isEmpty(error)) {
                                ToastUtils.ToastMessageRes(HSApplication.getInstance(),R.string.network_error);
                            } else {
                                ToastUtils.ToastMessage(HSApplication.getInstance(),error);
                            }
                        }
                    });
                }
                for (final ChangeChooseGoodsListener changeChooseGoodsListener : changeChooseGoodsListenerList) {
                    if (changeChooseGoodsListener != null) {
                        changeChooseGoodsListener.onLoaded(error);
                    }
                }
            }
        });

    }

    /**
     * Skips each element Goods.parse returns null for and tags every kept one with goodsType, so
     * all goods in one OrderData share its type.
     */
    private CloudOrderData parse(JSONArray array, int goodsType) {
        OrderData orderData = new OrderData(goodsType);
        List<Goods> goodsList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject element = array.optJSONObject(i);
            Goods goods = Goods.parse(element);
            if (goods != null) {
                goods.setGoodsType(goodsType);
                goodsList.add(goods);
            }
        }
        orderData.setGoodsList(goodsList);
        return orderData;
    }

    public CloudOrderData[] getCloudOrderDataList() {
        return cloudOrderDataList;
    }

    /**
     * Any array given here needs a length of at least 2, since checkOrderParams and the load
     * callbacks index slots 0 and 1.
     */
    public void setCloudOrderDataList(CloudOrderData[] cloudOrderDataList) {
        this.cloudOrderDataList = cloudOrderDataList;
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice; remove drops only the first
     * match. Listeners must not add or remove listeners inside callbacks run from the for-each
     * loops, as ArrayList iteration would throw ConcurrentModificationException.
     */
    public void addChangeChooseGoodsListener(ChangeChooseGoodsListener changeChooseGoodsListener) {
        this.changeChooseGoodsListenerList.add(changeChooseGoodsListener);
    }

    public void removeChangeChooseGoodsListener(ChangeChooseGoodsListener changeChooseGoodsListener) {
        this.changeChooseGoodsListenerList.remove(changeChooseGoodsListener);
    }

    public int getOrderExpiredStatus() {
        return orderExpiredStatus;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public int getLastOrderType() {
        return lastOrderType;
    }

    public int getUserLocal() {
        return userLocal;
    }

    public boolean isOptionsChooseStatus() {
        return optionsChooseStatus;
    }

    /**
     * Flips the flag on each call; reset does not restore it.
     */
    public void changeOptionsChooseStatus() {
        optionsChooseStatus = !optionsChooseStatus;
    }

    public int getChoosePayType() {
        return choosePayType;
    }

    public void setChoosePayType(int choosePayType) {
        this.choosePayType = choosePayType;
    }

    public Goods.GoodsItem getGoodsItem() {
        return goodsItem;
    }

    /**
     * Sets the selection without calling any listener, unlike setGoodsItem.
     */
    public void setDefaultGoodsItem(Goods.GoodsItem goodsItem) {
        this.goodsItem = goodsItem;
    }

    public void setGoodsItem(Goods.GoodsItem goodsItem) {
        this.goodsItem = goodsItem;

        for(ChangeChooseGoodsListener l : changeChooseGoodsListenerList) {
            if (l != null) {
                l.chooseGoodsChanged();
            }
        }
    }

    public PackageItem getPackageItem() {
        return packageItem;
    }

    /**
     * Sets the selection without calling any listener, unlike setPackageItem.
     */
    public void setDefaultPackageItem(PackageItem packageItem) {
        this.packageItem = packageItem;
    }

    public void setPackageItem(PackageItem packageItem) {
        this.packageItem = packageItem;
        for(ChangeChooseGoodsListener l : changeChooseGoodsListenerList) {
            if (l != null) {
                l.chooseGoodsChanged();
            }
        }
    }

    public boolean isA4xData() {
        return isA4xData;
    }

    /**
     * The WeChat API of the paying page: made for this activity when none is held yet.
     */
    public IWXAPI getmIWXAPIActivity(Activity activity) {
        if (mIWXAPI == null) {
            mIWXAPI = WXAPIFactory.createWXAPI(activity, null);
        }
        return mIWXAPI;
    }

    public IWXAPI getmIWXAPI() {
        return mIWXAPI;
    }

    /**
     * Lets go of the paying page's WeChat API.
     */
    public void detachWeChat() {
        if (mIWXAPI != null) {
            mIWXAPI.detach();
            mIWXAPI = null;
        }
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    /**
     * Callbacks raised by OrderHandler: chooseGoodsChanged after each notifying selection setter,
     * onLoaded after each order or package load.
     */
    public interface ChangeChooseGoodsListener {
        void chooseGoodsChanged();

        /**
         * @param error 错误信息，成功时为空字符串
         */
        void onLoaded(String error);
    }

    /**
     * Offer data for one slot: getOrderList passes type 1 or 2, and loadData passes 1 with a
     * package list, so either goodsList or mPackageItems may be null.
     */
    public static class OrderData extends CloudOrderData {
        private int type;
        private List<Goods> goodsList;
        private List<PackageItem> mPackageItems;
        private HomeBean.DeviceBean mDeviceBeans;

        public void setGoodsList(List<Goods> goodsList) {
            this.goodsList = goodsList;
        }

        public void setPackagesList(List<PackageItem> packageItems) {
            this.mPackageItems = packageItems;
        }

        public void setDevice(HomeBean.DeviceBean mDeviceBeans) {
            this.mDeviceBeans = mDeviceBeans;
        }

        public OrderData(int type) {
            this.type = type;
        }

        @Override
        public String introduction() {
            // Type 1 gets one introduction text and every other type gets the second text.
            if (type == EXPIRED_ORDER) {
                return HSApplication.getInstance().getResources().getString(com.hs.smart.a4xlib.R.string.cloud_order_intrtext);
            }
            return HSApplication.getInstance().getResources().getString(com.hs.smart.a4xlib.R.string.cloud_order_intrtextf);
        }

        @Override
        public List<Goods> getGoods() {
            return goodsList;
        }

        @Override
        public int[] pays() {
            // The row comes from the shared instance's userLocal, so a Chinese system language
            // gives {2, 5}.
            return OrderHandler.getInstance().getPayList()[OrderHandler.getInstance().getUserLocal()];
        }

        @Override
        public HomeBean.DeviceBean getDevice() {
            return mDeviceBeans;
        }

        @Override
        public List<PackageItem> getPackages() {
            return mPackageItems;
        }
    }
}
