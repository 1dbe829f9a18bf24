/*
 * Maps layout resource ids and view tags to the binding classes for 42 layouts, so the data
 * binding library can build the right ViewDataBinding for an inflated view. A layout resource id
 * is first turned into a local index from 1 to 42 through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder
 * then switches on that index, checks the root view's tag against the one string accepted for that
 * layout, and constructs the matching BindingImpl. getLayoutId goes the other way, from a tag
 * string back to a resource id, through InnerLayoutIdLookup, while convertBrIdToString turns a
 * bindable property id into its name through InnerBrLookup. All three tables are filled in static
 * initializers and only read afterwards within this class, and collectDependencies names one
 * further mapper from the library's base adapters package to be used alongside this one.
 */
package com.fenlenia.lsapp.bitdogbro;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenlenia.lsapp.bitdogbro.databinding.ActivityChannelSelectionBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityChannelSettingsBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityChannelVideoEncodeBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityCloudServiceBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityDetectionTypeConfigBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityDeviceChannelSelectionBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityDeviceMessageListBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityDevicePasswordVerifyBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityDisplayBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityLongseLiveBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityMainBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityMessageVideoBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityNvrChannelDetectionBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityNvrCustomAlarmRecordBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityNvrDetectionBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityNvrEmailAlertBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityNvrRecordPlanBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityNvrUserManagermantBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivityPushNotificationsBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.ActivitySurveillanceBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentAddxCardVedioBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentAddxLiveBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentBaseCardBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentBaseCloudBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentBaseLiveBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentDeviceMessageListKtBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentGooglePurshaseHistoryBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentLivePlayerBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentLongseCloudVideoBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentLvCardVedioBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentLvLiveBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrAudioSettingBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrCameraAlarmBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrChannelSettingHomeBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrEmailAlertHomeBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrRecordPlanBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrRecordPlanListBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentNvrSurveillanceBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentSurveillanceBuzzerBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.FragmentTestViewBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.MessageDetailPlayerBindingImpl;
import com.fenlenia.lsapp.bitdogbro.databinding.Service4gStoreFgLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static table data or a read of it, so an instance holds no state of its own and
 * any number of instances give the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indexes run from 1 through 42 in the same order as the switch cases. Index 0 is left
   * unused because SparseIntArray.get returns 0 for a missing key, and getDataBinder treats
   * anything not above 0 as an unknown layout. Adding a layout takes four steps: a fresh positive
   * index, a put in the static block, a case in the switch, and a tag entry in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYCHANNELSELECTION = 1;

  private static final int LAYOUT_ACTIVITYCHANNELSETTINGS = 2;

  private static final int LAYOUT_ACTIVITYCHANNELVIDEOENCODE = 3;

  private static final int LAYOUT_ACTIVITYCLOUDSERVICE = 4;

  private static final int LAYOUT_ACTIVITYDETECTIONTYPECONFIG = 5;

  private static final int LAYOUT_ACTIVITYDEVICECHANNELSELECTION = 6;

  private static final int LAYOUT_ACTIVITYDEVICEMESSAGELIST = 7;

  private static final int LAYOUT_ACTIVITYDEVICEPASSWORDVERIFY = 8;

  private static final int LAYOUT_ACTIVITYDISPLAY = 9;

  private static final int LAYOUT_ACTIVITYLONGSELIVE = 10;

  private static final int LAYOUT_ACTIVITYMAIN = 11;

  private static final int LAYOUT_ACTIVITYMESSAGEVIDEO = 12;

  private static final int LAYOUT_ACTIVITYNVRCHANNELDETECTION = 13;

  private static final int LAYOUT_ACTIVITYNVRCUSTOMALARMRECORD = 14;

  private static final int LAYOUT_ACTIVITYNVRDETECTION = 15;

  private static final int LAYOUT_ACTIVITYNVREMAILALERT = 16;

  private static final int LAYOUT_ACTIVITYNVRRECORDPLAN = 17;

  private static final int LAYOUT_ACTIVITYNVRUSERMANAGERMANT = 18;

  private static final int LAYOUT_ACTIVITYPUSHNOTIFICATIONS = 19;

  private static final int LAYOUT_ACTIVITYSURVEILLANCE = 20;

  /**
   * The fragment and remaining layouts continue the same numbering at 21, straight after the 20
   * activity layouts, so the indexes form one sequence with no gaps.
   */
  private static final int LAYOUT_FRAGMENTADDXCARDVEDIO = 21;

  private static final int LAYOUT_FRAGMENTADDXLIVE = 22;

  private static final int LAYOUT_FRAGMENTBASECARD = 23;

  private static final int LAYOUT_FRAGMENTBASECLOUD = 24;

  private static final int LAYOUT_FRAGMENTBASELIVE = 25;

  private static final int LAYOUT_FRAGMENTDEVICEMESSAGELISTKT = 26;

  private static final int LAYOUT_FRAGMENTGOOGLEPURSHASEHISTORY = 27;

  private static final int LAYOUT_FRAGMENTLIVEPLAYER = 28;

  private static final int LAYOUT_FRAGMENTLONGSECLOUDVIDEO = 29;

  private static final int LAYOUT_FRAGMENTLVCARDVEDIO = 30;

  private static final int LAYOUT_FRAGMENTLVLIVE = 31;

  private static final int LAYOUT_FRAGMENTNVRAUDIOSETTING = 32;

  private static final int LAYOUT_FRAGMENTNVRCAMERAALARM = 33;

  private static final int LAYOUT_FRAGMENTNVRCHANNELSETTINGHOME = 34;

  private static final int LAYOUT_FRAGMENTNVREMAILALERTHOME = 35;

  private static final int LAYOUT_FRAGMENTNVRRECORDPLAN = 36;

  private static final int LAYOUT_FRAGMENTNVRRECORDPLANLIST = 37;

  private static final int LAYOUT_FRAGMENTNVRSURVEILLANCE = 38;

  private static final int LAYOUT_FRAGMENTSURVEILLANCEBUZZER = 39;

  private static final int LAYOUT_FRAGMENTTESTVIEW = 40;

  private static final int LAYOUT_MESSAGEDETAILPLAYER = 41;

  /**
   * This is the highest index, and its value equals both the number of layouts and the initial
   * capacity given to both layout tables.
   */
  private static final int LAYOUT_SERVICE4GSTOREFGLAYOUT = 42;

  /**
   * Keyed by the app's R.layout resource ids and valued by the local indexes above. Translating to
   * this small fixed range lets getDataBinder switch on constants declared in this class instead
   * of on resource ids.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(42);

  static {
    // Each put pairs one layout resource with its index. If two puts named the same resource, the
    // later one would replace the earlier, and the first layout could then never be reached
    // through getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_channel_selection, LAYOUT_ACTIVITYCHANNELSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_channel_settings, LAYOUT_ACTIVITYCHANNELSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_channel_video_encode, LAYOUT_ACTIVITYCHANNELVIDEOENCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_cloud_service, LAYOUT_ACTIVITYCLOUDSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_detection_type_config, LAYOUT_ACTIVITYDETECTIONTYPECONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_device_channel_selection, LAYOUT_ACTIVITYDEVICECHANNELSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_device_message_list, LAYOUT_ACTIVITYDEVICEMESSAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_device_password_verify, LAYOUT_ACTIVITYDEVICEPASSWORDVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_display, LAYOUT_ACTIVITYDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_longse_live, LAYOUT_ACTIVITYLONGSELIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_message_video, LAYOUT_ACTIVITYMESSAGEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_channel_detection, LAYOUT_ACTIVITYNVRCHANNELDETECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_custom_alarm_record, LAYOUT_ACTIVITYNVRCUSTOMALARMRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_detection, LAYOUT_ACTIVITYNVRDETECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_email_alert, LAYOUT_ACTIVITYNVREMAILALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_record_plan, LAYOUT_ACTIVITYNVRRECORDPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_user_managermant, LAYOUT_ACTIVITYNVRUSERMANAGERMANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_push_notifications, LAYOUT_ACTIVITYPUSHNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.activity_surveillance, LAYOUT_ACTIVITYSURVEILLANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_addx_card_vedio, LAYOUT_FRAGMENTADDXCARDVEDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_addx_live, LAYOUT_FRAGMENTADDXLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_base_card, LAYOUT_FRAGMENTBASECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_base_cloud, LAYOUT_FRAGMENTBASECLOUD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_base_live, LAYOUT_FRAGMENTBASELIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_device_message_list_kt, LAYOUT_FRAGMENTDEVICEMESSAGELISTKT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_google_purshase_history, LAYOUT_FRAGMENTGOOGLEPURSHASEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_live_player, LAYOUT_FRAGMENTLIVEPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_longse_cloud_video, LAYOUT_FRAGMENTLONGSECLOUDVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_lv_card_vedio, LAYOUT_FRAGMENTLVCARDVEDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_lv_live, LAYOUT_FRAGMENTLVLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_audio_setting, LAYOUT_FRAGMENTNVRAUDIOSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_camera_alarm, LAYOUT_FRAGMENTNVRCAMERAALARM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_channel_setting_home, LAYOUT_FRAGMENTNVRCHANNELSETTINGHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_email_alert_home, LAYOUT_FRAGMENTNVREMAILALERTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_record_plan, LAYOUT_FRAGMENTNVRRECORDPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_record_plan_list, LAYOUT_FRAGMENTNVRRECORDPLANLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_surveillance, LAYOUT_FRAGMENTNVRSURVEILLANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_surveillance_buzzer, LAYOUT_FRAGMENTSURVEILLANCEBUZZER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.fragment_test_view, LAYOUT_FRAGMENTTESTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.message_detail_player, LAYOUT_MESSAGEDETAILPLAYER);
    // Last entry: once this block finishes, the table holds 42 pairs, one for each constant above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.fenlenia.lsapp.bitdogbro.R.layout.service_4g_store_fg_layout, LAYOUT_SERVICE4GSTOREFGLAYOUT);
  }

  /**
   * Builds the binding for a layout with a single root view. It returns null only when layoutId is
   * not in the table. For a listed layout, every case either returns a new binding object or
   * throws, so the result is never null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unlisted id yields 0, which is SparseIntArray's default. For example, any resource id
    // that was never put in the static block gives 0 here and skips straight to the final return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to be listed, so a view for an unknown layout
      // never needs a tag.
      final Object tag = view.getTag();
      // A listed layout whose root carries no tag fails with a RuntimeException before any tag
      // comparison. The comparison below is the only check that the view matches the layout id it
      // was passed with.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with exactly one string, formed as layout/ plus the layout name
      // plus _0. The constant string is the receiver of equals, so a tag that is not a String
      // simply fails to match instead of throwing.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHANNELSELECTION: {
          // Worked example: layoutId R.layout.activity_channel_selection maps to 1. A view tagged
          // layout/activity_channel_selection_0 gets a new ActivityChannelSelectionBindingImpl,
          // while any other tag, such as another layout's tag, reaches the throw below.
          if ("layout/activity_channel_selection_0".equals(tag)) {
            return new ActivityChannelSelectionBindingImpl(component, view);
          }
          // The message names the expected layout and repeats the tag it received, which shows
          // which view was paired with the wrong layout id.
          throw new IllegalArgumentException("The tag for activity_channel_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANNELSETTINGS: {
          if ("layout/activity_channel_settings_0".equals(tag)) {
            return new ActivityChannelSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_channel_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHANNELVIDEOENCODE: {
          if ("layout/activity_channel_video_encode_0".equals(tag)) {
            return new ActivityChannelVideoEncodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_channel_video_encode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDSERVICE: {
          if ("layout/activity_cloud_service_0".equals(tag)) {
            return new ActivityCloudServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDETECTIONTYPECONFIG: {
          if ("layout/activity_detection_type_config_0".equals(tag)) {
            return new ActivityDetectionTypeConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_detection_type_config is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICECHANNELSELECTION: {
          if ("layout/activity_device_channel_selection_0".equals(tag)) {
            return new ActivityDeviceChannelSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_channel_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEMESSAGELIST: {
          if ("layout/activity_device_message_list_0".equals(tag)) {
            return new ActivityDeviceMessageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_message_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEPASSWORDVERIFY: {
          if ("layout/activity_device_password_verify_0".equals(tag)) {
            return new ActivityDevicePasswordVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_password_verify is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDISPLAY: {
          if ("layout/activity_display_0".equals(tag)) {
            return new ActivityDisplayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_display is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLONGSELIVE: {
          if ("layout/activity_longse_live_0".equals(tag)) {
            return new ActivityLongseLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_longse_live is invalid. Received: " + tag);
        }
        // Same pattern for activity_main: index 11 and tag layout/activity_main_0. Every case ends
        // in a return or a throw, so a mismatch never falls through into the next case.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGEVIDEO: {
          if ("layout/activity_message_video_0".equals(tag)) {
            return new ActivityMessageVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNVRCHANNELDETECTION: {
          if ("layout/activity_nvr_channel_detection_0".equals(tag)) {
            return new ActivityNvrChannelDetectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nvr_channel_detection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNVRCUSTOMALARMRECORD: {
          if ("layout/activity_nvr_custom_alarm_record_0".equals(tag)) {
            return new ActivityNvrCustomAlarmRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nvr_custom_alarm_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNVRDETECTION: {
          if ("layout/activity_nvr_detection_0".equals(tag)) {
            return new ActivityNvrDetectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nvr_detection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNVREMAILALERT: {
          if ("layout/activity_nvr_email_alert_0".equals(tag)) {
            return new ActivityNvrEmailAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nvr_email_alert is invalid. Received: " + tag);
        }
        // activity_nvr_record_plan and fragment_nvr_record_plan share part of their name but have
        // separate indexes, tags and binding classes.
        case  LAYOUT_ACTIVITYNVRRECORDPLAN: {
          if ("layout/activity_nvr_record_plan_0".equals(tag)) {
            return new ActivityNvrRecordPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nvr_record_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNVRUSERMANAGERMANT: {
          if ("layout/activity_nvr_user_managermant_0".equals(tag)) {
            return new ActivityNvrUserManagermantBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nvr_user_managermant is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUSHNOTIFICATIONS: {
          if ("layout/activity_push_notifications_0".equals(tag)) {
            return new ActivityPushNotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_push_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSURVEILLANCE: {
          if ("layout/activity_surveillance_0".equals(tag)) {
            return new ActivitySurveillanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_surveillance is invalid. Received: " + tag);
        }
        // From here on the cases cover the fragment layouts and the last two other layouts, each
        // checked the same way as the activity cases above.
        case  LAYOUT_FRAGMENTADDXCARDVEDIO: {
          if ("layout/fragment_addx_card_vedio_0".equals(tag)) {
            return new FragmentAddxCardVedioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_addx_card_vedio is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDXLIVE: {
          if ("layout/fragment_addx_live_0".equals(tag)) {
            return new FragmentAddxLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_addx_live is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASECARD: {
          if ("layout/fragment_base_card_0".equals(tag)) {
            return new FragmentBaseCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base_card is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASECLOUD: {
          if ("layout/fragment_base_cloud_0".equals(tag)) {
            return new FragmentBaseCloudBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base_cloud is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASELIVE: {
          if ("layout/fragment_base_live_0".equals(tag)) {
            return new FragmentBaseLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base_live is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICEMESSAGELISTKT: {
          if ("layout/fragment_device_message_list_kt_0".equals(tag)) {
            return new FragmentDeviceMessageListKtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_message_list_kt is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGOOGLEPURSHASEHISTORY: {
          if ("layout/fragment_google_purshase_history_0".equals(tag)) {
            return new FragmentGooglePurshaseHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_google_purshase_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLIVEPLAYER: {
          if ("layout/fragment_live_player_0".equals(tag)) {
            return new FragmentLivePlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_player is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLONGSECLOUDVIDEO: {
          if ("layout/fragment_longse_cloud_video_0".equals(tag)) {
            return new FragmentLongseCloudVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_longse_cloud_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLVCARDVEDIO: {
          if ("layout/fragment_lv_card_vedio_0".equals(tag)) {
            return new FragmentLvCardVedioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lv_card_vedio is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLVLIVE: {
          if ("layout/fragment_lv_live_0".equals(tag)) {
            return new FragmentLvLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lv_live is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNVRAUDIOSETTING: {
          if ("layout/fragment_nvr_audio_setting_0".equals(tag)) {
            return new FragmentNvrAudioSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nvr_audio_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNVRCAMERAALARM: {
          if ("layout/fragment_nvr_camera_alarm_0".equals(tag)) {
            return new FragmentNvrCameraAlarmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nvr_camera_alarm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNVRCHANNELSETTINGHOME: {
          if ("layout/fragment_nvr_channel_setting_home_0".equals(tag)) {
            return new FragmentNvrChannelSettingHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nvr_channel_setting_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNVREMAILALERTHOME: {
          if ("layout/fragment_nvr_email_alert_home_0".equals(tag)) {
            return new FragmentNvrEmailAlertHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nvr_email_alert_home is invalid. Received: " + tag);
        }
        // fragment_nvr_record_plan and fragment_nvr_record_plan_list share a prefix but are
        // separate cases. Because equals requires the full string, one layout's tag never passes
        // the other layout's check.
        case  LAYOUT_FRAGMENTNVRRECORDPLAN: {
          if ("layout/fragment_nvr_record_plan_0".equals(tag)) {
            return new FragmentNvrRecordPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nvr_record_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNVRRECORDPLANLIST: {
          if ("layout/fragment_nvr_record_plan_list_0".equals(tag)) {
            return new FragmentNvrRecordPlanListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nvr_record_plan_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNVRSURVEILLANCE: {
          if ("layout/fragment_nvr_surveillance_0".equals(tag)) {
            return new FragmentNvrSurveillanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nvr_surveillance is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSURVEILLANCEBUZZER: {
          if ("layout/fragment_surveillance_buzzer_0".equals(tag)) {
            return new FragmentSurveillanceBuzzerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_surveillance_buzzer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTESTVIEW: {
          if ("layout/fragment_test_view_0".equals(tag)) {
            return new FragmentTestViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_test_view is invalid. Received: " + tag);
        }
        // message_detail_player has neither the activity_ nor the fragment_ prefix but follows the
        // same tag rule.
        case  LAYOUT_MESSAGEDETAILPLAYER: {
          if ("layout/message_detail_player_0".equals(tag)) {
            return new MessageDetailPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_detail_player is invalid. Received: " + tag);
        }
        // This is the final case, index 42. The switch has no default, but the lookup yields only
        // 0 or a value from 1 to 42, and 0 never reaches the switch, so every value that arrives
        // here has a matching case.
        case  LAYOUT_SERVICE4GSTOREFGLAYOUT: {
          if ("layout/service_4g_store_fg_layout_0".equals(tag)) {
            return new Service4gStoreFgLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for service_4g_store_fg_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId was absent from INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Variant for a root that inflates into several views. It returns null for a null or empty array
   * and for an unlisted id. For a listed id it checks only that the first view has a tag and then
   * also returns null, so none of the 42 layouts here gets a binding from this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This check comes before views[0] is read, so an empty array cannot raise
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload, and an unknown id leaves the tag unchecked.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the later elements of the array are never examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this overload that does not throw ends here.
    return null;
  }

  /**
   * Reverse lookup from a tag string to its layout resource id. It uses 0 as the not-found answer
   * for both a null tag and an unknown one.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get(null) would also miss here, so the early return gives the same 0 without doing
    // the lookup.
    if (tag == null) {
      return 0;
    }
    // The match is exact and case-sensitive. layout/activity_main_0 returns
    // R.layout.activity_main, while activity_main_0 without the prefix, or with a different
    // suffix, returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing of tmpVal, so a miss returns 0 instead of throwing a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable property id into its name through InnerBrLookup. Ids 0 through 27 have names,
   * and any other id returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Negative and out-of-range ids simply miss, because SparseArray.get returns null for any key
    // that was never put.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call returns a new one-element list that holds the base adapters mapper from the data
   * binding library.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The name is fully qualified because that class has the same simple name,
    // DataBinderMapperImpl, as this one.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds property names by id. Because the table sits in a nested class, it is built the first
   * time sKeys is read, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 28 matches the 28 entries, ids 0 to 27.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(28);

    static {
      // Id 0 is named _all. The names after it are in sorted order, and each id is one more than
      // the id before it.
      sKeys.put(0, "_all");
      sKeys.put(1, "alarmStatus");
      sKeys.put(2, "audioConfig");
      sKeys.put(3, "audioEnable");
      sKeys.put(4, "buzzerOpen");
      sKeys.put(5, "cameraAlarmOpen");
      sKeys.put(6, "channelDetectionConfig");
      sKeys.put(7, "currentTab");
      sKeys.put(8, "currentWeekDay");
      sKeys.put(9, "editMode");
      sKeys.put(10, "emailOpen");
      sKeys.put(11, "flipStatus");
      sKeys.put(12, "fullScreen");
      sKeys.put(13, "hasCloudService");
      sKeys.put(14, "intelligentRecordOpen");
      sKeys.put(15, "lightConfig");
      sKeys.put(16, "lightStatus");
      sKeys.put(17, "motionTrackStatus");
      sKeys.put(18, "notificationOpen");
      sKeys.put(19, "recordTime");
      sKeys.put(20, "recordingStatus");
      sKeys.put(21, "revolution");
      sKeys.put(22, "selectedMessageSize");
      sKeys.put(23, "speed");
      sKeys.put(24, "supportAlarmEnable");
      sKeys.put(25, "talking");
      sKeys.put(26, "timedRecordOpen");
      // This is the highest id: convertBrIdToString(27) returns viewModel, and
      // convertBrIdToString(28) returns null.
      sKeys.put(27, "viewModel");
    }
  }

  /**
   * Holds the tag-to-resource-id pairs for getLayoutId, the reverse of the tags checked in
   * getDataBinder. Like InnerBrLookup, it is built the first time it is read.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 42 is the entry count, one key for each layout constant.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(42);

    static {
      // Each key is the exact tag that the matching case in getDataBinder accepts. A tag passed to
      // getLayoutId, with the returned id then passed to getDataBinder, therefore leads back to
      // the same binding class, but only while both places are edited together.
      sKeys.put("layout/activity_channel_selection_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_channel_selection);
      sKeys.put("layout/activity_channel_settings_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_channel_settings);
      sKeys.put("layout/activity_channel_video_encode_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_channel_video_encode);
      sKeys.put("layout/activity_cloud_service_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_cloud_service);
      sKeys.put("layout/activity_detection_type_config_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_detection_type_config);
      sKeys.put("layout/activity_device_channel_selection_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_device_channel_selection);
      sKeys.put("layout/activity_device_message_list_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_device_message_list);
      sKeys.put("layout/activity_device_password_verify_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_device_password_verify);
      sKeys.put("layout/activity_display_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_display);
      sKeys.put("layout/activity_longse_live_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_longse_live);
      sKeys.put("layout/activity_main_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_main);
      sKeys.put("layout/activity_message_video_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_message_video);
      sKeys.put("layout/activity_nvr_channel_detection_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_channel_detection);
      sKeys.put("layout/activity_nvr_custom_alarm_record_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_custom_alarm_record);
      sKeys.put("layout/activity_nvr_detection_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_detection);
      sKeys.put("layout/activity_nvr_email_alert_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_email_alert);
      sKeys.put("layout/activity_nvr_record_plan_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_record_plan);
      sKeys.put("layout/activity_nvr_user_managermant_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_nvr_user_managermant);
      sKeys.put("layout/activity_push_notifications_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_push_notifications);
      sKeys.put("layout/activity_surveillance_0", com.fenlenia.lsapp.bitdogbro.R.layout.activity_surveillance);
      sKeys.put("layout/fragment_addx_card_vedio_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_addx_card_vedio);
      sKeys.put("layout/fragment_addx_live_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_addx_live);
      sKeys.put("layout/fragment_base_card_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_base_card);
      sKeys.put("layout/fragment_base_cloud_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_base_cloud);
      sKeys.put("layout/fragment_base_live_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_base_live);
      sKeys.put("layout/fragment_device_message_list_kt_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_device_message_list_kt);
      sKeys.put("layout/fragment_google_purshase_history_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_google_purshase_history);
      sKeys.put("layout/fragment_live_player_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_live_player);
      sKeys.put("layout/fragment_longse_cloud_video_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_longse_cloud_video);
      sKeys.put("layout/fragment_lv_card_vedio_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_lv_card_vedio);
      sKeys.put("layout/fragment_lv_live_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_lv_live);
      sKeys.put("layout/fragment_nvr_audio_setting_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_audio_setting);
      sKeys.put("layout/fragment_nvr_camera_alarm_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_camera_alarm);
      sKeys.put("layout/fragment_nvr_channel_setting_home_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_channel_setting_home);
      sKeys.put("layout/fragment_nvr_email_alert_home_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_email_alert_home);
      sKeys.put("layout/fragment_nvr_record_plan_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_record_plan);
      sKeys.put("layout/fragment_nvr_record_plan_list_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_record_plan_list);
      sKeys.put("layout/fragment_nvr_surveillance_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_nvr_surveillance);
      sKeys.put("layout/fragment_surveillance_buzzer_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_surveillance_buzzer);
      sKeys.put("layout/fragment_test_view_0", com.fenlenia.lsapp.bitdogbro.R.layout.fragment_test_view);
      sKeys.put("layout/message_detail_player_0", com.fenlenia.lsapp.bitdogbro.R.layout.message_detail_player);
      // Last of the 42 pairs, matching the case for LAYOUT_SERVICE4GSTOREFGLAYOUT.
      sKeys.put("layout/service_4g_store_fg_layout_0", com.fenlenia.lsapp.bitdogbro.R.layout.service_4g_store_fg_layout);
    }
  }
}
