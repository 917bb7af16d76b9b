/*
 * Base activity that binds to BluetoothLEService when created and unbinds when destroyed, and
 * relays the pen service's callbacks to the listeners PenListenerManager holds. On connection the
 * binder is cast to ServiceBinder and penListener is installed on the service. From then on each
 * pen event enters through penListener and fans out to every registered listener under a
 * differently named method. isBindRequested guards unbinding, and isBound mirrors whether the
 * service is currently connected. A small id-to-View cache spares subclasses repeated findViewById
 * calls.
 */
package com.pelbelor.enteacher.aphone.activity

import android.bluetooth.BluetoothGatt
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import com.dalrilor.bpen.binder.ServiceBinder
import com.dalrilor.bpen.listener.PenListener
import com.dalrilor.bpen.model.Pen
import com.dalrilor.bpen.model.PointData
import com.dalrilor.bpen.service.BluetoothLEService
import com.pelbelor.enteacher.aphone.utils.DebugLog
import com.pelbelor.enteacher.aphone.utils.PenListenerManager
import zhl.common.base.BaseActivity
import zhl.common.utils.JsonHp

abstract class BaseMainActivity : BaseActivity() {

    /**
     * True only between onServiceConnected and either onServiceDisconnected or
     * unbindBluetoothService, so subclasses can read it to know whether the pen listener is
     * installed.
     */
    protected var isBound: Boolean = false

    /**
     * Unlike isBound, this stays true after onServiceDisconnected, because the binding remains
     * registered with the system until unbindService is called.
     */
    private var isBindRequested: Boolean = false

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 服务连接
     */
    private val serviceConnection = object : ServiceConnection {

        // The cast throws ClassCastException if the service returns any other binder type. The
        // listener is set here and not in bindBluetoothService, because the service object is only
        // reachable once this callback delivers the binder.
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            DebugLog.dump("绑定了服务了====")
            isBound = true
            val serviceBinder = binder as ServiceBinder
            val service = serviceBinder.service
            service.setListener(penListener) //设置监听回调
        }

        // Called when the service's process goes away. The system keeps the binding and may
        // reconnect later, which runs onServiceConnected again and reinstalls penListener.
        override fun onServiceDisconnected(name: ComponentName?) {
            DebugLog.dump("与服务断开绑定了====")
            isBound = false
        }
    }

    /**
     * 智能笔监听触发回调
     */
    val penListener = object : PenListener {
        // Each override below logs, then passes its arguments unchanged to every listener. It runs
        // on the thread the service calls from, with no thread switch.
        // PenListener has no power or GATT-failure callback, so nothing calls onVoltageChanged and
        // onGattConnectionChanged.
        fun onVoltageChanged(powerOfDevice: Float) {
            DebugLog.dump("执行unsynchronizedDataWithPercentage-智能笔未同步数据百分比:$powerOfDevice")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onVoltageChanged(powerOfDevice)
            }

        }

        fun onGattConnectionChanged(gatt: BluetoothGatt, status: Int, newStatus: Int) {
            DebugLog.dump("连接失败====：$status , $newStatus")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onGattConnectionChanged(gatt, status, newStatus)
            }
        }

        // Listeners receive this as onPenInfo with the same pen, id and status.
        override fun onPenReady(pen: Pen, id: Int, status: Int) {
            DebugLog.dump("执行didConnect-连上蓝牙回调：${pen.mac} , ${pen.name} , ${pen.type} , ${pen.isConnected} , $id , $status , ${Thread.currentThread().name}")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onPenInfo(pen, id, status)
            }
        }

        override fun onPenFound(pen: Pen, x: Int) {
            // The list is fetched before logging so the log can report how many listeners the scan
            // result will reach. Listeners get it as onPenStatus.
            val listeners = PenListenerManager.getInstance().getListeners()
            DebugLog.dump(
                "执行didDiscoverWithPen-扫描到智能笔：${pen.mac} , ${pen.name} , ${pen.type} , ${pen.isConnected} , $x , ${Thread.currentThread().name} ," +
                        "监听的长度：${listeners.size}"
            )
            for (callback in listeners) {
                callback.onPenStatus(pen, x)
            }
        }

        override fun onBatteryLevel(battery: Int) {
            DebugLog.dump("充电状态回调====：$battery")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onBatteryLevelChanged(battery)
            }
        }

        // The firmware version arrives in a parameter named error and is forwarded as
        // onDeviceError, with null passed on unchanged.
        override fun onFirmwareVersion(error: String?) {
            DebugLog.dump("执行notifyFirmwareWithNewVersion-智能笔固件版本号:$error")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onDeviceError(error)
            }
        }

        override fun onPenModel(penCode: String?) {
            DebugLog.dump("执行notifyModel-智能笔型号:$penCode")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onPenNameReceived(penCode)
            }
        }

        // Listeners see the camera state as onPenStatusChanged.
        override fun onCameraState(status: Int) {
            DebugLog.dump("执行notifyDataSynchronizationMode-智能笔报告坐标点数据同步模式:$status")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onPenStatusChanged(status)
            }
        }

        // The parameterless callbacks map as follows: onConnectConfirmed to onReset,
        // onCameraBlocked to onPenReady, onStatusNotified to onStart and onConnectRefused to
        // onStop. Listeners get these names, not names that match the service's.
        override fun onConnectConfirmed() {
            DebugLog.dump("执行notifyContinueToUseSuccess-可以继续使用")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onReset()
            }
        }

        override fun onCameraBlocked() {
            DebugLog.dump("执行回调：13")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onPenReady()
            }
        }

        override fun onStatusNotified() {
            DebugLog.dump("执行notifySyncComplete-同步完成")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onStart()
            }
        }

        // This reaches listeners as onPenConnected even though its log text labels it a
        // disconnect. status and newState are passed raw, so listeners decide which transition
        // happened.
        override fun onConnectionStateChanged(pen: Pen, status: Int, newState: Int) {
            DebugLog.dump("断开连接====：$status , $newState , ${Thread.currentThread().name}")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onPenConnected(pen, status, newState)
            }
        }

        // Only this override skips logging. The flag is forwarded as onProgress.
        override fun onUsbState(flag: Int) {
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onProgress(flag)
            }
        }

        // The x, y, f and status values go to onPointAdded for each listener with no conversion or
        // filtering here.
        override fun onOffsetResult(x: Float, y: Float, f: Float, status: Int) {
            DebugLog.dump("执行回调：10")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onPointAdded(x, y, f, status)
            }
        }

        // A null message is forwarded to onMessage as is.
        override fun onDisconnectMessage(message: String?) {
            DebugLog.dump("执行回调：9")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onMessage(message)
            }
        }

        override fun onConnectRefused() {
            DebugLog.dump("执行回调：7")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onStop()
            }
        }

        // Its log text says this batch is used together with the offline batch delivered through
        // onTypedPointsReceived. A null list is passed through as is.
        override fun onSecondaryPointsReceived(writtingBatchPointData: List<PointData>?) {
            DebugLog.dump("执行notifyWrittingBatchPointData-批量模式下的实时坐标点（需要和 notifyOfflineBatchPointData 一起使用）")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onPointsReceived(writtingBatchPointData)
            }
        }

        override fun onPoints(pointDrawArray: List<PointData>) {
            // Every real-time batch is serialized to JSON with Gson only for the log, before any
            // listener sees it, so the cost grows with the number of points in each call.
            DebugLog.dump("执行notifyRealTimePointData-实时坐标点数组:" + JsonHp.getGson().toJson(pointDrawArray))
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onPointsUpdated(pointDrawArray)
            }
        }

        // The flag travels untouched with the offline batch to onPointsBatch.
        override fun onTypedPointsReceived(offlineBatchPointData: List<PointData>?, flag: Int) {
            DebugLog.dump("执行notifyOfflineBatchPointData-固件离线数据坐标点（需要和 notifyWrittingBatchPointData一起使用）")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onPointsBatch(offlineBatchPointData, flag)
            }
        }

        // Non-real-time points go to onPointsCached, and a null list is forwarded as is.
        override fun onPointsReceived(pointData: List<PointData>?) {
            DebugLog.dump("执行回调notifyBatchPointData-非实时坐标点数组")
            val penListenerManager = PenListenerManager.getInstance()
            for (callback in penListenerManager.getListeners()) {
                callback.onPointsCached(pointData)
            }
        }

    }

    /**
     * 绑定蓝牙服务
     */
    protected fun bindBluetoothService() {
        // BIND_AUTO_CREATE starts the service if it is not running. The connection is
        // asynchronous, so isBound and the listener are set later in onServiceConnected and not by
        // the time this returns.
        val service = Intent(this, BluetoothLEService::class.java)
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE)
        // Set right after the request, so unbindBluetoothService will unbind even if
        // onServiceConnected has not run yet.
        isBindRequested = true
    }

    /**
     * 解绑蓝牙服务
     */
    private fun unbindBluetoothService() {
        // Unbinds whenever bindBluetoothService has registered the connection, connected or not.
        // unbindService on a connection that was never registered throws IllegalArgumentException.
        if (isBindRequested) {
            DebugLog.dump("我的列表解除绑定了")
            unbindService(serviceConnection)
            // Both flags are cleared here because unbindService does not trigger
            // onServiceDisconnected.
            isBindRequested = false
            isBound = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding happens when a subclass calls super.onCreate, so subclasses get the pen
        // connection without binding themselves.
        bindBluetoothService()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the bind in onCreate, so each activity instance releases the connection it
        // registered.
        unbindBluetoothService()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {

        // Returns the cached view if present. Otherwise it looks the id up with findViewById and
        // stores only a non-null result, so an id missing from the layout is searched again on
        // each call and yields null. Example: the first call for a present id runs findViewById
        // and caches the view, and the second returns the map entry.
        return viewCache[id] ?: findViewById<View>(id)?.let {
            viewCache[id] = it
            it
        }
    }
}
