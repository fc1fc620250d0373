// Stand-in for Fabric API's player use callbacks: the first listener that does not PASS decides.
package net.fabricmc.fabric.api.event.player

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1271
import net.minecraft.class_1297
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_3965
import net.minecraft.class_3966

private fun <R> firstDecided(results: Sequence<R>, passed: (R) -> Boolean, pass: () -> R) =
    results.firstOrNull { !passed(it) } ?: pass()

fun interface UseItemCallback {
    fun interact(player: class_1657, world: class_1937, hand: class_1268): class_1271<class_1799>

    companion object {
        @JvmField val EVENT = Event<UseItemCallback> { listeners ->
            UseItemCallback { p, w, h ->
                firstDecided(listeners.asSequence().map { it.interact(p, w, h) }, { it.result == class_1269.field_5811 }) {
                    // When every listener passes, this stub passes with the stack in the player's
                    // hand, while Fabric API passes with an empty stack.
                    class_1271.method_22430(p.method_5998(h))
                }
            }
        }
    }
}

fun interface UseEntityCallback {
    fun interact(player: class_1657, world: class_1937, hand: class_1268, entity: class_1297, hitResult: class_3966?): class_1269

    companion object {
        @JvmField val EVENT = Event<UseEntityCallback> { listeners ->
            UseEntityCallback { p, w, h, e, r ->
                firstDecided(listeners.asSequence().map { it.interact(p, w, h, e, r) }, { it == class_1269.field_5811 }) {
                    class_1269.field_5811
                }
            }
        }
    }
}

fun interface UseBlockCallback {
    fun interact(player: class_1657, world: class_1937, hand: class_1268, hitResult: class_3965): class_1269

    companion object {
        @JvmField val EVENT = Event<UseBlockCallback> { listeners ->
            UseBlockCallback { p, w, h, r ->
                firstDecided(listeners.asSequence().map { it.interact(p, w, h, r) }, { it == class_1269.field_5811 }) {
                    class_1269.field_5811
                }
            }
        }
    }
}
