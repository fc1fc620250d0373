// Stand-in for LuckPerms: only its `lp user <name> permission set <node> <value>` command, recording each node.
package me.lucko.luckperms

import com.mojang.brigadier.ArgumentType
import com.mojang.brigadier.CommandDispatcher
import net.minecraft.class_2168
import net.minecraft.class_2170.Companion.method_9244
import net.minecraft.class_2170.Companion.method_9247
import net.minecraft.class_2561

/**
 * Stores nodes under the user word as typed, with no lookup or storage, unlike LuckPerms, which
 * resolves the user and saves the node.
 */
class LuckPerms {
    /** The nodes set, by user name. */
    val nodes = mutableMapOf<String, MutableMap<String, Boolean>>()

    fun register(dispatcher: CommandDispatcher<class_2168>) {
        val word = ArgumentType { it }
        val set = method_9244("value", ArgumentType { it.toBooleanStrict() }).executes { ctx ->
            val user = ctx.getArgument("user", String::class.java)
            val node = ctx.getArgument("node", String::class.java)
            val value = ctx.getArgument("value", Boolean::class.javaObjectType)
            nodes.getOrPut(user) { mutableMapOf() }[node] = value
            ctx.source.method_9226({ class_2561.method_43470("[LP] Set $node to $value for $user in context global.") }, true)
            1
        }
        dispatcher.register(
            method_9247("lp").requires { it.method_9259(4) }.then(
                method_9247("user").then(
                    method_9244("user", word).then(
                        method_9247("permission").then(method_9247("set").then(method_9244("node", word).then(set)))
                    )
                )
            )
        )
    }
}
