// Stand-in for Cobblemon's Pokemon: the state the mod reads and changes.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import net.minecraft.class_2487

class Pokemon(val species: String) {
    val persistentData = class_2487()
    var forcedAspects: Set<String> = emptySet()
    var scaleModifier = 1f
    var shiny = false
    var rideStamina = 1f
    val ivs = Stats.entries.associateWith { 0 }.toMutableMap()

    fun setIV(stat: Stats, value: Int) { ivs[stat] = value }

    /** Marks the Pokémon changed; with no client there is nothing to send. */
    fun onChange() {}
}
