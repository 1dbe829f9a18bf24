/*
 * Keeps one process-wide registry of players keyed by device serial number, and creates, stops and
 * releases them. a4xSDKInit stores the context and service settings in A4xServiceContext and must
 * run before createPlayer, because each new player is built with the context read from there.
 * createPlayer, destoryPlayer, stopAll and stopOther all work on the same map, so a serial number
 * maps to at most one player until it is destroyed or stopped.
 */
package com.a4x.player;

import android.content.Context;

import com.a4x.player.internal.Logger;
import com.a4x.player.internal.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class A4xMediaPlayerController {

    private String TAG = "A4xMediaPlayerController";

    private static A4xMediaPlayerController mPlayerController = null;

    private Map<String, IA4xMediaPlayer> mPlayerMap = new HashMap<String, IA4xMediaPlayer>();

    private A4xMediaPlayerController() {

    }

    /**
     * Lazily creates the single controller; the method lock makes concurrent first calls share one
     * instance.
     */
    public static synchronized A4xMediaPlayerController instance() {
        if (mPlayerController == null) {
            mPlayerController = new A4xMediaPlayerController();
        }
        return mPlayerController;
    }


    /**
     * 设置服务器的域名地址和用于验证的Token信息
     * @param context
     * @param app       用户的app信息
     * @param url       服务节点地址
     * @param token     用于验证的Token信息
     * @return 0
     */
    public int a4xSDKInit(Context context, A4xServiceContext.AppInfo app, String url, String token) {
        Logger.w(TAG, "======a4xSDKInit, serviceUrl=" + url);
        A4xServiceContext.instance().initialize(context, app, url, token);
        Logger.init();

        // Always returns 0; this method has no failure path.
        return 0;
    }

    /**
     * 创建播放器
     * @param serialNumber  序列号
     * @return  播放器对象
     */
    public IA4xMediaPlayer createPlayer(String serialNumber) {
        // A repeated serial number returns the existing player unchanged instead of creating a
        // second one.
        if (mPlayerMap.containsKey(serialNumber)) {
            Logger.w(TAG, "====createPlayer, found exist player, sn=" + serialNumber);
            return mPlayerMap.get(serialNumber);
        } else {
            IA4xMediaPlayer player = new MediaPlayer(serialNumber, A4xServiceContext.instance().getContext());
            mPlayerMap.put(serialNumber, player);
            return player;
        }
    }

    /**
     * 制定一个序列号，销毁此序列号对应的player
     * @param serialNumber  序列号
     */
    public void destoryPlayer(String serialNumber) {
        Logger.w(TAG, "======destoryPlayer, sn=" + serialNumber);
        // An unknown serial number does nothing. Otherwise the player is released before its entry
        // is dropped, so a later createPlayer builds a fresh one.
        if (mPlayerMap.containsKey(serialNumber)) {
            mPlayerMap.get(serialNumber).release();
            mPlayerMap.remove(serialNumber);
        }
    }

    /**
     * 停掉所有送出的player
     */
    public void stopAll() {
        // 停掉所有的流
        Iterator iterator = mPlayerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IA4xMediaPlayer> entry = (Map.Entry) iterator.next();
            IA4xMediaPlayer player = entry.getValue();
            // Players are stopped with code 20, released and dropped from the map. A later
            // createPlayer for the same serial therefore builds a new player.
            player.stopLive(20);
            player.release();
            iterator.remove();
        }
    }

    /**
     * 除了指定序列号的播放器，其他播放器都停掉
     * @param serialNumber  序列号
     */
    public void stopOther(String serialNumber) {
        Iterator iterator = mPlayerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IA4xMediaPlayer> entry = (Map.Entry) iterator.next();
            //如果sn不相等
            if (!entry.getKey().equals(serialNumber)) {
                // Only players whose serial number differs are stopped with code 20, released and
                // removed. The matching player, if any, keeps running and stays in the map.
                IA4xMediaPlayer player = entry.getValue();
                player.stopLive(20);
                player.release();
                iterator.remove();
            }
        }
    }

    /**
     * 获取所有创建的播放器对象
     * @return  播放器列表
     */
    public ArrayList<IA4xMediaPlayer> getAllPlayers() {
        // Returns a new list, so callers may change it without touching the map. The order follows
        // the HashMap and is not fixed.
        ArrayList<IA4xMediaPlayer> list = new ArrayList<>();
        Iterator iterator = mPlayerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, IA4xMediaPlayer> entry = (Map.Entry) iterator.next();
            list.add(entry.getValue());
        }

        return  list;
    }

}
