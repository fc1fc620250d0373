/*
 * Applies the Pokemon-side token effects to a PokemonEntity and reports through its Boolean result
 * whether anything changed. Alpha status and infinite ride stamina are kept as boolean flags in
 * the Pokemon's persistentData. Those flags are read by the guards at the top of their apply
 * methods and by hasInfiniteRideStamina, which applyInfiniteRideStaminaOnMount consults when a
 * stamina event arrives.
 */
package com.galbevel.tokens

import com.cobblemon.mod.common.api.events.pokemon.RidePokemonEvent
import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity

/**
 * Applies command token effects to a [PokemonEntity].
 */
object PokemonTokenEffects {

    /**
     * These are the flag names in persistentData; renaming one makes Pokemon marked earlier look
     * unmarked.
     */
    private const val IS_ALPHA_KEY = "IS_ALPHA"
    private const val INFINITE_RIDE_STAMINA_KEY = "COMMAND_TOKENS_INFINITE_RIDE_STAMINA"
    private const val ALPHA_ASPECT = "alpha"
    private const val DEFAULT_ALPHA_SCALE = 1.5f

    fun applyAlpha(entity: PokemonEntity): Boolean {
        val pokemon = entity.pokemon
        // A second alpha token returns false before the aspect or scale is touched again.
        if (pokemon.persistentData.method_10577(IS_ALPHA_KEY)) {
            return false
        }

        pokemon.persistentData.method_10556(IS_ALPHA_KEY, true)
        // Builds a new collection with "alpha" added and assigns it back, keeping any aspects
        // already forced.
        pokemon.forcedAspects = pokemon.forcedAspects + ALPHA_ASPECT
        // Assigns 1.5 outright rather than multiplying, so any earlier scaleModifier is replaced.
        pokemon.scaleModifier = DEFAULT_ALPHA_SCALE
        return true
    }

    fun applyShiny(entity: PokemonEntity): Boolean {
        val pokemon = entity.pokemon
        if (pokemon.shiny) {
            return false
        }
        pokemon.shiny = true
        return true
    }

    /**
     * There is no guard, so this returns true even when every IV is already 31. Stats come from
     * IV_STAT_KEY_TO_STAT, so all six are set.
     */
    fun applyMaxIvAll(entity: PokemonEntity): Boolean {
        CommandTokenType.supportedIvStatKeys()
            .mapNotNull { CommandTokenType.ivStatFromKey(it) }
            .forEach { stat ->
                entity.pokemon.setIV(stat, 31)
            }
        return true
    }

    fun applySingleIv(entity: PokemonEntity, tokenType: CommandTokenType): Boolean {
        // Any non-IV token type takes the else path and returns false with no change.
        val stat = when (tokenType) {
            CommandTokenType.IV_HP -> Stats.HP
            CommandTokenType.IV_ATTACK -> Stats.ATTACK
            CommandTokenType.IV_DEFENCE -> Stats.DEFENCE
            CommandTokenType.IV_SPECIAL_ATTACK -> Stats.SPECIAL_ATTACK
            CommandTokenType.IV_SPECIAL_DEFENCE -> Stats.SPECIAL_DEFENCE
            CommandTokenType.IV_SPEED -> Stats.SPEED
            else -> return false
        }
        entity.pokemon.setIV(stat, 31)
        return true
    }

    fun applyInfiniteRideStamina(entity: PokemonEntity): Boolean {
        val pokemon = entity.pokemon
        // A Pokemon already flagged returns false, so a second token changes nothing.
        if (pokemon.persistentData.method_10577(INFINITE_RIDE_STAMINA_KEY)) {
            return false
        }

        pokemon.persistentData.method_10556(INFINITE_RIDE_STAMINA_KEY, true)
        pokemon.onChange()
        pokemon.rideStamina = 1f

        // Already ridden: refresh the live stamina state as well
        if (entity.method_5685().isNotEmpty()) {
            // Runs only when passengers are present: writes -1f to RIDE_STAMINA in the entity's
            // data and sets the live riding state's stamina to 1.
            entity.method_5841().method_12778(PokemonEntity.RIDE_STAMINA, -1f)
            entity.ifRidingAvailable { _, _, state ->
                state.stamina.set(1f, true)
            }
        }

        return true
    }

    /**
     * Leaves the event untouched unless the flag is set, so unflagged Pokemon keep their normal
     * stamina handling.
     */
    fun applyInfiniteRideStaminaOnMount(event: RidePokemonEvent.ApplyStamina) {
        if (hasInfiniteRideStamina(event.pokemon)) {
            event.setInfiniteStamina()
        }
    }

    fun hasInfiniteRideStamina(entity: PokemonEntity): Boolean {
        return entity.pokemon.persistentData.method_10577(INFINITE_RIDE_STAMINA_KEY)
    }
}
