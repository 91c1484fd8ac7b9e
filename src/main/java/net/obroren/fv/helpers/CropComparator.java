/*
 * Orders crop ids by the names of the crops they map to, so a map's keys can be sorted
 * alphabetically by crop name.
 */
package net.obroren.fv.helpers;

import java.util.Comparator;
import java.util.Map;

import net.obroren.fv.Crop;

public class CropComparator implements Comparator<Long>{
	
	/** The map to sort. */
	Map<Long, Crop> theMapToSort;
	
	public CropComparator (Map<Long, Crop> theMapToSort) {
		this.theMapToSort = theMapToSort;
	}


	public int compare(Long key1, Long key2) {
		Crop item1, item2;
		item1 = theMapToSort.get(key1);
        item2 = theMapToSort.get(key2);
        
        // If either id is missing from the map, the pair counts as equal.
        if (item1 != null && item2 != null) {
        	return item1.cropName.compareTo(item2.cropName);
        }
        else {
        	return 0;
        }
	}
}
