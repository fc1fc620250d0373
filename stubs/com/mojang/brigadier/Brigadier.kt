// Stand-in for Brigadier: a command tree of literals and arguments, one word each, walked by the dispatcher.
package com.mojang.brigadier

import com.mojang.brigadier.context.CommandContext

interface Message {
    val string: String
}

class LiteralMessage(override val string: String) : Message

class CommandSyntaxException(val rawMessage: Message) : Exception(rawMessage.string)

fun interface Command<S> {
    fun run(context: CommandContext<S>): Int
}

fun interface ArgumentType<T> {
    fun parse(word: String): T
}

abstract class ArgumentBuilder<S, T : ArgumentBuilder<S, T>> {
    internal val children = mutableListOf<ArgumentBuilder<S, *>>()
    internal var command: Command<S>? = null
    internal var requirement: (S) -> Boolean = { true }

    @Suppress("UNCHECKED_CAST")
    private fun self() = this as T

    /** Adds [argument] as a child of this builder. */
    fun then(argument: ArgumentBuilder<S, *>) = self().also { children += argument }
    fun executes(command: Command<S>) = self().also { it.command = command }
    fun requires(requirement: (S) -> Boolean) = self().also { it.requirement = requirement }

    /** Whether [word] matches this node; an argument stores its parsed value. */
    internal abstract fun accepts(word: String, arguments: MutableMap<String, Any?>): Boolean
}

class LiteralArgumentBuilder<S>(private val literal: String) : ArgumentBuilder<S, LiteralArgumentBuilder<S>>() {
    override fun accepts(word: String, arguments: MutableMap<String, Any?>) = word == literal
}

class RequiredArgumentBuilder<S, T>(private val name: String, private val type: ArgumentType<T>) :
    ArgumentBuilder<S, RequiredArgumentBuilder<S, T>>() {
    override fun accepts(word: String, arguments: MutableMap<String, Any?>) =
        runCatching { arguments[name] = type.parse(word) }.isSuccess
}

class CommandDispatcher<S> {
    private val root = LiteralArgumentBuilder<S>("")

    fun register(command: LiteralArgumentBuilder<S>) = command.also { root.then(it) }

    /** Walks the tree word by word; a node the source may not use is not there. */
    fun execute(input: String, source: S): Int {
        val arguments = mutableMapOf<String, Any?>()
        fun unknown() = CommandSyntaxException(LiteralMessage("Unknown or incomplete command: $input"))
        var node: ArgumentBuilder<S, *> = root
        for (word in input.trim().split(" ")) {
            node = node.children.firstOrNull { it.requirement(source) && it.accepts(word, arguments) } ?: throw unknown()
        }
        return (node.command ?: throw unknown()).run(CommandContext(source, arguments))
    }
}
