// Stand-in for Minecraft 1.21.1's items, data components, NBT and registries (intermediary names).
package net.minecraft

/** Item, with its Settings. */
open class class_1792(settings: class_1793) {
    class class_1793
}

/** ItemStack: an item, a count (0 or less is empty) and its components. */
class class_1799(private val item: class_1792, var count: Int = 1) {
    /**
     * Only components set on this stack are held; Minecraft's stack also reports its item's
     * default components.
     */
    private val components = mutableMapOf<class_9331<*>, Any>()

    fun method_7909() = item
    fun method_7934(amount: Int) { count -= amount }
    fun method_7939(count: Int) { this.count = count }
    fun method_57826(type: class_9331<*>) = type in components
    @Suppress("UNCHECKED_CAST")
    fun <T> method_57824(type: class_9331<T>): T? = components[type] as T?
    fun <T : Any> method_57379(type: class_9331<T>, value: T) { components[type] = value }
}

/** Items. */
object class_1802 {
    @JvmField val field_8162 = register("air")
    @JvmField val field_8407 = register("paper")

    private fun register(path: String) = class_2378.method_10230(
        class_7923.field_41178, class_2960.method_60655("minecraft", path), class_1792(class_1792.class_1793())
    )
}

/** ComponentType. */
class class_9331<T>(private val id: String) {
    override fun toString() = id
}

/** DataComponentTypes. */
object class_9334 {
    @JvmField val field_49628 = class_9331<class_9279>("custom_data")
    @JvmField val field_49631 = class_9331<class_2561>("custom_name")
    @JvmField val field_49632 = class_9331<class_9290>("lore")
}

/** LoreComponent. */
class class_9290(val lines: List<class_2561>)

/** NbtComponent: holds its own copy of the compound. */
class class_9279 private constructor(private val nbt: class_2487) {
    fun method_57461() = nbt.copy()
    fun method_57450(key: String) = nbt.method_10545(key)
    override fun toString() = nbt.toString()

    companion object {
        fun method_57456(nbt: class_2487) = class_9279(nbt.copy())
    }
}

/** NbtCompound. */
class class_2487 {
    private val values = sortedMapOf<String, Any>()

    fun method_10582(key: String, value: String) { values[key] = value }
    fun method_10558(key: String) = values[key] as? String ?: ""
    fun method_10545(key: String) = key in values
    fun method_10556(key: String, value: Boolean) { values[key] = value }
    fun method_10577(key: String) = values[key] as? Boolean ?: false
    fun copy() = class_2487().also { it.values.putAll(values) }
    override fun toString() = values.toString()
}

/** Identifier. */
data class class_2960(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"

    companion object {
        fun method_60655(namespace: String, path: String) = class_2960(namespace, path)
    }
}

/** Registry: values by id. */
class class_2378<T> {
    val entries = linkedMapOf<class_2960, T>()

    fun idOf(value: T) = entries.entries.firstOrNull { it.value === value }?.key

    companion object {
        fun <V, T : V> method_10230(registry: class_2378<V>, id: class_2960, value: T): T {
            // A duplicate id silently replaces the earlier value here, where Minecraft's
            // registries reject a duplicate key.
            registry.entries[id] = value
            return value
        }
    }
}

/** Registries. */
object class_7923 {
    @JvmField val field_41178 = class_2378<class_1792>()
}
