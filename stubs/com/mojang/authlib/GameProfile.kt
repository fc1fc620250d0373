// Stand-in for authlib's GameProfile.
package com.mojang.authlib

import java.util.UUID

class GameProfile(val id: UUID, val name: String)
