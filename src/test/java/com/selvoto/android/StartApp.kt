/*
 * Builds and sets up one activity under Robolectric, lets the main looper run, then prints the
 * visible view tree. For a Flutter activity it also prints the engine's channels and plug-ins.
 */
package com.selvoto.android

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.flutter.embedding.android.FlutterFragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app in Robolectric and prints what it shows (see README): the manifest's launcher
 * activity, or -Dactivity=<class> with -Dextras="key=value;key=value".
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val intent = System.getProperty("activity")?.let { Intent().setClassName(context, it) }
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // Pieces without = are dropped, and only the first = splits a piece. So a=1;b=x=y;c gives
        // a the value 1 and b the value x=y, all as strings.
        System.getProperty("extras")?.split(';')?.filter { it.contains('=') }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        ShadowLooper.idleMainLooper()
        println("== ${type.name}")
        print(activity.window.decorView, "")
        if (activity is FlutterFragmentActivity) {
            println("== channels: ${activity.flutterEngine.dartExecutor.channels}")
            println("== plug-ins: ${activity.flutterEngine.plugins.plugins.map { it.javaClass.name }}")
        }
    }

    private fun print(view: View, indent: String) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Ids that have no resource entry name print without a #name instead of failing.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        // Each level of children is indented two more spaces.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
