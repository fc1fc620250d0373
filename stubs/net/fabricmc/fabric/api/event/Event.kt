// Stand-in for Fabric API's Event: listeners in order, and an invoker built over them.
package net.fabricmc.fabric.api.event

class Event<T>(private val invokerOf: (List<T>) -> T) {
    private val listeners = mutableListOf<T>()

    fun register(listener: T) { listeners += listener }
    fun invoker(): T = invokerOf(listeners)
}
