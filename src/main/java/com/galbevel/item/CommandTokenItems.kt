/*
 * Registers one item for each CommandTokenType entry. register walks every enum entry and turns it
 * into an id path through shopId. It then hands class_2378.method_10230 three things:
 * class_7923.field_41178, an id built from CommandTokensMod.MOD_ID and that path, and a new
 * ShopCommandTokenItem that keeps the entry as tokenType, so code holding the item can read back
 * which token it is.
 */
package com.galbevel.item

import com.galbevel.CommandTokensMod
import com.galbevel.tokens.CommandTokenType
import net.minecraft.class_1792
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_7923

object CommandTokenItems {
    fun register() {
        // Loops over entries in declaration order, and each pass builds a fresh item with default
        // class_1792.class_1793 properties, so no two types share one item object.
        for (type in CommandTokenType.entries) {
            val path = shopId(type)
            class_2378.method_10230(
                class_7923.field_41178,
                class_2960.method_60655(CommandTokensMod.MOD_ID, path),
                ShopCommandTokenItem(type, class_1792.class_1793())
            )
        }
    }

    /**
     * The when has no else branch, so adding an enum entry without a matching id here fails to
     * compile. Every branch equals "token_" followed by the entry's commandId (IV_SPEED gives
     * "token_iv_speed"), but the path is taken from this table alone, so editing a commandId does
     * not move the registered id.
     */
    private fun shopId(type: CommandTokenType): String = when (type) {
        CommandTokenType.TPA_UNLOCK -> "token_tpa"
        CommandTokenType.FLY_UNLOCK -> "token_fly"
        CommandTokenType.WASTEBIN_UNLOCK -> "token_wastebin"
        CommandTokenType.NICKNAME_COLORS_UNLOCK -> "token_nickname_colors"
        CommandTokenType.NICKNAME_STYLE_UNLOCK -> "token_nickname_style"
        CommandTokenType.BACK_UNLOCK -> "token_back"
        CommandTokenType.TOP_UNLOCK -> "token_top"
        CommandTokenType.HEAL_POKEMON -> "token_healpokemon"
        CommandTokenType.SELL_UNLOCK -> "token_sell_unlock"
        CommandTokenType.RAID_DEN_DISTANT_JOINING -> "token_raid_den_distant_joining"
        CommandTokenType.RAID_DEN_ALERT -> "token_raid_den_alert"
        CommandTokenType.RAID_DEN_UPGRADER_PRESERVE_TYPE -> "token_raid_den_upgrader_preserve_type"
        CommandTokenType.RAID_DEN_UPGRADER_ANY_TYPE -> "token_raid_den_upgrader_any_type"
        CommandTokenType.PAC_BONUS_CLAIMS_50 -> "token_pac_bonus_claims_50"
        CommandTokenType.PAC_BONUS_CLAIMS_100 -> "token_pac_bonus_claims_100"
        CommandTokenType.PAC_BONUS_CLAIMS_200 -> "token_pac_bonus_claims_200"
        CommandTokenType.ALPHA -> "token_alpha"
        CommandTokenType.SHINY -> "token_shiny"
        CommandTokenType.IV_MAX_ALL -> "token_iv_max_all"
        CommandTokenType.IV_HP -> "token_iv_hp"
        CommandTokenType.IV_ATTACK -> "token_iv_attack"
        CommandTokenType.IV_DEFENCE -> "token_iv_defence"
        CommandTokenType.IV_SPECIAL_ATTACK -> "token_iv_special_attack"
        CommandTokenType.IV_SPECIAL_DEFENCE -> "token_iv_special_defence"
        CommandTokenType.IV_SPEED -> "token_iv_speed"
        CommandTokenType.RIDE_STAMINA -> "token_ride_stamina"
    }
}
