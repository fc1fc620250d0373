/*
 * Handles right-clicking a token item in the air. Tokens meant for Pokémon or blocks are passed on
 * to their own handlers. The rest are redeemed on the server, either as LuckPerms permission
 * grants or as Open Parties and Claims bonus chunk claims. A redeemed token removes one item from
 * the stack and shows a green action-bar message, while a token that cannot be applied leaves the
 * stack untouched.
 */
package com.galbevel.events

import com.galbevel.integration.OpenPacBonusClaims
import com.galbevel.item.ShopCommandTokenItem
import com.galbevel.tokens.CommandTokenType
import net.fabricmc.fabric.api.event.player.UseItemCallback
import net.minecraft.class_124
import net.minecraft.class_1271
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_9334

object CommandTokenUseHandler {

    /**
     * These types only take effect on a Pokémon entity, so using them in the air passes instead of
     * consuming them; the set matches the one in PokemonTokenInteractionHandler.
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

    /**
     * Raid den upgrader tokens target a block, so they are passed on in the same way.
     */
    private val BLOCK_TARGET_TOKEN_TYPES = setOf(
        CommandTokenType.RAID_DEN_UPGRADER_PRESERVE_TYPE,
        CommandTokenType.RAID_DEN_UPGRADER_ANY_TYPE
    )

    fun register() {
        UseItemCallback.EVENT.register { player, world, hand ->
            val stack = player.method_5998(hand)
            // Items that are not tokens pass, so other use handling still runs.
            val tokenType = resolveTokenType(stack) ?: return@register class_1271.method_22430(stack)

            if (tokenType in POKEMON_TARGET_TOKEN_TYPES) {
                return@register class_1271.method_22430(stack)
            }

            if (tokenType in BLOCK_TARGET_TOKEN_TYPES) {
                return@register class_1271.method_22430(stack)
            }

            // On the client the use only reports success; the grant and the item removal happen in
            // the server-side call.
            if (world.field_9236) return@register class_1271.method_22427(stack)

            val server = player.method_5682() ?: return@register class_1271.method_22430(stack)
            val serverPlayer = player as? class_3222 ?: return@register class_1271.method_22430(stack)

            // Maps the three claim tokens to their chunk counts, for example PAC_BONUS_CLAIMS_100
            // gives 100; every other type gives null.
            val bonusClaimChunks = when (tokenType) {
                CommandTokenType.PAC_BONUS_CLAIMS_50 -> 50
                CommandTokenType.PAC_BONUS_CLAIMS_100 -> 100
                CommandTokenType.PAC_BONUS_CLAIMS_200 -> 200
                else -> null
            }

            // Permission grants are checked first. A type with LuckPerms permissions counts as
            // applied once its commands are dispatched, and their results are not checked. Claim
            // tokens report whatever addBonusChunkClaims returns.
            val applied = when {
                tokenType.luckPermsPermissions.isNotEmpty() -> {
                    // Each permission is granted through a LuckPerms console command.
                    tokenType.luckPermsPermissions.forEach { permission ->
                        val command = "lp user ${serverPlayer.method_7334().name} permission set $permission true"
                        // Runs through the server's command manager with the server's own command
                        // source, targeting the player's profile name.
                        server.method_3734().method_44252(server.method_3739(), command)
                    }
                    true
                }
                bonusClaimChunks != null -> {
                    OpenPacBonusClaims.addBonusChunkClaims(serverPlayer, bonusClaimChunks)
                }
                else -> false
            }

            // A type with neither permissions nor a chunk count, or a claim grant that failed,
            // passes and keeps the token.
            if (!applied) {
                return@register class_1271.method_22430(stack)
            }

            // Only one item is removed, so a stack of tokens is redeemed one at a time.
            stack.method_7934(1)

            val successMsg = if (bonusClaimChunks != null) {
                class_2561.method_43470("+$bonusClaimChunks bonus claim chunks applied (Open Parties and Claims).")
            } else {
                class_2561.method_43470("${tokenType.displayName} granted.")
            }
            // The overlay flag is true, so the green message appears on the action bar instead of
            // in chat.
            serverPlayer.method_7353(successMsg.method_27692(class_124.field_1060), true)
            class_1271.method_22427(stack)
        }
    }

    /**
     * A shop token item carries its type directly. Any other item counts as a token only if its
     * custom data holds CUSTOM_DATA_KEY, and then fromCustomData decides the type, which may still
     * be null.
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
