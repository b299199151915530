// Stand-in of the Bukkit API: a player head's state. Its private field "profile" is what the plug-in
// sets by reflection; update writes it to the block.
package org.bukkit.block;

import com.mojang.authlib.GameProfile;

public class Skull extends BlockState {
	private GameProfile profile;

	public Skull(Block block) {
		super(block);
		profile = block.cell().profile;
	}

	@Override
	public boolean update(boolean force, boolean applyPhysics) {
		block.cell().profile = profile;
		return true;
	}
}
