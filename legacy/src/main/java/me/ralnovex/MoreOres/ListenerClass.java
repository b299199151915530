/*
 * Handles a Bukkit plugin's custom ore heads: it seeds textured player skulls into stone or
 * netherrack the first time a player moves into a chunk, turns broken ore heads into drops, and
 * runs the consumable heads and special leather armor. Ore placement works through repeating
 * scheduler tasks started by startTimer, each tracked under a unique string key in the shared
 * time, tries and taskID maps until stopTimer removes it. Chunks that were handled are recorded
 * both in the static chunk list and in the persisted "Chunk" list of CustomConfig, so a chunk is
 * seeded at most once. Ores are told apart by the texture string that setHead writes into a
 * skull's profile and getSkullValue reads back, which is matched against the Heads values.
 */
package me.ralnovex.MoreOres;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

public class ListenerClass implements Listener {
	/**
	 * Attempts left for each placement timer, keyed by the timer's string key; startTimer sets it
	 * to three times the ore amount and the timer stops at zero.
	 */
	private static HashMap<String, Integer> tries = new HashMap<String, Integer>();
	/**
	 * Countdown per task key: ores still to place for a placement timer, or steps still to fly for
	 * a Fire Crystal shot.
	 */
	private static HashMap<String, Integer> time = new HashMap<String, Integer>();
	/**
	 * Scheduler task id per key, so stopTimer or the Fire Crystal task can cancel the repeating
	 * task that owns the key.
	 */
	private static HashMap<String, Integer> taskID = new HashMap<String, Integer>();
	Plugin plugin = Main.getPlugin(Main.class);

	/**
	 * In-memory record of chunk keys already handled, checked next to the persisted "Chunk" list.
	 */
	public static List<String> chunk = new ArrayList<String>();

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerClickMob(PlayerInteractEntityEvent e) {
    	// Only living entities can be healed or given absorption, so any other right-clicked
    	// entity is ignored.
    	Entity entity = e.getRightClicked();
		if (!(entity instanceof LivingEntity))
			return;
		LivingEntity le = (LivingEntity) entity;
		ItemStack hand = e.getPlayer().getInventory().getItemInOffHand();
		// The skull has to be held in the hand that fired the event; the first value read from the
		// off hand is always replaced here or the method returns.
		if (e.getHand() == EquipmentSlot.HAND && e.getPlayer().getInventory().getItemInMainHand().getType() == Material.SKULL_ITEM)
			hand = e.getPlayer().getInventory().getItemInMainHand();
		else
			if (e.getHand() == EquipmentSlot.OFF_HAND && e.getPlayer().getInventory().getItemInOffHand().getType() == Material.SKULL_ITEM)
				hand = e.getPlayer().getInventory().getItemInOffHand();
			else
				return;
		if (getSkullValue(hand) == null)
			return;
		// Medkit: when the target is already at max health the method returns before cancelling,
		// so the click goes on as normal and no item is used.
		if (getSkullValue(hand).equals(getHeadText("Medkit"))) {
			if (le.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue() == le.getHealth())
				return;
			e.setCancelled(true);
			// Example: health 14, max 20 and a configured Health of 10 give h = 24, which is above
			// 20, so health is set to 20 and five heart particles show; a smaller gain sets h
			// directly and shows two.
			double h = le.getHealth()+plugin.getConfig().getInt("Ores.Medkit.Health");
    		if (le.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue() < h) {
    			le.setHealth(le.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
        		e.getPlayer().spawnParticle(Particle.HEART, le.getLocation(), 5, 0,2,0);
    		}
    		else {
    			le.setHealth(h);
    			e.getPlayer().spawnParticle(Particle.HEART, le.getLocation(), 2, 0,2,0);
    		}
			// One item is used per heal, except in creative mode.
			if (e.getPlayer().getGameMode() != GameMode.CREATIVE) {
    			hand.setAmount(hand.getAmount()-1);
    		}
		} else
			if (getSkullValue(hand).equals(getHeadText("Golden Medkit"))) {
    			e.setCancelled(true);
    			// The configured amplifier counts from 1, so it is lowered by one, but 0 stays 0;
    			// configured values of 0 and 1 both give effect amplifier 0.
    			int h = Math.abs(plugin.getConfig().getInt("Ores.Golden Medkit.Amplifier"));
    			if (h != 0)
        			h--;
    			// Seconds become ticks at 20 per second.
    			int s = Math.abs(plugin.getConfig().getInt("Ores.Golden Medkit.Seconds"))*20;
    			// An existing absorption effect is merged, not replaced. Example: config Amplifier
    			// 2 and Seconds 10 give h = 1 and s = 200; an existing amplifier 0 lasting 100
    			// ticks raises them to h = 2 and s = 300.
    			if (le.hasPotionEffect(PotionEffectType.ABSORPTION)) {
    				h+=le.getPotionEffect(PotionEffectType.ABSORPTION).getAmplifier()+1;
    				s+=le.getPotionEffect(PotionEffectType.ABSORPTION).getDuration();
    				le.removePotionEffect(PotionEffectType.ABSORPTION);
    			}
    			le.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, s, h));
    			ItemStack itemCrackData = new ItemStack(Material.GOLD_BLOCK);
        		e.getPlayer().spawnParticle(Particle.ITEM_CRACK, le.getLocation(), 10, 0,1,0, itemCrackData);
    			if (e.getPlayer().getGameMode() != GameMode.CREATIVE) {
        			hand.setAmount(hand.getAmount()-1);
        		}
    		}
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChunkWaterEnter(PlayerMoveEvent e) {
    	// When the plugin is disabled both ore seeding and the armor effects below are skipped.
    	if (!plugin.getConfig().getBoolean("Enabled"))
    		return;
    	// Block coordinates of the chunk's minimum corner; startTimer adds offsets from 1 to 14 to
    	// these.
    	int x = 16*e.getTo().getChunk().getX();
    	int z = 16*e.getTo().getChunk().getZ();
    	// The corner block of the chunk identifies chunks that were already handled
    	Location l = e.getTo().getChunk().getWorld().getBlockAt(x, 100, z).getLocation();
    	// A chunk is new only if neither the persisted list nor the in-memory list holds its key.
    	if (!CustomConfig.get().getStringList("Chunk").contains(l.serialize().toString()) && !chunk.contains(l.serialize().toString())) {
    		// Unseen chunks in a "Remove Ores" world are not recorded here and get no ores.
    		if (!plugin.getConfig().getStringList("Remove Ores").contains(e.getTo().getWorld().getName())) {
    			// The chunk is recorded before the world filters and biome checks below, so a
    			// chunk skipped by them is not looked at again.
    			if (!chunk.contains(l.serialize().toString()))
    				chunk.add(l.serialize().toString());
    			if (!CustomConfig.get().getStringList("Chunk").contains(l.serialize().toString())) {
    				List<String> chunks = CustomConfig.get().getStringList("Chunk");
    				chunks.add(l.serialize().toString());
    				CustomConfig.get().set("Chunk", chunks);
    				// The "Chunk" list is saved on each newly recorded chunk, so the record
    				// survives restarts.
    				CustomConfig.get().options().copyDefaults(true);
    				CustomConfig.save();
    			}
    			// With "All Worlds" false, the "Worlds" list works as an allow list.
    			if (plugin.getConfig().getBoolean("All Worlds") == false && !plugin.getConfig().getList("Worlds").contains(e.getTo().getWorld().getName()))
    				return;
    			// With "All Worlds" true, the same list works as a block list.
    			if (plugin.getConfig().getBoolean("All Worlds") == true && plugin.getConfig().getList("Worlds").contains(e.getTo().getWorld().getName()))
    				return;
    			// The Nether only gets Fire Ore and Bone Ore, each on its own timer.
    			if (e.getTo().getWorld().getEnvironment() == World.Environment.NETHER) {
    				startTimer("Fire Ore", x, z, e.getTo().getWorld(), plugin.getConfig().getInt("Ores.Fire Ore.Amount"));
	    			startTimer("Bone Ore", x, z, e.getTo().getWorld(), plugin.getConfig().getInt("Ores.Bone Ore.Amount"));
	    			return;
	    		}
	    		// End worlds and any biome whose name contains "END" get no ores.
	    		if (e.getTo().getWorld().getBiome(x, z).name().contains("END") || e.getTo().getWorld().getEnvironment() == World.Environment.THE_END)
	    			return;
    			// Every other Heads value gets its own timer, except the seven listed names.
    			for (Heads head : Heads.values()) {
	    			if (!(head.getName().equals("Golden Medkit") 
	    				|| head.getName().equals("Medkit")
	    				|| head.getName().equals("Liquid Ingot")
	    				|| head.getName().equals("Scuba Helmet")
	    				|| head.getName().equals("Fire Ore")
	    				|| head.getName().equals("Fire Crystal")
	    				|| head.getName().equals("Bone Ore")))
	    			startTimer(head.getName(), x, z, e.getTo().getWorld(), plugin.getConfig().getInt("Ores." + head.getName() + ".Amount"));
    			}
    		}
    	}
    	else
    		if (plugin.getConfig().getStringList("Remove Ores").contains(e.getTo().getWorld().getName()) && (plugin.getConfig().getBoolean("All Worlds") == false && !plugin.getConfig().getList("Worlds").contains(e.getTo().getWorld().getName()) || plugin.getConfig().getBoolean("All Worlds") == true && plugin.getConfig().getList("Worlds").contains(e.getTo().getWorld().getName()))) {
    			// Only chunks whose key is already recorded reach this branch; their ore heads are
    			// replaced each time the condition holds.
    			removeOres(e.getTo().getChunk());
    			if (!chunk.contains(l.serialize().toString()))
    				chunk.add(l.serialize().toString());
    		}
    	// The armor checks below run on every move, whether or not the chunk was new.
    	Player player = e.getPlayer();
    	// Aqua leggings whose first lore line matches give night vision. Out of water, the player
    	// is put on the "Players2" list; on the next move with their eyes in water, removeBreath
    	// grants the effect and takes them off that list, so it is granted once per time they
    	// enter the water.
    	if (player.getInventory().getLeggings() != null)
    	if (player.getInventory().getLeggings().getType() == Material.LEATHER_LEGGINGS) {
    		LeatherArmorMeta pantMeta = (LeatherArmorMeta) player.getInventory().getLeggings().getItemMeta();
    		if (pantMeta.hasLore())
    		if (pantMeta.getColor().equals(Color.AQUA))
    		if (pantMeta.getLore().get(0).equals("Provides night vision in water"))
    		if (!checkWater(player))
    			checkBreath("Players2", player.getUniqueId());
    		else
    			removeBreath("Players2", player, PotionEffectType.NIGHT_VISION, plugin.getConfig().getInt("Other.Dolphin Pants.Seconds")*20);
    	}
    	// Blue chestplate with matching lore: the same list pattern as the leggings, using
    	// "Players3" and haste.
    	if (player.getInventory().getChestplate() != null)
    	if (player.getInventory().getChestplate().getType() == Material.LEATHER_CHESTPLATE) {
    		LeatherArmorMeta pantMeta = (LeatherArmorMeta) player.getInventory().getChestplate().getItemMeta();
    		if (pantMeta.hasLore())
    			if (pantMeta.getColor().equals(Color.BLUE))
    			if (pantMeta.getLore().get(0).equals("Provides haste in water"))
    			if (!checkWater(player))
    				checkBreath("Players3", player.getUniqueId());
    			else
    				removeBreath("Players3", player, PotionEffectType.FAST_DIGGING, plugin.getConfig().getInt("Other.Chestplate of the Drowned.Seconds")*20);
    	}
        // The scuba helmet skull works the same way with the "Players" list and water breathing,
        // and only while "Ores.Scuba Helmet.Enabled" is true.
        if (player.getInventory().getHelmet() == null)
        	return;
        else
        if (player.getInventory().getHelmet().getType() == Material.SKULL_ITEM) {
        	if (getHeadText("Scuba Helmet").equals(getSkullValue(player.getInventory().getHelmet())))
        	if (plugin.getConfig().getBoolean("Ores.Scuba Helmet.Enabled"))
	        	if (!checkWater(player))
	        		checkBreath("Players", player.getUniqueId());
	        	else
	        		removeBreath("Players", player, PotionEffectType.WATER_BREATHING, plugin.getConfig().getInt("Ores.Scuba Helmet.Seconds")*20);
        }
    }

	/**
	 * True when the block at the player's eyes is flowing or still water; feet in water alone do
	 * not count.
	 */
	public boolean checkWater(Player player) {
		Material mat = player.getEyeLocation().getBlock().getType();
		if (mat == Material.WATER ||mat == Material.STATIONARY_WATER)
			return true;
		else
			return false;
	}

	/**
	 * Acts only for players on the given list. A current effect is kept unless its time left is
	 * shorter than the given tick count, in which case it is replaced at amplifier 0. The player
	 * then comes off the list and the file is saved.
	 */
	public void removeBreath(String path, Player player, PotionEffectType potion, int seconds) {
		if (CustomConfig.get().getStringList(path).contains(player.getUniqueId().toString())) {
			if (player.hasPotionEffect(potion))
			{
				if (player.getPotionEffect(potion).getDuration() < seconds) {
					player.removePotionEffect(potion);
					player.addPotionEffect(new PotionEffect(potion, seconds, 0));
				}
			}
			else
		    player.addPotionEffect(new PotionEffect(potion, seconds, 0));
			ArrayList<String> play = new ArrayList<String>();
			play.addAll(CustomConfig.get().getStringList(path));
			play.remove(player.getUniqueId().toString());
	        CustomConfig.get().set(path, play);
	        CustomConfig.get().options().copyDefaults(true);
	        CustomConfig.save();
		}
	}

    @EventHandler(priority = EventPriority.HIGHEST)
    private void onPlayerUse(PlayerInteractEvent e) {
        // Only right clicks on air trigger the crystal; clicks on blocks are ignored.
        if(e.getAction() == Action.RIGHT_CLICK_AIR) {
        	if (e.getItem().getType() == Material.SKULL_ITEM) {
        		if (getSkullValue(e.getItem()) == null)
        			return;
        		if (getSkullValue(e.getItem()).equals(getHeadText("Fire Crystal"))) {
        			if (plugin.getConfig().getBoolean("Ores.Fire Crystal.Enabled")) {
        			Player player = e.getPlayer();
        			if (player.getGameMode() != GameMode.CREATIVE) {
        				e.getItem().setAmount(e.getItem().getAmount()-1);
        			}
        			BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
        			Random rand = new Random();
        			// A random suffix makes the key unique, so one player can have several shots
        			// in flight at once.
        			String bl = player.getUniqueId().toString() + rand.nextInt();
        			// The countdown is the number of steps the shot may take before it explodes in
        			// mid-air.
        			time.put(bl, plugin.getConfig().getInt("Ores.Fire Crystal.Max Distance"));
        			Location l = player.getEyeLocation();
        			Vector v = player.getEyeLocation().getDirection();
        			// Runs every tick starting at once; l is changed in place, so each run moves
        			// the shot one direction vector, one block, further along the player's view.
        			taskID.put(bl, scheduler.scheduleSyncRepeatingTask(plugin, () -> {
                    			l.add(v);
                    			// While steps remain and the block is air or liquid, the shot
                    			// keeps going. Air shows a flame, lava becomes obsidian and water
                    			// becomes cobblestone, with large smoke.
                    			if (time.get(bl) != 0 && (l.getBlock().isLiquid() || l.getBlock().getType() == Material.AIR)) {
                    			if  (l.getBlock().getType() != Material.WATER && l.getBlock().getType() != Material.STATIONARY_WATER && l.getBlock().getType() != Material.LAVA && l.getBlock().getType() != Material.STATIONARY_LAVA)
                        			l.getWorld().spawnParticle(Particle.FLAME, l, 0);
                    			else {
                    				if  (l.getBlock().getType() != Material.WATER && l.getBlock().getType() != Material.STATIONARY_WATER)
                            			l.getBlock().setType(Material.OBSIDIAN, true);
                    				else
                    					l.getBlock().setType(Material.COBBLESTONE, true);
                        			l.getWorld().spawnParticle(Particle.SMOKE_LARGE, l, 0);
                    			}
            					time.put(bl, time.get(bl)-1);

                    			// The return keeps the shot alive; reaching the explosion below
                    			// always ends the task.
                    			return;
                    			}
                    			// Reached on hitting a solid block or running out of steps.
                    			// Example: Max Distance 30 gives 30 steps that each count down,
                    			// then the 31st step explodes, so the shot goes at most 31 blocks.
                    			player.getWorld().createExplosion(l.getX(), l.getY(), l.getZ(), (float) plugin.getConfig().getDouble("Ores.Fire Crystal.Size"), plugin.getConfig().getBoolean("Ores.Fire Crystal.Fire"), plugin.getConfig().getBoolean("Ores.Fire Crystal.Break Blocks"));
                    			// The key's entries are removed after the task is cancelled, so
                    			// the maps do not keep finished shots.
                    			Bukkit.getScheduler().cancelTask(taskID.get(bl));
                            	time.remove(bl);
                            	taskID.remove(bl);
                    			}, 0L, 1L));

        			}
        		}
        	}
       	}
    }

	/**
	 * Scans all 16 x 16 x 256 = 65,536 blocks of the chunk. Each skull whose drop texture matches
	 * any Heads value is replaced with netherrack in the Nether or stone elsewhere, with physics
	 * off.
	 */
	public static void removeOres(Chunk chunk) {
		List<Integer> list = IntStream.rangeClosed(0, 15).boxed().collect(Collectors.toList());
		List<Integer> Ylist = IntStream.rangeClosed(0, 255).boxed().collect(Collectors.toList());
		for (int x : list)
			for (int z : list)
				for (int y : Ylist) {
    	    		Block blok = chunk.getBlock(x, y, z);
    	    		if (blok == null)
    	    			continue;
    	    		if (blok.getType() == Material.SKULL) {
				      for (ItemStack it : blok.getDrops())
				        for (Heads head : Heads.values()) {
				          if (head.getTexture().equals(getSkullValue(it)))
							  if (chunk.getWorld().getEnvironment() == World.Environment.NETHER)
								  blok.setType(Material.NETHERRACK, false);
							  else
										blok.setType(Material.STONE, false);
				        }
    	    		}
				}
	}
    
    /**
     * Adds the player to the given list if they are not already on it and saves the file;
     * removeBreath later checks this list before granting an effect.
     */
    public void checkBreath(String path, UUID uuid) {
        if (!CustomConfig.get().getStringList(path).contains(uuid.toString())) {
            ArrayList<String> play = new ArrayList<String>();
            play.addAll(CustomConfig.get().getStringList(path));
            play.add(uuid.toString());
            CustomConfig.get().set(path, play);
            CustomConfig.get().options().copyDefaults(true);
            CustomConfig.save();
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityHurt(EntityDamageEvent e) {
    	// Only fire, burning, lava and hot-floor damage to living entities is handled.
    	if ((e.getCause() == EntityDamageEvent.DamageCause.FIRE || e.getCause() == EntityDamageEvent.DamageCause.FIRE_TICK || e.getCause() == EntityDamageEvent.DamageCause.LAVA || e.getCause() == EntityDamageEvent.DamageCause.HOT_FLOOR) && (e.getEntity() instanceof LivingEntity)) {
        	LivingEntity en = (LivingEntity) e.getEntity();
        	// Maroon leather boots whose first lore line matches cancel this damage, give fire
        	// resistance if the wearer has none, and wear down with each blocked hit.
        	if (en.getEquipment().getBoots() != null)
        	if (en.getEquipment().getBoots().getType() == Material.LEATHER_BOOTS) {
                LeatherArmorMeta Lmeta = (LeatherArmorMeta) en.getEquipment().getBoots().getItemMeta();
                if (Lmeta.getColor().equals(Color.MAROON))
                if (Lmeta.getLore().get(0).equals("Provides fire resistance for a")) {
            		PotionEffectType potion = PotionEffectType.FIRE_RESISTANCE;
        			int seconds = plugin.getConfig().getInt("Other.Noncombustible Boots.Seconds")*20;
        		    if (!en.hasPotionEffect(potion))
        		    	en.addPotionEffect(new PotionEffect(potion, seconds, 0));
        		    e.setCancelled(true);
            		e.getEntity().getWorld().spawnParticle(Particle.LAVA, e.getEntity().getLocation(), 6);
        			// Each blocked hit adds one point of damage. The boots are removed once the
        			// damage value is 64 or more.
        			en.getEquipment().getBoots().setDurability((short) (en.getEquipment().getBoots().getDurability()+1));
        			if (en.getEquipment().getBoots().getDurability()+1 >= 65) {
						en.getEquipment().setBoots(new ItemStack(Material.AIR));
						e.getEntity().getWorld().playSound(e.getEntity().getLocation(), Sound.ENTITY_ITEM_BREAK, 10, 0);
        			}
        			else
        				en.getEquipment().getBoots().setItemMeta(Lmeta);
                }
        	}
    	}
    }

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBreakBlock(BlockBreakEvent e) {
		// Cancelled breaks are skipped, so a block protected by another plugin drops nothing
		// extra.
		if (e.isCancelled())
			return;

		// Only the first Heads value matching a drop's texture is handled, because each branch
		// returns.
		if (e.getBlock().getType() == Material.SKULL) {
			for (Heads head: Heads.values()) {
				for (ItemStack it : e.getBlock().getDrops()) {
					if (!head.getTexture().equals(getSkullValue(it)))
						continue;

					// Vanilla drops are turned off, and by default the head drops as its own item
					// through Main.getStack.
					e.setDropItems(false);
					ItemStack h = Main.getStack(head.getName(), ChatColor.YELLOW + head.getName(), 1);
					Random ran = new Random();

					if (head.getName() == "Experience Ore") {
						// MinXP plus nextInt(1 + MaxXP - MinXP) gives a value from MinXP to MaxXP
						// inclusive; for example 2 and 5 give nextInt(4), so 2 to 5. If MaxXP is
						// below MinXP, nextInt gets a bound below 1 and throws
						// IllegalArgumentException.
						int exp = plugin.getConfig().getInt("Ores.Experience Ore.MinXP") + ran.nextInt(1 + plugin.getConfig().getInt("Ores.Experience Ore.MaxXP") - plugin.getConfig().getInt("Ores.Experience Ore.MinXP"));
						e.setExpToDrop(exp);
						return;
					}

					if (head.getName() == "Random Ore") {
						// Rolls 0 to 47: 38 to 47 gold ore, 28 to 37 coal, 18 to 27 redstone with
						// amount chance minus 17 (1 to 10), 8 to 17 iron ore, and 0 to 7 a
						// diamond.
						int chance = ran.nextInt(48);

						if (chance > 37)
							h = new ItemStack(Material.GOLD_ORE);
						else if (chance > 27)
							h = new ItemStack(Material.COAL);
						else if (chance > 17)
							h = new ItemStack(Material.REDSTONE, chance - 17);
						else if (chance > 7)
							h = new ItemStack(Material.IRON_ORE);
						else
							h = new ItemStack(Material.DIAMOND);
					}

					if (head.getName() == "Potion Ore") {
						PotionEffectType type = randomEffect(ran);
						ItemStack itemStack = new ItemStack(Material.SPLASH_POTION);
						PotionMeta potionMeta = (PotionMeta) itemStack.getItemMeta();
						// Duration is in seconds turned into ticks; the amplifier is the
						// configured Strength plus one.
						potionMeta.addCustomEffect(new PotionEffect(type, 20 * plugin.getConfig().getInt("Ores.Potion Ore.Duration"), 1 + plugin.getConfig().getInt("Ores.Potion Ore.Strength")), true);
						itemStack.setItemMeta(potionMeta);
						// The potion is spawned as a thrown splash potion at the block, not
						// dropped, so it returns before the item drop.
						ThrownPotion thrownPotion = (ThrownPotion) e.getBlock().getWorld().spawnEntity(e.getBlock().getLocation(), EntityType.SPLASH_POTION);
						thrownPotion.setItem(itemStack);
						return;
					}

					Location l = e.getBlock().getLocation();

					if (head.getName() == "Bone Ore") {
						// Same inclusive range as the experience roll, using the bonemeal bounds.
						int bone = plugin.getConfig().getInt("Ores.Bone Ore.Min Bonemeal") + ran.nextInt(1 + plugin.getConfig().getInt("Ores.Bone Ore.Max Bonemeal") - plugin.getConfig().getInt("Ores.Bone Ore.Min Bonemeal"));

						if (bone >= 1) {
							// The roll splits into bones and leftover bonemeal. Example: 7 gives b
							// = 1, so 2 bones drop plus 1 bonemeal dropped apart; 2 drops 2
							// bonemeal only; 0 or less drops one bone.
							int b = bone % 3;

							ItemStack bonemeal = new ItemStack(Material.INK_SACK, b);
							// Data value 15 makes this ink sack stack the bonemeal item.
							bonemeal.setDurability((short)15);

							if (bone >= 3) {
								h = new ItemStack(Material.BONE, (bone-b)/3);
								if (b >= 1)
									e.getBlock().getWorld().dropItemNaturally(l, bonemeal);
							}

							else
								h = bonemeal;
						}

						else
							h = new ItemStack(Material.BONE);
					}
					// These heads drop a crafted item instead of the ore head, in the configured
					// Craft Amount.
					if (head.getName() == "Liquid Ore")
						h = Main.getStack("Scuba Helmet", ChatColor.YELLOW + "Scuba Helmet", plugin.getConfig().getInt("Ores.Scuba Helmet.Craft Amount"));

					if (head.getName() == "Fire Ore")
						h = Main.getStack("Fire Crystal", ChatColor.YELLOW + "Fire Crystal", plugin.getConfig().getInt("Ores.Fire Crystal.Craft Amount"));

					// The material is looked up by its config name, and the stack size is the
					// configured Smelt Amount.
					if (head.getName() == "Kelp Ore" || head.getName() == "Petrified Wood")
						h = new ItemStack(Material.getMaterial(plugin.getConfig().getString("Ores." + head.getName() + ".Material")), plugin.getConfig().getInt("Ores." + head.getName() + ".Smelt Amount"));

					e.getBlock().getWorld().dropItemNaturally(l, h);
					return;
				}
			}
		}
	}

	/**
	 * Picks a random potion type and rolls again, by calling itself, while the name is on the
	 * banned list.
	 */
	public PotionEffectType randomEffect(Random ran) {
		PotionEffectType[] effects = PotionEffectType.values();
		PotionEffectType type = effects[ran.nextInt(effects.length)];
		if (plugin.getConfig().getList("Ores.Potion Ore.Banned Potions").contains(type.getName()))
			type = randomEffect(ran);
		return type;
	}

	/**
	 * Replaces the plugin used for config reads and scheduling.
	 */
	public void ListenerClassConfig(Main Plugin) {
		plugin = Plugin;
	}

	/**
	 * Cancels the placement task and clears its entries from all three maps.
	 */
	public static void stopTimer(String bl) {
		Bukkit.getScheduler().cancelTask(taskID.get(bl));
		time.remove(bl);
		tries.remove(bl);
		taskID.remove(bl);
	}

	public static  Main getInstance() {
		return Main.instance;
	}

	/**
	 * Starts a task every 2 ticks that tries to place t ore heads in the chunk at (x, z), with 3t
	 * tries. Example: Amount 4 allows 12 tries, so at most 4 heads within about 24 ticks. The task
	 * also stops if the ore's Enabled flag turns false.
	 */
	public void startTimer(String name, int x, int z, World world, int t) {
		BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
		Random rand = new Random();
		// The key joins world, coordinates, name and a random number, so timers for the same chunk
		// and ore stay apart.
		String bl = world.getName()+x+z+name+rand.nextInt();
		time.put(bl, t);
		tries.put(bl, t*3);
		taskID.put(bl, scheduler.scheduleSyncRepeatingTask(plugin, () -> {
			if (tries.get(bl) == 0 || time.get(bl) == 0 || !plugin.getConfig().getBoolean("Ores." + name + ".Enabled")) {
				stopTimer(bl);
				return;
			}
        	// nextInt(14) plus 1 gives offsets 1 to 14, so heads never land on the chunk's border
        	// columns.
        	int rand1 = rand.nextInt(14);
        	int rand2 = rand.nextInt(14);
        	// Height from MinY to MaxY inclusive, as in the other range rolls.
        	int randy = (plugin.getConfig().getInt("Ores." + name + ".MinY") + (rand.nextInt(1 + plugin.getConfig().getInt("Ores." + name + ".MaxY") - plugin.getConfig().getInt("Ores." + name + ".MinY"))));
		    int randx = 1 + rand1 + x;
		    int randz = 1 + rand2 + z;
		    Block blo = world.getBlockAt(randx, randy, randz);
        	// Only stone or netherrack is replaced; a miss uses up a try but not an ore.
        	if (blo.getType() == Material.STONE || blo.getType() == Material.NETHERRACK) {
        		setHead(blo, name);
        		time.put(bl, time.get(bl)-1);
        	}
    		tries.put(bl, tries.get(bl)-1);
        	}, 0L, 2L));
	}
	
	/**
	 * Reads the texture from the meta's private "profile" field through reflection. It returns
	 * null for non-skulls, for skulls without a profile, or when reflection fails, and if there are
	 * several textures the last one wins.
	 */
	public static String getSkullValue(ItemStack head) {
		if (head.getType() != Material.SKULL && head.getType() != Material.SKULL_ITEM) {
			return null;
		}

		SkullMeta headMeta = (SkullMeta) head.getItemMeta();
		// A one-element array lets the lambda below write the result.
		final String[] url = { null };
		try {
			Field profileField = headMeta.getClass().getDeclaredField("profile");
			profileField.setAccessible(true);
			GameProfile profile = (GameProfile) profileField.get(headMeta);
			if (profile == null)
				return null;
			// Reads every value under the "textures" key of the profile's property map.
			Collection<Property> properties = profile.getProperties().get("textures");
			properties.forEach((v) -> {
				String u = v.getValue();
				url[0] = u;
			});
		} catch (IllegalArgumentException | NoSuchFieldException | SecurityException | IllegalAccessException error) {
			error.printStackTrace();
		}
		return url[0];
	}
	
	/**
	 * Case-insensitive lookup of a head's texture by name; returns null if no Heads value has that
	 * name.
	 */
	private String getHeadText(String name) {
		for (Heads head : Heads.values()) {
			if (head.getName().equalsIgnoreCase(name))
				return head.getTexture();
		}
		return null;
	}

    /**
     * Turns the block into a player skull whose profile carries the named head's texture, the
     * value getSkullValue reads back from its drops.
     */
    public void setHead(Block b, String name) {
    	// Physics is off, so nearby blocks do not react to the change.
    	b.setType(Material.SKULL, false);
        Skull skull = (Skull) b.getState();
    	skull.setSkullType(SkullType.PLAYER);
		// Each placed head gets a fresh random profile id; only the texture marks which ore it is.
		UUID uuid = UUID.randomUUID();
		GameProfile profile = new GameProfile(uuid, null);
		profile.getProperties().put("textures", new Property("textures", getHeadText(name)));
		Field profileField = null;

		try {
			// The texture can only be set by writing the state's private "profile" field through
			// reflection; on failure the stack trace is printed and the skull is updated without
			// the texture.
			profileField = skull.getClass().getDeclaredField("profile");
			profileField.setAccessible(true);
			profileField.set(skull, profile);
		} catch (IllegalArgumentException | NoSuchFieldException | SecurityException | IllegalAccessException error) {
			error.printStackTrace();
		}
		// Writes the state back without forcing a type change and without physics.
		skull.update(false, false);
    }
}
