// Stand-in for Cobblemon Raid Dens' RaidCrystalBlockEntity: a den's boss and raid state.
package com.necro.raid.dens.common.blocks.entity

import com.necro.raid.dens.common.blocks.block.RaidCrystalBlock
import com.necro.raid.dens.common.data.raid.RaidBoss
import com.necro.raid.dens.common.registry.RaidRegistry
import net.minecraft.class_2338
import net.minecraft.class_2586
import net.minecraft.class_2680
import net.minecraft.class_2960
import java.util.UUID

class RaidCrystalBlockEntity(pos: class_2338) : class_2586(pos) {
    var raidBoss: RaidBoss? = null
    var isOpen = false
    var isInProgress = false
    var playerCount = 0
    val uuid: UUID = UUID.randomUUID()
    /** World time at which the boss was last set. */
    var bossSetTime = 0L

    fun isActive(state: class_2680) = state.method_11654(RaidCrystalBlock.ACTIVE)

    fun setRaidBoss(id: class_2960, time: Long) {
        raidBoss = RaidRegistry.getRaidBoss(id)
        bossSetTime = time
    }
}
