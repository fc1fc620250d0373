// Stand-in for Minecraft 1.21.1's text classes (intermediary names): Text, MutableText, Style, Formatting.
package net.minecraft

import com.mojang.brigadier.Message

/** Formatting: the colours the mod uses. */
enum class class_124(private val colorName: String) {
    field_1054("yellow"), field_1060("green"), field_1061("red"), field_1080("gray");

    /**
     * Gives the colour's name in this stub; Minecraft's Formatting prints its section-sign code.
     */
    override fun toString() = colorName
}

/** Style: colour and italic, unset (null) until given. */
data class class_2583(val color: class_124? = null, val italic: Boolean? = null) {
    fun method_10978(italic: Boolean) = copy(italic = italic)
    fun method_10977(color: class_124) = copy(color = color)
    override fun toString() = listOfNotNull(color, italic?.let { if (it) "italic" else "not italic" }).joinToString(", ")

    companion object {
        @JvmField val field_24360 = class_2583()
    }
}

/** Text. */
interface class_2561 : Message {
    val style: class_2583

    companion object {
        fun method_43470(string: String) = class_5250(string)
    }
}

/** MutableText: a literal with its style. */
class class_5250(override val string: String) : class_2561 {
    override var style = class_2583.field_24360
        private set

    fun method_27692(formatting: class_124) = apply { style = style.method_10977(formatting) }
    fun method_27696(style: class_2583) = apply { this.style = style }
}
