/*
 * Shows and edits the video encoding settings of the selected NVR channel. The fragment clones the
 * view model's current encode bean into a working copy and fills labels and choice lists from
 * stream 0 (main) and stream 1 (sub). A bottom popup lets the user pick the encode type,
 * resolution, frame rate or bit rate. Each pick changes the working copy, updates its label and
 * calls saveVideoEncodeParam. On success, the shared value is either reloaded through the view
 * model or replaced by the copy. On failure, the copy is cloned again from the shared value and
 * the screen is redrawn.
 */
package com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.lifecycle.ViewModelStoreOwner;

import com.aliyun.iot.ilop.herospeed.base.BaseMVVMFragment;
import com.aliyun.iot.ilop.herospeed.bean.NVRVideoEncodeBean;
import com.aliyun.iot.ilop.herospeed.net.NVRSettingCallback2;
import com.aliyun.iot.ilop.herospeed.page.devicesetting.nvr.surveillance.NVRChannelSettingViewModel;
import com.aliyun.iot.ilop.herospeed.utils.ToastUtils;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityChannelVideoEncodeBinding;
import com.hs.smart.bean.HomeBean;
import com.hs.smart.iotplayers.view.VideoTypeChoosePopup;
import com.hs.smart.projectutils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NVRChannelVideoEncodeFragment extends BaseMVVMFragment<NVRChannelSettingViewModel, ActivityChannelVideoEncodeBinding> {
    private ActivityChannelVideoEncodeBinding mViewBinding;

    /**
     * Working copy cloned from the shared LiveData value. Edits land here and are only published
     * after a successful save.
     */
    private NVRVideoEncodeBean mNvrVideoEncodeBean;


    /**
     * 主码流
     */

    // 分辨率
    private final List<String> mResolutionList = new ArrayList<>();
    // 帧率
    private final List<Integer> mFrameRateList = new ArrayList<>();
    // 比特率
    private final List<Integer> mBitRateList = new ArrayList<>();

    /**
     * 辅码流
     */
    // 分辨率
    private final List<String> sResolutionList = new ArrayList<>();
    // 帧率
    private final List<Integer> sFrameRateList = new ArrayList<>();
    // 比特率
    private final List<Integer> sBitRateList = new ArrayList<>();

    /**
     * Encode types offered by the top-level bean, refilled on each redraw.
     */
    private final List<String> encodeTypeList = new ArrayList<>();


    /**
     * Stream list taken from the working copy, replaced on every redraw.
     */
    private List<NVRVideoEncodeBean.StreamEncodeBean> steamEncodeList;

    /**
     * These point into the working copy's stream list, so pickers edit the copy directly. They are
     * only assigned when a matching streamNo is found, and a later redraw without that stream
     * keeps the old object.
     */
    private NVRVideoEncodeBean.StreamEncodeBean mainStreamEncodeBean;
    private NVRVideoEncodeBean.StreamEncodeBean subStreamEncodeBean;

    /**
     * Holds the most recently opened picker; each picker replaces it.
     */
    private VideoTypeChoosePopup mVideoTypeChoosePopup;

    @Override

    public NVRChannelSettingViewModel createViewModel(ViewModelStoreOwner viewModelStoreOwner) {
        // Passes the host activity rather than the given owner as the store owner, so the view
        // model is scoped to the activity instead of this fragment.
        return super.createViewModel(requireActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * fresh picks the success path: true asks the view model to load the channel's config again,
     * false publishes the working copy as is. Nothing in onSuccess dismisses the progress dialog;
     * initViewByData does that when it runs.
     */
    private void saveVideoEncodeParam(boolean fresh) {
        LogUtils.d("保存视频参数：refreshData:" +fresh);
        //保存视频参数
        HomeBean.DeviceBean currentSelectedChannel = getMViewModel().getMCurrentSelectedChannel();
        // Nothing is sent, and no dialog is shown, without a working copy and a selected channel.
        if (mNvrVideoEncodeBean == null || currentSelectedChannel == null) return;
        showProgressDialog();
        // Replaces the copy's stream list with exactly main then sub, in that order. Any other
        // streams the device reported are dropped from the saved bean.
        List<NVRVideoEncodeBean.StreamEncodeBean> streamEncodeBeanList = new ArrayList<>();
        streamEncodeBeanList.add(mainStreamEncodeBean);
        streamEncodeBeanList.add(subStreamEncodeBean);
        mNvrVideoEncodeBean.setStreamEncode(streamEncodeBeanList);
        getMViewModel().saveChannelVideoEncode(currentSelectedChannel, mNvrVideoEncodeBean,
                new NVRSettingCallback2<Void>() {
                    @Override
                    public void onSuccess(Void result) throws JSONException {
                        //保存成功刷新数据
                        if (fresh) {
                            getMViewModel().getChannelVideoEncode(currentSelectedChannel, currentSelectedChannel.getChannelNo(), true);
                        }else{
                            // Posting the copy wakes the observer set in initView, which clones it
                            // again and redraws. The map also caches this config under the
                            // channel's device bean.
                            getMViewModel().getMCurrentNvrVideoEncodeBeanMD().postValue(mNvrVideoEncodeBean);
                            getMViewModel().getMNvrVideoEncodeConfigMap().put(currentSelectedChannel, mNvrVideoEncodeBean);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        String msg = errorMsg;
                        // A null or empty error text falls back to the generic network-error
                        // string.
                        if (TextUtils.isEmpty(errorMsg)) msg = requireContext().getString(com.ai.addxbase.R.string.network_error);
                        ToastUtils.showToast(requireContext(), msg, Toast.LENGTH_SHORT);
                        LogUtils.d("error");
                        // Dismissed here because the failure path publishes nothing, so no redraw
                        // would close the dialog.
                        dismissProgressDialog();
                        try {
                            // Restores the working copy and the screen from the shared value.
                            mNvrVideoEncodeBean = (NVRVideoEncodeBean) getMViewModel().getMCurrentNvrVideoEncodeBeanMD().getValue().clone();
                            initViewByData();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void initView() {
        // Cached so that redraws and pickers can check for a bound view.
        mViewBinding = getMViewBinding();

        steamEncodeList = new ArrayList<>();


        try {
            // Cloned so edits do not touch the shared value before a save succeeds. If cloning
            // throws, the field keeps its prior value.
            mNvrVideoEncodeBean = (NVRVideoEncodeBean) getMViewModel().getMCurrentNvrVideoEncodeBeanMD().getValue().clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Without a bean, no observer is attached and nothing is drawn.
        if (mNvrVideoEncodeBean == null) return;

        // The observer is bound to this fragment's lifecycle. It ignores the delivered bean and
        // clones getValue() instead.
        getMViewModel().getMCurrentNvrVideoEncodeBeanMD().observe(this, (bean) -> {
            try {
                mNvrVideoEncodeBean = (NVRVideoEncodeBean) getMViewModel().getMCurrentNvrVideoEncodeBeanMD().getValue().clone();
                initViewByData();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        });

        // Draws at once from the clone above. LiveData also delivers its current value to the new
        // observer once it becomes active, which redraws a second time.
        initViewByData();
    }

    /**
     * 初始化UI
     */
    private void initViewByData(){
        // A redraw follows every publish, so it also ends any save-progress dialog.
        dismissProgressDialog();
        LogUtils.d("初始化UI");
        // Cleared first so repeated redraws do not append duplicates, since the same list objects
        // are handed to the popups.
        mResolutionList.clear();
        mFrameRateList.clear();
        mBitRateList.clear();
        sResolutionList.clear();
        sFrameRateList.clear();
        sBitRateList.clear();
        encodeTypeList.clear();
        if (mViewBinding != null) {

            mViewBinding.videoEncoding.setText(mNvrVideoEncodeBean.getEncodeType());

            //遍历主辅码流，获取配置
            steamEncodeList = mNvrVideoEncodeBean.getStreamEncode();
            // Streams are matched by streamNo, with 0 for main and 1 for sub; other numbers are
            // ignored. For frame rate 25 and bit rate 2048, the labels read "25fps" and
            // "2048Kbps".
            for (int i = 0; i < steamEncodeList.size(); i++) {
                if (steamEncodeList.get(i).getStreamNo() == 0) {
                    mainStreamEncodeBean = steamEncodeList.get(i);
                    mViewBinding.mainResolution.setText(mainStreamEncodeBean.getEncodeResolution());
                    mViewBinding.mainFrameRate.setText(mainStreamEncodeBean.getEncodeFrameRate() + "fps");
                    mViewBinding.mainBitRate.setText(mainStreamEncodeBean.getEncodeBiterate()+"Kbps");

                    mResolutionList.addAll(mainStreamEncodeBean.getEncodeResolutionList());
                    mFrameRateList.addAll(mainStreamEncodeBean.getEncodeFrameRateList());
                    mBitRateList.addAll(mainStreamEncodeBean.getEncodeBiterateList());
                }
                if (steamEncodeList.get(i).getStreamNo() == 1) {
                    subStreamEncodeBean = steamEncodeList.get(i);
                    mViewBinding.subResolution.setText(subStreamEncodeBean.getEncodeResolution());
                    mViewBinding.subFrameRate.setText(subStreamEncodeBean.getEncodeFrameRate() + "fps");
                    mViewBinding.subBitRate.setText(subStreamEncodeBean.getEncodeBiterate()+"Kbps");

                    //获取数据List
                    sResolutionList.addAll(subStreamEncodeBean.getEncodeResolutionList());
                    sFrameRateList.addAll(subStreamEncodeBean.getEncodeFrameRateList());
                    sBitRateList.addAll(subStreamEncodeBean.getEncodeBiterateList());
                }
            }

            // Listeners are set again on every redraw, each replacing the last. They read the
            // field lists at click time.
            mViewBinding.mainResolution.setOnClickListener((v) -> {
                //主码流分辨率
                showResolutionSelectPop(mResolutionList, 0);
            });
            mViewBinding.subResolution.setOnClickListener((v) -> {
                //辅码流
                showResolutionSelectPop(sResolutionList,1);
            });

            mViewBinding.mainFrameRate.setOnClickListener((v) -> {
                showFrameRateSelectPop(mFrameRateList,0);
            });
            mViewBinding.subFrameRate.setOnClickListener((v) -> {
                showFrameRateSelectPop(sFrameRateList,1);
            });

            mViewBinding.mainBitRate.setOnClickListener((v) -> {
                showBitRateSelectPop(mBitRateList,0);
            });
            mViewBinding.subBitRate.setOnClickListener((v) -> {
                showBitRateSelectPop(sBitRateList,1);
            });

            // Encode types come from the top-level bean, not from a stream.
            encodeTypeList.addAll(mNvrVideoEncodeBean.getEncodeTypeList());
            mViewBinding.videoEncodingLl.setOnClickListener((v) -> {
                showEncodeTypeListPop(encodeTypeList);
            });

        }

    }

    private void showEncodeTypeListPop(List<String> encodeTypeList) {
        // A null list or missing binding opens nothing.
        if (encodeTypeList == null || mViewBinding == null) return;
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) new VideoTypeChoosePopup(mContext, encodeTypeList).createPopup(true);
        mVideoTypeChoosePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener((position, bean) -> {
            mVideoTypeChoosePopup.dismiss();
            String item = encodeTypeList.get(position);
            // Picking the type already set closes the popup without saving.
            if (item.equals(mNvrVideoEncodeBean.getEncodeType())) return;
            if (mNvrVideoEncodeBean != null)mNvrVideoEncodeBean.setEncodeType(item);
            mViewBinding.videoEncoding.setText(item);
            // Saved with fresh false, so on success the copy itself is published.
            saveVideoEncodeParam(false);
        });
    }

    /**
     * 选择分辨率弹窗
     */
    private void showResolutionSelectPop(List<String> list, int streamNo){
        // Resolution is the only edit saved with fresh true, so after success the config is loaded
        // again through the view model rather than taken from the copy.
        if (list == null || mViewBinding == null) return;
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) new VideoTypeChoosePopup(mContext, list).createPopup(true);
        mVideoTypeChoosePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener((position, bean) -> {
            mVideoTypeChoosePopup.dismiss();
            // The popup position indexes the same list it displayed.
            String item = list.get(position);
            if (streamNo == 0) {
                // Choosing the current resolution returns without saving.
                if (mainStreamEncodeBean.getEncodeResolution().equals(item)) return;
                mainStreamEncodeBean.setEncodeResolution(item);
                mViewBinding.mainResolution.setText(item);
            }else if(streamNo == 1){
                if (subStreamEncodeBean.getEncodeResolution().equals(item)) return;
                subStreamEncodeBean.setEncodeResolution(item);
                mViewBinding.subResolution.setText(item);
            }
            saveVideoEncodeParam(true);
        });
    }
    /**
     * 选择帧率弹窗
     */
    private void showFrameRateSelectPop(List<Integer> list, int streamNo){
        if (list == null || mViewBinding == null) return;
        // Frame rates are shown as plain numbers, so 25 becomes "25". The chosen position maps
        // back to the Integer list by index.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            items.add(String.valueOf(list.get(i)));
        }
        VideoTypeChoosePopup videoTypeChoosePopup = new VideoTypeChoosePopup(mContext, items);
        // Height is capped at two thirds of the root view, with integer division first: a 1000 px
        // root gives 1000/3 = 333, then 333*2 = 666.
        videoTypeChoosePopup.setMaxHeight(rootView.getHeight() / 3 * 2);
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) videoTypeChoosePopup.createPopup(true);
        mVideoTypeChoosePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener((position, bean) -> {
            mVideoTypeChoosePopup.dismiss();
            Integer item = list.get(position);
            if (streamNo == 0) {
                // Choosing the current frame rate returns without saving.
                if (mainStreamEncodeBean.getEncodeFrameRate() == item) return;
                mainStreamEncodeBean.setEncodeFrameRate(item);
                mViewBinding.mainFrameRate.setText(item + "fps");
            }else if(streamNo == 1){
                if (subStreamEncodeBean.getEncodeFrameRate() == item) return;
                subStreamEncodeBean.setEncodeFrameRate(item);
                mViewBinding.subFrameRate.setText(item + "fps");
            }
            // Saved without reloading, so on success the copy is published and the observer
            // redraws.
            saveVideoEncodeParam(false);
        });
    }
    /**
     * 选择比特率弹窗
     */
    private void showBitRateSelectPop(List<Integer> list, int streamNo){
        if (list == null || mViewBinding == null) return;
        // Bit rates are shown as plain numbers. Unlike the frame-rate picker, this popup sets no
        // maximum height.
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            items.add(String.valueOf(list.get(i)));
        }
        mVideoTypeChoosePopup = (VideoTypeChoosePopup) new VideoTypeChoosePopup(mContext, items).createPopup(true);
        mVideoTypeChoosePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        mVideoTypeChoosePopup.setItemClickListener((position, bean) -> {
            mVideoTypeChoosePopup.dismiss();
            Integer item = list.get(position);

            if (streamNo == 0) {
                // Choosing the current bit rate returns without saving.
                if (mainStreamEncodeBean.getEncodeBiterate() == item) return;
                mainStreamEncodeBean.setEncodeBiterate(item);
                // The label adds the unit, so 2048 shows as "2048Kbps".
                mViewBinding.mainBitRate.setText(item + "Kbps");
            }else if(streamNo == 1){
                if (subStreamEncodeBean.getEncodeBiterate() == item) return;
                subStreamEncodeBean.setEncodeBiterate(item);
                mViewBinding.subBitRate.setText(item + "Kbps");
            }

            saveVideoEncodeParam(false);
        });
    }

    @Override
    public int getLayoutId() {
        // Layout inflated into ActivityChannelVideoEncodeBinding.
        return com.fenlenia.lsapp.bitdogbro.R.layout.activity_channel_video_encode;
    }
}
