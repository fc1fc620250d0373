// Stand-in for Cobblemon Raid Dens' RaidCrystalBlock and its block state properties.
package com.necro.raid.dens.common.blocks.block

import com.necro.raid.dens.common.data.raid.RaidTier
import com.necro.raid.dens.common.data.raid.RaidType
import net.minecraft.class_2248
import net.minecraft.class_2769

class RaidCrystalBlock : class_2248() {
    companion object {
        @JvmField val RAID_TIER = class_2769<RaidTier>("raid_tier")
        @JvmField val RAID_TYPE = class_2769<RaidType>("raid_type")
        @JvmField val ACTIVE = class_2769<Boolean>("active")
    }
}
