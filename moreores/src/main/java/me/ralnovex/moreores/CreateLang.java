package me.ralnovex.moreores;

import org.bukkit.ChatColor;

/**
 * Looks up messages and item names in Lang, so they come from the loaded language file.
 */
public class CreateLang {

	/**
	 * Gives the text of the Lang entry with this path (case ignored), after the color when one is
	 * given. Returns null when no entry has the path.
	 */
	public static String getString(ChatColor color, String path){
		for(Lang l : Lang.values()){
			if(l.getPath().equalsIgnoreCase(path)){
				if(color == null) return l.toString();
				return color + l.toString();
			}
		}
		return null;
	}
	
	/**
	 * Gives the path of the first Lang entry whose text matches name as Main.langEquals compares,
	 * e.g. "kelp_ore" gives "Kelp Ore". Returns null when none matches.
	 */
	public static String getPath(String name){
		for(Lang l : Lang.values()){
			if(Main.langEquals(name, l.getPath())) return l.getPath();
		}
		return null;
	}
}
