// Stand-in for Cobblemon Raid Dens' RaidRegionHelper: the active raid regions, by den UUID.
package com.necro.raid.dens.common.raids.helpers

import java.util.UUID

object RaidRegionHelper {
    val regions = mutableMapOf<UUID, Any>()

    fun getRegion(uuid: UUID) = regions[uuid]
}
