/*
 * Keeps a priority for each push type and a derived list of types ordered by
 * ThirdPushPrioritySortComparator, and reads the first and last entries of that list. The map is
 * the source of truth and sortTypes is a cache that sort rebuilds. addAllTypePriority and
 * removeTypePriority rebuild it themselves, but addTypePriority does not, so sort must be called
 * after single additions before reading.
 */
package com.fenlenia.lsplat.thirdpush;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdPushPriorityManager {

    private static final String TAG = "ThirdPushPriorityManager";
    private static volatile ThirdPushPriorityManager manager;

    private HashMap<Integer,Integer> priorityMaps;

    private ArrayList<Integer> sortTypes;

    public static ThirdPushPriorityManager getInstance(){
        if (manager == null) {
            synchronized (ThirdPushPriorityManager.class) {
                if (manager == null) {
                    manager = new ThirdPushPriorityManager();
                }
            }
        }
        return manager;
    }


    public ThirdPushPriorityManager(){
        priorityMaps = new HashMap<>();
        sortTypes = new ArrayList<>();
    }

    /**
     * 添加所有的推送类型和对应优先级
     * @param types 推送类型
     * @param priorities 优先级
     */
    public void addAllTypePriority(Integer[] types,Integer[] priorities){
        // Replaces the whole table, pairing types and priorities by index. If priorities is
        // shorter, the index exception is caught and the pairs stored so far are still sorted. For
        // example, types {0,1,2} with priorities {5,3} keeps 0→5 and 1→3.
        priorityMaps.clear();
        sortTypes.clear();
        try {
            for (int i = 0; i < types.length; i++) {
                addTypePriority(types[i], priorities[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sort();
    }

    /**
     * 添加某个推送类型的优先级
     */
    public void addTypePriority(int type,int priority){
        // A repeated type overwrites its earlier priority, so after sort each type appears once.
        priorityMaps.put(type,priority);
    }

    /**
     * 移除某个推送类型的优先级
     */
    public void removeTypePriority(int type){
        priorityMaps.remove(type);
        sort();
    }

    /**
     * 根据优先级对推送类型进行排序
     */
    public void  sort(){
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(
                priorityMaps.entrySet());

        // 排序
        Collections.sort(list, new ThirdPushPrioritySortComparator());

        sortTypes.clear();
        for (int i = 0; i < list.size(); i++) {
            sortTypes.add(list.get(i).getKey());
        }
    }

    /**
     * 按优先级从高到低排列的推送类型
     */
    public List<Integer> getSortTypes() {
        // Returns a copy so callers cannot change the cached order.
        return new ArrayList<>(sortTypes);
    }

    /**
     * 获取优先级最高的推送类型
     */
    public int getMaxPriorityType(){
        try {
            // Returns -1 when the list is empty and get(0) throws.
            return sortTypes.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 获取优先级最低的推送类型
     */
    public int getMinPriorityType(){
        try {
            return sortTypes.get(sortTypes.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
