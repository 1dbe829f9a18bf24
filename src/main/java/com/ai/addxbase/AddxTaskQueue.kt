/*
 * Runs Runnables on AddxThreadPools.executor in one of two modes chosen by type. With ASYNC_TYPE,
 * addAsyncTask submits each task as soon as it is added. With SYNC_TYPE, tasks wait until a
 * background loop started by startAsync submits them in the order they were added. Both modes keep
 * a singly linked list headed by mCurrentTask and a map from each runnable to its node, which
 * remove and clear use to cancel futures. Changes to both structures are made under this object's
 * lock.
 */
package com.ai.addxbase

import com.addx.common.utils.AddxThreadPools
import java.util.concurrent.Future

class AddxTaskQueue(val type: Int) {
    private var mLinkedHashMap: LinkedHashMap<Runnable, AddxTask?>? = LinkedHashMap()
    @Volatile
    private var mCurrentTask: AddxTask? = null
    @Volatile
    private var mIsPause = false
    @Volatile
    private var mIsStop = false
    @Volatile
    private var mStarted = false

    @Synchronized
    fun addAsyncTask(task: Runnable) {
        val newTask = AddxTask(task)
        // The new node is appended at the tail, so adding walks the whole list.
        if (mCurrentTask == null) {
            mCurrentTask = newTask
        } else {
            var tail = mCurrentTask
            while (tail?.next != null) tail = tail?.next
            tail?.next = newTask
        }
        // A runnable already in the map gets a second list node, but it is neither submitted again
        // nor re-mapped.
        if (mLinkedHashMap?.containsKey(task) == false) {
            if (type == ASYNC_TYPE) {
                newTask.isRunnable = true
                newTask.future = AddxThreadPools.executor.submit(task) as Future<Any>
                mLinkedHashMap?.put(task, newTask)
            } else {
                mLinkedHashMap?.put(task, null)
            }
        }

    }

    @Synchronized
    fun remove(task: Runnable) {
        if (mLinkedHashMap?.containsKey(task) == true) {
            // Only nodes that have a future can be cancelled. In SYNC mode, a task that has not
            // been submitted yet maps to null, so nothing is cancelled and it is only unlinked.
            mLinkedHashMap?.remove(task)?.future?.cancel(true)
        }
        resetCurrent(task)
    }

    /**
     * Unlinks the first node holding this runnable. If that node is the head, mCurrentTask moves
     * on to the next node.
     */
    private fun resetCurrent(task: Runnable) {
        if (mCurrentTask?.runnable == task) {
            mCurrentTask = mCurrentTask?.next
        } else {
            var node = mCurrentTask
            while (node?.next != null && node?.next?.runnable != task) node = node?.next
            node?.next = node?.next?.next
        }
    }

    /**
     * With isContainCurrentTask false, the entry whose runnable matches the current node is kept.
     * Every other entry is cancelled, removed from the map and unlinked.
     */
    @Synchronized
    fun clear(isContainCurrentTask: Boolean) {
        val entries: MutableIterator<MutableMap.MutableEntry<Runnable, AddxTask?>> =
            mLinkedHashMap?.entries?.iterator() ?: return
        while (entries.hasNext()) {
            val key = entries.next()
            if (key.key == mCurrentTask?.runnable) {
                if (isContainCurrentTask) {
                    key.value?.future?.cancel(true)
                    entries.remove()
                    resetCurrent(key.key)
                }
            } else {
                key.value?.future?.cancel(true)
                entries.remove()
                resetCurrent(key.key)
            }
        }
    }


    /**
     * Only stops the SYNC loop from submitting more tasks. Tasks already submitted keep running.
     */
    fun pause() {
        mIsPause = true
    }

    /**
     * Ends the SYNC loop for good. mStarted stays true, so startAsync cannot start it again.
     */
    fun stop() {
        mIsStop = true
    }


    /**
     * In ASYNC mode this only clears the pause flag. The loop starts at most once per queue.
     */
    fun startAsync() {
        mIsPause = false
        if (type == SYNC_TYPE && !mStarted) {
            mStarted = true
            AddxThreadPools.executor.execute {
                while (!mIsStop) {
                    // Busy-waits, yielding between passes. Each submitted task advances the head
                    // without waiting for the previous task to finish.
                    while (mCurrentTask != null && mCurrentTask?.isRunnable == false && !mIsStop && !mIsPause) {
                        synchronized(this@AddxTaskQueue) {
                            // Checked again under the lock because remove or clear may have
                            // changed the head since the outer check.
                            if (mCurrentTask?.isRunnable == false) {
                                mCurrentTask?.isRunnable = true
                                mCurrentTask?.future =
                                    AddxThreadPools.executor.submit(mCurrentTask?.runnable) as Future<Any>
                                // Stores the node now that it has a future, so remove and clear
                                // can cancel it.
                                mLinkedHashMap?.put(mCurrentTask!!.runnable, mCurrentTask)
                                mCurrentTask = mCurrentTask?.next
                            }
                        }
                    }
                    Thread.yield()
                }
            }
        }
    }

    companion object {
        /**
         * These are vars, so the mode constants can be reassigned at runtime.
         */
        var SYNC_TYPE = 0
        var ASYNC_TYPE = 1
    }


    class AddxTask {
        var runnable: Runnable

        @Volatile
        var next: AddxTask? = null

        @Volatile
        var isRunnable = false

        @Volatile
        var future: Future<Any>? = null

        constructor(runnable: Runnable) {
            this.runnable = runnable
        }
    }

}
