// Stand-in for Open Parties and Claims' player configs: per-player option values, loaded when a player joins.
package xaero.pac.common.server.player.config.api

import java.util.UUID

class IPlayerConfigOptionSpecAPI<T>(val id: String, val defaultValue: T, val isValid: (T) -> Boolean)

object PlayerConfigOptions {
    @JvmField val BONUS_CHUNK_CLAIMS = IPlayerConfigOptionSpecAPI("claims.bonusChunkClaims", 0) { it >= 0 }
}

interface IPlayerConfigAPI {
    fun <T> getEffective(option: IPlayerConfigOptionSpecAPI<T>): T
    fun <T> tryToSet(option: IPlayerConfigOptionSpecAPI<T>, value: T): SetResult

    enum class SetResult { SUCCESS, DEFAULTED, INVALID }
}

private class PlayerConfig : IPlayerConfigAPI {
    private val values = mutableMapOf<IPlayerConfigOptionSpecAPI<*>, Any?>()

    @Suppress("UNCHECKED_CAST")
    override fun <T> getEffective(option: IPlayerConfigOptionSpecAPI<T>) =
        if (option in values) values[option] as T else option.defaultValue

    /** An invalid value is refused; the default value is stored as no value. */
    override fun <T> tryToSet(option: IPlayerConfigOptionSpecAPI<T>, value: T) = when {
        !option.isValid(value) -> IPlayerConfigAPI.SetResult.INVALID
        value == option.defaultValue -> IPlayerConfigAPI.SetResult.DEFAULTED.also { values -= option }
        else -> IPlayerConfigAPI.SetResult.SUCCESS.also { values[option] = value }
    }
}

class IPlayerConfigManagerAPI {
    private val loaded = mutableMapOf<UUID, IPlayerConfigAPI>()

    fun load(player: UUID) = loaded.getOrPut(player) { PlayerConfig() }
    fun unload(player: UUID) = loaded.remove(player)
    fun getLoadedConfig(player: UUID) = loaded[player]
}
