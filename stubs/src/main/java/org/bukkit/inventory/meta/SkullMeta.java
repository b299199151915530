// Stand-in of the Bukkit API: a player head item's meta. Its private field "profile" is what the
// plug-in reads and writes by reflection.
package org.bukkit.inventory.meta;

import com.mojang.authlib.GameProfile;

import java.util.Objects;

public class SkullMeta extends ItemMeta {
	private GameProfile profile;

	/** For the server: the profile a head block hands to the item it drops. */
	public void profile(GameProfile profile) { this.profile = profile; }
	/** For the server: the profile a placed head hands to its block. */
	public GameProfile profile() { return profile; }

	@Override public boolean equals(Object o) { return super.equals(o) && Objects.equals(profile, ((SkullMeta) o).profile); }

	@Override
	public String toString() {
		String texture = profile == null || profile.getProperties().get("textures").isEmpty() ? ""
				: " texture " + profile.getProperties().get("textures").iterator().next().getValue();
		return super.toString() + texture;
	}
}
