/*
 * Builds the plugin's custom items as ItemStacks from an item name and an amount. getStack first
 * picks a base stack: dyed leather armor via getLeather, plain TNT, or a head from Main.getHead.
 * It then applies a display name and up to three lore lines fetched through CreateLang, with
 * colors chosen per item, and finally sets the amount. A single shared instance is reached through
 * get(), and the plugin config supplies the Ice Boots enchantment levels and the Explosive Ore
 * tool name.
 */
package me.ralnovex.moreores;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.plugin.Plugin;

public class Item {

    /**
     * Resolved once per Item instance and read only for config values in getStack.
     */
    Plugin plugin = Main.getPlugin(Main.class);

    /**
     * head selects the item and is also the key for its display name; name is passed to getLeather
     * only by the fixed armor branches. Every name test here uses equalsIgnoreCase or a lowercased
     * check, so "KELP ORE" and "Kelp Ore" give the same item.
     */
    public ItemStack getStack(String head, String name, int amount) {
        String lore = null;
        String lore2 = null;
        String lore3 = null;
        ItemStack h;

        // Leather armor and Unstable TNT are built here and not by head lookup. Every other name
        // falls through to Main.getHead.
        if (head.equalsIgnoreCase("dolphin pants")) {
            // Lore set in this first chain lasts to the end, because the second chain below has no
            // branch for these armor names and leaves lore as it is.
            h = getLeather(Material.LEATHER_LEGGINGS, Color.AQUA, amount, name);
            lore = CreateLang.getString(null, "Dolphin Pants Lore 1");
            lore2 = CreateLang.getString(null, "Dolphin Pants/Drowned Chestplate Lore 2");
        } else if (head.equalsIgnoreCase("chestplate of the drowned")) {
            h = getLeather(Material.LEATHER_CHESTPLATE, Color.BLUE, amount, name);
            lore = CreateLang.getString(null, "Drowned Chestplate Lore 1");
            lore2 = CreateLang.getString(null, "Dolphin Pants/Drowned Chestplate Lore 2");
        } else if (head.equalsIgnoreCase("noncombustible boots")) {
            h = getLeather(Material.LEATHER_BOOTS, Color.MAROON, amount, name);
            lore = CreateLang.getString(null, "Noncombustible Boots Lore 1");
            lore2 = CreateLang.getString(null, "Noncombustible Boots Lore 2");
        } else if (head.toLowerCase().contains("corrupted") && !head.toLowerCase().contains("ore")) {
            // "Corrupted Boots" -> LEATHER_BOOTS
            h = getLeather(Material.getMaterial("LEATHER" + head.replaceAll("(?i)corrupted ", "_").toUpperCase()), Color.BLACK, amount, head);
            // Reached only when head contains "corrupted" but not "ore", so "Corrupted Ore" goes
            // on to the head lookup instead. This branch passes head rather than name to
            // getLeather, so getLeather's Thorns check compares the item name itself.
            lore = CreateLang.getString(null, "Corrupted Armor Lore 1");
            lore2 = CreateLang.getString(null, "Corrupted Armor Lore 2");
            lore3 = CreateLang.getString(ChatColor.YELLOW, "Corrupted Armor Lore 3");
        } else if (head.equalsIgnoreCase("ice boots")) {
            h = getLeather(Material.LEATHER_BOOTS, Color.AQUA, amount, name);
            lore = CreateLang.getString(ChatColor.AQUA, "Ice Boots Lore");
            // Both levels come straight from config and are added as unsafe enchantments, so
            // values above the normal maximum are kept; the second chain later hides them with
            // HIDE_ENCHANTS.
            h.addUnsafeEnchantment(Enchantment.FROST_WALKER, plugin.getConfig().getInt("Other.Ice Boots.Frost Walker"));
            h.addUnsafeEnchantment(Enchantment.DURABILITY, plugin.getConfig().getInt("Other.Ice Boots.Unbreaking"));
        } else if (head.equalsIgnoreCase("unstable tnt")) {
            // Plain TNT with default meta; its name and lore are set by the Unstable TNT branch
            // below.
            h = new ItemStack(Material.TNT, amount);
        } else
            h = Main.getHead(head);
        // A name that is neither built above nor a head gives null, which Main.createShapelessRecipe
        // takes as a Material name.
        if (h == null)
            return null;
        // Meta is read after the base stack is built, so the leather color is kept. The display
        // name getLeather set is replaced on the next line, which leaves getLeather's name
        // argument mattering only for the Thorns check.
        ItemMeta meta = h.getItemMeta();
        // Yellow is the default title; each branch below that sets a display name replaces it.
        meta.setDisplayName(CreateLang.getString(ChatColor.YELLOW, head));
        if (head.equalsIgnoreCase("Kelp Ore")) {
            lore = CreateLang.getString(ChatColor.GREEN, "Kelp Ore Lore");
        } else if (head.equalsIgnoreCase("Petrified Wood")) {
            lore = CreateLang.getString(ChatColor.YELLOW, "Petrified Wood Lore");
        } else if (head.equalsIgnoreCase("Health Ore")) {
            lore = CreateLang.getString(ChatColor.RED, "Health Ore Lore");
        } else if (head.equalsIgnoreCase("Medkit")) {
            lore = CreateLang.getString(ChatColor.DARK_RED, "Medkit Lore 1");
            lore2 = CreateLang.getString(ChatColor.DARK_RED, "Medkit Lore 2");
            meta.setDisplayName(CreateLang.getString(ChatColor.RED, head));
        } else if (head.equalsIgnoreCase("Liquid Ore")) {
            lore = CreateLang.getString(ChatColor.DARK_AQUA, "Liquid Ore Lore");
        } else if (head.equalsIgnoreCase("Liquid Ingot")) {
            lore = CreateLang.getString(ChatColor.AQUA, "Liquid Ingot Lore 1");
            lore2 = CreateLang.getString(ChatColor.AQUA, "Liquid Ingot Lore 2");
            lore3 = CreateLang.getString(ChatColor.AQUA, "Liquid Ingot Lore 3");
        } else if (head.equalsIgnoreCase("Scuba Helmet")) {
            lore = CreateLang.getString(ChatColor.DARK_BLUE, "Scuba Lore");
        } else if (head.equalsIgnoreCase("Golden Medkit")) {
            lore = CreateLang.getString(ChatColor.YELLOW, "Golden Medkit Lore 1");
            lore2 = CreateLang.getString(ChatColor.YELLOW, "Golden Medkit Lore 2");
            meta.setDisplayName(CreateLang.getString(ChatColor.GOLD, head));
        } else if (head.equalsIgnoreCase("Fire Ore")) {
            lore = CreateLang.getString(ChatColor.RED, "Fire Ore Lore");
            meta.setDisplayName(CreateLang.getString(ChatColor.DARK_RED, head));
        } else if (head.equalsIgnoreCase("Fire Crystal")) {
            lore = CreateLang.getString(ChatColor.GREEN, "Fire Crystal Lore 1");
            lore2 = CreateLang.getString(ChatColor.DARK_RED, "Fire Crystal Lore 2");
            lore3 = CreateLang.getString(ChatColor.DARK_RED, "Fire Crystal Lore 3");
            meta.setDisplayName(CreateLang.getString(ChatColor.RED, head));
        } else if (head.equalsIgnoreCase("Pearl Fragment")) {
            lore = CreateLang.getString(ChatColor.DARK_PURPLE, "Pearl Fragment Lore 1");
            lore2 = CreateLang.getString(ChatColor.DARK_PURPLE, "Pearl Fragment Lore 2");
            meta.setDisplayName(CreateLang.getString(ChatColor.LIGHT_PURPLE, head));
        } else if (head.equalsIgnoreCase("Upgraded Pearl")) {
            lore = CreateLang.getString(ChatColor.LIGHT_PURPLE, "Upgraded Pearl Lore");
            meta.setDisplayName(CreateLang.getString(ChatColor.DARK_PURPLE, head));
        } else if (head.equalsIgnoreCase("Rush Pearl")) {
            lore = CreateLang.getString(ChatColor.RED, "Rush Pearl Lore");
            meta.setDisplayName(CreateLang.getString(ChatColor.DARK_RED, head));
        } else if (head.equalsIgnoreCase("Corrupted Ore")) {
            lore = CreateLang.getString(ChatColor.BOLD, "Corrupted Ore Lore 1");
            lore2 = CreateLang.getString(ChatColor.BOLD, "Corrupted Ore Lore 2");
            meta.setDisplayName(CreateLang.getString(ChatColor.BOLD, head));
        } else if (head.equalsIgnoreCase("Pure Corruption")) {
            lore = CreateLang.getString(ChatColor.BOLD, "Pure Corruption Lore 1");
            lore2 = CreateLang.getString(ChatColor.BOLD, "Pure Corruption Lore 2");
            lore3 = CreateLang.getString(ChatColor.BOLD, "Pure Corruption Lore 3");
            meta.setDisplayName(CreateLang.getString(ChatColor.BOLD, head));
        } else if (head.equalsIgnoreCase("Hardened End Stone")) {
            lore = CreateLang.getString(ChatColor.GOLD, "Hardened End Stone Lore 1");
            lore2 = CreateLang.getString(ChatColor.GOLD, "Hardened End Stone Lore 2");
        } else if (head.equalsIgnoreCase("Explosive Ore")) {
            // The [item] placeholder in the first lore line is replaced with the Ores.Explosive
            // Ore.Correct Tool config value, so the tooltip names whatever tool the config sets.
            lore = CreateLang.getString(ChatColor.RED, "Explosive Ore Lore 1").replace("[item]", plugin.getConfig().getString("Ores.Explosive Ore.Correct Tool"));
            lore2 = CreateLang.getString(ChatColor.RED, "Explosive Ore Lore 2");
            lore3 = CreateLang.getString(ChatColor.RED, "Explosive Ore Lore 3");
        } else if (head.equalsIgnoreCase("Unstable TNT")) {
            // ListenerClass.onBlockPlace knows Unstable TNT by this name and first lore line.
            meta.setDisplayName(CreateLang.getString(ChatColor.DARK_RED, head));
            lore = CreateLang.getString(ChatColor.RED, "Unstable TNT Lore");
        } else if (head.equalsIgnoreCase("ice ore")) {
            meta.setDisplayName(CreateLang.getString(ChatColor.DARK_AQUA, head));
            lore = CreateLang.getString(ChatColor.AQUA, "Ice Ore Lore");
        } else if (head.equalsIgnoreCase("ice boots")) {
            meta.setDisplayName(CreateLang.getString(ChatColor.DARK_AQUA, head));
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        } else if (head.equalsIgnoreCase("ice helmet")) {
            meta.setDisplayName(CreateLang.getString(ChatColor.AQUA, head));
            lore = CreateLang.getString(ChatColor.DARK_AQUA, "Ice Helmet Lore");
        }
        // Extra lines are added only inside this block, so lore2 or lore3 never appear without
        // lore. With all three set the order is lore, lore2, lore3. When lore is null the meta's
        // lore is left unchanged.
        if (lore != null) {
            List<String> loreLines = new ArrayList<>();
            loreLines.add(lore);
            if (lore2 != null) {
                loreLines.add(lore2);
            }
            if (lore3 != null) {
                loreLines.add(lore3);
            }
            meta.setLore(loreLines);
        }
        h.setItemMeta(meta);
        // The amount is set last so head items from Main.getHead, which is given no amount, also
        // end with the requested count.
        h.setAmount(amount);
        return h;
    }

    private static Item items;

    /**
     * Creates the shared instance on the first call and returns that same one on every later call.
     */
    public static Item get() {
        if (items == null)
            items = new Item();
        return items;
    }

    private ItemStack getLeather(Material mat, Color color, int amount, String name) {
        ItemStack h = new ItemStack(mat, amount);
        LeatherArmorMeta leatherMeta = (LeatherArmorMeta) h.getItemMeta();
        leatherMeta.setColor(color);
        leatherMeta.setDisplayName(name);
        if (Main.langEquals(name, "Corrupted Chestplate"))
            leatherMeta.addEnchant(Enchantment.THORNS, 1, false);
        h.setItemMeta(leatherMeta);
        return h;
    }
}
