// Stand-in for Cobblemon's CobblemonEvents: the one event the mod subscribes to.
package com.cobblemon.mod.common.api.events

import com.cobblemon.mod.common.api.events.pokemon.RidePokemonEvent
import com.cobblemon.mod.common.api.reactive.EventObservable

object CobblemonEvents {
    @JvmField val RIDE_EVENT_APPLY_STAMINA = EventObservable<RidePokemonEvent.ApplyStamina>()
}
