// Stand-in for Cobblemon's PokemonEntity: its Pokémon, its riders and the stamina of the ride.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.pokemon.RidePokemonEvent
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.class_1297
import net.minecraft.class_2940

class PokemonEntity(val pokemon: Pokemon) : class_1297(pokemon.species) {
    private val ridingState = RidingState()
    /** Whether the current ride has infinite stamina, as the mount event decided. */
    var infiniteStamina = false
        private set

    /** A rider mounts: RIDE_EVENT_APPLY_STAMINA decides whether the stamina is infinite. */
    fun mount(rider: class_1297) {
        rider.method_5804(this)
        val event = RidePokemonEvent.ApplyStamina(this)
        CobblemonEvents.RIDE_EVENT_APPLY_STAMINA.emit(event)
        infiniteStamina = event.infinite
    }

    /** Runs [action] on the ride's state while the Pokémon is ridden. */
    fun ifRidingAvailable(action: (PokemonEntity, Pokemon, RidingState) -> Unit) {
        if (method_5685().isNotEmpty()) action(this, pokemon, ridingState)
    }

    class RidingState {
        val stamina = Stamina()
    }

    class Stamina {
        var value = 1f
            private set

        fun set(value: Float, forced: Boolean) { this.value = value }
    }

    companion object {
        @JvmField val RIDE_STAMINA = class_2940<Float>()
    }
}
