package com.zenlerio.reliancesmartfire.common

import com.zenlerio.reliancesmartfire.App
import java.io.File
import java.lang.ref.WeakReference
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Runs the block off the main thread and returns its result to the caller's coroutine.
 */
suspend fun <T> async(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

/**
 * Subscribes on the io scheduler and delivers on the main thread.
 */
fun <T> applySchedulers(): Observable.Transformer<T, T> =
    Observable.Transformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }

/**
 * A property that holds its value weakly, so a presenter does not keep its screen alive.
 */
fun <T> weak(value: T): ReadOnlyProperty<Any?, T?> = object : ReadOnlyProperty<Any?, T?> {
    private val reference = WeakReference(value)
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()
}

private fun appFolder(name: String) = File(App.instance.getExternalFilesDir(null) ?: App.instance.filesDir, name)

val imagesFile: File get() = appFolder("images")
val videosFile: File get() = appFolder("videos")
val audiosFile: File get() = appFolder("audios")
val dbFile: File get() = appFolder("db")
