// Stand-in for Minecraft 1.21.1's MinecraftServer: loads the mods through Fabric Loader, builds the commands
// (the host's /give, LuckPerms' lp, then CommandRegistrationCallback), holds the players and one world,
// and prints every message with who got it.
package net.minecraft.server

import com.mojang.brigadier.ArgumentType
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.CommandSyntaxException
import com.mojang.brigadier.LiteralMessage
import me.lucko.luckperms.LuckPerms
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_7157
import net.minecraft.class_7923

open class MinecraftServer(private val out: Appendable = System.out) {
    val world = class_1937()
    val players = mutableMapOf<String, class_3222>()
    val luckPerms = LuckPerms()
    private val commandManager: class_2170

    init {
        FabricLoader.getInstance().load()
        val dispatcher = CommandDispatcher<class_2168>()
        registerGive(dispatcher)
        luckPerms.register(dispatcher)
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, class_7157(), class_2170.class_5364.field_25420)
        commandManager = class_2170(dispatcher)
    }

    fun method_3734() = commandManager
    fun method_3739() = class_2168(this, 4)

    /** Prints [message] as [receiver] got it, with its style. */
    fun show(receiver: String, message: class_2561) = say("[$receiver] ${styled(message)}")

    fun say(line: String) { out.append(line).append('\n') }

    fun styled(text: class_2561) = text.string + "${text.style}".let { if (it.isEmpty()) "" else " ($it)" }

    /** `/give <player> <item id>`: one of a registered item. */
    private fun registerGive(dispatcher: CommandDispatcher<class_2168>) {
        val item = class_2170.method_9244("item", ArgumentType { it }).executes { ctx ->
            val player = class_2186.method_9315(ctx, "player")
            val id = ctx.getArgument("item", String::class.java)
            // Matches the full id string exactly; vanilla's item argument also accepts an id
            // without a namespace, reading it as minecraft.
            val found = class_7923.field_41178.entries.entries.firstOrNull { "${it.key}" == id }
                ?: throw CommandSyntaxException(LiteralMessage("Unknown item '$id'"))
            // A full inventory fails here, whereas vanilla /give drops the items that do not fit
            // at the player.
            if (!player.method_31548().method_7394(class_1799(found.value)))
                throw CommandSyntaxException(LiteralMessage("${player.method_5477().string}'s inventory is full"))
            ctx.source.method_9226({ class_2561.method_43470("Gave 1 [$id] to ${player.method_5477().string}") }, true)
            1
        }
        dispatcher.register(
            class_2170.method_9247("give").requires { it.method_9259(2) }
                .then(class_2170.method_9244("player", class_2186.method_9305()).then(item))
        )
    }
}
