/*
 * Keeps one process-wide manager that drives the A4xContext SDK lifecycle and turns detection tags
 * into display resources. firstInit must run first to store the Context and tenant id. login then
 * picks an AddxNode, caches the token and, on the main thread, calls refreshApiToken, which hands
 * the token to ApiClient and calls init with this manager as the callback. init releases and
 * re-initialises the SDK, and success or fail clears the in-progress flag and passes the outcome
 * to AddxInitStatusCallbackManager. The tag helpers map comma-separated tag strings to string or
 * drawable ids, using a caller-given default for unknown tags.
 */
package com.hs.smart.a4xlib.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ai.addxbase.A4xContext;
import com.ai.addxbase.AddxNode;
import com.ai.addxbase.AddxVideoContextInitCallBack;
import com.ai.addxnet.ApiClient;
import com.hs.smart.a4xlib.R;
import com.hs.smart.a4xlib.manager.callbackmanager.AddxInitStatusCallbackManager;
import com.hs.smart.a4xlib.utils.AddxInfoSharePreference;
import com.hs.smart.a4xlib.utils.MainHandler;
import com.hs.smart.projectutils.BaseCore;
import com.hs.smart.projectutils.log.LogUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AddxGlobalManager implements AddxVideoContextInitCallBack {
   private static final String TAG = "AddxGlobalManager";
    private Context context;
    private AddxNode addxNode;
    private Locale locale;
    private String tenantId;
   private static AddxGlobalManager manager;
    /**
     * Set by init just before the SDK call and cleared only in success or fail, so a second init
     * while one is pending returns early.
     */
    private boolean isIniting=false;
    private boolean isInitSuccess=false;
    private boolean isLogin =false;
    /**
     * When false, the lifecycle methods (init, login, logout, token refresh, language and host
     * changes, init callbacks) return at once, and the token getters return an empty string.
     */
    public boolean useAddxLib =true;

    public void setAddxTokenError(boolean addxTokenError) {
        this.addxTokenError = addxTokenError;
    }

    /**
     * Soft references let the collector reclaim an Activity even while it is still listed here;
     * the list is replaced wholesale through setActivitys rather than copied.
     */
    private List<SoftReference<Activity>> activitys=new ArrayList<>();
    private String mLanguage;

    public boolean isAddxTokenError() {
        return addxTokenError;
    }

    private boolean addxTokenError=false;

    private String mAddXCountry;
    /**
     * Lazily creates the single instance, with a second null check inside the class lock so that
     * two threads racing past the first check still build only one manager.
     */
    public static AddxGlobalManager getInstance(){
        if (manager==null){
            synchronized (AddxGlobalManager.class){
               if (manager==null){
                   manager=new AddxGlobalManager();
               }
            }
        }
        return manager;
    }
    public void setCountry(String country){
        this.mAddXCountry = country;
    }
    private void setLogin(boolean value){
        this.isLogin=value;
    };

    public void setUseAddxLib(boolean useAddxLib) {
        this.useAddxLib = useAddxLib;
    }

    public boolean isUseAddxLib() {
        return useAddxLib;
    }

    /**
     * Stores the Context and tenant id that init and changeLanguage read later; calling those
     * before this leaves context null.
     */
    public void firstInit(Context context, String tenantId){
        this.context =context;
        this.tenantId =tenantId;
    }

    /**
     * Builds the token manager and loads preferences before the in-progress guard, so those side
     * effects run even when init then returns early. The locale and node are stored before the
     * empty-token check, so a call without a token still records them for the next
     * refreshApiToken.
     */
    public void init(Locale locale, AddxNode addxNode, String token, AddxVideoContextInitCallBack callBack){
        if(!isUseAddxLib())return;
        AddxTokenManager.getInstance();
        AddxInfoSharePreference.getInstance().init(context);
        if (isIniting)return;
        this.locale =locale;
        this.addxNode =addxNode;
        if (TextUtils.isEmpty(token))return;
        isIniting=true;
        String language=locale.getLanguage();
                // A country set through setCountry wins, and the locale's country is used only
                // when none is stored. Once filled, it stays for later inits even if the locale
                // changes.
                if (TextUtils.isEmpty(mAddXCountry)){
                    mAddXCountry=locale.getCountry();
                }
        LogUtils.i("init: language = "+language+" country = "+mAddXCountry);
        // Releases any earlier SDK instance before starting a new one, so each re-init (for
        // example after a token refresh) begins from a released state.
        A4xContext.getInstance().releaseA4xSdk();
        A4xContext.getInstance().initA4xSdk(context,tenantId,language,mAddXCountry,addxNode,token,callBack);

    }


    public boolean isInitSuccess() {
        return isInitSuccess;
    }


    public boolean isLogin() {
        return isLogin;
    }

    /**
     * With isAutoInit false (as logout uses) only the ApiClient token changes. With true it
     * re-runs init using the stored locale and node, with this manager as the callback, then
     * re-applies the language saved by setLanguage.
     */
    public void refreshApiToken(String token,boolean isAutoInit){
        if(!isUseAddxLib())return;
        LogUtils.i("refreshApiToken");
        ApiClient.getInstance().setmToken(token);
        if (isAutoInit) {
            init(getInstance().locale, getInstance().addxNode, token, this);
            changeLanguage(mLanguage);
        }

    }

    /**
     * Picks the server node from country and test flag, for example "US" with isTest true gives
     * STRAGE_NODE_US. Any other country, null included, falls to the EU node.
     */
    public void login(String uid, String token, String country, boolean isTest) {
        if(!isUseAddxLib())return;
        AddxCheckShareInfoManager.getInstance().startCheck();
        LogUtils.i("登录积加，userid:"+uid+" 节点："+country);
        if ("CN".equals(country)) {
            if (isTest) {
                addxNode = AddxNode.STRAGE_NODE_CN;
            } else {
                addxNode = AddxNode.PROD_NODE_CN;
            }
        } else if ("US".equals(country)) {
            if (isTest) {
                addxNode = AddxNode.STRAGE_NODE_US;
            } else {
                addxNode = AddxNode.PROD_NODE_US;
            }
        } else if (isTest) {
            addxNode = AddxNode.STRAGE_NODE_EU;
        } else {
            addxNode = AddxNode.PROD_NODE_EU;
        }

        // init reads locale.getLanguage(), so a missing locale is replaced with the device default
        // before the re-init below.
        if (locale==null) {
            locale=Locale.getDefault();
        }
        AddxTokenManager.getInstance().saveCacheToken(uid,token,country);
        // Token refresh and SDK init are posted to the main thread. The login flag is set only
        // after that and is true only for a non-empty token.
        MainHandler.getInstance().post(()-> {
            refreshApiToken(token, true);
            setLogin(!TextUtils.isEmpty(token));
        });
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Stops the share-info check, blanks the ApiClient token without re-initialising, then clears
     * cached tokens and resets the login and token-error flags.
     */
    public void logout(){
        if(!isUseAddxLib())return;
        AddxCheckShareInfoManager.getInstance().stopCheck();
        refreshApiToken("",false);
        AddxTokenManager.getInstance().clearAllToken();
        setLogin(false);
        addxTokenError=false;
        LogUtils.i("积加登出: 退出登录");

    }

    public void setLanguage(String language){
        mLanguage=language;
    };
    public void setApiLanguage(String lang){
        if(!isUseAddxLib())return;
        A4xContext.getInstance().setLanguage(context,lang);

    }



    /**
     * Reached only when this manager was the callback passed to init, as in refreshApiToken; it
     * clears the in-progress flag and marks init successful before notifying listeners.
     */
    @Override
    public void success() {
        if(!isUseAddxLib())return;
        isIniting=false;
        isInitSuccess=true;
        LogUtils.i("初始化成功");
        // Calling getInstance here creates the device-setting manager at this point in the flow,
        // once the SDK has initialised.
        AddxDeviceSettingManager.getInstance();
        AddxInitStatusCallbackManager.getInstance().onAddxInitSuccess();


    }

    @Override
    public void fail(int errorCode, String errorMsg) {
        if(!isUseAddxLib())return;
        isIniting=false;
        isInitSuccess=false;
        LogUtils.i("初始化失败"+errorMsg);
        AddxInitStatusCallbackManager.getInstance().onAddxInitFail(errorMsg);



    }

    public String getCurToken(){
        if(!AddxGlobalManager.getInstance().isUseAddxLib())return "";
        return AddxTokenManager.getInstance().getCacheToken();
    }
    public String getCurArea(){
        if(!AddxGlobalManager.getInstance().isUseAddxLib())return "";
        return AddxTokenManager.getInstance().getCacheArea();
    }
    /**
     * Needs a non-empty language and a stored Context, so it does nothing before firstInit has
     * run.
     */
    public void changeLanguage(String lang){
        if (TextUtils.isEmpty(lang))return;
        if(!isUseAddxLib())return;
       if (context==null)return;
        LogUtils.i("修改语言: "+lang);
        A4xContext.getInstance().setLanguage(context,lang);

    }

    /**
     * A null argument keeps the current node and just re-sends its host. Any exception from the
     * host update, including a null stored node, is logged and swallowed.
     */
    public void resetServerCountry(AddxNode addxNode){
        if(!isUseAddxLib())return;
        if (addxNode!=null)
        this.addxNode =addxNode;
        try {
            ApiClient.getInstance().updateAPiHost(this.addxNode.toString());
        } catch (Exception e) {
              LogUtils.i("resetServerCountry: " + e.getMessage());
        }
    }


    public void setActivitys(List<SoftReference<Activity>> activitys) {
        this.activitys = activitys;
    }

    public List<SoftReference<Activity>> getActivitys() {

        return activitys;
    }

    /**
     * Uses only the first tag of a comma list: "pet,person" gives pet_event, while ",person"
     * yields an empty first tag and so the default.
     */
    public  int getEventNameByTag(String tag, int defaultResult) {
        try {
            if (TextUtils.isEmpty(tag)) return defaultResult;
            log("getEventNameByTag: " + tag);
            if (tag.contains(","))
                tag=tag.split(",")[0].trim();
            return getSingleRes(tag, defaultResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultResult;
    }

    /**
     * Several package and vehicle tags share one string each. Any tag not listed, such as "cry",
     * returns the default unchanged.
     */
    private int getSingleRes(String tag, int defaultResult) {
        int resultStringRes = defaultResult;
        switch (tag) {
            case "person":
                resultStringRes = R.string.human_event;
                break;
            case "package":
            case "package_drop_off":
            case "package_pick_up":
            case "package_exist":
                resultStringRes = R.string.package_event;
                break;
            case "pet":
                resultStringRes = R.string.pet_event;
                break;
            case "vehicle_out":
            case "vehicle":
            case "vehicle_enter":
            case "vehicle_held_up":
                resultStringRes = R.string.car_event;
                break;
            case "bird":
                resultStringRes = R.string.bird_detection;
                break;
        }
        return resultStringRes;
    }


    /**
     * Every non-empty trimmed tag is mapped and collected into a set, so duplicates collapse.
     * "person, pet,person" gives two ids, in the set's iteration order rather than input order.
     */
    public  int[] getAllEventNameByTag(String tags, int defaultResult) {
        int[] result = new int[]{defaultResult};
        try {
            if (TextUtils.isEmpty(tags)) return result;
            log("getAllEventNameByTag: " + tags);
            String[] arr;
            if (tags.contains(",")) {
                arr = tags.split(",");
            } else {
                arr = new String[]{tags};
            }
            Set<Integer> integerSet = new HashSet<>();
            // A string such as " , " splits into blank parts that are all skipped, leaving the set
            // empty, so the single-default array from above is returned.
            if (arr != null) {
                for (int i = 0; i < arr.length; i++) {
                    String singleTag = arr[i].trim();
                    if (TextUtils.isEmpty(singleTag)) continue;
                    integerSet.add(getSingleRes(singleTag, defaultResult));
                }
            }
            if (integerSet.size() > 0) {
                result = new int[integerSet.size()];
                int index = 0;
                Iterator<Integer> iterator = integerSet.iterator();
                while (iterator.hasNext()) {
                    result[index] = iterator.next();
                    index++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public String getAllNameByRes(int[] arrayRes) {
       return getAllNameByRes(arrayRes,",");
    }
    /**
     * Looks up each id through the application context and puts the separator only between items,
     * so {a, b} gives "A,B". An empty or null array gives "". A lookup exception from getString is
     * not caught here.
     */
    public String getAllNameByRes(int[] arrayRes,String split) {
        StringBuffer buffer = new StringBuffer();
        if (arrayRes != null && arrayRes.length > 0) {
            for (int i = 0; i < arrayRes.length; i++) {
                int resId = arrayRes[i];
                buffer.append(BaseCore.getInstance().getApplicationContext().getString(resId));
                if (i < arrayRes.length - 1 && arrayRes.length > 1) {
                    buffer.append(split);
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Works like getAllEventNameByTag but maps each tag to a drawable id, with duplicates
     * collapsed in the same way.
     */
    public  int[] getAllEventIconResByTags(String tags, int defaultResult) {
        int[] result = new int[]{defaultResult};
        try {
            if (TextUtils.isEmpty(tags)) return result;
            log("getAllEventIconResByTags: " + tags);
            String[] arr;
            if (tags.contains(",")) {
                arr = tags.split(",");
            } else {
                arr = new String[]{tags};
            }
            Set<Integer> integerSet = new HashSet<>();
            if (arr != null) {
                for (int i = 0; i < arr.length; i++) {
                    String singleTag = arr[i].trim();
                    if (TextUtils.isEmpty(singleTag)) continue;
                    integerSet.add(getSingleIconRes(singleTag, defaultResult));
                }
            }
            if (integerSet.size() > 0) {
                result = new int[integerSet.size()];
                int index = 0;
                Iterator<Integer> iterator = integerSet.iterator();
                while (iterator.hasNext()) {
                    result[index] = iterator.next();
                    index++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike getSingleRes there is no "bird" case, so bird tags get the default icon.
     */
    private int getSingleIconRes(String singleTag, int defaultResult) {
        int resultStringRes = defaultResult;
        switch (singleTag) {
            case "person":
                resultStringRes = R.drawable.ai_people3x;
                break;
            case "package":
            case "package_drop_off":
            case "package_pick_up":
            case "package_exist":
                resultStringRes = R.drawable.ai_box3x;
                break;
            case "pet":
                resultStringRes = R.drawable.ai_cat3x;
                break;
            case "vehicle_out":
            case "vehicle":
            case "vehicle_enter":
            case "vehicle_held_up":
                resultStringRes = R.drawable.ai_car3x;
                break;
        }
        return resultStringRes;
    }


    /**
     * Includes "cry", which neither mapper lists, so it resolves to the caller's default in both.
     */
    public List<String> getAllAiTypeTags() {
        List<String> aiTypes = new ArrayList<>();
        aiTypes.add("person");
        aiTypes.add("pet");
        aiTypes.add("package");
        aiTypes.add("package_drop_off");
        aiTypes.add("package_pick_up");
        aiTypes.add("package_exist");
        aiTypes.add("vehicle");
        aiTypes.add("vehicle_enter");
        aiTypes.add("vehicle_held_up");
        aiTypes.add("vehicle_out");
        aiTypes.add("cry");
        return aiTypes;
    }
    private void log(String info) {
    }

}
