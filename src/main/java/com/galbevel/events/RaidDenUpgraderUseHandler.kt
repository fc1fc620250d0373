package com.galbevel.events

import com.galbevel.item.ShopCommandTokenItem
import com.galbevel.tokens.CommandTokenType
import com.necro.raid.dens.common.blocks.block.RaidCrystalBlock
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity
import com.necro.raid.dens.common.data.raid.RaidBoss
import com.necro.raid.dens.common.data.raid.RaidTier
import com.necro.raid.dens.common.data.raid.RaidType
import com.necro.raid.dens.common.events.RaidEvents
import com.necro.raid.dens.common.events.SetRaidBossEvent
import com.necro.raid.dens.common.raids.helpers.RaidRegionHelper
import com.necro.raid.dens.common.registry.RaidRegistry

import net.fabricmc.fabric.api.event.player.UseBlockCallback
import net.minecraft.class_124
import net.minecraft.class_1269
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_2680
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_9334

/**
 * Handles instant raid-den upgrades when a player uses a dedicated upgrader token on a raid den crystal.
 */
object RaidDenUpgraderUseHandler {
    /**
     * Only these two token types are handled here; any other command token falls through untouched
     * to its own handler and to normal block use.
     */
    private val RAID_DEN_UPGRADER_TOKEN_TYPES = setOf(
        CommandTokenType.RAID_DEN_UPGRADER_PRESERVE_TYPE,
        CommandTokenType.RAID_DEN_UPGRADER_ANY_TYPE,
    )

    fun register() {
        // Checks run cheapest first: item, then block, then side. Each pass-through result leaves
        // other callbacks and vanilla use free to act, so only an upgrader token aimed at a
        // crystal is intercepted.
        UseBlockCallback.EVENT.register { player, world, hand, hitResult ->
            // Resolve the held item before doing anything else so ordinary usage stays untouched.
            val stack = player.method_5998(hand)
            // Determine exactly which command token the player is holding.
            val tokenType = resolveTokenType(stack) ?: return@register class_1269.field_5811
            // Ignore interactions that are not raid-den upgrader tokens.
            if (tokenType !in RAID_DEN_UPGRADER_TOKEN_TYPES) return@register class_1269.field_5811

            // Look up the targeted block. This is the raid den crystal when the upgrader is used.
            val pos = hitResult.method_17777()
            // Read the current block state so the handler can verify the upgrader was targeted at a crystal.
            val state = world.method_8320(pos)
            // Only raid den crystals should consume and resolve the upgrader token.
            if (state.method_26204() !is RaidCrystalBlock) return@register class_1269.field_5811

            // Let the client predict the interaction while the server performs the authoritative upgrade.
            if (world.field_9236) return@register class_1269.field_5812

            // Common callbacks receive a generic player object; this feature only supports server players.
            val serverPlayer = player as? class_3222 ?: return@register class_1269.field_5811
            // Load the block entity that stores the actual raid den data.
            val raidCrystal = world.method_8321(pos) as? RaidCrystalBlockEntity
                ?: return@register reject(serverPlayer, "This raid den crystal is missing its raid data.")

            return@register upgradeDen(serverPlayer, world, state, raidCrystal, stack, tokenType)
        }
    }

    private fun upgradeDen(
        player: class_3222,
        world: class_1937,
        state: class_2680,
        raidCrystal: RaidCrystalBlockEntity,
        stack: class_1799,
        tokenType: CommandTokenType,
    ): class_1269 {
        // Load the current boss so the next-tier logic can depend on the existing type or tier.
        val currentBoss = raidCrystal.raidBoss
            ?: return reject(player, "This raid den has no raid boss to upgrade.")
        // Require an active raid den before attempting any upgrade work.
        if (!raidCrystal.isActive(state)) return reject(player, "This raid den is not active.")
        // Refuse upgrades while the den is open, running, occupied, or owned by an active raid region.
        if (isRaidBusy(raidCrystal)) return reject(player, "This raid den cannot be upgraded while a raid is active or open.")

        // Resolve the next raid tier; stop if the den is already at the maximum tier.
        val nextTier = nextTier(currentBoss.tier)
            ?: return reject(player, "This raid den is already Tier 7.")
        // Choose the replacement boss according to whether the token preserves or resets the raid type.
        val nextBoss = selectBoss(world, currentBoss, nextTier, tokenType)
            ?: return reject(player, "No raid boss was found for Tier ${tierNumber(nextTier)}.")

        // Emit the boss replacement event so listeners can observe or replace it.
        val setBossEvent = SetRaidBossEvent(nextBoss)
        // Listeners may swap or clear the boss, so the code below uses setBossEvent.raidBoss, not
        // nextBoss or nextTier. The stored boss and the block-state tier and type follow whatever
        // the event ends with.
        RaidEvents.SET_RAID_BOSS.emit(setBossEvent)
        // Honor listeners that cancelled the replacement during the event dispatch.
        val upgradedBoss = setBossEvent.raidBoss
            ?: return reject(player, "The raid den upgrade was cancelled.")

        // Persist the replacement boss on the existing den entity instead of replacing the crystal.
        raidCrystal.setRaidBoss(upgradedBoss.id, world.method_8510())
        // Update block state so clients render the new tier, type, and active raid-den state.
        world.method_8652(
            raidCrystal.method_11016(),
            state
                .method_11657(RaidCrystalBlock.RAID_TIER, upgradedBoss.tier)
                .method_11657(RaidCrystalBlock.RAID_TYPE, upgradedBoss.type)
                .method_11657(RaidCrystalBlock.ACTIVE, true),
            2,
        )

        // Consume one upgrader item only after the upgrade has succeeded.
        stack.method_7934(1)
        // Send a clear confirmation with both the new tier and new raid type.
        player.method_7353(
            class_2561.method_43470("Raid den upgraded to Tier ${tierNumber(upgradedBoss.tier)} (${upgradedBoss.type.method_15434()}).").method_27692(class_124.field_1060),
            true,
        )
        // Mark the interaction as successful so vanilla does not continue normal crystal handling.
        return class_1269.field_5812
    }

    /**
     * With the preserve-type token, a tier with no boss of the current type still upgrades by
     * falling back to any type. The any-type token rolls once with no type filter. Null means the
     * tier had no boss or the rolled id did not resolve.
     */
    private fun selectBoss(
        world: class_1937,
        currentBoss: RaidBoss,
        nextTier: RaidTier,
        tokenType: CommandTokenType,
    ): RaidBoss? {
        // Only the preserve-type token keeps the current raid type; the any-type token broadens the roll.
        val preserveType = tokenType == CommandTokenType.RAID_DEN_UPGRADER_PRESERVE_TYPE
        // Try the requested type first when required, then fall back to any type for that tier.
        val preferredBossId = if (preserveType) {
            rollBoss(world, nextTier, currentBoss.type)
        } else {
            null
        }
        // A null type means no type filter, so this second roll draws from the whole tier.
        val bossId = preferredBossId
            ?: rollBoss(world, nextTier, null)
            ?: return null

        // Resolve the registry reference to a concrete RaidBoss object for the block entity.
        return RaidRegistry.getRaidBoss(bossId)
    }

    private fun rollBoss(world: class_1937, tier: RaidTier, type: RaidType?): class_2960? {
        // Use the world random source for the roll.
        return RaidRegistry.getRandomRaidBoss(
            world.field_9229,
            world,
            tier,
            type,
            null,
        )
    }

    /**
     * Any one condition blocks the upgrade; playerCount > 0 catches an occupied den even when
     * neither flag is set.
     */
    private fun isRaidBusy(raidCrystal: RaidCrystalBlockEntity): Boolean {
        // The crystal's open/progress flags cover most user-visible states.
        // The region check protects active raid regions owned by this den UUID.
        return raidCrystal.isOpen
            || raidCrystal.isInProgress
            || raidCrystal.playerCount > 0
            || RaidRegionHelper.getRegion(raidCrystal.uuid) != null
    }

    /**
     * Relies on RaidTier declaration order. For example, ordinal 0 gives the constant at ordinal
     * 1, while the last constant gives null, which the caller reports as already at Tier 7.
     */
    private fun nextTier(tier: RaidTier): RaidTier? {
        // Enum.values() is ordered Tier 1-7, so the next ordinal is the next raid tier.
        return RaidTier.values().getOrNull(tier.ordinal + 1)
    }

    /**
     * Ordinal 0 is shown as Tier 1.
     */
    private fun tierNumber(tier: RaidTier): Int = tier.ordinal + 1

    /**
     * Rejections never shrink the stack; one item is consumed only after all checks and the event
     * have succeeded.
     */
    private fun reject(player: class_3222, message: String): class_1269 {
        // Use action-bar messages for invalid upgrader uses so they do not spam normal chat.
        player.method_7353(class_2561.method_43470(message).method_27692(class_124.field_1061), true)
        return class_1269.field_5814
    }

    private fun resolveTokenType(stack: class_1799): CommandTokenType? {
        // Command-token items store their type directly on the item implementation.
        val item = stack.method_7909()
        if (item is ShopCommandTokenItem) {
            return item.tokenType
        }

        // Fallback for tokens carrying the command-token marker in custom data.
        if (!stack.method_57826(class_9334.field_49628)) return null
        // Read the generic custom-data component.
        val customData = stack.method_57824(class_9334.field_49628) ?: return null
        // Stacks without the key are not tokens. fromCustomData may still return null for an
        // unrecognised value, and register passes that through as well.
        if (!customData.method_57450(CommandTokenType.CUSTOM_DATA_KEY)) return null
        // Reuse the shared command-token enum parser instead of duplicating token names here.
        return CommandTokenType.fromCustomData(customData)
    }
}
