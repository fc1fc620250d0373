// Stand-in for Minecraft 1.21.1's world, blocks and block states (intermediary names).
package net.minecraft

/** Random. */
class class_5819(private val random: java.util.Random = java.util.Random()) {
    fun method_43048(bound: Int) = random.nextInt(bound)
}

/** BlockPos. */
data class class_2338(val x: Int, val y: Int, val z: Int)

/** BlockHitResult. */
class class_3965(private val pos: class_2338) {
    fun method_17777() = pos
}

/** EntityHitResult. */
class class_3966

/** StringIdentifiable. */
interface class_3542 {
    fun method_15434(): String
}

/** Block. */
open class class_2248

/** BlockEntity. */
open class class_2586(private val pos: class_2338) {
    fun method_11016() = pos
}

/** Property. */
class class_2769<T>(val name: String)

/** BlockState: a block and its property values; changes give a copy. */
class class_2680(private val block: class_2248, private val values: Map<class_2769<*>, Any> = emptyMap()) {
    fun method_26204() = block
    fun <T : Any> method_11657(property: class_2769<T>, value: T) = class_2680(block, values + (property to value))
    @Suppress("UNCHECKED_CAST")
    fun <T> method_11654(property: class_2769<T>) = values[property] as T
}

/** World: block states and block entities by position. */
class class_1937(@JvmField val field_9236: Boolean = false) {
    @JvmField val field_9229 = class_5819()
    private val air = class_2680(class_2248())
    private val states = mutableMapOf<class_2338, class_2680>()
    val blockEntities = mutableMapOf<class_2338, class_2586>()
    var time = 0L

    fun method_8320(pos: class_2338) = states[pos] ?: air
    fun method_8321(pos: class_2338) = blockEntities[pos]
    fun method_8510() = time
    fun method_8652(pos: class_2338, state: class_2680, flags: Int): Boolean {
        states[pos] = state
        return true
    }
}
