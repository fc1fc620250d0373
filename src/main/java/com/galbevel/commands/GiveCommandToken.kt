/*
 * Builds an operator-only /givecommandtoken <player> <token> command with one literal subcommand
 * for each token type, and puts a newly created token item into the chosen player's inventory.
 */
package com.galbevel.commands

import com.galbevel.tokens.CommandTokenType
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.context.CommandContext
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2186
import net.minecraft.class_2561

object GiveCommandToken {

    fun register(dispatcher: CommandDispatcher<class_2168>) {
        val playerArg =
            class_2170.method_9244("player", class_2186.method_9305())

        // Each enum entry adds a literal named by its commandId under the player argument, so a
        // new token type gets its own subcommand without any change here.
        CommandTokenType.entries.forEach { type ->
            playerArg.then(
                class_2170
                    .method_9247(type.commandId)
                    .executes { ctx ->
                        execute(ctx, type)
                    }
            )
        }

        dispatcher.register(
            class_2170.method_9247("givecommandtoken")
                .requires { src -> src.method_9259(4) }
                .then(playerArg)
        )
    }

    /**
     * Returns 1 on success and 0 when the stack cannot be inserted; in that case the error message
     * is sent to the command source.
     */
    private fun execute(ctx: CommandContext<class_2168>, type: CommandTokenType): Int {
        val player = class_2186.method_9315(ctx, "player")
        val itemStack = type.createItem()
        if (!player.method_31548().method_7394(itemStack)) {
            ctx.source.method_9213(class_2561.method_43470("${player.method_5477().string}'s inventory is full."))
            return 0
        }
        // The second argument is true, so the feedback is also broadcast to other operators.
        ctx.source.method_9226({ class_2561.method_43470("Gave ${type.displayName} to ${player.method_5477().string}.") }, true)
        return 1
    }
}
