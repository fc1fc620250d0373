// Stand-in for Cobblemon's EventObservable: handlers called in order of subscription.
package com.cobblemon.mod.common.api.reactive

class EventObservable<T> {
    private val handlers = mutableListOf<(T) -> Unit>()

    fun subscribe(handler: (T) -> Unit) { handlers += handler }
    fun emit(event: T) = handlers.forEach { it(event) }
}
