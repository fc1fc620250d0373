/*
 * Adds a signed delta to a player's Open Parties and Claims bonus chunk claims setting and returns
 * true only when the write is accepted. Most failure paths also tell the player on the action bar
 * that the token was not used.
 */
package com.galbevel.integration

import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2561
import net.minecraft.class_3222

import xaero.pac.common.server.api.OpenPACServerAPI
import xaero.pac.common.server.player.config.api.IPlayerConfigAPI
import xaero.pac.common.server.player.config.api.PlayerConfigOptions

object OpenPacBonusClaims {
    private const val OPAC_MOD_ID = "openpartiesandclaims"

    fun addBonusChunkClaims(player: class_3222, delta: Int): Boolean {
        if (!FabricLoader.getInstance().isModLoaded(OPAC_MOD_ID)) {
            player.method_7353(class_2561.method_43470("Open Parties and Claims is not installed; token was not used."), true)
            return false
        }

        // Any Throwable from the claims API, errors included, becomes a false result with a
        // generic message.
        return try {
            applyDelta(player, delta)
        } catch (e: Throwable) {
            player.method_7353(class_2561.method_43470("Could not apply claim bonus. Token was not used."), true)
            false
        }
    }

    private fun applyDelta(player: class_3222, delta: Int): Boolean {
        val server = player.field_13995 ?: return false
        val service = OpenPACServerAPI.get(server).playerConfigs
        val config = service.getLoadedConfig(player.method_5667()) ?: run {
            player.method_7353(class_2561.method_43470("No Open Parties and Claims player config loaded. Token was not used."), true)
            return false
        }
        val current = config.getEffective(PlayerConfigOptions.BONUS_CHUNK_CLAIMS)
        // Summing as Long and clamping keeps the value in Int range, so Int.MAX_VALUE plus 5 stays
        // Int.MAX_VALUE instead of wrapping negative.
        val next = (current.toLong() + delta).coerceIn(Int.MIN_VALUE.toLong(), Int.MAX_VALUE.toLong()).toInt()
        // SUCCESS and DEFAULTED both count as applied, and every other result is reported as
        // failure.
        return when (config.tryToSet(PlayerConfigOptions.BONUS_CHUNK_CLAIMS, next)) {
            IPlayerConfigAPI.SetResult.SUCCESS, IPlayerConfigAPI.SetResult.DEFAULTED -> true
            else -> {
                player.method_7353(class_2561.method_43470("Could not update claim bonus. Token was not used."), true)
                false
            }
        }
    }
}
