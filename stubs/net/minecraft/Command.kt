// Stand-in for Minecraft 1.21.1's command classes (intermediary names).
package net.minecraft

import com.mojang.brigadier.ArgumentType
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.CommandSyntaxException
import com.mojang.brigadier.LiteralArgumentBuilder
import com.mojang.brigadier.RequiredArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import net.minecraft.server.MinecraftServer

/** ServerCommandSource: the console (player null) or a player, with a permission level. */
class class_2168(val server: MinecraftServer, private val level: Int, private val player: class_3222? = null) {
    fun method_9259(level: Int) = this.level >= level
    fun method_9226(feedback: () -> class_2561, broadcastToOps: Boolean) = send(feedback())
    /** Sends an error (red). */
    fun method_9213(message: class_2561) = send(class_2561.method_43470(message.string).method_27692(class_124.field_1061))

    private fun send(message: class_2561) = player?.method_7353(message, false) ?: server.show("console", message)
}

/** CommandManager. */
class class_2170(private val dispatcher: CommandDispatcher<class_2168>) {
    /** Runs a command line; a syntax error goes back to the source. */
    fun method_44252(source: class_2168, command: String) {
        try {
            dispatcher.execute(command.removePrefix("/"), source)
        } catch (e: CommandSyntaxException) {
            source.method_9213(class_2561.method_43470(e.rawMessage.string))
        }
    }

    /** RegistrationEnvironment. */
    enum class class_5364 { field_25420 }

    companion object {
        fun method_9247(name: String) = LiteralArgumentBuilder<class_2168>(name)
        fun <T> method_9244(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder<class_2168, T>(name, type)
    }
}

/** CommandRegistryAccess. */
class class_7157

/** EntityArgumentType: one online player, by name. */
class class_2186 : ArgumentType<String> {
    override fun parse(word: String) = word

    companion object {
        fun method_9305() = class_2186()
        fun method_9315(context: CommandContext<class_2168>, name: String): class_3222 =
            context.source.server.players[context.getArgument(name, String::class.java)]
                ?: throw CommandSyntaxException(class_2561.method_43470("No player was found"))
    }
}
