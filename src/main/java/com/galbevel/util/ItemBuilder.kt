/*
 * Gathers an item's custom data, name, lore and count through chained setters that each return
 * this builder, then build creates a fresh stack from them; parts left unset are not written as
 * components, and lore lines accumulate over every addLore call.
 */
package com.galbevel.util

import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_9279
import net.minecraft.class_9290
import net.minecraft.class_9334

/**
 * Builds an [class_1799] of one item with custom data, a custom name, lore and a count.
 */
class ItemBuilder(private val item: class_1792) {
    private var customData: class_9279? = null
    private var customName: class_2561? = null
    private val lore = mutableListOf<class_2561>()
    private var amount = 1

    fun setCustomData(customData: class_9279) = apply { this.customData = customData }

    fun setCustomName(customName: class_2561) = apply { this.customName = customName }

    fun addLore(vararg lines: class_2561) = apply { lore += lines }

    fun setAmount(amount: Int) = apply { this.amount = amount }

    fun build(): class_1799 {
        val stack = class_1799(item)
        customData?.let { stack.method_57379(class_9334.field_49628, it) }
        customName?.let { stack.method_57379(class_9334.field_49631, it) }
        // The lore list is copied here, so addLore calls made after build do not change the lore
        // of a stack already built.
        if (lore.isNotEmpty()) stack.method_57379(class_9334.field_49632, class_9290(lore.toList()))
        stack.method_7939(amount)
        return stack
    }
}
