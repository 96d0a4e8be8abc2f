/*
 * Stand-in for the app runtime (io.dcloud.uts) that loads this plug-in; no registry serves it.
 * Only the members the module calls.
 */
package io.dcloud.uts

open class UTSObject

open class UTSJSONObject

/** The script side's callback; the runtime creates it. */
fun interface UTSCallback {
    fun invoke(arg: Any?)
}

annotation class JsonNotNull

operator fun Number.compareTo(other: Number): Int = toDouble().compareTo(other.toDouble())

operator fun Number.plus(other: Number): Number =
    if (this is Double || this is Float || other is Double || other is Float) toDouble() + other.toDouble()
    else toLong() + other.toLong()

fun Number.toString(radix: Int): String =
    if (toDouble() % 1.0 != 0.0) toDouble().toString() else java.lang.Long.toString(toLong(), radix)
