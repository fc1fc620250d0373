// Stand-in for Cobblemon Raid Dens' RaidBoss, RaidTier and RaidType.
package com.necro.raid.dens.common.data.raid

import net.minecraft.class_2960
import net.minecraft.class_3542

class RaidBoss(val id: class_2960, val tier: RaidTier, val type: RaidType)

/** Tiers 1 to 7, in order. */
enum class RaidTier { TIER_ONE, TIER_TWO, TIER_THREE, TIER_FOUR, TIER_FIVE, TIER_SIX, TIER_SEVEN }

enum class RaidType : class_3542 {
    NORMAL, FIRE, WATER, GRASS, ELECTRIC, ICE, FIGHTING, POISON, GROUND,
    FLYING, PSYCHIC, BUG, ROCK, GHOST, DRAGON, DARK, STEEL, FAIRY;

    override fun method_15434() = name.lowercase()
}
