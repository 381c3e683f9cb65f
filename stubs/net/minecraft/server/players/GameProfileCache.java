// Stand-in for Minecraft's GameProfileCache, not the real class: the profiles of the players that joined this server.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

public class GameProfileCache {
    private final List<GameProfile> profiles = new ArrayList<>();
    public void add(GameProfile profile) { profiles.add(profile); }
    public Optional<GameProfile> m_10996_(String name) { return profiles.stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst(); }
    public Optional<GameProfile> m_11002_(UUID uuid) { return profiles.stream().filter(p -> p.getId().equals(uuid)).findFirst(); }
}
