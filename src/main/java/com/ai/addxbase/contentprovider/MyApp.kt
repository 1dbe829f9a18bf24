package com.ai.addxbase.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * Created by the system before Application.onCreate (it is declared in the manifest), only to hand the
 * addx code the application context: MyApp.instance, and to let AppUtils know the open activities. It
 * serves no data. Where the host made no
 * providers, the context is the process's current application.
 */
class MyApp : ContentProvider() {

    companion object {
        private var appContext: Context? = null

        @JvmStatic
        val instance: Context
            get() = appContext ?: Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null) as Context
    }

    override fun onCreate(): Boolean {
        appContext = context!!.applicationContext
        (appContext as? android.app.Application)?.registerActivityLifecycleCallbacks(com.ai.addxbase.util.AppUtils.ACTIVITIES)
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
                       sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
