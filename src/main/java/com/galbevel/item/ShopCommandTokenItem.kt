package com.galbevel.item

import com.galbevel.tokens.CommandTokenType
import net.minecraft.class_1792

/**
 * Registered item that carries its [CommandTokenType].
 */
class ShopCommandTokenItem(
    val tokenType: CommandTokenType,
    properties: class_1792.class_1793
) : class_1792(properties)
