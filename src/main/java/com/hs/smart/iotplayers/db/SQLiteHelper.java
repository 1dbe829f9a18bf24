package com.hs.smart.iotplayers.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "hsiotsql.db";
    /**
     * Raising this runs onUpgrade on existing installs, so each new version needs its matching
     * case there.
     */
    private static final int VERSION = 11;


    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * Runs only for a fresh database; existing installs get their tables from onUpgrade instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        /**
         * 设备表
         * id                      主键id
         * identity_id             id to identityId from server
         * iot_id                  id to iotId from server
         * type                    设备类型
         * collect                 是否为搜藏
         * source                  来源
         * file_name               文件名
         * path                    文件路径
         * abs_path                绝对路径
         * event_type              事件类型
         * user_time               事件日期
         * time_insert             时间戳
         */
        db.execSQL("create table if not exists device_media_table(id integer primary key autoincrement not null,identity_id text ,iot_id text ,type integer,collect integer,source integer,file_name text ,path text ,abs_path text ,event_type integer,user_time long ,time_insert timestamp default (strftime('%s', 'now')))");

        /**
         * 账户表
         * account                  账户名
         * password                 密码
         * authCode                 验证码
         * identityId               identityId
         * userId                   userId
         * nickName                 昵称
         * headIconImgUrl           头像链接
         * phoneNumber              手机号
         * email                    邮箱
         * countryISOCode           county iso code
         * passwordEnable           是否需要密码
         * terminalBind             是否需要绑定
         * source                   是口令登录还是验证码登录
         * time_insert              时间戳
         */
        db.execSQL("create table if not exists account_table(id integer primary key autoincrement not null,account text ,password text ,authCode text ,identityId text ,userId text ,nickName text ,headIconImgUrl text ,phoneNumber text,email text ,countryISOCode text ,passwordEnable integer ,terminalBind integer ,source integer ,time_insert timestamp default (strftime('%s', 'now')))");

        /**
         * 操作记录
         */
        db.execSQL(OperateDBTable.OPERATE_TABLE_TABLE);

        /**
         * 流量管理表
         * UidRxBytes       应用接收字节记数
         * UidTxBytes       应用发送字节记数
         * wifi_RxBytes     WiFi下下载数据
         * wifi_TxBytes     WiFi下上传数据
         * mobile_RxBytes   移动数据 下载
         * mobile_TxBytes   移动数据 上传
         * max_Bytes        使用流量上限
         * tips_size        提示次数
         * time_date        当天日期
         * time             更新时间
         */
        db.execSQL(FlowDBTable.FLOW_COMPUTE_TABLE);

        /**
         * ppt表（文件地址）
         */
        db.execSQL(PptDBTable.PPT_MEDIA_TABLE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db == null) return;
        // Cases have no break, so starting at oldVersion runs that step and every later one in
        // order. Versions 8 and 9 start at the flow-table step.
        switch (oldVersion) {
            case 1:
                // Each step swallows its own exception so a failed statement does not stop the
                // later steps.
                try {
                    // 账户表
                    db.execSQL("create table if not exists account_table(id integer primary key autoincrement not null,account text ,password text ,authCode text ,identityId text ,userId text ,nickName text ,headIconImgUrl text ,phoneNumber text,email text ,countryISOCode text ,passwordEnable integer ,terminalBind integer ,source integer ,time_insert timestamp default (strftime('%s', 'now')))");
                } catch (Exception e) {
                }
            case 2:
                try {
                    String alter = AccountDBTable.onUpgrade(2, newVersion);
                    if (!TextUtils.isEmpty(alter)) {
                        db.execSQL(alter);
                    }
                } catch (Exception e) {
                }
            case 3:
                try {
                    String alter = AccountDBTable.onUpgrade(3, newVersion);
                    if (!TextUtils.isEmpty(alter)) {
                        db.execSQL(alter);
                    }
                } catch (Exception e) {
                }
            case 4:
                try {
                    String alter = AccountDBTable.onUpgrade(4, newVersion);
                    if (!TextUtils.isEmpty(alter)) {
                        db.execSQL(alter);
                    }
                } catch (Exception e) {
                }
            case 5:
            // Versions 5 and 6 share the same account-table step, built for version 5.
            case 6:
                try {
                    String alter = AccountDBTable.onUpgrade(5, newVersion);
                    if (!TextUtils.isEmpty(alter)) {
                        db.execSQL(alter);
                    }
                } catch (Exception e) {
                }
            case 7:
                try {
                    // Creates the operate table for databases older than version 8. The create
                    // uses if not exists, so it does nothing when the table is already there.
                    db.execSQL(OperateDBTable.OPERATE_TABLE_TABLE);
                } catch (Exception e) {
                }
            case 8:
            case 9:
                try {
                    // 流量管理表
                    db.execSQL(FlowDBTable.FLOW_COMPUTE_TABLE);
                } catch (Exception e) {
                }
            case 10:
                try {
                    // ppt表（文件地址）
                    db.execSQL(PptDBTable.PPT_MEDIA_TABLE_TABLE);
                } catch (Exception e) {
                }
        }
    }
}
