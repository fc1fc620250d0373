// Stand-in for Cobblemon Raid Dens' RaidEvents and SetRaidBossEvent: listeners may replace or cancel (null) the boss.
package com.necro.raid.dens.common.events

import com.cobblemon.mod.common.api.reactive.EventObservable
import com.necro.raid.dens.common.data.raid.RaidBoss

object RaidEvents {
    @JvmField val SET_RAID_BOSS = EventObservable<SetRaidBossEvent>()
}

class SetRaidBossEvent(var raidBoss: RaidBoss?)
