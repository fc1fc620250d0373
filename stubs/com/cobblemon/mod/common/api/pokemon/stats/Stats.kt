// Stand-in for Cobblemon's Stats: the six stats that have IVs.
package com.cobblemon.mod.common.api.pokemon.stats

enum class Stats { HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED }
