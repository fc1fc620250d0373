/*
 * Sets the mod up at startup: it registers the token items, then the handlers for using an item in
 * the air, using it on a Pokémon and using a raid den upgrader, then links Cobblemon's
 * ride-stamina event to the token effects, and finally adds the give command whenever commands are
 * registered.
 */
package com.galbevel

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.galbevel.commands.GiveCommandToken
import com.galbevel.events.CommandTokenUseHandler
import com.galbevel.events.PokemonTokenInteractionHandler
import com.galbevel.events.RaidDenUpgraderUseHandler
import com.galbevel.item.CommandTokenItems
import com.galbevel.tokens.PokemonTokenEffects
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback

object CommandTokensMod : ModInitializer {
    const val MOD_ID = "commandtokens"

    override fun onInitialize() {
        CommandTokenItems.register()
        CommandTokenUseHandler.register()
        PokemonTokenInteractionHandler.register()
        RaidDenUpgraderUseHandler.register()

        CobblemonEvents.RIDE_EVENT_APPLY_STAMINA.subscribe { event ->
            PokemonTokenEffects.applyInfiniteRideStaminaOnMount(event)
        }

        // The callback runs each time a command dispatcher is built, so the give command is added
        // to every new dispatcher.
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            GiveCommandToken.register(dispatcher)
        }
    }
}
