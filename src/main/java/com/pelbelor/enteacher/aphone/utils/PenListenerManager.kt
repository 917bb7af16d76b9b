/*
 * Keeps one process-wide manager, created lazily under double-checked locking, that holds the pen
 * callbacks callers read back through getListeners.
 */
package com.pelbelor.enteacher.aphone.utils

import android.annotation.SuppressLint

class PenListenerManager private constructor() {
    private val listeners = ArrayList<PenCallback>()

    /**
     * Clears first, so at most one listener is registered and each call replaces the previous one.
     */
    fun addListener(mListener: PenCallback) {
        listeners.clear()
        listeners.add(mListener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it alter the
     * registration.
     */
    fun getListeners(): ArrayList<PenCallback> {
        return listeners
    }

    fun removeListener(mListener: PenCallback) {
        listeners.remove(mListener)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: PenListenerManager? = null
        fun getInstance(): PenListenerManager {
            if (instance == null) {
                synchronized(PenListenerManager::class.java) {
                    if (instance == null) {
                        instance = PenListenerManager()
                    }
                }
            }
            return instance!!
        }
    }
}
