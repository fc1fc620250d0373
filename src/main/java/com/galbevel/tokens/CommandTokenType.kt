/*
 * Defines every kind of one-time token as an enum entry with its command id, player-facing name,
 * lore text and the LuckPerms nodes it grants, and builds the stacks that stand for tokens.
 * createItem writes the entry's enum name under CUSTOM_DATA_KEY into a stack's custom data, and
 * fromCustomData reads that key back, so both sides must keep the same key and both must use name
 * rather than commandId. luckPermsPermissions merges an entry's primary and extra nodes into one
 * list. The companion also keeps a fixed table from short IV keys to Cobblemon Stats, which
 * PokemonTokenEffects walks when maxing every IV.
 */
package com.galbevel.tokens

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import com.galbevel.util.ItemBuilder
import net.minecraft.class_124
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2487
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_9279

/**
 * Enum of all available command token types.
 *
 * Each token type has a [commandId] used as the unique identifier.
 */
enum class CommandTokenType(
    /** Command identifier */
    val commandId: String,
    /** Display name shown to players */
    val displayName: String,
    /** Primary LuckPerms permission granted by this token (or null if not applicable) */
    val luckPermsPermission: String?,
    /** Description shown in item lore */
    val description: String,
    /** Extra LuckPerms permissions granted alongside [luckPermsPermission] */
    private val additionalLuckPermsPermissions: List<String> = emptyList()
) {
    /**
     * Entries from here through RAID_DEN_ALERT grant at least one permission node. The description
     * is a separate literal, so changing a node means editing its description text as well.
     */
    TPA_UNLOCK(
        commandId = "tpa",
        displayName = "TPA Unlock",
        luckPermsPermission = "essentialcommands.tpa",
        description = "Grants permission: essentialcommands.tpa"
    ),
    FLY_UNLOCK(
        commandId = "fly",
        displayName = "Fly Unlock",
        luckPermsPermission = "essentialcommands.fly.self",
        description = "Grants permission: essentialcommands.fly.self"
    ),
    WASTEBIN_UNLOCK(
        commandId = "wastebin",
        displayName = "Wastebin Unlock",
        luckPermsPermission = "essentialcommands.wastebin",
        description = "Grants permission: essentialcommands.wastebin"
    ),
    NICKNAME_COLORS_UNLOCK(
        commandId = "nickname_colors",
        displayName = "Nickname Colors Unlock",
        luckPermsPermission = "essentialcommands.nickname.style.color",
        description = "Grants permission: essentialcommands.nickname.style.color"
    ),
    NICKNAME_STYLE_UNLOCK(
        commandId = "nickname_style",
        displayName = "Nickname Style Unlock",
        luckPermsPermission = "essentialcommands.nickname.style.fancy",
        description = "Grants permission: essentialcommands.nickname.style.fancy"
    ),
    BACK_UNLOCK(
        commandId = "back",
        displayName = "Back Unlock",
        luckPermsPermission = "essentialcommands.back",
        description = "Grants permission: essentialcommands.back"
    ),
    TOP_UNLOCK(
        commandId = "top",
        displayName = "Top Unlock Token",
        luckPermsPermission = "essentialcommands.top",
        description = "Grants permission: essentialcommands.top"
    ),
    HEAL_POKEMON(
        commandId = "healpokemon",
        displayName = "Heal Pokemon Token",
        luckPermsPermission = "cobblemon.command.healpokemon.self",
        description = "Grants permission: cobblemon.command.healpokemon.self"
    ),
    SELL_UNLOCK(
        commandId = "sell_unlock",
        displayName = "Sell Unlock",
        luckPermsPermission = "cobblemerchant.bank",
        description = "Grants permission: cobblemerchant.bank"
    ),
    /**
     * This is the only entry with extra nodes: luckPermsPermissions becomes
     * [crdbroadcasts.request, crdbroadcasts.invite], and its description lists both by hand.
     */
    RAID_DEN_DISTANT_JOINING(
        commandId = "raid_den_distant_joining",
        displayName = "Raid Den Distant Joining Token",
        luckPermsPermission = "crdbroadcasts.request",
        description = "Grants permissions: crdbroadcasts.request and crdbroadcasts.invite",
        additionalLuckPermsPermissions = listOf("crdbroadcasts.invite")
    ),
    RAID_DEN_ALERT(
        commandId = "raid_den_alert",
        displayName = "Raid Den Alert Token",
        luckPermsPermission = "crdbroadcasts.receive",
        description = "Grants permission: crdbroadcasts.receive"
    ),
    /**
     * From here to the end, luckPermsPermission is null and no extra nodes are given, so
     * luckPermsPermissions is an empty list for each of these entries.
     */
    RAID_DEN_UPGRADER_PRESERVE_TYPE(
        commandId = "raid_den_upgrader_preserve_type",
        displayName = "Raid Den Upgrader (Preserve Type)",
        luckPermsPermission = null,
        description = "Right-click an inactive raid den crystal to upgrade it by 1 tier. Tries to keep the current raid type."
    ),
    RAID_DEN_UPGRADER_ANY_TYPE(
        commandId = "raid_den_upgrader_any_type",
        displayName = "Raid Den Upgrader (Any Type)",
        luckPermsPermission = null,
        description = "Right-click an inactive raid den crystal to upgrade it by 1 tier. Rolls any next-tier raid type."
    ),
    /**
     * The claim counts 50, 100 and 200 appear only inside displayName and description text; no
     * field of the enum carries them as numbers.
     */
    PAC_BONUS_CLAIMS_50(
        commandId = "pac_bonus_claims_50",
        displayName = "+50 Claim Chunks",
        luckPermsPermission = null,
        description = "Adds 50 bonus chunk claims (Open Parties and Claims)."
    ),
    PAC_BONUS_CLAIMS_100(
        commandId = "pac_bonus_claims_100",
        displayName = "+100 Claim Chunks",
        luckPermsPermission = null,
        description = "Adds 100 bonus chunk claims (Open Parties and Claims)."
    ),
    PAC_BONUS_CLAIMS_200(
        commandId = "pac_bonus_claims_200",
        displayName = "+200 Claim Chunks",
        luckPermsPermission = null,
        description = "Adds 200 bonus chunk claims (Open Parties and Claims)."
    ),
    ALPHA(
        commandId = "alpha",
        displayName = "Alpha Token",
        luckPermsPermission = null,
        description = "Right-click a Cobblemon to make it an Alpha."
    ),
    SHINY(
        commandId = "shiny",
        displayName = "Shiny Token",
        luckPermsPermission = null,
        description = "Right-click a Cobblemon to make it Shiny."
    ),
    /**
     * The 31 in the IV descriptions is text only; PokemonTokenEffects writes its own literal 31,
     * so the two must be kept in step by hand. This entry covers the six stats listed in
     * IV_STAT_KEY_TO_STAT.
     */
    IV_MAX_ALL(
        commandId = "iv_max_all",
        displayName = "Max IV Token",
        luckPermsPermission = null,
        description = "Right-click a Cobblemon to set all IVs to 31."
    ),
    /**
     * The six single-stat entries are mapped to Stats by the when in
     * PokemonTokenEffects.applySingleIv, not through the companion's string keys.
     */
    IV_HP(
        commandId = "iv_hp",
        displayName = "HP IV Token",
        luckPermsPermission = null,
        description = "Right-click a Cobblemon to set HP IV to 31."
    ),
    IV_ATTACK(
        commandId = "iv_attack",
        displayName = "Attack IV Token",
        luckPermsPermission = null,
        description = "Right-click a Cobblemon to set Attack IV to 31."
    ),
    IV_DEFENCE(
        commandId = "iv_defence",
        displayName = "Defence IV Token",
        luckPermsPermission = null,
        description = "Right-click a Cobblemon to set Defence IV to 31."
    ),
    IV_SPECIAL_ATTACK(
        commandId = "iv_special_attack",
        displayName = "Special Attack IV Token",
        luckPermsPermission = null,
        description = "Right-click a Cobblemon to set Special Attack IV to 31."
    ),
    IV_SPECIAL_DEFENCE(
        commandId = "iv_special_defence",
        displayName = "Special Defence IV Token",
        luckPermsPermission = null,
        description = "Right-click a Cobblemon to set Special Defence IV to 31."
    ),
    IV_SPEED(
        commandId = "iv_speed",
        displayName = "Speed IV Token",
        luckPermsPermission = null,
        description = "Right-click a Cobblemon to set Speed IV to 31."
    ),
    /**
     * Its effect is the persistent flag set by PokemonTokenEffects.applyInfiniteRideStamina.
     */
    RIDE_STAMINA(
        commandId = "ride_stamina",
        displayName = "Ride Stamina Token",
        luckPermsPermission = null,
        description = "Right-click a Cobblemon to grant it infinite ride stamina."
    );

    /**
     * Built once per entry when the enum is initialised: listOfNotNull drops a null primary node,
     * and the extra nodes follow in order. TPA_UNLOCK gives [essentialcommands.tpa],
     * RAID_DEN_DISTANT_JOINING gives two nodes, and ALPHA gives an empty list.
     */
    val luckPermsPermissions: List<String> =
        listOfNotNull(luckPermsPermission) + additionalLuckPermsPermissions

    /**
     * Create an ItemStack for this token type.
     * NBT data: CommandTokenType -> name
     */
    fun createItem(amount: Int = 1): class_1799 {
        // Stores the enum constant's name, such as "IV_SPEED", not the commandId "iv_speed".
        // Renaming a constant leaves earlier stacks holding a value that fromCustomData no longer
        // matches.
        val nbt = class_2487().apply {
            method_10582(CUSTOM_DATA_KEY, name)
        }
        // All token types share the same base item, class_1802.field_8407, so a stack is told
        // apart only by its custom data, name and lore. The lore runs in order: "One time use", an
        // empty line, then the description. The amount is passed through without checks.
        return ItemBuilder(class_1802.field_8407)
            .setCustomData(class_9279.method_57456(nbt))
            .setCustomName(
                class_2561.method_43470(displayName)
                    .method_27696(class_2583.field_24360.method_10978(false).method_10977(class_124.field_1054))
            )
            .addLore(
                class_2561.method_43470("One time use")
                    .method_27696(class_2583.field_24360.method_10977(class_124.field_1061)),
                class_2561.method_43470(""),
                class_2561.method_43470(description)
                    .method_27692(class_124.field_1080)
            )
            .setAmount(amount)
            .build()
    }

    companion object {
        /**
         * Shared by createItem and fromCustomData; a stack whose data holds a different key is not
         * recognised as a token.
         */
        const val CUSTOM_DATA_KEY = "CommandTokenType"

        /** Maps token-based IV stat keys to Cobblemon Stats. */
        private val IV_STAT_KEY_TO_STAT: LinkedHashMap<String, Stats> = linkedMapOf(
            "hp" to Stats.HP,
            "atk" to Stats.ATTACK,
            "def" to Stats.DEFENCE,
            "spa" to Stats.SPECIAL_ATTACK,
            "spd" to Stats.SPECIAL_DEFENCE,
            "spe" to Stats.SPEED
        )

        /**
         * Get the CommandTokenType from an ItemStack's custom data.
         * Returns null if the item is not a command token.
         */
        fun fromCustomData(customData: class_9279): CommandTokenType? {
            val nbt = customData.method_57461()
            // A stack without the key yields null at once, before any name lookup.
            if (!nbt.method_10545(CUSTOM_DATA_KEY)) return null
            val typeName = nbt.method_10558(CUSTOM_DATA_KEY)
            // Matches by exact, case-sensitive name over all entries. An unknown name, such as one
            // left by a removed entry, returns null where valueOf would throw.
            return entries.find { it.name == typeName }
        }

        /**
         * Keys are exact and lowercase: "spa" gives Stats.SPECIAL_ATTACK, while "SPA" or any key
         * outside the six returns null.
         */
        fun ivStatFromKey(key: String): Stats? = IV_STAT_KEY_TO_STAT[key]

        /**
         * Returned in insertion order because the map is a LinkedHashMap: hp, atk, def, spa, spd,
         * spe.
         */
        fun supportedIvStatKeys(): Set<String> = IV_STAT_KEY_TO_STAT.keys
    }
}
