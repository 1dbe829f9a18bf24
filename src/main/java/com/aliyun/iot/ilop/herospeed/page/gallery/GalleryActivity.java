/*
 * Gallery screen for one device, whose iotId arrives as an intent extra. It hosts PhotoFragment
 * and takes its state from a bitmask held by the GalleryDataCenter singleton. Clicks do not change
 * views directly: they add or remove status bits or clear the choice list. activityStatus, the
 * callback this activity registers as a listener, shows the fragment and switches the toolbar
 * between browse and select mode. In select mode the right button opens a movie screen with 1 to
 * 10 chosen items, and a confirmed delete runs deleteChooseMedia on a background thread. onDestroy
 * unregisters the listener and then destroys the data center.
 */
package com.aliyun.iot.ilop.herospeed.page.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.widget.cloud.FragmentBaseActivity;
import com.aliyun.iot.ilop.herospeed.pop.TipPop;
import com.fenlenia.lsapp.bitdogbro.R;

import java.util.ArrayList;

/**
 * 照片 视频
 */
public class GalleryActivity extends FragmentBaseActivity implements GalleryDataCenter.ActivityStatusListener {

    /**
     * Intent extra key for the device id. start() and onCreate must use the same key.
     */
    private static final String START_IOT_ID_KEY = "str_pa_key";

    public static void start(Context activity, String iotId) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(START_IOT_ID_KEY, iotId);
        activity.startActivity(intent);
    }

    private static final String PHOTO_FRAGMENT_KEY = "pho_fg_key";

    private TextView photos;
    private TextView story;
    private View rightImageView;
    private View menuSwitch;
    private View menuAction;
    private TextView cancelTextView;

    private ImageView backView;

    private TipPop deleteTipsPop;

    private String iotId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already set while the base class is being created.
        mDarkMode = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Intent intent = getIntent();
        // A missing intent leaves iotId null and does not finish. An empty extra finishes and
        // returns before any view is wired.
        if (intent != null) {
            iotId = intent.getStringExtra(START_IOT_ID_KEY);
            if (TextUtils.isEmpty(iotId)) {
                finish();
                return;
            }
        }
        rightImageView = findViewById(R.id.right_gif);
        menuSwitch = findViewById(R.id.switch_fg);
        menuAction = findViewById(R.id.share_del_menu);
        photos = findViewById(R.id.photos);
        story = findViewById(R.id.story);
        cancelTextView =findViewById(R.id.cancel_select);
        backView = findViewById(R.id.back_gallery);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel acts only in select mode: it drops the select bit and clears the choices.
                if (GalleryDataCenter.getInstance().isSelectStatus()) {
                    GalleryDataCenter.getInstance().removeActivityStatus(GalleryDataCenter.SELECT_TO_ACTION);
                    GalleryDataCenter.getInstance().clearChoose();
                }
            }
        });

        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int chooseSize = GalleryDataCenter.getInstance().chooseSize();
                // Not in select mode, or nothing chosen: the select bit is added. With 11 chosen,
                // the limit toast is shown and the selection is kept. With 1 to 10 chosen, the
                // movie screen opens.
                if (!GalleryDataCenter.getInstance().isSelectStatus() || chooseSize <= 0) {
                    GalleryDataCenter.getInstance().addActivityStatus(GalleryDataCenter.SELECT_TO_ACTION);
                } else {

                    if (chooseSize > 10) {
                        Toast.makeText(GalleryActivity.this, com.hs.smart.a4xlib.R.string.ppt_limit, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    new ArrayList<>().addAll(GalleryDataCenter.getInstance().getChooseList());
                    SkipActivityManage.startMovieActivtiy(GalleryActivity.this, GalleryDataCenter.getInstance().getChooseList());

                    // Select mode is left after the launch, so the toolbar goes back to browse
                    // mode.
                    GalleryDataCenter.getInstance().removeActivityStatus(GalleryDataCenter.SELECT_TO_ACTION);
                    GalleryDataCenter.getInstance().clearChoose();
                }
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(com.hs.smart.a4xlib.R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeletePop();
            }
        });

        photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tabs only add a status bit. Their effect comes through activityStatus.
                GalleryDataCenter.getInstance().addActivityStatus(GalleryDataCenter.PHOTO_FRAGMENT);
            }
        });

        story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryDataCenter.getInstance().addActivityStatus(GalleryDataCenter.STORY_FRAGMENT);
            }
        });
        setStatusView();
        // The listener is registered before the PHOTO bit is added, so that status reaches
        // activityStatus and the photo fragment is shown on start.
        GalleryDataCenter.getInstance().addActivityStatusListener(this);
        GalleryDataCenter.getInstance().addActivityStatus(GalleryDataCenter.PHOTO_FRAGMENT);
    }


    /**
     * 解决异形屏遮住控件问题
     */
    private void setStatusView() {
        View statusView = findViewById(R.id.gallery_status);
        int statusBarHeight = getStatusBarHeight(this);
        // Below KitKat the spacer is hidden. Otherwise its height is set to the status bar height
        // so the content starts below it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusView.setVisibility(View.GONE);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) statusView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusView.setLayoutParams(layoutParams);
        }
    }

    private void showDeletePop() {
        // The popup and its confirm handler are built once and reused on later deletes.
        if (deleteTipsPop == null) {
            deleteTipsPop = (TipPop) new TipPop(this).createPopup();
            deleteTipsPop.setContentText(getString(com.hs.smart.a4xlib.R.string.sure_delete));
            deleteTipsPop.sureTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalleryActivity.this.showProgressDialog();
                    // Deletion runs off the UI thread. Only a false result from deleteChooseMedia
                    // dismisses the progress dialog from here.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!GalleryDataCenter.getInstance().deleteChooseMedia()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GalleryActivity.this.dismissProgressDialog();
                                    }
                                });
                            }
                        }
                    }).start();
                    // The popup closes at once, without waiting for the deletion.
                    deleteTipsPop.dismiss();
                }
            });
        }

        // Guards against showing the popup a second time while it is open.
        if (!deleteTipsPop.isShowing()) {
            deleteTipsPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void activityStatus(int activityStatus) {
        // The status is a bitmask. With the PHOTO bit set, the fragment is shown with iotId under
        // "photo_iotid" and the right button is made visible.
        if ((activityStatus & GalleryDataCenter.PHOTO_FRAGMENT) > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("photo_iotid", iotId);
            showFragment(PHOTO_FRAGMENT_KEY, bundle);
            rightImageView.setVisibility(View.VISIBLE);
        } else {
            rightImageView.setVisibility(View.GONE);

        }

        // In select mode, the action menu and cancel text take the place of the back button.
        // menuSwitch is hidden in both branches.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((activityStatus & GalleryDataCenter.SELECT_TO_ACTION) > 0) {
                    menuAction.setVisibility(View.VISIBLE);
                    menuSwitch.setVisibility(View.GONE);
                    cancelTextView.setVisibility(View.VISIBLE);
                    backView.setVisibility(View.GONE);
                } else {
                    menuAction.setVisibility(View.GONE);
                    menuSwitch.setVisibility(View.GONE);
                    cancelTextView.setVisibility(View.GONE);
                    backView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first closes the delete popup, then leaves select mode, and only then finishes the
        // screen.
        if (deleteTipsPop != null && deleteTipsPop.isShowing()) {
            deleteTipsPop.dismiss();
            return;
        }
        if (GalleryDataCenter.getInstance().isSelectStatus()) {
            GalleryDataCenter.getInstance().removeActivityStatus(GalleryDataCenter.SELECT_TO_ACTION);
            GalleryDataCenter.getInstance().clearChoose();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void addFragment() {
        // PhotoFragment is registered under the same key that activityStatus passes to
        // showFragment.
        addFragment(PHOTO_FRAGMENT_KEY, PhotoFragment.class);
    }

    @Override
    public int getFragmentLayoutID(String key) {
        // Every fragment key uses the same container.
        return R.id.gallery_content_fg;
    }

    @Override
    public boolean hasFragment() {
        return true;
    }

    @Override
    protected void onDestroy() {
        if (deleteTipsPop != null && deleteTipsPop.isShowing()) {
            deleteTipsPop.dismiss();
        }
        // The listener is removed before super.onDestroy, and the shared GalleryDataCenter is
        // destroyed only after it.
        GalleryDataCenter.getInstance().removeActivityStatusListener(GalleryActivity.this);
        super.onDestroy();
        GalleryDataCenter.getInstance().destroy();
    }
}
