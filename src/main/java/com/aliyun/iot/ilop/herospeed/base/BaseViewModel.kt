/*
 * Base ViewModel giving pages a loading flag and an error message as LiveData, coroutine launchers
 * on viewModelScope, and data-binding change notification through a PropertyChangeRegistry. The
 * loading helpers use postValue, so they can be called from any thread, and only the last value
 * posted before the main thread runs is delivered. Coroutines launched through these helpers are
 * cancelled when the ViewModel is cleared.
 */
package com.aliyun.iot.ilop.herospeed.base

import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenlenia.lsapp.bitdogbro.BR
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), Observable {

    // 用于IO线程的Dispatchers
    private val mIODispatcher: CoroutineDispatcher = Dispatchers.IO

    // 用于主线程的Dispatchers
    private val mUIDispatcher: MainCoroutineDispatcher = Dispatchers.Main

    // 加载状态的LiveData
    val mLoadingMD = MutableLiveData<Boolean>()

    // 错误信息的弹框
    val mNetErrorMD = MutableLiveData<String>()

    // 绑定LiveData的属性
    private val mPropertyChangeRegistry: PropertyChangeRegistry by lazy { PropertyChangeRegistry() }

    /**
     * 显示 LoadingDialog
     */
    fun showLoading() = mLoadingMD.postValue(true)

    /**
     * 隐藏 LoadingDialog
     */
    fun dismissLoading() = mLoadingMD.postValue(false)

    /**
     * 依赖Lifecycle的协程，在IO线程运行
     * @param codeBlock 挂起函数主体
     */
    fun sendRequest(codeBlock: suspend CoroutineScope.() -> Unit) {
        // Same as launchBackgroundSuspend but the Job is not returned, so the caller cannot cancel
        // or join it.
        viewModelScope.launch(mIODispatcher, block = codeBlock)
    }

    /**
     * 依赖Lifecycle的协程，用于更新UI
     * @param codeBlock 挂起函数主体
     */
    fun runOnMainThread(codeBlock: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(mUIDispatcher, block = codeBlock)
    }

    /**
     * IO线程启动的后台协程
     * @param codeBlock 挂起函数主体
     */
    fun launchBackgroundSuspend(codeBlock: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch(mIODispatcher, block = codeBlock)
    }

    /**
     * IO线程启动的后台协程
     * @param codeBlock Function1<CoroutineScope, Unit> 函数主体
     */
    fun launchBackground(codeBlock: CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch(mIODispatcher) {
            // The block is not suspending, so it cannot call suspend functions itself.
            codeBlock(this)
        }
    }

    /**
     * @param codeBlock 挂起函数主体
     * @return Job
     */
    fun launch(codeBlock: suspend CoroutineScope.() -> Unit): Job {
        // No dispatcher is given, so this runs on viewModelScope's default, the main thread.
        return viewModelScope.launch(block = codeBlock)
    }

    /**
     * 添加属性变化的监听
     */
    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        // The registry is created lazily on the first added callback.
        mPropertyChangeRegistry.add(callback)
    }

    /**
     * 解除绑定
     */
    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        mPropertyChangeRegistry.remove(callback)
    }

    /**
     * 通知ViewModel更新UI
     */
    fun notifyChange() {
        // BR._all asks every bound expression to re-read the ViewModel.
        mPropertyChangeRegistry.notifyCallbacks(this, BR._all, null)
    }

    /**
     * 通知ViewModel更新局部UI
     */
    fun notifyPropertyChanged(fieldId: Int) {
        mPropertyChangeRegistry.notifyCallbacks(this, fieldId, null)
    }
}
