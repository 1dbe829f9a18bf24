/*
 * Lists the languages from the language_arrays resource and applies the one the user taps. The
 * stored choice is an index into that array, kept as a string under "nlanguage_key" in
 * StringCache. onCreate reads it back, and setChoose highlights that row. A tap stores the new
 * index and tells HSApplication to switch language. It then calls destoryActivity for MainActivity
 * and starts that activity again before closing this screen.
 */
package com.aliyun.iot.ilop.herospeed.page.my.tool;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.herospeed.HSApplication;
import com.aliyun.iot.ilop.herospeed.base.BaseActivity;
import com.aliyun.iot.ilop.herospeed.base.SkipActivityManage;
import com.aliyun.iot.ilop.herospeed.page.main.MainActivity;
import com.aliyun.iot.ilop.herospeed.ui.adapter.LanguageAdapter;
import com.aliyun.iot.ilop.herospeed.utils.StringCache;
import com.fenlenia.lsapp.bitdogbro.R;
import com.hs.smart.projectutils.view.TitleView;

import java.util.ArrayList;
import java.util.Collections;

public class LanguageActivtiy extends BaseActivity {
    /**
     * Index read at start. "0" is used when nothing is stored, and a stored value that is not an
     * integer makes parseInt throw.
     */
    private int    language;
    private RecyclerView    mRecycleView;
    private LanguageAdapter adapter;
    private TitleView       mTitle;
    private ArrayList<String> languages;
    private String[] mLanguagesId;
    /**
     * -1 means no row has been tapped yet; setLanguage only saves when the value is 0 or more.
     */
    private int languagePos = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTextColor(true);
        setContentView(R.layout.activity_language);
        language = Integer.parseInt(StringCache.getInstance().queryCache("nlanguage_key", "0"));
        initView();
        setChoose();
    }
    private void setChoose(){
        if(adapter == null){
            return;
        }
        // A stored -1 falls back to the first row.
        if(language != -1){
            adapter.setChoosePosition(language);
        }else{
            adapter.setChoosePosition(0);
        }
    }
    private void initView() {
        mLanguagesId = getResources().getStringArray(com.hs.smart.a4xlib.R.array.language_arrays);
        languages = new ArrayList<String>();
        // Copies the resource array so row positions match array indexes. For example, tapping the
        // third row stores "2", which the next onCreate parses to 2 and highlights the same row.
        Collections.addAll(languages, mLanguagesId);
        mTitle = (TitleView)this.findViewById(R.id.language_title);
        mRecycleView = (RecyclerView)this.findViewById(R.id.language_recycle_view);
        mTitle.setTitle(this.getString(com.ai.addxbase.R.string.language));
        mTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new LanguageAdapter(this, languages);
        mRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LanguageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                languagePos = position;
                setLanguage();
            }
        });
    }

    private void setLanguage(){
        if(languagePos >= 0 && languagePos <= languages.size()){
            // Saved before updateLanguage and the restart, so later visits to this screen read the
            // new index.
            StringCache.getInstance().addCache("nlanguage_key", String.valueOf(languagePos));
            HSApplication.getInstance().updateLanguage(languagePos);
            // MainActivity is passed to destoryActivity and then started fresh, so it is built
            // again after the language change.
            HSApplication.getInstance().destoryActivity(MainActivity.class);
            SkipActivityManage.startMainActivity(this);
        }
        // Runs even when the position check fails, so the screen always closes after a tap.
        this.finish();
    }
}
