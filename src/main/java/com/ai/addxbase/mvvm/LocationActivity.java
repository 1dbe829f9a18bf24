/*
 * Lets the user create, edit or delete one saved location made of a name, country, state, city,
 * district and street line. A mode flag read from the launching intent picks the path. Edit mode
 * fills the form from a passed LocationBean and shows a delete action, and every other mode posts
 * a new location. The address fields can be filled by a one-shot device lookup: permission check,
 * a network or GPS listener, then a delayed geocode that feeds updateLocation. Done, or Yes in the
 * unsaved-changes dialog, checks the name and sends an update or add request through ApiClient. On
 * success the result goes back to the caller with setResult, and in bind mode the Wi-Fi setup
 * screen is also opened.
 */
package com.ai.addxbase.mvvm;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.addx.common.steps.PageStep;
import com.addx.common.utils.EditTextUtils;
import com.addx.common.utils.IntentUtils;
import com.addx.common.utils.LogUtils;
import com.addx.common.utils.NetworkUtil;
import com.ai.addx.model.LocationBean;
import com.ai.addx.model.request.DeleteLocationEntry;
import com.ai.addx.model.request.LocationEntry;
import com.ai.addx.model.request.UpdateLocationEntry;
import com.ai.addx.model.response.AddLocationResponse;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.DeleteLocationResponse;
import com.ai.addxbase.AddxFunJump;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxbase.R;
import com.ai.addxbase.permission.PermissionPageStep;
import com.ai.addxbase.util.ToastUtils;
import com.ai.addxbase.view.NotificationDialog;
import com.ai.addxbase.view.dialog.CommonCornerDialog;
import com.ai.addxnet.ApiClient;
import com.ai.addxnet.HttpSubscriber;
import com.ai.addxnet.ProgressSubscriber;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen state is split in two: the name and street come straight from their EditTexts, while
 * country, state, city and district live in String fields. Those String fields are what gets sent
 * to the server, and their TextViews only display them.
 */
public class LocationActivity extends BaseToolBarActivity implements View.OnClickListener {

    /**
     * The mode flags are passed as the "LOCATION_ACTIVITY_FLAG" extra. FLAG_EDIT_LOCATION goes
     * through modifyLocation and every other value goes through addNewLocation. Only
     * FLAG_BIND_NEW_LOCATION and FLAG_CREATE_NEW_LOCATION get extra handling after a successful
     * add.
     */
    public static final int FLAG_BIND_NEW_LOCATION = 0;
    public static final int FLAG_REBIND_NEW_LOCATION = 1;
    public static final int FLAG_EDIT_LOCATION = 2;
    public static final int FLAG_CREATE_NEW_LOCATION = 3;
    /**
     * Starts as the US country code and is replaced by the geocoded country code after a location
     * lookup, but only when that code is non-null.
     */
    private String regionId = Locale.US.getCountry();
    private EditText etLocationName;
    private TextView tvCountry;
    private TextView tvDistrictCountry;
    private EditText etDetailLocation;
    private LinearLayout llFindLocation;
    private LinearLayout llLocationInfo;
    /**
     * Like city, country and districtCountry, this is written only by updateLocation, so the
     * stored value and the shown label stay in step.
     */
    private String provinceState;
    private TextView tvProvinceRegion;
    /**
     * Stays at bind mode when the intent carries no flag, because that is the default passed to
     * getIntExtra.
     */
    private int mFlag = FLAG_BIND_NEW_LOCATION;
    /**
     * Set only in edit mode. The edit-only paths read its id, admin id and original values.
     */
    private LocationBean mLocationBean;
    private TextInputLayout textInputLayoutLocationName;
    private LocationListener locationListener;
    private LocationManager mLocationManager;
    private Location mLocation;
    private Runnable runnable;
    private TextView tvFindLocation;
    private String city;
    private String country;
    private String districtCountry;
    private TextView tvCity;
    private TextView tvDeleteLocation;
    /**
     * Both subscriptions are kept so onDestroy can unsubscribe them and no response callback runs
     * against a finished screen.
     */
    private Subscription deleteSub;
    private Subscription modityLocationSub;
    private String language;
    /**
     * Read again in every onResume. getAddress uses it to pick the geocoder language.
     */
    private Locale savedLocale;
    private boolean isRegisterFlow;


    @Override
    protected void onResume() {
        super.onResume();
        // Reading these in onResume instead of onCreate picks up a language change made while
        // another screen was on top.
        savedLocale = LanguageUtils.getSupportLocalBySaveLocal();
        isRegisterFlow = getIntent().getBooleanExtra("EXTRA_IS_FLOW_REGISTER", false);
        // Falls back to the US language when no supported locale has been saved.
        language = (savedLocale == null ? Locale.US : savedLocale).getLanguage();
    }

    @Override
    protected void onDestroy() {
        // A lookup may still be waiting for its first fix, so the listener is removed here to stop
        // updates after the screen is gone.
        if (mLocationManager != null && locationListener != null) {
            mLocationManager.removeUpdates(locationListener);
        }
        if (deleteSub != null) {
            deleteSub.unsubscribe();
        }
        if (modityLocationSub != null) {
            modityLocationSub.unsubscribe();
        }
        // Drops the pending 6-second geocode runnable so it does not update views of a destroyed
        // activity.
        llFindLocation.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    protected void doBeforeSetContentView(Bundle savedInstanceState) {
        super.doBeforeSetContentView(savedInstanceState);
        // Read before setContentView so that initView and addListeners already see the right mode.
        mFlag = getIntent().getIntExtra("LOCATION_ACTIVITY_FLAG", FLAG_BIND_NEW_LOCATION);
        if (mFlag == FLAG_EDIT_LOCATION) {
            // The bean is read only in edit mode, so the other modes keep mLocationBean null.
            mLocationBean = (LocationBean) getIntent().getSerializableExtra("LOCATION_BEAN");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView() {
        super.initView();
        getMyToolBar().setTitle(R.string.location_setting);
        getMyToolBar().setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode compares against the stored bean, and the other modes check for any
                // input at all. If something would be lost, the save prompt is shown instead of
                // closing.
                if (mFlag == FLAG_EDIT_LOCATION && isLocationEdited()) {//编辑页面
                    showNotSaveDialog();
                } else if (mFlag != FLAG_EDIT_LOCATION && isHasInputLocationInfo()) {
                    showNotSaveDialog();
                } else {
                    finish();
                }
            }
        });
        getMyToolBar().setRightText(R.string.done).setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false marks a normal Done press, so in bind mode a successful add also
                // opens the Wi-Fi screen.
                onDoneClicked(false);
            }
        });
        etLocationName = findViewById(R.id.text_input_edit_text_location_name);
        textInputLayoutLocationName = findViewById(R.id.text_input_layout_location_name);
        tvCountry = findViewById(R.id.tv_country);
        llFindLocation = findViewById(R.id.ll_find_location);
        tvFindLocation = findViewById(R.id.tv_find_location);
        tvProvinceRegion = findViewById(R.id.province_region);//州/省/地区
        llLocationInfo = findViewById(R.id.ll_location_info);
        tvDeleteLocation = findViewById(R.id.tv_delete_location);
        tvCity = findViewById(R.id.tv_city);
        tvDistrictCountry = findViewById(R.id.tv_district_country);
        etDetailLocation = findViewById(R.id.text_input_edit_text_location_detail);

        EditTextUtils.disableEmoji(etLocationName);
        EditTextUtils.disableEmoji(etDetailLocation);
        // Only edit mode shows the delete action and fills the form. A null bean leaves the form
        // empty but still shows delete.
        if (mFlag == FLAG_EDIT_LOCATION) {
            tvDeleteLocation.setVisibility(View.VISIBLE);
            if (mLocationBean != null) {
                // Goes through updateLocation so the four address fields are stored as well as
                // shown. isLocationEdited then starts out comparing equal values.
                updateLocation(mLocationBean.getCountry(),
                        mLocationBean.getState(),
                        mLocationBean.getCity(),
                        mLocationBean.getDistrict());
                etDetailLocation.setText(mLocationBean.getStreetAddress1());
                etLocationName.setText(mLocationBean.getLocationName());
            }
        } else {
            tvDeleteLocation.setVisibility(View.GONE);
        }
    }

    /**
     * True when any one of the six parts is non-empty. For example, a typed name with no address
     * already counts as input.
     */
    private boolean isHasInputLocationInfo() {
        return !TextUtils.isEmpty(etLocationName.getText()) ||
                !TextUtils.isEmpty(country) ||
                !TextUtils.isEmpty(provinceState) ||
                !TextUtils.isEmpty(city) ||
                !TextUtils.isEmpty(districtCountry) ||
                !TextUtils.isEmpty(etDetailLocation.getText());
    }

    /**
     * TextUtils.equals treats two nulls as equal but a null against an empty string as different.
     * So a bean whose name is null, next to an empty name box, reports an edit.
     */
    private boolean isLocationEdited() {
        return !TextUtils.equals(mLocationBean.getLocationName(), etLocationName.getText()) ||
                !TextUtils.equals(mLocationBean.getCountry(), country) ||
                !TextUtils.equals(mLocationBean.getState(), provinceState) ||
                !TextUtils.equals(mLocationBean.getCity(), city) ||
                !TextUtils.equals(mLocationBean.getDistrict(), districtCountry) ||
                !TextUtils.equals(mLocationBean.getStreetAddress1(), etDetailLocation.getText());
    }

    /**
     * Yes runs the normal save path with isBack true and leaves the screen only if the save
     * succeeds. No closes the screen and discards the changes.
     */
    private void showNotSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.location_not_save));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onDoneClicked(true);
                dialog.dismiss();
            }

        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Stores the four address parts first, then updates each label. A non-empty value is shown in
     * black. An empty or null value shows that part's placeholder string in the subject title
     * color. Example: ("US", "", null, "X") shows US in black, the province and city placeholders
     * in the title color, and X in black.
     */
    public void updateLocation(String country, String provinceState, String city, String districtCountry) {
        this.country = country;
        this.provinceState = provinceState;
        this.city = city;
        this.districtCountry = districtCountry;
        final int textPrimaryColor = getResources().getColor(R.color.subject_title_color);
        final int textColorBlack = getResources().getColor(R.color.text_color_black);
        if (!TextUtils.isEmpty(country)) {
            tvCountry.setText(country);
            tvCountry.setTextColor(textColorBlack);
        } else {
            tvCountry.setTextColor(textPrimaryColor);
            tvCountry.setText(R.string.country_region);
        }
        if (!TextUtils.isEmpty(provinceState)) {
            tvProvinceRegion.setText(provinceState);
            tvProvinceRegion.setTextColor(textColorBlack);
        } else {
            tvProvinceRegion.setTextColor(textPrimaryColor);
            tvProvinceRegion.setText(R.string.province_region);
        }
        if (!TextUtils.isEmpty(city)) {
            tvCity.setText(city);
            tvCity.setTextColor(textColorBlack);
        } else {
            tvCity.setTextColor(textPrimaryColor);
            tvCity.setText(R.string.city);
        }
        if (!TextUtils.isEmpty(districtCountry)) {
            tvDistrictCountry.setText(districtCountry);
            tvDistrictCountry.setTextColor(textColorBlack);
        } else {
            tvDistrictCountry.setTextColor(textPrimaryColor);
            tvDistrictCountry.setText(R.string.district_country);
        }


    }


    @Override
    protected void addListeners() {
        super.addListeners();
        // The find-location row starts the device lookup. The info row is registered with the same
        // listener, but onClick has no branch for its id.
        llFindLocation.setOnClickListener(this);
        llLocationInfo.setOnClickListener(this);
        etLocationName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the "name required" error as soon as the user types, so the error does
                // not stay up after it has been fixed.
                textInputLayoutLocationName.setError(null);
            }
        });
        tvDeleteLocation.setOnClickListener(this);
    }


    /**
     * Disables the find row while a lookup runs, which stops a second tap from posting another
     * timer. It re-enables the row when the timer fires.
     */
    private void setPositionGetStatue(boolean isGetting) {
        if (isGetting) {
            llFindLocation.setEnabled(false);
            tvFindLocation.setText(getString(R.string.locating));
        } else {
            llFindLocation.setEnabled(true);
            tvFindLocation.setText(getString(R.string.location_2));
        }
    }


    /**
     * Asks for fine and coarse location through PermissionPageStep. Any result other than Failed
     * starts the listener.
     */
    private void checkPermission() {
        PermissionPageStep pageStep = new PermissionPageStep(this);
        pageStep.setRequestedPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
                .setRationaleMessage(R.string.location_permission_tips)
                .setSettingsMessage(R.string.location_permission_tips)
                .setTitleMessage(R.string.location_permission)
                .setGuideDesc(R.string.location)
                .setGuideIcon(R.mipmap.permission_location)
                .execute((step, result) -> {
                    if (result != PageStep.PageStepResult.Failed) {
                        addLocationListener();
                    }
                });
    }

    /**
     * Picks a provider, registers a one-shot listener, and posts a 6-second timer that geocodes
     * whatever fix has arrived by then.
     */
    private void addLocationListener() {
        LocationProvider provider;
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The network provider is tried first. GPS is used only when the network provider is
        // missing or disabled, and if both are unusable a toast is shown and no lookup starts.
        provider = mLocationManager.getProvider(LocationManager.NETWORK_PROVIDER);
        // Fall back to GPS when the network provider is missing or disabled
        if (provider == null || !mLocationManager.isProviderEnabled(provider.getName())) {
            provider = mLocationManager.getProvider(LocationManager.GPS_PROVIDER);
            if (provider == null || !mLocationManager.isProviderEnabled(provider.getName())) {
                ToastUtils.showShort(R.string.please_open_location_service);
                return;
            }
        }
        LogUtils.e("provider", provider.getName());
        // Clears any fix from an earlier lookup so the timer only sees a location from this
        // attempt.
        mLocation = null;
        // The listener is created once and reused, which keeps the reference that onDestroy
        // removes the same object.
        if (null == locationListener) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    Log.e("onLocationChanged", location.getLatitude() + ":" + location.getLongitude());
                    // Unregisters after the first fix, so only one location is kept per lookup.
                    mLocationManager.removeUpdates(this);
                    mLocation = location;
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Log.e("onStatusChanged", provider + status + ":" + extras);
                }

                @Override
                public void onProviderEnabled(String provider) {
                    Log.e("onProviderEnabled", provider);
                }

                @Override
                public void onProviderDisabled(String provider) {
                    Log.e("onProviderDisabled", provider);
                }
            };
        }
        setPositionGetStatue(true);
        // Resolve the last received location into an address after a fixed wait
        runnable = new Runnable() {
            @Override
            public void run() {
                setPositionGetStatue(false);
                if (mLocation == null) {
                    ToastUtils.showShort(R.string.get_location_failed);
                    return;
                }
                // View.postDelayed runs this on the UI thread, so the blocking Geocoder call also
                // runs there.
                Address address = getAddress(mLocation.getLatitude(), mLocation.getLongitude(),savedLocale);
                if (address == null) {
                    ToastUtils.showShort(R.string.get_location_failed);
                    return;
                }
                LogUtils.e("address", address);
                String country = address.getCountryName();
                String countryCode = address.getCountryCode();
                if (countryCode != null) {
                    regionId = countryCode;
                }
                // The geocoder gives country, admin area and locality. The district keeps its
                // current value because this result has no field for it.
                updateLocation(country, address.getAdminArea(), address.getLocality(), districtCountry);
                // The first address line from the geocoder replaces whatever the user typed in the
                // street field.
                etDetailLocation.setText(address.getAddressLine(0));
            }
        };
        // The timer is posted before updates are requested, so the 6-second window also covers a
        // provider that never reports.
        llFindLocation.postDelayed(runnable, 6000);
        // Asks for updates at least 2000 ms apart with no minimum distance. The null Looper
        // delivers callbacks on the calling main thread.
        mLocationManager.requestLocationUpdates(provider.getName(), 2000, 0, locationListener, null);
    }

    /**
     * The saved locale is used only when its country matches China's country code, and all other
     * cases use US English. A geocoder exception or an empty result list returns null, which the
     * caller shows as a lookup failure.
     */
    public android.location.Address getAddress(double lat, double lon, Locale savedLocale) {
        Geocoder geoCoder;
        Locale locale;
        if (savedLocale != null && savedLocale.getCountry().equals(Locale.CHINA.getCountry())) {
            locale = savedLocale;
        } else {
            locale = Locale.US;
        }
        geoCoder = new Geocoder(this, locale);
        List<android.location.Address> addList = null;
        try {
            // Only one result is requested, and the first entry is returned.
            addList = geoCoder.getFromLocation(lat, lon, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (addList == null || addList.size() == 0) {
            return null;
        }
        return addList.get(0);
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ll_find_location) {
            String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            int result1 = ActivityCompat.checkSelfPermission(this, permissions[0]);
            int result2 = ActivityCompat.checkSelfPermission(this, permissions[1]);
            // When neither location permission is granted, the system dialog is shown with request
            // code 2. When at least one is granted, the lookup goes through checkPermission, which
            // starts the listener.
            if (result1 != PackageManager.PERMISSION_GRANTED && result2 != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), permissions, 2);
            } else {
                checkPermission();
            }
        } else if (vId == R.id.tv_delete_location) {
            // The caller marks the last remaining location with this extra. Such a location only
            // gets an explanatory dialog and is not sent for deletion.
            boolean isLastOne = getIntent().getBooleanExtra("IS_LAST_POSITION", false);
            if (isLastOne) {
                showDeleteLastOneDialog();
            } else {
                showDeleteConfirmDialog();
            }
        }
    }

    private void showDeleteLastOneDialog() {
        NotificationDialog dialog = new NotificationDialog(getContext());
        dialog.setMessage(R.string.is_last_location);
        dialog.setBtnText(R.string.got_it);
        dialog.show();
        dialog.setOnButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * The confirmation dialog deletes only on the positive button.
     */
    private void showDeleteConfirmDialog() {
        AlertDialog deleteConfirmDialog = new MaterialAlertDialogBuilder(getContext())
                .setTitle(R.string.sure_to_delete_location)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLocation();
                        dialog.dismiss();
                    }
                })
                .create();
        deleteConfirmDialog.show();
        // getButton returns the buttons only once the dialog has been shown, so the colors are set
        // after show().
        deleteConfirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialog_button_red));
        deleteConfirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.dialog_button_black));
    }

    /**
     * Sends a delete for the bean's id. An earlier delete subscription is cancelled first, so a
     * repeated confirm leaves only one request live.
     */
    private void deleteLocation() {
        DeleteLocationEntry entry = new DeleteLocationEntry(mLocationBean.getId());
        Observable<DeleteLocationResponse> observable = ApiClient.getInstance().deleteLocation(entry);
        if (deleteSub != null) {
            deleteSub.unsubscribe();
        }
        deleteSub = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new ProgressSubscriber<DeleteLocationResponse>(getContext(), true) {
                    @Override
                    public void doOnNext(DeleteLocationResponse response) {
                        // A negative result that lists devices means the location is still in use,
                        // so the device count dialog is shown. A negative result without such a
                        // list gets a generic error toast.
                        if (response.getResult() < 0) {
                            if (response.getData() == null || response.getData().getList().isEmpty()) {
                                ToastUtils.showShort(R.string.other_error_with_code);
                            } else {
                                showDeleteFailedDialog(response);
                            }
                            return;
                        }
                        // On success the caller receives isDelete true and the bean that was
                        // deleted, then the screen closes.
                        ToastUtils.showShort(R.string.delete_success);
                        Intent intent = new Intent();
                        intent.putExtra("isDelete", true);
                        intent.putExtra("LOCATION_BEAN", mLocationBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Shows how many devices still use the location. Change opens the multi-device rebind screen
     * by class name and passes those devices along.
     */
    private void showDeleteFailedDialog(DeleteLocationResponse response) {
        List list = response.getData().getList();
        final CommonCornerDialog deleteFailDialog = new CommonCornerDialog(this);
        deleteFailDialog.setMessage(getString(R.string.n_device_use_this_location, list.size()))
                .setLeftText(R.string.cancel)
                .setLeftTextColor(getResources().getColor(R.color.theme_color))
                .setRightText(R.string.change)
                .setRightTextColor(getResources().getColor(R.color.dialog_button_black));
        deleteFailDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFailDialog.dismiss();
            }
        });
        deleteFailDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied into an ArrayList so the list can go into the intent as a Serializable
                // extra.
                ArrayList beans = new ArrayList<>(list);
                Intent intent = new Intent();
                intent.putExtra("DEVICE_BEAN_LIST", beans);
                AddxFunJump.jumpToActivityByClassName(LocationActivity.this, "com.ai.addxsettings.ui.RebindLocationForMultiDeviceActivity",intent);

                deleteFailDialog.dismiss();
            }
        });
        deleteFailDialog.show();

    }

    /**
     * isBack is true only when called from the unsaved-changes dialog. It matters only after a
     * successful add in bind mode.
     */
    private void onDoneClicked(boolean isBack) {
        textInputLayoutLocationName.setError(null);
        // With no network connection this returns without sending any request and without closing
        // the screen.
        if (!NetworkUtil.isConnected(this)) {
            return;
        }
        // The location name is the only required field. An empty name shows the error and nothing
        // is sent.
        if (TextUtils.isEmpty(etLocationName.getText())) {
            textInputLayoutLocationName.setError(getString(R.string.location_name_required));
        } else {
            if (mFlag == FLAG_EDIT_LOCATION) {
                modifyLocation();
            } else {
                addNewLocation(isBack);
            }
        }
    }

    /**
     * Builds the update from the bean's id and admin id plus the current form values. On success
     * the result carries isDelete false and mLocationBean, the bean received at start.
     */
    private void modifyLocation() {
        UpdateLocationEntry entry = new UpdateLocationEntry();
        entry.setAdminId(mLocationBean.getAdminId());
        entry.setId(mLocationBean.getId());
        entry.setCity(city);
        entry.setLocationName(etLocationName.getText().toString());
        entry.setStreetAddress1(etDetailLocation.getText().toString());
        entry.setState(provinceState);
        entry.setCountry(country);
        entry.setDistrict(districtCountry);

        Observable<BaseResponse> observable = ApiClient.getInstance().updateLocation(entry);
        modityLocationSub = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BaseResponse>(getContext(), true) {
                    @Override
                    public void doOnNext(BaseResponse response) {
                        if (response.getResult() < 0) {
                            ToastUtils.showShort(R.string.other_error_with_code);
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("isDelete", false);
                        intent.putExtra("LOCATION_BEAN", mLocationBean);
                        setResult(RESULT_OK, intent);
                        ToastUtils.showShort(R.string.location_save_success);
                        finish();
                    }
                });

    }

    /**
     * Sends the current form as a new location. Every success path returns the server's new
     * LocationBean to the caller and closes the screen.
     */
    private void addNewLocation(boolean isBack) {
        LocationEntry entry = new LocationEntry();
        entry.setCity(city);
        entry.setLocationName(etLocationName.getText().toString());
        entry.setStreetAddress1(etDetailLocation.getText().toString());
        entry.setState(provinceState);
        entry.setCountry(country);
        entry.setDistrict(districtCountry);

        final ApiClient client = ApiClient.getInstance();

        // A transport error shows a generic error toast and keeps the screen open so the user can
        // retry.
        HttpSubscriber<AddLocationResponse> httpSubscriber = new HttpSubscriber<AddLocationResponse>() {
            @Override
            public void doOnError(Throwable throwable) {
                throwable.printStackTrace();
                ToastUtils.showShort(R.string.other_error_with_code);
            }

            @Override
            public void doOnNext(AddLocationResponse addLocationResponse) {
                if (addLocationResponse.getResult() < 0) {
                    // The result code -2201 is shown as the "name already exists" message. Every
                    // other negative result gets the generic error toast.
                    if (addLocationResponse.getResult() == -2201) {
                        ToastUtils.showShort(R.string.location_name_exist);
                    } else {
                        ToastUtils.showShort(R.string.other_error_with_code);
                    }
                    return;
                }
                // The new location's id comes from data, so a success without data is treated as
                // an error.
                if (addLocationResponse.getData() == null) {
                    ToastUtils.showShort(R.string.other_error_with_code);
                    return;
                }
                // In bind mode the Wi-Fi setup screen opens with the new id, unless the save came
                // from the back dialog. In create mode a success toast is shown instead.
                if (mFlag == FLAG_BIND_NEW_LOCATION) {
                    if (!isBack) {
                        toSetWifiActivity(getContext(), addLocationResponse.getData().getId(), null, false, isRegisterFlow);
                    }
                } else if (mFlag == FLAG_CREATE_NEW_LOCATION) {
                    ToastUtils.showShort(R.string.location_create_success);
                }
                Intent intent = new Intent();
                intent.putExtra("LOCATION_BEAN", addLocationResponse.getData());
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        client.addLocation(entry, httpSubscriber);
    }

    /**
     * An implicit intent action, limited to this app's package by setPackage. It carries the
     * location id, the register-flow flag and the serial number, which is null when called from
     * this class.
     */
    public void toSetWifiActivity(Context context, int locationId, String serialNo, boolean isFastBoot, boolean isFlowRegister) {
        Intent intent = new Intent();
        intent.setAction("action.CHOOSE_WIFI_ACTIVITY");
        intent.setPackage(context.getPackageName());
        intent.putExtra("LOCATION_ID", locationId);
        intent.putExtra("EXTRA_IS_FLOW_REGISTER", isFlowRegister);
        intent.putExtra("DEVICE_SERIAL_NO", serialNo);
        IntentUtils.startActivity(context, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 3 sets only the country label. The country field that is sent
        // to the server changes only through updateLocation.
        if (3 == requestCode && resultCode == RESULT_OK) {
            String country = data.getStringExtra("EXTRA_COUNTRY_NAME_EN");
            tvCountry.setText(country);
        }
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }


}
