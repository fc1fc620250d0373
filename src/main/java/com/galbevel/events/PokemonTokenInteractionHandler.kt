/*
 * Applies Pokémon-targeted tokens when a player right-clicks a Cobblemon entity while holding one.
 * The held item is resolved to a token type, the matching PokemonTokenEffects call changes the
 * entity, and one item is consumed on success. Non-Pokémon entities, non-token items and other
 * kinds of token pass, so other interaction handling still runs. A failed effect keeps the item
 * and shows a red action-bar reason, and a success shows a green one.
 */
package com.galbevel.events

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.galbevel.item.ShopCommandTokenItem
import com.galbevel.tokens.CommandTokenType
import com.galbevel.tokens.PokemonTokenEffects
import net.fabricmc.fabric.api.event.player.UseEntityCallback
import net.minecraft.class_124
import net.minecraft.class_1269
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_9334

object PokemonTokenInteractionHandler {

    /**
     * Every type handled in the when below must be listed here, or it passes before reaching that
     * code. This set mirrors the one in CommandTokenUseHandler, which passes these types when they
     * are used in the air.
     */
    private val POKEMON_TARGET_TOKEN_TYPES = setOf(
        CommandTokenType.ALPHA,
        CommandTokenType.SHINY,
        CommandTokenType.IV_MAX_ALL,
        CommandTokenType.IV_HP,
        CommandTokenType.IV_ATTACK,
        CommandTokenType.IV_DEFENCE,
        CommandTokenType.IV_SPECIAL_ATTACK,
        CommandTokenType.IV_SPECIAL_DEFENCE,
        CommandTokenType.IV_SPEED,
        CommandTokenType.RIDE_STAMINA
    )

    fun register() {
        UseEntityCallback.EVENT.register { player, world, hand, entity, _ ->
            if (entity !is PokemonEntity) return@register class_1269.field_5811

            val stack = player.method_5998(hand)
            val tokenType = resolveTokenType(stack)
                ?: return@register class_1269.field_5811
            if (tokenType !in POKEMON_TARGET_TOKEN_TYPES) return@register class_1269.field_5811

            // The client only reports success; the effect and the item consumption happen in the
            // server-side call.
            if (world.field_9236) {
                return@register class_1269.field_5812
            }

            val serverPlayer = player as? class_3222 ?: return@register class_1269.field_5811
            // Each effect returns whether it changed the Pokémon. All six single-stat IV types
            // share applySingleIv, which gets the token type so it can pick the stat.
            val applied = when (tokenType) {
                CommandTokenType.ALPHA -> PokemonTokenEffects.applyAlpha(entity)
                CommandTokenType.SHINY -> PokemonTokenEffects.applyShiny(entity)
                CommandTokenType.IV_MAX_ALL -> PokemonTokenEffects.applyMaxIvAll(entity)
                CommandTokenType.IV_HP,
                CommandTokenType.IV_ATTACK,
                CommandTokenType.IV_DEFENCE,
                CommandTokenType.IV_SPECIAL_ATTACK,
                CommandTokenType.IV_SPECIAL_DEFENCE,
                CommandTokenType.IV_SPEED -> PokemonTokenEffects.applySingleIv(entity, tokenType)
                CommandTokenType.RIDE_STAMINA -> PokemonTokenEffects.applyInfiniteRideStamina(entity)
                else -> false
            }

            if (!applied) {
                // Only Alpha, Shiny and ride stamina get a specific reason; the max-all and single
                // IV types fall back to the generic message.
                val failMessage = when (tokenType) {
                    CommandTokenType.ALPHA -> "This Cobblemon is already Alpha."
                    CommandTokenType.SHINY -> "This Cobblemon is already Shiny."
                    CommandTokenType.RIDE_STAMINA -> "This Cobblemon already has infinite ride stamina."
                    else -> "Token effect could not be applied."
                }
                serverPlayer.method_7353(class_2561.method_43470(failMessage).method_27692(class_124.field_1061), true)
                // Returning fail ends the interaction here while the token stays in the player's
                // hand.
                return@register class_1269.field_5814
            }

            // One item is consumed, and only after the effect succeeded.
            stack.method_7934(1)
            val successMessage = when (tokenType) {
                CommandTokenType.ALPHA -> "Cobblemon is now Alpha."
                CommandTokenType.SHINY -> "Cobblemon is now Shiny."
                CommandTokenType.IV_MAX_ALL -> "All IVs were set to 31."
                CommandTokenType.IV_HP,
                CommandTokenType.IV_ATTACK,
                CommandTokenType.IV_DEFENCE,
                CommandTokenType.IV_SPECIAL_ATTACK,
                CommandTokenType.IV_SPECIAL_DEFENCE,
                CommandTokenType.IV_SPEED -> "${tokenType.displayName} applied."
                CommandTokenType.RIDE_STAMINA -> "Cobblemon now has infinite ride stamina."
                else -> "${tokenType.displayName} applied."
            }
            serverPlayer.method_7353(class_2561.method_43470(successMessage).method_27692(class_124.field_1060), true)
            class_1269.field_5812
        }
    }

    /**
     * Resolves the type the same way as CommandTokenUseHandler: first from a shop item's own type,
     * otherwise from CUSTOM_DATA_KEY in the stack's custom data, and returns null when neither is
     * present.
     */
    private fun resolveTokenType(stack: class_1799): CommandTokenType? {
        if (stack.method_7909() is ShopCommandTokenItem) {
            return (stack.method_7909() as ShopCommandTokenItem).tokenType
        }
        if (!stack.method_57826(class_9334.field_49628)) return null
        val customData = stack.method_57824(class_9334.field_49628) ?: return null
        if (!customData.method_57450(CommandTokenType.CUSTOM_DATA_KEY)) return null
        return CommandTokenType.fromCustomData(customData)
    }
}
