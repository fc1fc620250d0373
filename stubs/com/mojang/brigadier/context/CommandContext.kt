// Stand-in for Brigadier's CommandContext: the source and the parsed arguments.
package com.mojang.brigadier.context

class CommandContext<S>(val source: S, private val arguments: Map<String, Any?>) {
    /**
     * A missing argument gives null here; Brigadier throws IllegalArgumentException.
     */
    fun <V> getArgument(name: String, type: Class<V>): V = type.cast(arguments[name])
}
