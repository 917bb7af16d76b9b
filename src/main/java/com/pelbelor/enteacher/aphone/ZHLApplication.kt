/*
 * Application subclass whose onCreate only calls the superclass.
 */
package com.pelbelor.enteacher.aphone

import android.app.Application

class ZHLApplication : Application() {

    override fun onCreate() {
        super.onCreate()
    }

}
