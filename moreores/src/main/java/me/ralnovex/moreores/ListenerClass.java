/*
 * Gives the plugin's custom ores and items their in-game behavior by reacting to Bukkit events.
 * Custom ores are player heads, or chests holding one in slot 13, recognised by reading the
 * skull's texture value through reflection and matching it against the Heads entries. Moving into
 * an unrecorded chunk schedules repeating generation tasks that place ores over several ticks,
 * tracked under random keys in the static time, tries and taskID maps, while recorded chunks in
 * "Remove Ores" worlds are scanned and their ores turned back into base blocks. The other handlers
 * cover combat and armor effects, right-click projectiles, ore breaking and drops, recipe hiding
 * and the item menu, with per-player armor state kept in CustomConfig lists.
 */
package me.ralnovex.moreores;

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

import me.ralnovex.moreos.objects.ChunkL;
import me.natowb.ipotions.creator.PotionManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.block.data.type.TNT;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRecipeDiscoverEvent;
import org.bukkit.event.world.ChunkPopulateEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

/**
 * get() lazily creates a static instance that the static helpers findMinY and tryRemove use to
 * reach the plugin's config; every instance resolves plugin from Main when it is constructed.
 */
public class ListenerClass implements Listener {
	/**
	 * Switch for onChunkPopulate; while it is false that handler returns at once.
	 */
	public static Boolean region = false;
	/**
	 * Remaining placement attempts per startTimer key; each run of the task spends one, whether or
	 * not it placed an ore.
	 */
	private static HashMap<String, Integer> tries = new HashMap<String, Integer>();
	/**
	 * Per task key: for generation tasks the number of ores still to place, for onPlayerUse tasks
	 * the remaining steps (Max Distance) or ticks (Rush Pearl time).
	 */
	public static HashMap<String, Integer> time = new HashMap<String, Integer>();
	/**
	 * Scheduler task id per key, needed by cancelTask and stopTimer to stop the repeating task
	 * that owns the key.
	 */
	public static HashMap<String, Integer> taskID = new HashMap<String, Integer>();
	/**
	 * Used for every config read and as the owner of scheduled tasks; setPlugin can replace it.
	 */
	Plugin plugin = Main.getPlugin(Main.class);
	/**
	 * Players with a Rush Pearl in flight; a second Rush Pearl is ignored until the first task
	 * removes the UUID.
	 */
	public static List<UUID> rush = new ArrayList<UUID>();
	public static ListenerClass instance;
  /**
   * A discovery whose key contains "moreores" is cancelled and the recipe is also undiscovered, so
   * these recipes stay out of the recipe book.
   */
  @EventHandler(priority = EventPriority.MONITOR)
  public void onRecipe(PlayerRecipeDiscoverEvent e) {
	  if (e.getRecipe().getKey().contains("moreores")) {
		  e.setCancelled(true);
		  e.getPlayer().undiscoverRecipe(e.getRecipe());
	  }
  }
  /**
   * Keyed recipes whose key contains "moreores" raise an ItemCraftEvent first; if a listener
   * cancels it, the craft itself is cancelled. Other recipes pass untouched.
   */
  @EventHandler
  public void onCraft(CraftItemEvent e) {
	  if (e.getRecipe() instanceof Keyed) {
		  Keyed key = (Keyed) e.getRecipe();
		  if (key.getKey().getKey().contains("moreores")) {
			  ItemCraftEvent itemCraftEvent = new ItemCraftEvent(e);
			  Bukkit.getPluginManager().callEvent(itemCraftEvent);
			    if (itemCraftEvent.isCancelled()) {
			      e.setCancelled(true);
			    }
		  }
	  }
  }
  /**
   * Only a player-head source whose texture equals one of the Heads entries raises
   * FinishOreSmeltEvent, and cancelling that event cancels the smelt. The loop stops at the first
   * match, so the event fires at most once per smelt.
   */
  @EventHandler
  public void onSmelt(FurnaceSmeltEvent e) {
    if (e.getSource().getType() != Material.PLAYER_HEAD)
      return; 
    for (Heads head : Heads.values()) {
      String value = getSkullValue(e.getSource());
      if (value != null)
        if (value.equals(head.getTexture())) {
          FinishOreSmeltEvent finishOreSmeltEvent = new FinishOreSmeltEvent(e);
          Bukkit.getPluginManager().callEvent(finishOreSmeltEvent);
          if (finishOreSmeltEvent.isCancelled())
            e.setCancelled(true); 
          break;
        }  
    } 
  }
  	/**
  	 * chunkLoc is only used to call remove in onChunkPopulate; items builds the ore stacks dropped
  	 * in onBreakBlock.
  	 */
  	ChunkL chunkLoc = new ChunkL();
	Item items = new Item();
  /**
   * Two independent effects per hit, both skipped when the damage is already cancelled. A victim
   * wearing the Ice Helmet head may slow its living attacker, then an attacker swinging a sword
   * marked "Corrupted" may wither the victim and wears the sword. The early returns of the second
   * part come after the first, so they never stop the helmet effect.
   */
  @EventHandler(priority = EventPriority.HIGHEST)
  public void onPlayerHurtMob(EntityDamageByEntityEvent e) {
	  if (e.isCancelled())
	      return; 
	    if (e.getEntity() instanceof LivingEntity && e.getDamager() instanceof LivingEntity) {
	      LivingEntity en = (LivingEntity)e.getEntity();
	      LivingEntity at = (LivingEntity)e.getDamager();
	      ItemStack helmet = en.getEquipment().getHelmet();
	      if (helmet != null)
	        if (helmet.getType() == Material.PLAYER_HEAD)
	          if (getSkullValue(helmet) != null)
	            if (getSkullValue(helmet).equals(getHeadText("Ice Helmet"))) {
	              // Chance is a percentage: nextInt(101) draws 0 to 100 and the roll passes when
	              // it is at most chance, so chance 25 passes on 26 of 101 draws; 100 skips the
	              // draw and 0 turns it off. An attacker already slowed is skipped, so hits do not
	              // refresh the effect.
	              int chance = this.plugin.getConfig().getInt("Ores.Ice Helmet.Slowness Chance");
	              if (chance != 0 && !at.hasPotionEffect(PotionEffectType.SLOW)) {
	                Random ran = new Random();
	                if (chance == 100 || ran.nextInt(101) <= chance) {
	                  at.getWorld().spawnParticle(Particle.BLOCK_CRACK, at.getLocation().add(0.0D, 1.5D, 0.0D), 10, Material.ICE.createBlockData());
	                  // Length is read in seconds and turned into ticks, so 5 becomes 100; Level
	                  // is 1-based, so Level 1 gives amplifier 0. The effect is added with the
	                  // ambient, particle and icon flags all false.
	                  at.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, this.plugin.getConfig().getInt("Ores.Ice Helmet.Slowness Length") * 20, this.plugin.getConfig().getInt("Ores.Ice Helmet.Slowness Level") - 1, false, false, false));
	                }
	              }
	            }  
	    } 
	    // Only swords qualify, by a material name containing SWORD, and the lore must hold the
	    // exact "Corrupted" line that onInventoryClick appends when Pure Corruption is applied.
	    if (e.getDamager() instanceof LivingEntity) {
	      LivingEntity at = (LivingEntity)e.getDamager();
	      if (at.getEquipment().getItemInMainHand() == null)
	        return; 
	      if (!at.getEquipment().getItemInMainHand().getType().name().contains("SWORD"))
	        return; 
	      if (at.getEquipment().getItemInMainHand().getItemMeta().hasLore())
	        if (at.getEquipment().getItemInMainHand().getItemMeta().getLore().contains(CreateLang.getString(ChatColor.DARK_PURPLE, "Corrupted")))
	          if (e.getEntity() != null)
	            if (e.getEntity() instanceof LivingEntity) {
	              LivingEntity en = (LivingEntity)e.getEntity();
	              // Same roll as the helmet chance; a victim that already has Wither is skipped so
	              // repeated hits neither stack nor refresh it.
	              int chance = this.plugin.getConfig().getInt("Ores.Pure Corruption.Chance");
	              if (chance == 0)
	                return; 
	              if (en.hasPotionEffect(PotionEffectType.WITHER))
	                return; 
	              Random ran = new Random();
	              if (chance != 100)
	                if (ran.nextInt(101) > chance)
	                  return;  
	              en.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, this.plugin.getConfig().getInt("Ores.Pure Corruption.Duration") * 20, this.plugin.getConfig().getInt("Ores.Pure Corruption.Strength") - 1));
	              e.getEntity().getWorld().spawnParticle(Particle.SMOKE_LARGE, e.getEntity().getLocation(), 6);
	              // Durability is spent for non-player attackers and for players outside creative.
	              // The meta is edited and written back because getItemMeta returns a copy. Damage
	              // has a fixed budget: when the next point would reach 65 the sword is replaced
	              // by air with a break sound instead, whatever its material.
	              if ((at instanceof Player && ((Player)at).getGameMode() != GameMode.CREATIVE) || !(at instanceof Player)) {
	                ItemMeta weaponMeta = at.getEquipment().getItemInMainHand().getItemMeta();
	                Damageable damageable = (Damageable)weaponMeta;
	                if (damageable.getDamage() + 1 == 65) {
	                  at.getEquipment().setItemInMainHand(new ItemStack(Material.AIR));
	                  e.getEntity().getWorld().playSound(e.getEntity().getLocation(), Sound.ENTITY_ITEM_BREAK, 10.0F, 0.0F);
	                  return;
	                } 
	                damageable.setDamage(damageable.getDamage() + 1);
	                at.getEquipment().getItemInMainHand().setItemMeta(weaponMeta);
	              } 
	            }  
	    } 
  }
  /**
   * Applies medkit heads to any living entity the player right-clicks. The event fires once per
   * hand, so hand is taken from the hand that raised this call, and the method returns if that
   * stack is not a player head.
   */
  @EventHandler(priority = EventPriority.HIGHEST)
  public void onPlayerClickMob(PlayerInteractEntityEvent e) {
	    Entity entity = e.getRightClicked();
	    if (entity instanceof LivingEntity) {
	      LivingEntity le = (LivingEntity)entity;
	      ItemStack hand = e.getPlayer().getInventory().getItemInOffHand();
	      if (e.getHand() == EquipmentSlot.HAND) {
	        if (e.getPlayer().getInventory().getItemInMainHand().getType() != Material.PLAYER_HEAD)
	          return; 
	        hand = e.getPlayer().getInventory().getItemInMainHand();
	      } else {
	        if (e.getHand() != EquipmentSlot.OFF_HAND)
	          return; 
	        if (e.getPlayer().getInventory().getItemInOffHand().getType() != Material.PLAYER_HEAD)
	          return; 
	        hand = e.getPlayer().getInventory().getItemInOffHand();
	      } 
	      if (getSkullValue(hand) == null)
	        return; 
	      // Medkit: a target already at full health is left alone and the click is not cancelled.
	      // Otherwise Health is added and clamped to max health: health 14 plus 10 with max 20
	      // gives 24, so health is set to 20 and five hearts show instead of two. Particles go
	      // only to the clicking player, and one item is used unless in creative.
	      if (getSkullValue(hand).equals(getHeadText("Medkit"))) {
	        if (le.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue() == le.getHealth())
	          return; 
	        e.setCancelled(true);
	        double h = le.getHealth() + this.plugin.getConfig().getInt("Ores.Medkit.Health");
	        if (le.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue() < h) {
	          le.setHealth(le.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
	          e.getPlayer().spawnParticle(Particle.HEART, le.getLocation(), 5, 0.0D, 2.0D, 0.0D);
	        } else {
	          le.setHealth(h);
	          e.getPlayer().spawnParticle(Particle.HEART, le.getLocation(), 2, 0.0D, 2.0D, 0.0D);
	        } 
	        if (e.getPlayer().getGameMode() != GameMode.CREATIVE)
	          hand.setAmount(hand.getAmount() - 1); 
	      } else if (getSkullValue(hand).equals(getHeadText("Golden Medkit"))) {
	        // Golden Medkit stacks absorption. Amplifier is taken as a 1-based level (0 stays 0)
	        // and Seconds becomes ticks. An active absorption adds its level and remaining time:
	        // config 2 and 30 gives amplifier 1 for 600 ticks, and with amplifier 0 and 200 ticks
	        // already active it becomes amplifier 2 for 800 ticks. The old effect is removed
	        // before the combined one is added.
	        e.setCancelled(true);
	        int h = Math.abs(this.plugin.getConfig().getInt("Ores.Golden Medkit.Amplifier"));
	        if (h != 0)
	          h--; 
	        int s = Math.abs(this.plugin.getConfig().getInt("Ores.Golden Medkit.Seconds")) * 20;
	        if (le.hasPotionEffect(PotionEffectType.ABSORPTION)) {
	          h += le.getPotionEffect(PotionEffectType.ABSORPTION).getAmplifier() + 1;
	          s += le.getPotionEffect(PotionEffectType.ABSORPTION).getDuration();
	          le.removePotionEffect(PotionEffectType.ABSORPTION);
	        } 
	        le.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, s, h));
	        ItemStack itemCrackData = new ItemStack(Material.GOLD_BLOCK);
	        e.getPlayer().spawnParticle(Particle.ITEM_CRACK, le.getLocation(), 10, 0.0D, 1.0D, 0.0D, itemCrackData);
	        if (e.getPlayer().getGameMode() != GameMode.CREATIVE)
	          hand.setAmount(hand.getAmount() - 1); 
	      } 
	    } 
	  }
  /**
   * Runs on every move. It first handles ore generation or removal for the destination chunk, then
   * the three water armor pieces, then the Corrupted armor roll, which ends the method early when
   * Speed or Slowness is active.
   */
  @EventHandler(priority = EventPriority.HIGHEST)
  public void onChunkWaterEnter(PlayerMoveEvent e) {
    if (!this.plugin.getConfig().getBoolean("Enabled"))
      return; 
    // A chunk is identified by its block origin at y 100: chunk (3, -2) gives x 48 and z -32, path
    // "Chunks.<world>.48", and z -32 is the value looked for under that path.
    int x = 16 * e.getTo().getChunk().getX();
    int z = 16 * e.getTo().getChunk().getZ();
    Location l = e.getTo().getChunk().getWorld().getBlockAt(x, 100, z).getLocation();
    Boolean remove = this.plugin.getConfig().getStringList("Remove Ores").contains(e.getTo().getWorld().getName());
    String path = toPath(l);
    // A chunk counts as recorded if ChunkL knows the location or the config list under path holds
    // z. An unrecorded chunk outside "Remove Ores" worlds gets a ChunkL before the world filter,
    // then ores only where the filter allows: with All Worlds false, Worlds lists the allowed
    // worlds, and with it true, Worlds lists the excluded ones. An unrecorded chunk in a removal
    // world is left as is.
    if (!ChunkL.isChunkLoc(l) && !CustomConfig.isInConfig(path, z)) {
      if (!remove) {
        new ChunkL(l);
        if (!this.plugin.getConfig().getBoolean("All Worlds") && !this.plugin.getConfig().getList("Worlds").contains(e.getTo().getWorld().getName()))
          return; 
        if (this.plugin.getConfig().getBoolean("All Worlds") && this.plugin.getConfig().getList("Worlds").contains(e.getTo().getWorld().getName()))
          return; 
        generate(e.getTo().getWorld(), x, z);
      } 
    } else if (remove && ((!this.plugin.getConfig().getBoolean("All Worlds") && !this.plugin.getConfig().getList("Worlds").contains(e.getTo().getWorld().getName()))
        || (this.plugin.getConfig().getBoolean("All Worlds") && this.plugin.getConfig().getList("Worlds").contains(e.getTo().getWorld().getName())))) {
      // Recorded chunks in removal worlds that pass the same filter are scanned again on each move
      // event while the player is in them, from findMinY up to y 255, and get a ChunkL if ChunkL
      // does not know them yet.
      removeOres(e.getTo().getChunk(), findMinY(e.getTo().getWorld()));
      if (!ChunkL.isChunkLoc(l))
        new ChunkL(l);
    } 
    Player player = e.getPlayer();
    // Each water armor piece uses its own CustomConfig list: leaving water puts the player's UUID
    // in the list through checkBreath, and coming back into water grants the effect through
    // removeBreath, which takes the UUID out again, so the effect is given once per return to
    // water. Dolphin Pants must be aqua leather leggings whose first lore line matches the
    // language entry.
    if (player.getInventory().getLeggings() != null && player.getInventory().getLeggings().getType() == Material.LEATHER_LEGGINGS) {
      LeatherArmorMeta pantMeta = (LeatherArmorMeta)player.getInventory().getLeggings().getItemMeta();
      if (pantMeta.hasLore() && 
        pantMeta.getColor().equals(Color.AQUA) && Main.langEquals(pantMeta.getLore().get(0), "Dolphin Pants Lore 1")) {
        if (!checkWater(player)) {
          checkBreath("Players2", player.getUniqueId());
        } else {
          removeBreath("Players2", player, PotionEffectType.DOLPHINS_GRACE, this.plugin.getConfig().getInt("Other.Dolphin Pants.Seconds") * 20);
        } 
      } 
    } 
    // Drowned Chestplate: a blue leather chestplate with the matching first lore line, list
    // "Players3", granting Haste for the configured seconds.
    if (player.getInventory().getChestplate() != null && player.getInventory().getChestplate().getType() == Material.LEATHER_CHESTPLATE) {
      LeatherArmorMeta chestMeta = (LeatherArmorMeta)player.getInventory().getChestplate().getItemMeta();
      if (chestMeta.hasLore() && 
        chestMeta.getColor().equals(Color.BLUE) && Main.langEquals(chestMeta.getLore().get(0), "Drowned Chestplate Lore 1")) {
        if (!checkWater(player)) {
          checkBreath("Players3", player.getUniqueId());
        } else {
          removeBreath("Players3", player, PotionEffectType.FAST_DIGGING, this.plugin.getConfig().getInt("Other.Chestplate of the Drowned.Seconds") * 20);
        } 
      } 
    } 
    // Scuba Helmet: the Scuba Helmet head worn as a helmet, only while enabled in config, list
    // "Players", granting Water Breathing.
    if (player.getInventory().getHelmet() != null && player.getInventory().getHelmet().getType() == Material.PLAYER_HEAD
        && getSkullValue(player.getInventory().getHelmet()) != null
        && getSkullValue(player.getInventory().getHelmet()).equals(getHeadText("Scuba Helmet"))
        && this.plugin.getConfig().getBoolean("Ores.Scuba Helmet.Enabled")) {
      if (!checkWater(player)) {
        checkBreath("Players", player.getUniqueId());
      } else {
        removeBreath("Players", player, PotionEffectType.WATER_BREATHING, this.plugin.getConfig().getInt("Ores.Scuba Helmet.Seconds") * 20);
      } 
    } 
    // While either effect from the roll below is active nothing is rolled again, so a new roll
    // happens only after the 200-tick effect runs out.
    if (player.hasPotionEffect(PotionEffectType.SPEED))
      return; 
    if (player.hasPotionEffect(PotionEffectType.SLOW))
      return; 
    if (player.getInventory().getArmorContents() == null)
      return; 
    int fast = 0;
    int slow = 0;
    int count = 0;
    // Counts worn pieces whose lore holds the third Corrupted armor line and sums their chances.
    // The config name comes from the material minus LEATHER_: LEATHER_BOOTS gives BOOTS, then "B"
    // plus "oots", so the keys read are "Other.Corrupted Boots.Speed Chance" and "Other.Corrupted
    // Boots.Slow Chance".
    for (ItemStack armor : player.getInventory().getArmorContents()) {
      if (armor != null && armor.getItemMeta().hasLore() && 
        armor.getItemMeta().getLore().contains(CreateLang.getString(ChatColor.YELLOW, "Corrupted Armor Lore 3"))) {
        count++;
        String initial = armor.getType().name().replaceAll("LEATHER_", "").substring(0, 1).toUpperCase();
        String name = "Corrupted " + initial + armor.getType().name().replaceAll("LEATHER_", "").substring(1).toLowerCase();
        fast += this.plugin.getConfig().getInt("Other." + name + ".Speed Chance");
        slow += this.plugin.getConfig().getInt("Other." + name + ".Slow Chance");
      } 
    } 
    // One to three pieces roll between the summed chances, and fast + slow must be positive or
    // nextInt throws. With fast 30 and slow 10, values 0 to 9 give Slowness (10 of 40) and 10 to
    // 39 give Speed. Three pieces get Speed II, and a full set always gets Speed II without a
    // roll. Each effect lasts 200 ticks.
    if (count != 0)
      if (count < 4) {
        Random r = new Random();
        int ran = r.nextInt(fast + slow);
        if (ran >= slow) {
          if (count == 3) {
            player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 1));
            return;
          } 
          player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 0));
        } else {
          player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 200, 0));
        } 
      } else {
        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 1));
      }  
  }
  /**
   * True when the block at eye level is water, kelp plant, seagrass or tall seagrass, or a
   * waterloggable block that is currently waterlogged. A dry waterloggable block returns false, as
   * does any other block.
   */
  public boolean checkWater(Player player) {
    Material mat = player.getEyeLocation().getBlock().getType();
    if (mat != Material.WATER && mat != Material.KELP_PLANT && mat != Material.SEAGRASS && mat != Material.TALL_SEAGRASS) {
      if (!(player.getEyeLocation().getBlock().getBlockData() instanceof Waterlogged))
        return false; 
    } 
    if (player.getEyeLocation().getBlock().getBlockData() instanceof Waterlogged) {
      Waterlogged w = (Waterlogged)player.getEyeLocation().getBlock().getBlockData();
      if (!w.isWaterlogged())
        return false; 
    } 
    return true;
  }
  
  /**
   * Precondition: the UUID must be in the list at path, put there when checkBreath saw the player
   * out of water; otherwise nothing happens. An active effect shorter than seconds is replaced by
   * a fresh full-length one at amplifier 0, while a longer one is kept. The UUID is then removed
   * and CustomConfig saved, so the grant happens once per time in water.
   */
  public void removeBreath(String path, Player player, PotionEffectType potion, int seconds) {
    if (!CustomConfig.get().getStringList(path).contains(player.getUniqueId().toString()))
      return; 
    if (player.hasPotionEffect(potion)) {
      if (player.getPotionEffect(potion).getDuration() < seconds) {
        player.removePotionEffect(potion);
        player.addPotionEffect(new PotionEffect(potion, seconds, 0));
      } 
    } else {
      player.addPotionEffect(new PotionEffect(potion, seconds, 0));
    } 
    ArrayList<String> players = new ArrayList<>();
    players.addAll(CustomConfig.get().getStringList(path));
    players.remove(player.getUniqueId().toString());
    CustomConfig.get().set(path, players);
    CustomConfig.get().options().copyDefaults(true);
    CustomConfig.save();
  }
  
  /**
   * Only the world and the chunk-origin x go into the path; the origin z is stored as an integer
   * in the list at that path, which onChunkPopulate reads with getIntegerList.
   */
  public String toPath(Location l) {
    return "Chunks." + l.getWorld().getName() + "." + l.getBlockX();
  }
  
  /**
   * Picks ore kinds by environment: three for the nether, four for the end, and for any other
   * environment the Heads entries named in the list below. Each kind gets its own startTimer task,
   * sized by that ore's Amount. Ice Ore is scheduled both in the end and in other worlds.
   */
  public void generate(World world, int x, int z) {
    if (world.getEnvironment() == World.Environment.NETHER) {
      startTimer("Fire Ore", x, z, world, this.plugin.getConfig().getInt("Ores.Fire Ore.Amount"));
      startTimer("Bone Ore", x, z, world, this.plugin.getConfig().getInt("Ores.Bone Ore.Amount"));
      startTimer("Explosive Ore", x, z, world, this.plugin.getConfig().getInt("Ores.Explosive Ore.Amount"));
      return;
    } 
    if (world.getEnvironment() == World.Environment.THE_END) {
      startTimer("Pearl Fragment", x, z, world, this.plugin.getConfig().getInt("Ores.Pearl Fragment.Amount"));
      startTimer("Corrupted Ore", x, z, world, this.plugin.getConfig().getInt("Ores.Corrupted Ore.Amount"));
      startTimer("Hardened End Stone", x, z, world, this.plugin.getConfig().getInt("Ores.Hardened End Stone.Amount"));
      startTimer("Ice Ore", x, z, world, this.plugin.getConfig().getInt("Ores.Ice Ore.Amount"));
      return;
    } 
    // Only names in this list are generated outside the nether and the end; other Heads entries
    // are skipped here.
    for (Heads head : Heads.values()) {
      if (head.getName().equals("Kelp Ore") || head
        .getName().equals("Petrified Wood") || head
        .getName().equals("Experience Ore") || head
        .getName().equals("Random Ore") || head
        .getName().equals("Potion Ore") || head
        .getName().equals("Health Ore") || head
        .getName().equals("Liquid Ore") || head
        .getName().equals("Ice Ore"))
        startTimer(head.getName(), x, z, world, this.plugin.getConfig().getInt("Ores." + head.getName() + ".Amount")); 
    } 
  }
  /**
   * Right-clicking air with a Fire Crystal, Upgraded Pearl or Rush Pearl head starts a repeating
   * task that runs every tick. Each use gets its own key of UUID plus a random int in time and
   * taskID, so one player can have several projectiles at once, except that rush allows one Rush
   * Pearl per player. One item is used unless in creative.
   */
  @EventHandler(priority = EventPriority.HIGHEST)
  private void onPlayerUse(PlayerInteractEvent e) {
    if (e.getAction() == Action.RIGHT_CLICK_AIR)
      if (e.getItem().getType() == Material.PLAYER_HEAD) {
        if (getSkullValue(e.getItem()) == null)
          return; 
        if ((getSkullValue(e.getItem()).equals(getHeadText("Fire Crystal")) && this.plugin.getConfig().getBoolean("Ores.Fire Crystal.Enabled")) || (getSkullValue(e.getItem()).equals(getHeadText("Upgraded Pearl")) && this.plugin.getConfig().getBoolean("Ores.Upgraded Pearl.Enabled")) || (getSkullValue(e.getItem()).equals(getHeadText("Rush Pearl")) && this.plugin.getConfig().getBoolean("Ores.Rush Pearl.Enabled"))) {
          // Upgraded Pearl is the default and is overridden by the texture checks below; h is the
          // final copy the lambda captures.
          String head = "Upgraded Pearl";
          Player player = e.getPlayer();
          if (getSkullValue(e.getItem()).equals(getHeadText("Fire Crystal")))
            head = "Fire Crystal"; 
          if (getSkullValue(e.getItem()).equals(getHeadText("Rush Pearl"))) {
            if (rush.contains(player.getUniqueId()))
              return; 
            head = "Rush Pearl";
            rush.add(player.getUniqueId());
            if (player.getGameMode() != GameMode.CREATIVE)
              player.setAllowFlight(true); 
          } 
          String h = head;
          if (player.getGameMode() != GameMode.CREATIVE)
            e.getItem().setAmount(e.getItem().getAmount() - 1);  
          BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
          Random rand = new Random();
          String key = player.getUniqueId().toString() + rand.nextInt();
          // For Rush Pearl, time counts ticks (Time seconds times 20); for the other two it counts
          // steps of one look-direction vector, so blocks up to Max Distance.
          if (h == "Rush Pearl") {
            time.put(key, this.plugin.getConfig().getInt("Ores." + head + ".Time") * 20);
          } else {
            time.put(key, this.plugin.getConfig().getInt("Ores." + head + ".Max Distance"));
          } 
          // l is the moving point: Fire Crystal advances it along the direction v fixed at the
          // throw, Upgraded Pearl along the player's current look each tick so it can be steered,
          // and Rush Pearl leaves it at the eye position, which becomes the return point.
          Location l = player.getEyeLocation();
          Vector v = player.getEyeLocation().getDirection();
          taskID.put(key, scheduler.scheduleSyncRepeatingTask(this.plugin, () -> {
                if (h == "Fire Crystal") {
                  l.add(v);
                } else if (h == "Upgraded Pearl") {
                  l.add(player.getEyeLocation().getDirection());
                } 
                // Flight continues while steps remain and, for the two projectiles, the block at l
                // is passable; a Rush Pearl instead continues while the block one step ahead of
                // the player's feet is passable. Any other outcome ends the flight in the else
                // branch.
                if (time.get(key) != 0 && (l.getBlock().isPassable() || h == "Rush Pearl") && (h != "Rush Pearl" || player.getLocation().add(player.getEyeLocation().getDirection()).getBlock().isPassable())) {
                  // Fire Crystal over liquid: only a lava source (level 0) becomes obsidian, while
                  // flowing lava and any water become cobblestone.
                  if ((l.getBlock().getType() == Material.WATER || l.getBlock().getType() == Material.LAVA) && h == "Fire Crystal") {
                    if (l.getBlock().getType() != Material.WATER && checkSource(l.getBlock())) {
                      l.getBlock().setType(Material.OBSIDIAN, true);
                    } else {
                      l.getBlock().setType(Material.COBBLESTONE, true);
                    } 
                    l.getWorld().spawnParticle(Particle.SMOKE_LARGE, l, 0);
                  } else if (h == "Upgraded Pearl") {
                    BlockData purpleData = Material.PURPLE_GLAZED_TERRACOTTA.createBlockData();
                    l.getWorld().spawnParticle(Particle.BLOCK_CRACK, l, 0, 0.0D, 0.0D, 0.0D, 20.0D, purpleData, true);
                  } else if (h == "Rush Pearl") {
                    // Warns every 40 ticks with the remaining seconds, so 200 ticks left prints
                    // 10; the player is pushed at twice the look vector each tick.
                    if (time.get(key) % 40 == 0)
                      player.sendMessage(CreateLang.getString(null, "Rush Pearl Warning").replace("[time]", Integer.toString(time.get(key) / 20))); 
                    Vector ve = player.getEyeLocation().getDirection();
                    player.setVelocity(ve.multiply(2));
                    BlockData redData = Material.REDSTONE_BLOCK.createBlockData();
                    l.getWorld().spawnParticle(Particle.BLOCK_CRACK, player.getLocation(), 0, 0.0D, 0.0D, 0.0D, 20.0D, redData, true);
                  } else {
                    l.getWorld().spawnParticle(Particle.FLAME, l, 0);
                  } 
                  time.put(key, time.get(key) - 1);
                } else {
                  // Upgraded Pearl teleports the player one step back from the blocked point, so
                  // they land before the obstacle, facing their look direction.
                  if (h == "Upgraded Pearl") {
                    l.setDirection(player.getEyeLocation().getDirection());
                    player.teleport(l.add(player.getEyeLocation().getDirection().multiply(-1)));
                  } else if (h == "Rush Pearl") {
                    rush.remove(player.getUniqueId());
                    if (time.get(key) == 0)
                      player.teleport(l); 
                    if (player.getGameMode() != GameMode.CREATIVE)
                      player.setAllowFlight(false); 
                  } else {
                    // Fire Crystal explodes at l both on impact and on reaching Max Distance, with
                    // size, fire and block damage from config.
                    player.getWorld().createExplosion(l.getX(), l.getY(), l.getZ(), (float)this.plugin.getConfig().getDouble("Ores.Fire Crystal.Size"), this.plugin.getConfig().getBoolean("Ores.Fire Crystal.Fire"), this.plugin.getConfig().getBoolean("Ores.Fire Crystal.Break Blocks"));
                  } 
                  cancelTask(key);
                } 
              }, 0L, 1L));
        } 
      }  
  }
  /**
   * Used by onPlayerUse tasks, which have no tries entry; stopTimer is the counterpart for
   * generation tasks.
   */
  private void cancelTask(String key) {
    Bukkit.getScheduler().cancelTask(taskID.get(key));
    time.remove(key);
    taskID.remove(key);
  }
  /**
   * True only for a Levelled block at level 0, which for liquids is a source block.
   */
  public boolean checkSource(Block block) {
    if (block.getBlockData() instanceof Levelled)
      if (((Levelled)block.getBlockData()).getLevel() == 0)
        return true;  
    return false;
  }
  /**
   * Returns the Y where removeOres starts, never above 0. It takes the lowest negative MinY under
   * Ores whose block at x 0, z 0 is not VOID_AIR, then lowers it to -64 when that height is not
   * VOID_AIR. With MinY values 5 and -20, a world with a real block at -64 gives -64, and one
   * reading VOID_AIR at both -20 and -64 gives 0.
   */
  public static int findMinY(World world) {
    int minY = 0;
    ConfigurationSection section = get().plugin.getConfig().getConfigurationSection("Ores");
    for (String oreName : section.getKeys(false)) {
      int temp = section.getInt(oreName + ".MinY");
      if (temp < minY && 
        world.getBlockAt(0, temp, 0).getType() != Material.VOID_AIR)
        minY = temp; 
    } 
    if (minY > -64 && 
      world.getBlockAt(0, -64, 0).getType() != Material.VOID_AIR)
      minY = -64; 
    return minY;
  }
  /**
   * Checks every block of the chunk, all 16 by 16 columns, from minY through 255 inclusive, so
   * minY -64 means 320 layers or 81920 calls to tryRemove. Coordinates are chunk-relative.
   */
  public static void removeOres(Chunk chunk, int minY) {
    List<Integer> list = IntStream.rangeClosed(0, 15).boxed().collect(Collectors.toList());
    List<Integer> yList = IntStream.rangeClosed(minY, 255).boxed().collect(Collectors.toList());
    for (int x : list) {
      for (int z : list) {
        for (int y : yList) {
          Block block = chunk.getBlock(x, y, z);
          tryRemove(block, chunk);
        } 
      } 
    } 
  }
  /**
   * Turns a plugin ore back into a base block. A head counts when one of its drops carries any
   * Heads texture. With "Ores as Chests" a chest counts when slot 13 holds a player head and every
   * other checked slot is empty; a chest with anything else in it is kept.
   */
  public static void tryRemove(Block block, Chunk chunk) {
    if (block != null)
      if (block.getType() == Material.PLAYER_HEAD || block
        .getType() == Material.PLAYER_WALL_HEAD) {
        for (ItemStack it : block.getDrops()) {
          for (Heads head : Heads.values()) {
            if (getSkullValue(it) != null)
              if (getSkullValue(it).equals(head.getTexture()))
                setToNormal(block, chunk); 
          } 
        } 
      } else if (get().plugin.getConfig().getBoolean("Ores as Chests") && block
        .getType() == Material.CHEST) {
        ItemStack[] chest = ((Chest)block.getState()).getInventory().getContents();
        // Ore chests hold the ore item in the middle slot and nothing else
        if (chest[13] == null || chest[13].getType() == null || chest[13].getType() != Material.PLAYER_HEAD)
          return; 
        boolean cont = false;
        // Slots 0 to 26 are checked, the size of a single chest; any non-air item outside slot 13
        // marks the chest as used.
        for (int i = 0; i < 27; i++) {
          if (chest[i] != null)
            if (chest[i].getType() != null && chest[i].getType() != Material.AIR && i != 13) {
              cont = true;
              break;
            }  
        } 
        if (!cont)
          setToNormal(block, chunk); 
      }  
  }
  /**
   * The block type comes from the biome at x 0, z 0 of the world, not at the block: NETHER gives
   * netherrack, any biome name containing END gives end stone, all others stone. Physics are not
   * applied.
   */
  private static void setToNormal(Block block, Chunk chunk) {
    if (chunk.getWorld().getBiome(0, 0) == Biome.NETHER) {
      block.setType(Material.NETHERRACK, false);
    } else if (chunk.getWorld().getBiome(0, 0).name().contains("END")) {
      block.setType(Material.END_STONE, false);
    } else {
      block.setType(Material.STONE, false);
    } 
  }
  /**
   * Adds the UUID to the list at path once; a UUID already there returns without saving.
   * removeBreath takes it out again.
   */
  public void checkBreath(String path, UUID uuid) {
    if (CustomConfig.get().getStringList(path).contains(uuid.toString()))
      return; 
    ArrayList<String> players = new ArrayList<>();
    players.addAll(CustomConfig.get().getStringList(path));
    players.add(uuid.toString());
    CustomConfig.get().set(path, players);
    CustomConfig.get().options().copyDefaults(true);
    CustomConfig.save();
  }
  /**
   * Maroon leather boots whose first lore line matches "Noncombustible Boots Lore 1" cancel fire,
   * fire tick, lava and hot-floor damage. Fire Resistance for the configured seconds is added only
   * when missing, and each cancelled hit costs the boots one point of damage, breaking them when
   * the next point would reach 65, as with Corrupted swords.
   */
  @EventHandler(priority = EventPriority.HIGHEST)
  public void onEntityHurt(EntityDamageEvent e) {
    if (e.getCause() == EntityDamageEvent.DamageCause.FIRE || e
      .getCause() == EntityDamageEvent.DamageCause.FIRE_TICK || e
      .getCause() == EntityDamageEvent.DamageCause.LAVA || e
      .getCause() == EntityDamageEvent.DamageCause.HOT_FLOOR) {
      if (!(e.getEntity() instanceof LivingEntity))
        return; 
      LivingEntity en = (LivingEntity)e.getEntity();
      if (en.getEquipment().getBoots() == null)
        return; 
      if (en.getEquipment().getBoots().getType() != Material.LEATHER_BOOTS)
        return; 
      LeatherArmorMeta bootsMeta = (LeatherArmorMeta)en.getEquipment().getBoots().getItemMeta();
      if (!bootsMeta.getColor().equals(Color.MAROON)) {
        return;
      }
      if (!Main.langEquals(bootsMeta.getLore().get(0), "Noncombustible Boots Lore 1"))
        return; 
      if (!(en.getEquipment().getBoots().getItemMeta() instanceof Damageable))
        return; 
      PotionEffectType potion = PotionEffectType.FIRE_RESISTANCE;
      int seconds = this.plugin.getConfig().getInt("Other.Noncombustible Boots.Seconds") * 20;
      if (!en.hasPotionEffect(potion))
        en.addPotionEffect(new PotionEffect(potion, seconds, 0)); 
      e.setCancelled(true);
      e.getEntity().getWorld().spawnParticle(Particle.LAVA, e.getEntity().getLocation(), 6);
      Damageable damageable = (Damageable)bootsMeta;
      if (damageable.getDamage() + 1 == 65) {
        en.getEquipment().setBoots(new ItemStack(Material.AIR));
        e.getEntity().getWorld().playSound(e.getEntity().getLocation(), Sound.ENTITY_ITEM_BREAK, 10.0F, 0.0F);
        return;
      } 
      damageable.setDamage(damageable.getDamage() + 1);
      en.getEquipment().getBoots().setItemMeta(bootsMeta);
    } 
  }
  /**
   * When a player starts mining a plugin ore head with a material listed under "Tools" (names such
   * as DIAMOND_PICKAXE), the block breaks instantly with a stone sound. Creative players are
   * ignored unless "Drop in Creative" is set, the same rule onBreakBlock uses.
   */
  @EventHandler(priority = EventPriority.HIGHEST)
  public void onPickuse(BlockDamageEvent e) {
    if (e.isCancelled())
      return; 
    if (e.getPlayer().getGameMode() == GameMode.CREATIVE && !this.plugin.getConfig().getBoolean("Drop in Creative"))
      return; 
    if (e.getBlock() == null)
      return; 
    if (e.getBlock().getType() == null)
      return; 
    if (e.getBlock().getType() != Material.PLAYER_HEAD && e.getBlock()
      .getType() != Material.PLAYER_WALL_HEAD)
      return; 
    if (!this.plugin.getConfig().getStringList("Tools").contains(e.getPlayer().getInventory().getItemInMainHand().getType().name()))
      return; 
    for (Heads head : Heads.values()) {
      for (ItemStack it : e.getBlock().getDrops()) {
        String skullValue = getSkullValue(it);
        if (skullValue != null)
          if (skullValue.equals(head.getTexture())) {
            e.setInstaBreak(true);
            e.getPlayer().getWorld().playSound(e.getPlayer().getLocation(), Sound.BLOCK_STONE_BREAK, 10.0F, 1.0F);
          }  
      } 
    } 
  }
  /**
   * Replaces the vanilla drop of a plugin ore head. On the first Heads texture found in the drops
   * the break is cancelled and the block cleared at once, then the drop h is chosen: the ore item
   * by default and with Silk Touch when "Silk Touch" is on, otherwise a per-ore result. Experience
   * Ore and Potion Ore spawn their result directly and return; the rest raise OreBreakEvent before
   * dropping.
   */
  @EventHandler(priority = EventPriority.HIGHEST)
  public void onBreakBlock(BlockBreakEvent e) {
    if (e.isCancelled())
      return; 
    if (e.getPlayer().getGameMode() == GameMode.CREATIVE && !this.plugin.getConfig().getBoolean("Drop in Creative"))
      return; 
    if (e.getBlock() == null)
      return; 
    if (e.getBlock().getType() == null)
      return; 
    if (e.getBlock().getType() != Material.PLAYER_HEAD && e.getBlock()
      .getType() != Material.PLAYER_WALL_HEAD)
      return; 
    for (Heads head : Heads.values()) {
      for (ItemStack it : e.getBlock().getDrops()) {
        String skullValue = getSkullValue(it);
        if (skullValue != null)
          if (skullValue.equals(head.getTexture())) {
            e.setCancelled(true);
            e.getBlock().setType(Material.AIR);
            ItemStack h = this.items.getStack(head.getName(), ChatColor.YELLOW + head.getName(), 1);
            Random ran = new Random();
            Location l = e.getBlock().getLocation();
            if (e.getPlayer().getInventory().getItemInMainHand().containsEnchantment(Enchantment.SILK_TOUCH) && 
              this.plugin.getConfig().getBoolean("Silk Touch")) {
              h = this.items.getStack(head.getName(), ChatColor.YELLOW + head.getName(), 1);
            } else {
              if (head.getName() == "Experience Ore") {
                // XP is uniform between MinXP and MaxXP inclusive: MinXP 3 and MaxXP 7 gives 3
                // plus nextInt(5), so 3 to 7. No OreBreakEvent is raised for this ore.
                int exp = this.plugin.getConfig().getInt("Ores.Experience Ore.MinXP") + ran.nextInt(1 + this.plugin.getConfig().getInt("Ores.Experience Ore.MaxXP") - this.plugin.getConfig().getInt("Ores.Experience Ore.MinXP"));
                ExperienceOrb orb = (ExperienceOrb)e.getBlock().getWorld().spawnEntity(l, EntityType.EXPERIENCE_ORB);
                orb.setExperience(exp);
                return;
              } 
              if (head.getName() == "Random Ore") {
                // Weighted pick over the first size entries of Drops and Chance. With Chance 50,
                // 30 and 20 the roll is 0 to 99; a roll of 65 first falls below the running total
                // at 80, choosing the second drop. A name that is not a material is reported and
                // the next entry is taken instead. Redstone gets an amount of roll plus one, 66 in
                // this example.
                List<String> drops = this.plugin.getConfig().getStringList("Ores.Random Ore.Drops");
                int size = Math.min(this.plugin.getConfig().getStringList("Ores.Random Ore.Drops").size(), this.plugin.getConfig().getStringList("Ores.Random Ore.Chance").size());
                int max = 0;
                for (int i = 0; i < size; i++)
                  max += this.plugin.getConfig().getIntegerList("Ores.Random Ore.Chance").get(i); 
                int chance = ran.nextInt(max);
                max = 0;
                for (int i = 0; i < size; i++) {
                  max += this.plugin.getConfig().getIntegerList("Ores.Random Ore.Chance").get(i);
                  if (chance < max) {
                    if (Material.getMaterial(drops.get(i).replace(' ', '_').toUpperCase()) == null) {
                      Bukkit.getConsoleSender().sendMessage(CreateLang.getString(ChatColor.DARK_RED, "Config Issue") + drops.get(i));
                      continue;
                    } 
                    h = new ItemStack(Material.getMaterial(drops.get(i).replace(' ', '_').toUpperCase()));
                    if (h.getType() == Material.REDSTONE)
                      h.setAmount(chance + 1); 
                    break;
                  } 
                } 
              } else if (head.getName() == "Potion Ore") {
                // With iPotions loaded, its potions minus those named in Banned Potions (compared
                // ignoring case, spaces as underscores) share the draw with the vanilla effect
                // types. The bound is the iPotions count plus the effect count minus the banned
                // list length; a draw below the remaining iPotions count throws that potion as a
                // splash, any other draw falls through to a random vanilla effect.
                if (Bukkit.getServer().getPluginManager().getPlugin("iPotions") != null) {
                  List<String> potions = new ArrayList<>(PotionManager.getPotionList());
                  for (String ban : this.plugin.getConfig().getStringList("Ores.Potion Ore.Banned Potions")) {
                    for (String pot : PotionManager.getPotionList()) {
                      if (pot.replace(' ', '_').equalsIgnoreCase(ban.replace(' ', '_'))) {
                        potions.remove(pot);
                        break;
                      } 
                    } 
                  } 
                  int random = ran.nextInt(PotionManager.getPotionList().size() + PotionEffectType.values().length - this.plugin.getConfig().getStringList("Ores.Potion Ore.Banned Potions").size());
                  if (random < potions.size()) {
                    ThrownPotion thrownPotion = (ThrownPotion)e.getBlock().getWorld().spawnEntity(e.getBlock().getLocation(), EntityType.SPLASH_POTION);
                    ItemStack potion = PotionManager.getPotion(potions.get(random), 1);
                    if (potion.getType() == Material.POTION)
                      potion.setType(Material.SPLASH_POTION); 
                    thrownPotion.setItem(potion);
                    return;
                  } 
                } 
                PotionEffectType type = randomEffect(ran);
                ItemStack itemStack = new ItemStack(Material.SPLASH_POTION);
                PotionMeta potionMeta = (PotionMeta)itemStack.getItemMeta();
                // Duration is read in seconds and the amplifier is Strength plus 1. Both potion
                // paths return before OreBreakEvent.
                potionMeta.addCustomEffect(new PotionEffect(type, 20 * this.plugin.getConfig().getInt("Ores.Potion Ore.Duration"), 1 + this.plugin.getConfig().getInt("Ores.Potion Ore.Strength")), true);
                itemStack.setItemMeta(potionMeta);
                ThrownPotion thrownPotion = (ThrownPotion)e.getBlock().getWorld().spawnEntity(e.getBlock().getLocation(), EntityType.SPLASH_POTION);
                thrownPotion.setItem(itemStack);
                return;
              } 
              // Hardened End Stone mined with a diamond pickaxe drops a random material from
              // Items, which must be exact material names; with any other tool the ore item drops.
              if (head.getName() == "Hardened End Stone" && 
                e.getPlayer() != null && (e
                .getPlayer().getInventory().getItemInMainHand().getType() == Material.DIAMOND_PICKAXE)) {
                List<String> items = this.plugin.getConfig().getStringList("Ores.Hardened End Stone.Items");
                h = new ItemStack(Material.getMaterial(items.get(ran.nextInt(items.size()))));
              } else if (head.getName() == "Bone Ore") {
                // The count is uniform between Min and Max Bonemeal inclusive and packed three
                // bone meal to one bone: 8 gives 2 bones with the remaining 2 bone meal dropped
                // separately, 2 gives 2 bone meal, and 0 or less gives one bone.
                int bone = this.plugin.getConfig().getInt("Ores.Bone Ore.Min Bonemeal") + ran.nextInt(1 + this.plugin.getConfig().getInt("Ores.Bone Ore.Max Bonemeal") - this.plugin.getConfig().getInt("Ores.Bone Ore.Min Bonemeal"));
                if (bone >= 1) {
                  if (bone >= 3) {
                    int b = bone % 3;
                    h = new ItemStack(Material.BONE, (bone - b) / 3);
                    if (b >= 1)
                      e.getBlock().getWorld().dropItemNaturally(l, new ItemStack(Material.BONE_MEAL, b)); 
                  } else {
                    h = new ItemStack(Material.BONE_MEAL, bone);
                  } 
                } else {
                  h = new ItemStack(Material.BONE);
                } 
              } else if (head.getName() == "Explosive Ore" && 
                !e.getPlayer().getInventory().getItemInMainHand().getType().name().equalsIgnoreCase(this.plugin.getConfig().getString("Ores.Explosive Ore.Correct Tool").replace(' ', '_'))) {
                // Explosive Ore mined without the Correct Tool explodes here; "Diamond Pickaxe" in
                // config matches DIAMOND_PICKAXE. The ore item is still dropped afterwards.
                l.getWorld().createExplosion(l, (float)this.plugin.getConfig().getDouble("Ores.Explosive Ore.Explosion"), this.plugin.getConfig().getBoolean("Ores.Explosive Ore.Fire"));
              } 
            } 
            // When OreBreakEvent is cancelled nothing drops, yet the block was already cleared
            // above.
            OreBreakEvent oreBreakEvent = new OreBreakEvent(l, h, head.getName(), e.getPlayer(), e);
            Bukkit.getPluginManager().callEvent(oreBreakEvent);
            if (!oreBreakEvent.isCancelled()) {
              e.getBlock().getWorld().dropItemNaturally(l, h);
              e.setCancelled(true);
              e.getBlock().setType(Material.AIR);
            } 
            return;
          }  
      } 
    } 
  }
  /**
   * Placing TNT named "Unstable TNT" whose first lore line matches the Unstable TNT lore sets the
   * unstable property on the placed block, without physics updates.
   */
  @EventHandler(priority = EventPriority.HIGHEST)
  public void onBlockPlace(BlockPlaceEvent e) {
    if (e.isCancelled())
      return; 
    if (e.getItemInHand().getType() != Material.TNT || !e.getItemInHand().hasItemMeta() || !e.getItemInHand().getItemMeta().hasLore())
      return; 
    ItemStack tnt = e.getItemInHand();
    if (!tnt.getItemMeta().getDisplayName().equals(CreateLang.getString(ChatColor.DARK_RED, "Unstable TNT")))
      return; 
    if (!tnt.getItemMeta().getLore().get(0).equals(CreateLang.getString(ChatColor.RED, "Unstable TNT Lore")))
      return; 
    TNT unstable = (TNT)e.getBlock().getBlockData();
    unstable.setUnstable(true);
    e.getBlock().setBlockData(unstable, false);
  }
  /**
   * Draws a uniform effect type and draws again, recursively, while the drawn name is in Banned
   * Potions.
   */
  public PotionEffectType randomEffect(Random ran) {
    PotionEffectType[] effects = PotionEffectType.values();
    PotionEffectType type = effects[ran.nextInt(effects.length)];
    if (this.plugin.getConfig().getList("Ores.Potion Ore.Banned Potions").contains(type.getName()))
      type = randomEffect(ran); 
    return type;
  }
  public void setPlugin(Main plugin) {
    this.plugin = plugin;
  }
  /**
   * Static so the generation lambdas can call it; unlike cancelTask it also clears the tries
   * entry.
   */
  public static void stopTimer(String key) {
    Bukkit.getScheduler().cancelTask(taskID.get(key));
    time.remove(key);
    tries.remove(key);
    taskID.remove(key);
  }
  public static Main getInstance() {
    return Main.instance;
  }
  // Places up to t ores of the given kind in the chunk, giving up after t * 3 attempts
  public void startTimer(String name, int x, int z, World world, int t) {
    BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
    Random rand = new Random();
    // The random suffix keeps keys distinct when the same ore is scheduled twice for one chunk
    // origin.
    String key = world.getName() + x + z + name + rand.nextInt();
    time.put(key, t);
    tries.put(key, t * 3);
    // Runs every 2 ticks starting now. The Enabled flag is read on each run, so disabling an ore
    // stops its pending tasks, and with t 0 the task stops on its first run.
    taskID.put(key, scheduler.scheduleSyncRepeatingTask(this.plugin, () -> {
            if (tries.get(key) == 0 || time.get(key) == 0 || !this.plugin.getConfig().getBoolean("Ores." + name + ".Enabled")) {
              stopTimer(key);
              return;
            } 
            // The x and z offsets are 1 plus 0 to 13, so 1 to 14 inside the chunk, and edge
            // columns 0 and 15 are never used; for origin x 48 the block x is 49 to 62. Y is
            // uniform between MinY and MaxY inclusive.
            int rand1 = rand.nextInt(14);
            int rand2 = rand.nextInt(14);
            int randy = this.plugin.getConfig().getInt("Ores." + name + ".MinY") + rand
              .nextInt(1 + this.plugin.getConfig().getInt("Ores." + name + ".MaxY") - this.plugin.getConfig().getInt("Ores." + name + ".MinY"));
            int randx = 1 + rand1 + x;
            int randz = 1 + rand2 + z;
            Block block = world.getBlockAt(randx, randy, randz);
            // Only blocks whose material name is in Spawn Blocks are replaced, and only those
            // placements count toward t.
            if (this.plugin.getConfig().getStringList("Spawn Blocks").contains(block.getType().name())) {
              if (this.plugin.getConfig().getBoolean("Ores as Chests")) {
                block.setType(Material.CHEST);
                Chest chest = (Chest)block.getState();
                // Slot 13 is the slot tryRemove checks when turning chest ores back.
                chest.getBlockInventory().setItem(13, Item.get().getStack(name, name, 1));
              } else {
                setHead(block, name);
              }  
              time.put(key, time.get(key) - 1);
            } 
            tries.put(key, tries.get(key) - 1);
          }, 0L, 2L));
  }
  
  /**
   * In the "More Ores Items" view, a drag touching any top-inventory slot (raw slot below the top
   * size) is cancelled and treated as a click on the first such slot, adding one of that item to a
   * cursor holding fewer than 64.
   */
  @EventHandler
  public void onInventoryDrag(InventoryDragEvent e) {
	  if (!e.getView().getTitle().equals(ChatColor.DARK_GREEN + "More Ores Items")) return;
	  for (Integer i : e.getRawSlots()) {
		  if (e.getView().getTopInventory().getSize() > i) {
			  e.setCancelled(true);
			  if (e.getOldCursor() == null) return;
			  if (e.getOldCursor().getAmount() < 64) {
				  e.setCursor(addOne(e.getOldCursor(), e.getView().getItem(i)));
			  }
			  return;
		  }
	  }
  }
  
  /**
   * In the "More Ores Items" view, double-clicks and shift-clicks in the player's own inventory
   * are cancelled, so stacks cannot be collected from or moved into the menu. Clicks in the menu
   * are cancelled and handled here instead: shift-left adds the clicked stack to the player's
   * inventory, middle puts 64 on the cursor, and left adds one through addOne.
   */
  @EventHandler(priority=EventPriority.HIGHEST)
  public void onInventoryClick(InventoryClickEvent e) {
	  if (e.getView().getTitle().equals(ChatColor.DARK_GREEN + "More Ores Items")) {
		  if (e.getClick() == ClickType.DOUBLE_CLICK || ((e.getClick() == ClickType.SHIFT_LEFT) || e.getClick() == ClickType.SHIFT_RIGHT) && e.getClickedInventory().getType() == InventoryType.PLAYER) {
			  e.setCancelled(true);
			  return;
		  }
		  if (e.getClickedInventory() != null && e.getClickedInventory().getType() == InventoryType.CHEST) {
			  e.setCancelled(true);
			  if (e.getCurrentItem() == null) return;
			  if (e.getClick() == ClickType.SHIFT_LEFT) {
				  e.getWhoClicked().getInventory().addItem(e.getCurrentItem());
				  return;
			  } else if (e.getClick() == ClickType.MIDDLE) {
				  ItemStack clicked = e.getCurrentItem().clone();
				  clicked.setAmount(64);
				  e.setCursor(clicked);
			  } else if (e.getClick() == ClickType.LEFT) {
				  if (e.getCursor().getAmount() != 64) {
					  e.setCursor(addOne(e.getCursor(), e.getCurrentItem()));
				  }
			  }
			  return;
   		  }
	  }
	  // Outside the menu, clicking a sword with a Pure Corruption head on the cursor appends the
	  // "Corrupted" lore line that onPlayerHurtMob looks for and uses up one head. A sword already
	  // carrying the line is left unchanged.
	  if (e.isCancelled()) return;
	  if (e.getCursor() != null) {
		  if (e.getCursor().getType() == Material.PLAYER_HEAD ) {
			  if (getSkullValue(e.getCursor()) == null) return;
			  if (getSkullValue(e.getCursor()).equals(getHeadText("Pure Corruption"))) {
				  if (e.getCurrentItem() != null && e.getCurrentItem().getType().name().contains("SWORD")) {
					  ItemStack t = e.getCurrentItem().clone();
					  ItemMeta m = t.getItemMeta();
					  List<String> loreLines = new ArrayList<String>();
					  if (m.hasLore()) {
						  if (m.getLore().contains(CreateLang.getString(ChatColor.DARK_PURPLE, "Corrupted"))) return;
						  loreLines.addAll(m.getLore());
					  }
					  loreLines.add(CreateLang.getString(ChatColor.DARK_PURPLE, "Corrupted"));
					  m.setLore(loreLines);
					  t.setItemMeta(m);
					  ItemStack rest = e.getCursor().clone();
					  rest.setAmount(rest.getAmount() - 1);
					  // In creative the leftover heads go into the inventory; if they all fit the
					  // cursor is cleared, otherwise the leftover stays on the cursor.
					  if (e.getWhoClicked().getGameMode() == GameMode.CREATIVE) {
						  if (!e.getWhoClicked().getInventory().addItem(rest).isEmpty())
							  e.getView().setCursor(rest);
						  else
							  rest = null;
					  } 
					  e.setCursor(rest);
					  e.setCancelled(true);
					  e.setCurrentItem(t);
				  }
			  }
		  }
	  }
  }
  

  /**
   * When region is on, a newly populated chunk that is already recorded is handled: in
   * Pregeneration Mode its ores are generated now, otherwise its ChunkL and its config entry are
   * removed so onChunkWaterEnter treats it as new on the next visit. The config change is not
   * saved here.
   */
  @EventHandler
  public void onChunkPopulate(ChunkPopulateEvent e) {
	  if (!region) return;
	  int x = 16 * e.getChunk().getX();
	    int z = 16 * e.getChunk().getZ();
	    Location l = e.getWorld().getBlockAt(x, 100, z).getLocation();
	    String path = toPath(l);
	    if (!ChunkL.isChunkLoc(l) && !CustomConfig.isInConfig(path, z)) return;
	    if (plugin.getConfig().getBoolean("Pregeneration Mode")) {
	    	generate(e.getWorld(), x, z);
	    } else {
	    if (ChunkL.isChunkLoc(l)) {
	      chunkLoc.remove(l);
	    }
	    if (CustomConfig.isInConfig(path, z)) {
	      List<Integer> list = CustomConfig.get().getIntegerList(path);
	      list.remove(Integer.valueOf(z));
	      CustomConfig.get().set(path, list);
	    } 
	    }
  }
  
  /**
   * Returns a copy of stack one larger when compare has the same material and display name, so 5
   * menu heads become 6; otherwise it returns compare itself, which replaces the cursor.
   */
  private ItemStack addOne(ItemStack stack, ItemStack compare) {
      ItemStack item = stack.clone();
	  if (item != null && compare != null) {
		  if (item.getType() == compare.getType()) {
			  if (item.getItemMeta().getDisplayName().equals(compare.getItemMeta().getDisplayName())) {
			  item.setAmount(item.getAmount() + 1);
			  return item;
			  }
		  }
	  }
	  return compare;
  }
  

  
  /**
   * Reads the private profile field of the skull meta through reflection and returns the value of
   * the last "textures" property. Returns null for non-head items, for heads with no profile or no
   * textures property, and when reflection fails, after printing the stack trace.
   */
  public static String getSkullValue(ItemStack head) {
	    if (head.getType() != Material.PLAYER_HEAD)
	      return null; 
	    SkullMeta headMeta = (SkullMeta)head.getItemMeta();
	    String url = null;
	    try {
	      Field profileField = headMeta.getClass().getDeclaredField("profile");
	      profileField.setAccessible(true);
	      if (profileField.get(headMeta) == null)
	        return null; 
	      GameProfile profile = (GameProfile)profileField.get(headMeta);
	      Collection<Property> properties = profile.getProperties().get("textures");
	      for (Property property : properties)
	        url = property.getValue(); 
	    } catch (IllegalArgumentException|NoSuchFieldException|SecurityException|IllegalAccessException error) {
	      error.printStackTrace();
	    } 
	    return url;
	  }
  /**
   * Looks up a Heads texture by name, ignoring case; unknown names give null, which never equals a
   * skull value in the equals checks.
   */
  private String getHeadText(String name) {
    for (Heads head : Heads.values()) {
      if (head.getName().equalsIgnoreCase(name))
        return head.getTexture(); 
    } 
    return null;
  }
  
  /**
   * Turns the block into a player head without physics and injects a profile with a random UUID
   * and the named texture into the block state's private profile field; update(false, false) then
   * writes the state without forcing and without physics. A reflection failure prints the trace
   * and leaves a head without that texture.
   */
  public void setHead(Block b, String name) {
	    b.setType(Material.PLAYER_HEAD, false);
	    BlockState headData = b.getState();
	    GameProfile profile = new GameProfile(UUID.randomUUID(), null);
	    profile.getProperties().put("textures", new Property("textures", getHeadText(name)));
	    try {
	      Field profileField = headData.getClass().getDeclaredField("profile");
	      profileField.setAccessible(true);
	      profileField.set(headData, profile);
	    } catch (IllegalArgumentException|NoSuchFieldException|SecurityException|IllegalAccessException error) {
	      error.printStackTrace();
	    } 
	    headData.update(false, false);
	  }

	/**
	 * Lazily creates the shared instance that findMinY and tryRemove use.
	 */
	public static ListenerClass get() {
		if (instance == null) {
			instance = new ListenerClass();
		}
		return instance;
	}
}
