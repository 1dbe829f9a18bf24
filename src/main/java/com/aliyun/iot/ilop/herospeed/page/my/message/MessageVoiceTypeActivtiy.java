/*
 * Lists the alarm ringtone choices from the sound_values array in a vertical RecyclerView and
 * records which one the user picks. The current choice is read from MessageUtil as a list position
 * in onCreate, before initView, so the adapter can mark it once it is built; each tap stores the
 * tapped position back through MessageUtil.
 */
package com.aliyun.iot.ilop.herospeed.page.my.message;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.ui.adapter.AlarmSoundAdapter;
import com.aliyun.iot.ilop.herospeed.utils.MessageUtil;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.Collections;

public class MessageVoiceTypeActivtiy extends BaseActivity {

    private RecyclerView mRecycleView;
    private TitleView mTitleView;
    private String[] mSoundId;		 //声音id列表
    private ArrayList<String> sounds; //媒体资源列表
    private AlarmSoundAdapter adapter;
    private int sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_msg_voice_type);
        // getDefinedRing must return a numeric string or parseInt throws; the number is used as a
        // list position, not as a sound value.
        sound = Integer.parseInt(MessageUtil.getDefinedRing());
        initView();
    }

    private void initView() {
        mTitleView = findViewById(R.id.sound_type_toolbar);
        mRecycleView = findViewById(R.id.sound_recycle_view);

        mTitleView.setTitle(com.hs.smart.a4xlib.R.string.custom_ringtone);
        mTitleView.setLeftButtonOnClickListener(view -> this.finish());

        mSoundId = getResources().getStringArray(com.hs.smart.a4xlib.R.array.sound_values);
        sounds = new ArrayList<>();
        Collections.addAll(sounds,mSoundId);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new AlarmSoundAdapter(this, sounds);
        mRecycleView.setAdapter(adapter);

        // The position index is saved, so reordering sound_values would change which sound a saved
        // index refers to.
        adapter.setOnItemClickListener(position -> MessageUtil.setDefinedRing(String.valueOf(position)));
        // Marks the saved choice when the screen opens; sound must be a valid position in sounds.
        adapter.setChoosePosition(sound);
    }

}
