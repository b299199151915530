/*
 * Defines a fixed set of custom head items, each built once when the enum loads by joining a
 * shared prefix with a per-constant texture fragment and passing the result, with a display name,
 * to Main.createSkull.
 */
package me.ralnovex.MoreOres;

import org.bukkit.inventory.ItemStack;

public enum Heads {
	/**
	 * Each constant pairs a texture fragment with the display name that becomes its idTag.
	 */
	KELP("MWZhN2YxNzlkYjkxZGUwZjljNzU1OWE1MTUyY2ExMjg0Yjk5Mjg5YWRlYzhjNWM1ZTdkZWE5YWYyMjc4YWQ1In19fQ==",
			"Kelp Ore"), PETRIFIED(
					"YjgxOGQ2M2YwNTZlYjQ3OTYxM2QxYzRkODZlZDFiY2UwYjM3YmNmMzhlZDdkZDkzZWNiZmM2NmZhZGUxYmY2In19fQ==",
					"Petrified Wood"), EXPERIENCE(
							"ODdkODg1YjMyYjBkZDJkNmI3ZjFiNTgyYTM0MTg2ZjhhNTM3M2M0NjU4OWEyNzM0MjMxMzJiNDQ4YjgwMzQ2MiJ9fX0=",
							"Experience Ore"), RANDOM(
									"ODExMmY4N2NlZTU3ODg5NGUyZDA3MjUzYWJiMTQ2NjI0N2NlZTQ4ZjE3MjdiYjlkMWVhYzUzZjhlMDU3MTAxMiJ9fX0=",
									"Random Ore"), POTION(
											"NjAyMjZkNGMxZDMwZmJlYmVjYWU5MzlkYTkwMDYwM2U0Y2QwZmVkODU5MmExYmIzZTExZjlhYzkyMzkxYTQ1YSJ9fX0=",
											"Potion Ore"), MEDKIT(
													"ZjdjN2RmNTJiNWU1MGJhZGI2MWZlZDcyMTJkOTc5ZTYzZmU5NGYxYmRlMDJiMjk2OGM2YjE1NmE3NzAxMjZjIn19fQ==",
													"Medkit"), HEALTH(
															"ZWJiMTIyZTJmMjJkMzRjNjcxZmRkMmNmMTdjMjMxOGMzNzU1NDczMGY0YTkzNDc5NzEyN2M1ZGI1ZTdhIn19fQ==",
															"Health Ore"), WATER(
																	"NzZmYTM4YzBjODU5NTJlYzExODYzYTc5ODhlMGU0OWVjNjhkNGM3MTI5YmE2NmE1MWU4ODI4YmI0NjMwMjc4MCJ9fX0=",
																	"Liquid Ore"), LIQUID(
																			"ZTY3OTkxOGU1MmYzZjhmMmNhYmJiZWFjNmE5NzY4MWYyZjhhYTEwYzBiMmU4MTg1OTI4ODVhNGEwZTlkMjI3In19fQ==",
																			"Liquid Ingot"), SCUBA(
																					"ZGM3ODQzNzMwZjBjZGFkYTA4NDc3N2EyMDI5YWQ3YTVmZWExZDgzODg2YWE2Y2I0NDM2ZTRhYTY1YTRkODlkMSJ9fX0=",
																					"Scuba Helmet"), GOLD(
																							"ZjM3Y2FlNWM1MWViMTU1OGVhODI4ZjU4ZTBkZmY4ZTZiN2IwYjFhMTgzZDczN2VlY2Y3MTQ2NjE3NjEifX19",
																							"Golden Medkit"), FIRE(
																									"ZDUwMDI5MmY0YWZlNTJkMTBmMjk5ZGZiMjYwMzYzMjI4MzA0NTAzMzFlMDAzMDg0YmIyMjAzMzM1MzA2NjRlMSJ9fX0=",
																									"Fire Ore"), CRYSTAL(
																											"YjgyZWUyODliOTFmZjM5YTk3ZDM5YjlhYzVmYjlhOGU0MzQ4NDA0ZjI3NjQzYWYyNDk1ODU5MDI3YjM0NDUwMyJ9fX0=",
																											"Fire Crystal"), BONE(
																													"ODE0ZDc4NGViZGQ3ZmFiNjlmZWE0NWNhMWQ2MDQ4YjU1YjZkMzljYjgyOGY2OGI4NjMzZTE3ZTc3ZTY5NjQ2NiJ9fX0=",
																													"Bone Ore");

	/**
	 * Created once per constant in the constructor and then shared by every caller.
	 */
	private ItemStack item;
	private String idTag;
	private String texture;
	/**
	 * Instance initializers run before the constructor body, so this is already set when the
	 * constructor reads it.
	 */
	private String prefix = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUv";

	/**
	 * The item and the stored texture use the same prefix plus fragment string, so getTexture
	 * matches what createSkull received.
	 */
	private Heads(String textureValue, String id) {
		this.item = Main.createSkull(prefix + textureValue, id);
		this.idTag = id;
		this.texture = prefix + textureValue;
	}

	/**
	 * Returns the single stored stack rather than a copy, so a change made through it shows up for
	 * every later caller.
	 */
	public ItemStack getItemStack() {
		return item;
	}

	public String getName() {
		return idTag;
	}

	public String getTexture() {
		return texture;
	}
}
