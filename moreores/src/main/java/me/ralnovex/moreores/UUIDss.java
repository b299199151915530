/*
 * Keeps a fixed lookup from item names to UUIDs. setUUIDs fills the map, and getUUID reads from
 * it, so setUUIDs has to run first or every lookup returns null.
 */
package me.ralnovex.moreores;

import java.util.HashMap;
import java.util.UUID;

public class UUIDss {
	/**
	 * Static, so one map is shared by the whole plugin. The keys are display-style names with
	 * spaces and capitals, and a lookup has to match them exactly.
	 */
	private static HashMap<String, UUID> UUIDs = new HashMap<String, UUID>();
	
	public static void setUUIDs() {
		// The map is filled only when it is empty, so repeat calls add nothing and never overwrite
		// an entry.
		if(UUIDs.isEmpty()) {
			UUIDs.put("Kelp Ore", UUID.fromString("0c6824a6-4771-489b-a084-109236a11fa8"));
			UUIDs.put("Petrified Wood", UUID.fromString("07471abb-1069-4ba9-a670-990829653635"));
			UUIDs.put("Experience Ore", UUID.fromString("a70d6d97-b742-4369-b757-9a1e51262367"));
			UUIDs.put("Random Ore", UUID.fromString("40d31622-460e-410d-909f-2fa890075810"));
			UUIDs.put("Potion Ore", UUID.fromString("53228b39-82a2-4d57-ad47-e861ca843320"));
			UUIDs.put("Medkit", UUID.fromString("61ab957a-edd1-4dd2-91f1-45f7e23fc60c"));
			UUIDs.put("Health Ore", UUID.fromString("d2cbaeac-3d05-4ba9-a55e-df0bb4f23977"));
			UUIDs.put("Liquid Ore", UUID.fromString("62020a12-1b60-4ef7-b0a7-645d971ec3d2"));
			UUIDs.put("Liquid Ingot", UUID.fromString("5c226b8a-4f9d-4e60-84e8-7913c88b9143"));
			UUIDs.put("Scuba Helmet", UUID.fromString("bd04dd0f-1c49-4c60-8bc7-6ef3e29f8c7e"));
			UUIDs.put("Golden Medkit", UUID.fromString("3295b376-a92f-402c-8e63-dff6682822bf"));
			UUIDs.put("Fire Ore", UUID.fromString("b6aca76c-e2ad-4b48-862a-f8e4e0d343df"));
			UUIDs.put("Fire Crystal", UUID.fromString("0c59e99c-c370-488a-b8d4-cf707f238b92"));
			UUIDs.put("Bone Ore", UUID.fromString("ceaff489-1dff-4f23-a27d-eac06aee9351"));
			UUIDs.put("Explosive Ore", UUID.fromString("eddb8151-3f8f-4ef3-a087-592a3b6da9c7"));
			UUIDs.put("Pearl Fragment", UUID.fromString("4de64ab6-42ee-465c-ab5c-46023b901c14"));
			UUIDs.put("Upgraded Pearl", UUID.fromString("ead572f2-e2e9-420e-a567-512493875596"));
			UUIDs.put("Rush Pearl", UUID.fromString("9fd24507-9b16-407a-aff0-b85fafb4ef30"));
			UUIDs.put("Corrupted Ore", UUID.fromString("fc9898d0-98bd-47dd-a29b-2d165dd18890"));
			UUIDs.put("Pure Corruption", UUID.fromString("b9eb6e29-6647-49df-b0df-954b7d003e55"));
			UUIDs.put("Hardened End Stone", UUID.fromString("5a18168b-d952-4679-bc8c-7b557ea9de1c"));
			UUIDs.put("Ice Ore", UUID.fromString("57f67288-ed13-4ba1-8874-6b2262577193"));
			UUIDs.put("Ice Helmet", UUID.fromString("47f02ff7-2f49-42ab-aea8-95ad7b32cb0c"));
		}
	}
	
	/**
	 * Returns the UUID stored for an exact name match, or null for a name that is not in the map
	 * or when setUUIDs has not run.
	 */
	public static UUID getUUID(String key) {
		if(UUIDs.containsKey(key)) {
			return UUIDs.get(key);
		}else {
			return null;
		}
	}
}
