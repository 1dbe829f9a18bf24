/*
 * A dropdown for choosing a playback record type. The constructor takes the label array, the types
 * the device supports and the current selection. initViews places array entries onto fixed
 * TextViews, colours the current selection teal (#29BCC2), and greys out and disables types the
 * device lacks; the layout shrinks as the array gets shorter. The click setters then attach
 * listeners to individual views, and a disabled view does not fire its listener.
 */
package com.aliyun.iot.ilop.herospeed.pop;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.iotplayers.view.BaseCustomPopup;

import java.util.List;

public class PlaybackTypePop extends BaseCustomPopup {
    private TextView mAllEventType,planRecordType,mMoveRecordType,moveAndAlarmRecord,alarmRecordType,AIRecordType;
    private Context context;
    private View line_view;
    /**
     * Array positions decide placement: index 0 goes to planRecordType, 1 to mMoveRecordType and 5
     * to mAllEventType. With five or more entries, 2, 3 and 4 go to alarmRecordType,
     * moveAndAlarmRecord and AIRecordType; with fewer, 2 goes to AIRecordType and 3 to
     * alarmRecordType.
     */
    private String [] selectRecordType = null;
    private List<String> deviceRecordTypes = null;
    /**
     * Must not be null, since isCurrentSelect calls equals on it.
     */
    private String currentSelect = "";
    private LinearLayout secondLin;
    public PlaybackTypePop(Context context,List<String> deviceRecordTypes, String currentSelect,String[] selectRecordType) {
        super(context);
        this.context = context;
        this.selectRecordType = selectRecordType;
        this.deviceRecordTypes = deviceRecordTypes;
        this.currentSelect = currentSelect;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.playback_recordtype_pop_layout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.0f)
                .setDimColor(Color.BLACK);
    }

    @Override
    protected void initViews(View view) {
        mAllEventType = (TextView) view.findViewById(R.id.all_tv);
        // Index 5 is read only when present; otherwise the layout's own text is kept.
        if(selectRecordType.length > 5){
            mAllEventType.setText(selectRecordType[5]);
        }
        planRecordType = (TextView) view.findViewById(R.id.all_message_tv);
        line_view = view.findViewById(R.id.line_view);
        mMoveRecordType = (TextView) view.findViewById(R.id.move_message_tv);
        moveAndAlarmRecord = (TextView) view.findViewById(R.id.time_message_tv);
        alarmRecordType = (TextView) view.findViewById(R.id.cat_message_tv);
        AIRecordType = (TextView) view.findViewById(R.id.dog_message_tv);
        secondLin = (LinearLayout) view.findViewById(R.id.secondLin);
        // Indices 0 and 1 are read unconditionally, so the array needs at least two entries.
        planRecordType.setText(selectRecordType[0]);
        if(isCurrentSelect(selectRecordType[0])){
            planRecordType.setTextColor(Color.parseColor("#29BCC2"));
        }
        // The support check runs after the highlight, so an unsupported type shows grey even when
        // it is the current selection.
        if(!deviceRecordTypes.contains(selectRecordType[0])){
            planRecordType.setTextColor(Color.parseColor("#CDCDCD"));
            planRecordType.setEnabled(false);
        }
        mMoveRecordType.setText(selectRecordType[1]);
        if(isCurrentSelect(selectRecordType[1])){
            mMoveRecordType.setTextColor(Color.parseColor("#29BCC2"));
        }
        if(!deviceRecordTypes.contains(selectRecordType[1])){
            mMoveRecordType.setTextColor(Color.parseColor("#CDCDCD"));
            mMoveRecordType.setEnabled(false);
        }
        if(selectRecordType.length > 5 && isCurrentSelect(selectRecordType[5])){
            mAllEventType.setTextColor(Color.parseColor("#29BCC2"));
        }
        // Example with six entries: 0 plan, 1 move, 2 alarm, 3 moveAndAlarm, 4 AI, 5 all events,
        // with the second row visible.
        if(selectRecordType.length > 4){
            AIRecordType.setText(selectRecordType[4]);
            if(isCurrentSelect(selectRecordType[4])){
                AIRecordType.setTextColor(Color.parseColor("#29BCC2"));
            }
            if(!deviceRecordTypes.contains(selectRecordType[4])){
                AIRecordType.setTextColor(Color.parseColor("#CDCDCD"));
                AIRecordType.setEnabled(false);
            }
            moveAndAlarmRecord.setText(selectRecordType[3]);
            if(isCurrentSelect(selectRecordType[3])){
                moveAndAlarmRecord.setTextColor(Color.parseColor("#29BCC2"));
            }
            if(!deviceRecordTypes.contains(selectRecordType[3])){
                moveAndAlarmRecord.setTextColor(Color.parseColor("#CDCDCD"));
                moveAndAlarmRecord.setEnabled(false);
            }
            alarmRecordType.setText(selectRecordType[2]);
            if(isCurrentSelect(selectRecordType[2])){
                alarmRecordType.setTextColor(Color.parseColor("#29BCC2"));
            }
            if(!deviceRecordTypes.contains(selectRecordType[2])){
                alarmRecordType.setTextColor(Color.parseColor("#CDCDCD"));
                alarmRecordType.setEnabled(false);
            }
        }else {
            // Fewer than five entries hide the second row. With four entries, index 2 goes to
            // AIRecordType and 3 to alarmRecordType; with three, alarmRecordType and line_view are
            // hidden; with two, AIRecordType is hidden as well.
            secondLin.setVisibility(View.GONE);
            if(selectRecordType.length > 2){
                AIRecordType.setText(selectRecordType[2]);
                if(isCurrentSelect(selectRecordType[2])){
                    AIRecordType.setTextColor(Color.parseColor("#29BCC2"));
                }
                if(!deviceRecordTypes.contains(selectRecordType[2])){
                    AIRecordType.setTextColor(Color.parseColor("#CDCDCD"));
                    AIRecordType.setEnabled(false);
                }
            }else {
                AIRecordType.setVisibility(View.GONE);
            }
            if(selectRecordType.length > 3){
                alarmRecordType.setText(selectRecordType[3]);
                if(isCurrentSelect(selectRecordType[3])){
                    alarmRecordType.setTextColor(Color.parseColor("#29BCC2"));
                }
                if(!deviceRecordTypes.contains(selectRecordType[3])){
                    alarmRecordType.setTextColor(Color.parseColor("#CDCDCD"));
                    alarmRecordType.setEnabled(false);
                }
            }else {
                alarmRecordType.setVisibility(View.GONE);
                line_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Exact, case-sensitive string match against the label passed in.
     */
    private boolean isCurrentSelect(String recordType){
        if(currentSelect.equals(recordType)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Method names and views differ: this binds planRecordType, and the all-events view is bound
     * by allEventClickListener.
     */
    public PlaybackTypePop allClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            planRecordType.setOnClickListener(onClickListener);
        }
        return this;
    }

    public PlaybackTypePop moveClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            mMoveRecordType.setOnClickListener(onClickListener);
        }
        return this;
    }

    public PlaybackTypePop timeClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            moveAndAlarmRecord.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * humanClickListener binds alarmRecordType, catClickListener binds AIRecordType and
     * timeClickListener binds moveAndAlarmRecord.
     */
    public PlaybackTypePop humanClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            alarmRecordType.setOnClickListener(onClickListener);
        }
        return this;
    }

    public PlaybackTypePop catClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            AIRecordType.setOnClickListener(onClickListener);
        }
        return this;
    }

    public PlaybackTypePop allEventClickListener(View.OnClickListener onClickListener){
        if(onClickListener != null){
            mAllEventType.setOnClickListener(onClickListener);
        }
        return this;
    }

}
