// Stand-in for Minecraft 1.21.1's entities, players and action results (intermediary names).
package net.minecraft

import com.mojang.authlib.GameProfile
import net.minecraft.server.MinecraftServer
import java.util.UUID

/** Hand. */
enum class class_1268 { field_5808 }

/** ActionResult: PASS, SUCCESS, FAIL. */
enum class class_1269 { field_5811, field_5812, field_5814 }

/** TypedActionResult. */
class class_1271<T>(val result: class_1269, val value: T) {
    companion object {
        fun <T> method_22430(value: T) = class_1271(class_1269.field_5811, value)
        fun <T> method_22427(value: T) = class_1271(class_1269.field_5812, value)
    }
}

/** TrackedData. */
class class_2940<T>

/** DataTracker. */
class class_2945 {
    private val values = mutableMapOf<class_2940<*>, Any?>()

    fun <T> method_12778(data: class_2940<T>, value: T) { values[data] = value }
}

/** Entity. */
open class class_1297(
    private val name: String,
    private val server: MinecraftServer? = null,
    private val uuid: UUID = UUID.randomUUID(),
) {
    private val passengers = mutableListOf<class_1297>()
    private val dataTracker = class_2945()

    fun method_5477(): class_2561 = class_2561.method_43470(name)
    fun method_5667(): UUID = uuid
    fun method_5682() = server
    fun method_5685(): List<class_1297> = passengers
    fun method_5841() = dataTracker
    /** Starts riding [vehicle]. */
    fun method_5804(vehicle: class_1297) = vehicle.passengers.add(this)
}

/** PlayerInventory: 36 slots, the first 9 the hotbar. */
class class_1661 {
    val main = MutableList(36) { class_1799(class_1802.field_8162, 0) }
    var selectedSlot = 0

    /**
     * Unlike Minecraft's insertStack, this stub never merges into a matching stack: the whole
     * stack takes the first empty slot, or nothing happens.
     */
    fun method_7394(stack: class_1799): Boolean {
        val slot = main.indexOfFirst { it.count <= 0 }
        if (slot < 0) return false
        main[slot] = stack
        return true
    }
}

/** PlayerEntity: messages go to the server's console output. */
open class class_1657(server: MinecraftServer, private val profile: GameProfile) : class_1297(profile.name, server, profile.id) {
    private val inventory = class_1661()

    /**
     * The hand is ignored and the selected slot is returned, where Minecraft returns the offhand
     * stack for the off hand.
     */
    fun method_5998(hand: class_1268) = inventory.main[inventory.selectedSlot]
    fun method_7334() = profile
    fun method_7353(message: class_2561, overlay: Boolean) =
        method_5682()!!.show("${profile.name} ${if (overlay) "action bar" else "chat"}", message)
    fun method_31548() = inventory
}

/** ServerPlayerEntity. */
class class_3222(@JvmField val field_13995: MinecraftServer, profile: GameProfile) : class_1657(field_13995, profile)
