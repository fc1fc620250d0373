// Stand-in for the dedicated server: the host that starts the mod and plays the game's part from console lines.
// See README for the lines it reads.
@file:JvmName("Main")

package net.minecraft.server

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon
import com.mojang.authlib.GameProfile
import com.necro.raid.dens.common.blocks.block.RaidCrystalBlock
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity
import com.necro.raid.dens.common.data.raid.RaidBoss
import com.necro.raid.dens.common.data.raid.RaidTier
import com.necro.raid.dens.common.data.raid.RaidType
import com.necro.raid.dens.common.registry.RaidRegistry
import net.fabricmc.fabric.api.event.player.UseBlockCallback
import net.fabricmc.fabric.api.event.player.UseEntityCallback
import net.fabricmc.fabric.api.event.player.UseItemCallback
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1799
import net.minecraft.class_2168
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_3965
import net.minecraft.class_7923
import net.minecraft.class_9334
import xaero.pac.common.server.api.OpenPACServerAPI
import xaero.pac.common.server.player.config.api.PlayerConfigOptions
import java.util.UUID

class DedicatedServer(out: Appendable = System.out) : MinecraftServer(out) {
    val pokemon = mutableListOf<PokemonEntity>()
    val crystals = mutableListOf<RaidCrystalBlockEntity>()
    private val crystalBlock = RaidCrystalBlock()
    private val hand = class_1268.field_5808

    init {
        for (tier in RaidTier.entries) for (type in RaidType.entries) {
            val id = class_2960.method_60655("cobblemonraiddens", "${tier.name.lowercase()}_${type.method_15434()}")
            RaidRegistry.register(RaidBoss(id, tier, type))
        }
    }

    /** Runs one console line. */
    fun run(line: String) {
        // World time moves one tick per console line, not twenty ticks a second as on Minecraft's
        // server.
        world.time++
        val words = line.trim().split(Regex("\\s+"))
        when {
            line.startsWith("/") -> method_3734().method_44252(method_3739(), line)
            words[0] == "join" -> join(words[1])
            words[0] == "spawn" -> PokemonEntity(Pokemon(words[1])).also { pokemon += it; say(describe(it)) }
            words[0] == "place" -> place(RaidTier.entries[words[2].toInt() - 1], RaidType.valueOf(words[3].uppercase()))
            else -> act(players[words[0]] ?: return say("No player ${words[0]}"), words.drop(1), line.trim().substringAfter(' '))
        }
    }

    private fun join(name: String) {
        // A joining player gets a new random UUID each time, where Minecraft's server takes it
        // from the account, or in offline mode derives it from the name.
        val player = class_3222(this, GameProfile(UUID.randomUUID(), name))
        players[name] = player
        OpenPACServerAPI.get(this).playerConfigs.load(player.method_5667())
        say("$name joined the game")
    }

    private fun place(tier: RaidTier, type: RaidType) {
        val crystal = RaidCrystalBlockEntity(class_2338(crystals.size + 1, 64, 0))
        crystal.setRaidBoss(RaidRegistry.getRandomRaidBoss(world.field_9229, world, tier, type, null)!!, world.method_8510())
        world.blockEntities[crystal.method_11016()] = crystal
        val state = class_2680(crystalBlock).method_11657(RaidCrystalBlock.RAID_TIER, tier)
            .method_11657(RaidCrystalBlock.RAID_TYPE, type).method_11657(RaidCrystalBlock.ACTIVE, true)
        world.method_8652(crystal.method_11016(), state, 3)
        crystals += crystal
        say(describe(crystal))
    }

    /** A player's line: the host's order of callbacks, then the stack in hand and the target. */
    private fun act(player: class_3222, words: List<String>, rest: String) {
        var target: String? = null
        when {
            // A player's command always runs at permission level 0 here, while Minecraft's server
            // gives an operator the level set for them.
            rest.startsWith("/") -> method_3734().method_44252(class_2168(this, 0, player), rest)
            words[0] == "slot" -> player.method_31548().selectedSlot = words[1].toInt()
            words[0] == "ride" -> pokemon[words[1].toInt() - 1].also { it.mount(player); target = describe(it) }
            words.getOrNull(1) == "pokemon" -> pokemon[words[2].toInt() - 1].also {
                if (UseEntityCallback.EVENT.invoker().interact(player, world, hand, it, null) == class_1269.field_5811) useItem(player)
                target = describe(it)
            }
            words.getOrNull(1) == "crystal" -> crystals[words[2].toInt() - 1].also {
                val hit = class_3965(it.method_11016())
                if (UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit) == class_1269.field_5811) useItem(player)
                target = describe(it)
            }
            words[0] == "use" -> {
                useItem(player)
                val config = OpenPACServerAPI.get(this).playerConfigs.getLoadedConfig(player.method_5667())
                target = "bonus chunk claims ${config?.getEffective(PlayerConfigOptions.BONUS_CHUNK_CLAIMS)}"
            }
        }
        say("  ${player.method_7334().name}'s hand: ${describe(player.method_5998(hand))}")
        target?.let { say("  $it") }
    }

    private fun useItem(player: class_3222) = UseItemCallback.EVENT.invoker().interact(player, world, hand)

    private fun describe(stack: class_1799): String {
        if (stack.count <= 0) return "empty"
        val name = stack.method_57824(class_9334.field_49631)?.let { " \"${styled(it)}\"" } ?: ""
        val lore = stack.method_57824(class_9334.field_49632)?.let { " lore [${it.lines.joinToString(" | ") { l -> styled(l) }}]" } ?: ""
        val data = stack.method_57824(class_9334.field_49628)?.let { " data $it" } ?: ""
        return "${stack.count} ${class_7923.field_41178.idOf(stack.method_7909())}$name$lore$data"
    }

    private fun describe(entity: PokemonEntity) = with(entity.pokemon) {
        "pokemon ${pokemon.indexOf(entity) + 1} $species: shiny $shiny, aspects $forcedAspects, scale $scaleModifier, " +
            "IVs ${ivs.values.joinToString("/")}, data $persistentData, ride stamina $rideStamina, infinite stamina on ride ${entity.infiniteStamina}"
    }

    private fun describe(crystal: RaidCrystalBlockEntity): String {
        val state = world.method_8320(crystal.method_11016())
        return "crystal ${crystals.indexOf(crystal) + 1}: tier ${state.method_11654(RaidCrystalBlock.RAID_TIER).ordinal + 1}, " +
            "type ${state.method_11654(RaidCrystalBlock.RAID_TYPE).method_15434()}, " +
            "active ${state.method_11654(RaidCrystalBlock.ACTIVE)}, boss ${crystal.raidBoss?.id}"
    }
}

fun main() {
    val server = DedicatedServer()
    generateSequence(::readLine).filter { it.isNotBlank() }.forEach { line ->
        println("> $line")
        runCatching { server.run(line) }.onFailure { println("Not understood: $line ($it)") }
    }
}
