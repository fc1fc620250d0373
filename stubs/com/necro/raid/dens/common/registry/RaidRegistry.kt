// Stand-in for Cobblemon Raid Dens' RaidRegistry: the raid bosses by id, and random rolls among them.
package com.necro.raid.dens.common.registry

import com.necro.raid.dens.common.data.raid.RaidBoss
import com.necro.raid.dens.common.data.raid.RaidTier
import com.necro.raid.dens.common.data.raid.RaidType
import net.minecraft.class_1937
import net.minecraft.class_2960
import net.minecraft.class_5819

object RaidRegistry {
    val bosses = linkedMapOf<class_2960, RaidBoss>()

    fun register(boss: RaidBoss) { bosses[boss.id] = boss }

    fun getRaidBoss(id: class_2960) = bosses[id]

    /** A random boss of [tier], and of [type] when given, or null when there is none. */
    fun getRandomRaidBoss(random: class_5819, world: class_1937, tier: RaidTier, type: RaidType?, feature: Any?): class_2960? {
        val candidates = bosses.values.filter { it.tier == tier && (type == null || it.type == type) }
        return if (candidates.isEmpty()) null else candidates[random.method_43048(candidates.size)].id
    }
}
