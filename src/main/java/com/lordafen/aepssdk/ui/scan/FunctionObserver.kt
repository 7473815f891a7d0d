/*
 * Adapts a Kotlin lambda into an Observer that passes each changed value to it, and compares by
 * the wrapped lambda.
 */
package com.lordafen.aepssdk.ui.scan

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) :
    Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function.invoke(t)
    }

    /**
     * Equal only to another Observer that is also a FunctionAdapter holding an equal function,
     * which keeps it consistent with hashCode below.
     */
    override fun equals(other: Any?) = when (other) {
        is Observer<*> -> other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        else -> false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
