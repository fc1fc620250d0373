// Stand-in for Open Parties and Claims' OpenPACServerAPI: one per server.
package xaero.pac.common.server.api

import net.minecraft.server.MinecraftServer
import xaero.pac.common.server.player.config.api.IPlayerConfigManagerAPI
import java.util.WeakHashMap

class OpenPACServerAPI private constructor() {
    val playerConfigs = IPlayerConfigManagerAPI()

    companion object {
        private val apis = WeakHashMap<MinecraftServer, OpenPACServerAPI>()

        fun get(server: MinecraftServer): OpenPACServerAPI = apis.getOrPut(server) { OpenPACServerAPI() }
    }
}
