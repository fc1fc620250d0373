/*
 * Exercises the command token mod through a DedicatedServer that writes every message it sends
 * into out. Each test starts with alice joined, two Pokémon spawned and one fire den placed. It
 * then types console or player lines through run and checks two things: the printed feedback, and
 * the state the mod changed (LuckPerms nodes, OPAC bonus claims, Pokémon fields, den block state
 * and boss). useToken is the usual path: give a token, select the slot it lands in, use it on a
 * target. FabricLoader, RaidRegistry, RaidRegionHelper and cancel live outside the test instance,
 * so a change to them outlasts the test unless it is undone, as the OPAC and refusal tests do.
 */
package com.galbevel

import com.galbevel.item.ShopCommandTokenItem
import com.necro.raid.dens.common.blocks.block.RaidCrystalBlock
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity
import com.necro.raid.dens.common.data.raid.RaidTier
import com.necro.raid.dens.common.events.RaidEvents
import com.necro.raid.dens.common.raids.helpers.RaidRegionHelper
import com.necro.raid.dens.common.registry.RaidRegistry
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_1268
import net.minecraft.class_124
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_7923
import net.minecraft.class_9334
import net.minecraft.server.DedicatedServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import xaero.pac.common.server.api.OpenPACServerAPI
import xaero.pac.common.server.player.config.api.PlayerConfigOptions

/** The jobs of the mod, through the stand-in server that loads it from its fabric.mod.json. */
class CommandTokensTest {
    /**
     * run clears this before each call, so afterwards it holds only that call's output, which is
     * what the later out.contains checks read.
     */
    private val out = StringBuilder()
    private val server = DedicatedServer(out)
    /**
     * These are getters, so each read looks alice and her held stack up again and sees the stack
     * as the latest use left it, including a consumed stack with count 0.
     */
    private val alice get() = server.players.getValue("alice")
    private val hand get() = alice.method_5998(class_1268.field_5808)

    /**
     * JUnit's default lifecycle builds a new instance per test, so every test starts from this
     * setup. use pokemon N and ride N address server.pokemon[N-1], and the upgrader tests expect
     * crystal 1 to be a fire den one tier below Tier 3.
     */
    init {
        run("join alice", "spawn eevee", "spawn pikachu", "place crystal 2 fire")
    }

    private fun run(vararg lines: String): String {
        out.setLength(0)
        lines.forEach(server::run)
        return out.toString()
    }

    /** Gives [token] to alice, selects it and uses it as the line `alice <use>` says. */
    private fun useToken(token: String, use: String = "use"): String {
        val inventory = alice.method_31548()
        // The slot is found before the give, while it is still empty, and useToken relies on the
        // token landing in the first empty slot. A consumed stack has count 0 and counts as empty
        // again, so repeated calls reuse the same slot.
        val slot = inventory.main.indexOfFirst { it.count <= 0 }
        run("/givecommandtoken alice $token")
        inventory.selectedSlot = slot
        // Only the use line's output is returned, so the give confirmation never reaches the
        // caller's checks.
        return run("alice $use")
    }

    /**
     * Gives null when OPAC has no loaded config for alice; the claims test adds 100 then 50 and
     * expects 150.
     */
    private fun claims() = OpenPACServerAPI.get(server).playerConfigs.getLoadedConfig(alice.method_5667())
        ?.getEffective(PlayerConfigOptions.BONUS_CHUNK_CLAIMS)

    private fun state(crystal: RaidCrystalBlockEntity) = server.world.method_8320(crystal.method_11016())

    /**
     * method_11657 returns a changed copy of the state, so the copy has to be written back at the
     * crystal's position before later reads of the state see it.
     */
    private fun setActive(crystal: RaidCrystalBlockEntity, active: Boolean) =
        server.world.method_8652(crystal.method_11016(), state(crystal).method_11657(RaidCrystalBlock.ACTIVE, active), 2)

    @Test
    fun `loading the mod registers the 26 token items`() {
        val ids = class_7923.field_41178.entries.filterValues { it is ShopCommandTokenItem }.keys.map { "$it" }
        assertEquals(26, ids.size)
        assertTrue(ids.all { it.startsWith("commandtokens:token_") })
    }

    @Test
    fun `givecommandtoken gives a paper token`() {
        assertEquals("[console] Gave TPA Unlock to alice.\n", run("/givecommandtoken alice tpa"))
        assertEquals(class_1802.field_8407, hand.method_7909())
        assertEquals("{CommandTokenType=TPA_UNLOCK}", "${hand.method_57824(class_9334.field_49628)}")
        val name = hand.method_57824(class_9334.field_49631)!!
        assertEquals("TPA Unlock" to class_124.field_1054, name.string to name.style.color)
        // The check is against false, not null: a style's italic stays null until it is set, so
        // this checks that the mod turned italics off explicitly.
        assertEquals(false, name.style.italic)
        val lore = hand.method_57824(class_9334.field_49632)!!.lines.map { it.string }
        assertEquals(listOf("One time use", "", "Grants permission: essentialcommands.tpa"), lore)
    }

    @Test
    fun `givecommandtoken is refused to players and fails for an unknown player or token or a full inventory`() {
        // A player source fails the permission requirement, and the dispatcher treats a node the
        // source may not use as absent, hence the unknown-command reply in alice's chat.
        assertTrue(run("alice /givecommandtoken alice tpa").startsWith("[alice chat] Unknown or incomplete command"))
        assertEquals("[console] No player was found (red)\n", run("/givecommandtoken bob tpa"))
        assertTrue(run("/givecommandtoken alice nope").startsWith("[console] Unknown or incomplete command"))
        assertTrue(alice.method_31548().main.all { it.count <= 0 })
        // One stack goes into every main slot, so no slot is empty and the next give fails with
        // the full-inventory error.
        repeat(alice.method_31548().main.size) { alice.method_31548().method_7394(class_1799(class_1802.field_8407)) }
        assertEquals("[console] alice's inventory is full. (red)\n", run("/givecommandtoken alice tpa"))
    }

    @Test
    fun `an unlock token sets its permission through LuckPerms and is taken`() {
        assertTrue(useToken("tpa").contains("[alice action bar] TPA Unlock granted. (green)"))
        assertEquals(mapOf("essentialcommands.tpa" to true), server.luckPerms.nodes["alice"])
        assertEquals(0, hand.count)
        useToken("raid_den_distant_joining")
        // Nodes accumulate per user, so the tpa node from the first token sits beside the two that
        // raid_den_distant_joining grants.
        assertEquals(setOf("essentialcommands.tpa", "crdbroadcasts.request", "crdbroadcasts.invite"), server.luckPerms.nodes["alice"]!!.keys)
    }

    @Test
    fun `a claims token adds bonus claims and is taken`() {
        useToken("pac_bonus_claims_100")
        // The tokens add up, so 100 then 50 gives 150, while the message names only the second
        // token's 50.
        assertTrue(useToken("pac_bonus_claims_50").contains("+50 bonus claim chunks applied (Open Parties and Claims). (green)"))
        assertEquals(150, claims())
        assertEquals(0, hand.count)
    }

    @Test
    fun `a claims token is kept when OPAC is missing or no config is loaded`() {
        val mods = FabricLoader.getInstance().mods
        // FabricLoader is one instance for the whole JVM, so the OPAC id is put back in finally;
        // without that, every later test would see OPAC as not installed.
        mods -= "openpartiesandclaims"
        try {
            assertTrue(useToken("pac_bonus_claims_50").contains("Open Parties and Claims is not installed; token was not used."))
        } finally {
            mods += "openpartiesandclaims"
        }
        assertEquals(1, hand.count)
        // The refused use left the token in hand, so the same token is tried again, this time with
        // OPAC present but alice's config unloaded.
        OpenPACServerAPI.get(server).playerConfigs.unload(alice.method_5667())
        assertTrue(run("alice use").contains("No Open Parties and Claims player config loaded. Token was not used."))
        assertEquals(1, hand.count)
    }

    @Test
    fun `pokemon tokens change the pokemon and are taken`() {
        val pokemon = server.pokemon[0].pokemon
        assertTrue(useToken("alpha", "use pokemon 1").contains("[alice action bar] Cobblemon is now Alpha. (green)"))
        assertEquals(0, hand.count)
        useToken("shiny", "use pokemon 1")
        useToken("iv_speed", "use pokemon 1")
        // IVs are listed in Stats order, HP to SPEED, so iv_speed raises only the last value to
        // 31.
        assertEquals(listOf(0, 0, 0, 0, 0, 31), pokemon.ivs.values.toList())
        useToken("iv_max_all", "use pokemon 1")
        useToken("ride_stamina", "use pokemon 1")
        // Alpha shows as the forced aspect plus a 1.5 scale, and ride stamina as a boolean in
        // persistentData; the later tokens left both in place.
        assertEquals(setOf("alpha"), pokemon.forcedAspects)
        assertEquals(1.5f, pokemon.scaleModifier)
        assertTrue(pokemon.shiny)
        assertTrue(pokemon.ivs.values.all { it == 31 })
        assertTrue(pokemon.persistentData.method_10577("COMMAND_TOKENS_INFINITE_RIDE_STAMINA"))
    }

    @Test
    fun `a pokemon token on a pokemon that has its effect is kept`() {
        for ((token, message) in listOf("alpha" to "Alpha", "shiny" to "Shiny", "ride_stamina" to "infinite ride stamina")) {
            useToken(token, "use pokemon 1")
            // On the second use out holds only the refusal, which must say already, name the
            // effect and be red, while the token stays in hand.
            assertTrue(useToken(token, "use pokemon 1").contains(" already ") && out.contains(message) && out.contains("(red)"))
            assertEquals(1, hand.count)
        }
    }

    @Test
    fun `a pokemon token in the air or on a block does nothing`() {
        assertFalse(useToken("shiny").contains("[alice"))
        assertFalse(run("alice use crystal 1").contains("[alice"))
        assertEquals(1, hand.count)
        assertFalse(server.pokemon[0].pokemon.shiny)
    }

    @Test
    fun `riding gives infinite stamina only to a pokemon that had the token`() {
        useToken("ride_stamina", "use pokemon 1")
        // Each ride emits RIDE_EVENT_APPLY_STAMINA; only Pokémon 1 carries the ride stamina flag,
        // so only its ride is infinite.
        run("alice ride 1", "alice ride 2")
        assertTrue(server.pokemon[0].infiniteStamina)
        assertFalse(server.pokemon[1].infiniteStamina)
    }

    @Test
    fun `an upgrader raises the den one tier`() {
        val crystal = server.crystals[0]
        // The preserve-type upgrader keeps the fire type, so the new boss is the Tier 3 fire one
        // and the block's RAID_TIER follows it.
        assertTrue(useToken("raid_den_upgrader_preserve_type", "use crystal 1").contains("Raid den upgraded to Tier 3 (fire). (green)"))
        assertEquals("cobblemonraiddens:tier_three_fire", "${crystal.raidBoss!!.id}")
        assertEquals(RaidTier.TIER_THREE, state(crystal).method_11654(RaidCrystalBlock.RAID_TIER))
        assertEquals(0, hand.count)
        // The any-type upgrader may roll any type of the next tier, so only the tier is asserted.
        assertTrue(useToken("raid_den_upgrader_any_type", "use crystal 1").contains("Raid den upgraded to Tier 4"))
        assertEquals(RaidTier.TIER_FOUR, state(crystal).method_11654(RaidCrystalBlock.RAID_TIER))
    }

    @Test
    fun `a preserve-type upgrader falls back to any type`() {
        val fire = RaidRegistry.bosses.keys.first { "$it" == "cobblemonraiddens:tier_three_fire" }
        // With no Tier 3 fire boss left, the upgrade still reaches Tier 3, but with some other
        // type, so the message lacks (fire).
        RaidRegistry.bosses.remove(fire)
        assertTrue(useToken("raid_den_upgrader_preserve_type", "use crystal 1").contains("Raid den upgraded to Tier 3 ("))
        assertEquals(RaidTier.TIER_THREE, server.crystals[0].raidBoss!!.tier)
        assertFalse(out.contains("(fire)"))
    }

    @Test
    fun `an upgrader is refused and kept when the den cannot be upgraded`() {
        val crystal = server.crystals[0]
        val boss = crystal.raidBoss
        val bosses = RaidRegistry.bosses.toMap()
        // Each pair breaks one upgrade condition and gives text the refusal must contain; four
        // different busy states share the active-or-open message.
        val refusals = listOf<Pair<String, () -> Unit>>(
            "has no raid boss" to { crystal.raidBoss = null },
            "is not active" to { setActive(crystal, false) },
            "while a raid is active or open" to { crystal.isOpen = true },
            "while a raid is active or open" to { crystal.isInProgress = true },
            "while a raid is active or open" to { crystal.playerCount = 1 },
            "while a raid is active or open" to { RaidRegionHelper.regions[crystal.uuid] = "region" },
            "already Tier 7" to { crystal.raidBoss = RaidRegistry.bosses.values.first { it.tier == RaidTier.TIER_SEVEN } },
            "No raid boss was found for Tier 3" to { RaidRegistry.bosses.values.removeIf { it.tier == RaidTier.TIER_THREE } },
            "upgrade was cancelled" to { cancel = true },
        )
        // The any-type upgrader is given once; every refusal keeps it, so each loop turn uses that
        // same token on crystal 1.
        useToken("raid_den_upgrader_any_type")
        for ((message, refuse) in refusals) {
            refuse()
            // message is also the assertion's failure text, so a failing turn shows which refusal
            // broke.
            assertTrue(run("alice use crystal 1").contains(message) && out.contains("(red)"), message)
            assertEquals(1, hand.count)
            // Every refusal is undone before the next turn, since each one expects the den to be
            // otherwise upgradeable; the putAll restores from the copy toMap made.
            crystal.raidBoss = boss
            setActive(crystal, true)
            crystal.isOpen = false; crystal.isInProgress = false; crystal.playerCount = 0
            RaidRegionHelper.regions.clear()
            RaidRegistry.bosses.putAll(bosses)
            cancel = false
        }
    }

    @Test
    fun `registered token items work as the paper tokens do`() {
        // The registered item comes from /give and is used with no target, taking the same path as
        // a paper token.
        run("/give alice commandtokens:token_fly", "alice use")
        assertEquals(mapOf("essentialcommands.fly.self" to true), server.luckPerms.nodes["alice"])
        assertEquals(0, hand.count)
    }

    companion object {
        /**
         * Because cancel lives in the companion, the listener below is subscribed once when the
         * class loads rather than once per test instance, and this flag alone decides whether it
         * cancels.
         */
        private var cancel = false

        init {
            // Cancelling nulls the event's boss, which the mod reports as an upgrade that was
            // cancelled.
            RaidEvents.SET_RAID_BOSS.subscribe { if (cancel) it.raidBoss = null }
        }
    }
}
