// Stand-in for Cobblemon's RidePokemonEvent.ApplyStamina, emitted when a Pokémon is mounted.
package com.cobblemon.mod.common.api.events.pokemon

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity

interface RidePokemonEvent {
    class ApplyStamina(val pokemon: PokemonEntity) {
        var infinite = false
            private set

        fun setInfiniteStamina() { infinite = true }
    }
}
