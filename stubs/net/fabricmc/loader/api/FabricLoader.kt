// Stand-in for Fabric Loader: loads every fabric.mod.json on the class path, checks its dependencies
// and runs its main entrypoints. The host's own parts and the stand-in mods count as loaded.
package net.fabricmc.loader.api

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.fabricmc.api.ModInitializer

class FabricLoader private constructor() {
    /** Ids of the loaded mods; a test may take one out. */
    val mods = mutableSetOf(
        "java", "minecraft", "fabricloader", "fabric-api", "fabric-language-kotlin",
        "cobblemon", "cobblemonraiddens", "openpartiesandclaims", "luckperms"
    )
    private var loaded = false

    fun isModLoaded(id: String) = id in mods

    /** Loads the mods once. */
    fun load() {
        if (loaded) return
        loaded = true
        val metadata = javaClass.classLoader.getResources("fabric.mod.json").toList()
            .map { url -> url.openStream().reader().use { JsonParser.parseReader(it).asJsonObject } }
        metadata.forEach { mods += it["id"].asString }
        for (mod in metadata) {
            val missing = mod.getAsJsonObject("depends")?.keySet().orEmpty() - mods
            check(missing.isEmpty()) { "${mod["id"].asString} needs $missing" }
            mod.getAsJsonObject("entrypoints")?.getAsJsonArray("main")?.forEach { entry ->
                val (adapter, value) = if (entry.isJsonObject) {
                    (entry as JsonObject)["adapter"].asString to entry["value"].asString
                } else "default" to entry.asString
                val type = Class.forName(value)
                val initializer = if (adapter == "kotlin") type.getField("INSTANCE").get(null) else type.getConstructor().newInstance()
                (initializer as ModInitializer).onInitialize()
            }
        }
    }

    companion object {
        private val instance = FabricLoader()

        fun getInstance() = instance
    }
}
