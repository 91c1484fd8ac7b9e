/*
 * Builds a fixed catalogue of Crop objects keyed by numeric id, once, when the class is
 * initialized, and exposes it in two forms. Each entry goes through addToMap into the HashMap
 * unsortedCrops. Only after every entry is in does the static block hand that same map to a
 * CropComparator and copy all entries into the TreeMap crops. getCrop then reads from crops, so
 * lookups are resolved through the comparator rather than through hashing and equals. Both maps
 * are public static fields shared by every caller in the program.
 */
package net.obroren.fv.helpers;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.obroren.fv.Crop;

/**
 * List of crops and trees available in FarmVille. All that need be updated
 * is to add any new crops to this initializer list.
 */
public class CropLibrary 
{
	/**
	 * Filled by addToMap while the static block below runs, with one entry per distinct id. Java
	 * runs static initializers in source order, so this initializer must stay above the static
	 * block. If it were moved below, addToMap would call put on a null map and class
	 * initialization would fail.
	 */
	public static HashMap<Long, Crop> unsortedCrops = new HashMap<Long, Crop>();
	/**
	 * Null until the last steps of the static block assign it. After that it holds the same Crop
	 * objects as unsortedCrops under the same ids, but iterates in the order CropComparator
	 * defines. Because it is a TreeMap, two ids the comparator reports as equal would collapse
	 * into one entry here, even though unsortedCrops keeps both.
	 */
	public static Map<Long, Crop> crops;

	/**
	 * Runs once, when the class is first initialized, for example on the first call to getCrop or
	 * the first read of either field. Entries are listed mostly by name rather than by id. The
	 * order does not matter, because unsortedCrops is a HashMap and crops is ordered by the
	 * comparator.
	 */
	static
	{
		// This id lies far outside the 1 to 432 range used by every other entry, so it cannot
		// collide with them. Its Crop is built with the int arguments 0 and 1.
		addToMap(new Crop(11061975L, " - Custom Timer - ", 0, 1));
		// Each Crop gets an id, a display name and two int values that this class passes through
		// without reading them. For instance, getCrop(1L) later returns the Crop named Acorn
		// Squash, built with 0 and 10.
		addToMap(new Crop(1L, "Acorn Squash", 0, 10));
		addToMap(new Crop(2L, "Agave", 0, 16));
		addToMap(new Crop(3L, "Aloe Vera", 0, 6));
		addToMap(new Crop(4L, "Alpine Roses", 0, 10));
		addToMap(new Crop(5L, "Amaranth", 0, 16));
		addToMap(new Crop(6L, "Artichoke", 3, 23));
		addToMap(new Crop(7L, "Asparagus", 0, 16));
		addToMap(new Crop(8L, "Bamboo", 0, 16));
		addToMap(new Crop(9L, "Basil", 0, 10));
		// Ids are not assigned in list order: Barley's 151 sits among ids below 10, and ids from
		// 108 upwards are interleaved through this first block. Position in this list has no
		// effect on either map, so a new entry can go anywhere as long as its id is unused.
		addToMap(new Crop(151L, "Barley", 0, 12));
		addToMap(new Crop(10L, "Bell Pepper", 1, 23));
		addToMap(new Crop(11L, "Blackberry", 0, 4));
		addToMap(new Crop(116L, "Black Rose", 0, 8));
		addToMap(new Crop(137L, "Black Tea", 0, 8));
		addToMap(new Crop(138L, "Bluebell", 0, 12));
		addToMap(new Crop(12L, "Blueberry", 0, 4));
		addToMap(new Crop(13L, "Broccoli", 1, 23));
		addToMap(new Crop(14L, "Cabbage", 1, 23));
		addToMap(new Crop(122L, "Candy Cane", 0, 4));
		addToMap(new Crop(119L, "Candy Corn", 0, 4));
		addToMap(new Crop(139L, "Cara Potato", 2, 0));
		addToMap(new Crop(15L, "Carnival Squash", 0, 8));
		addToMap(new Crop(16L, "Carrot", 0, 12));
		addToMap(new Crop(17L, "Chickpea", 0, 20));
		addToMap(new Crop(18L, "Clover", 0, 4));
		addToMap(new Crop(19L, "Coffee", 0, 16));
		addToMap(new Crop(108L, "Columbine", 0, 4));
		addToMap(new Crop(20L, "Corn", 2, 23));
		addToMap(new Crop(140L, "Cornflower", 0, 16));
		addToMap(new Crop(21L, "Cotton", 0, 12));
		addToMap(new Crop(22L, "Cranberry", 0, 10));
		addToMap(new Crop(23L, "Cucumber", 0, 23));
		addToMap(new Crop(24L, "Cupcakes", 0, 8));
		addToMap(new Crop(25L, "Daffodil", 2, 0));
		addToMap(new Crop(26L, "Daikon", 0, 8));
		addToMap(new Crop(27L, "Daylilies", 0, 16));
		addToMap(new Crop(109L, "Dog Rose", 0, 10));
		addToMap(new Crop(28L, "Edelweiss", 0, 23));
		addToMap(new Crop(29L, "Eggplant", 1, 23));
		addToMap(new Crop(30L, "Elderberries", 0, 12));
		addToMap(new Crop(117L, "Electric Lily", 0, 23));
		addToMap(new Crop(141L, "English Pea", 0, 12));
		addToMap(new Crop(142L, "English Rose", 0, 6));
		addToMap(new Crop(152L, "Field Beans", 0, 16));
		addToMap(new Crop(31L, "Fire & Ice Roses", 0, 8));
		addToMap(new Crop(32L, "Flamingo Flower", 0, 16));
		addToMap(new Crop(33L, "Forbidden Rice", 0, 8));
		addToMap(new Crop(34L, "Forget-Me-Not", 0, 18));
		addToMap(new Crop(143L, "Foxglove", 0, 12));
		addToMap(new Crop(35L, "Ghost Chili", 0, 6));
		addToMap(new Crop(36L, "Ginger", 0, 18));
		addToMap(new Crop(110L, "Gladiolus", 0, 6));
		addToMap(new Crop(37L, "Goji Berry", 0, 16));
		addToMap(new Crop(38L, "Golden Poppy", 1, 0));
		addToMap(new Crop(39L, "Grape", 0, 23));
		addToMap(new Crop(40L, "Green Hellebores", 0, 16));
		addToMap(new Crop(41L, "Green Roses", 0, 23));
		addToMap(new Crop(42L, "Green Tea", 0, 10));
		addToMap(new Crop(43L, "Heirloom Carrot", 0, 12));
		addToMap(new Crop(44L, "Hollyhocks", 0, 18));
		addToMap(new Crop(144L, "Hops", 0, 10));
		addToMap(new Crop(45L, "Iris", 0, 23));
		addToMap(new Crop(46L, "Lady Slipper", 0, 8));
		addToMap(new Crop(47L, "Lavender", 1, 23));
		addToMap(new Crop(48L, "Lemon Balm", 0, 6));
		addToMap(new Crop(145L, "Leek", 0, 16));
		addToMap(new Crop(49L, "Lilac", 0, 10));
		addToMap(new Crop(50L, "Lilies", 0, 23));
		addToMap(new Crop(51L, "Lotus", 1, 0));
		addToMap(new Crop(111L, "Lupine", 0, 12));
		addToMap(new Crop(153L, "Majestic Roses", 1, 0));
		addToMap(new Crop(52L, "Morning Glory", 0, 12));
		addToMap(new Crop(53L, "Nachos", 0, 4));
		addToMap(new Crop(54L, "Nopales", 0, 16));
		addToMap(new Crop(55L, "Oats", 0, 8));
		addToMap(new Crop(56L, "Onion", 0, 12));
		addToMap(new Crop(112L, "Orange Daisies", 1, 0));
		addToMap(new Crop(57L, "Organic Blueberries", 0, 4));		
		addToMap(new Crop(58L, "Pattypan Squash", 0, 16));
		addToMap(new Crop(59L, "Peanut", 0, 16));
		addToMap(new Crop(60L, "Pea", 0, 23));
		addToMap(new Crop(61L, "Pepper", 0, 23));
		addToMap(new Crop(120L, "Peppermint", 0, 23));
		addToMap(new Crop(62L, "Pineapple", 1, 23));
		addToMap(new Crop(146L, "Pink Asters", 1, 0));
		addToMap(new Crop(63L, "Pink Carnation", 0, 23));		
		addToMap(new Crop(64L, "Pink Hibiscus", 0, 22));
		addToMap(new Crop(65L, "Pink Roses", 1, 23));
		addToMap(new Crop(113L, "Pinto Beans", 0, 6));
		addToMap(new Crop(66L, "Poinsettia", 0, 23));
		addToMap(new Crop(67L, "Posole Corn", 0, 12));
		addToMap(new Crop(68L, "Potato", 2, 23));
		addToMap(new Crop(69L, "Pumpkin", 0, 8));
		addToMap(new Crop(70L, "Purple Pod Peas", 0, 23));
		addToMap(new Crop(71L, "Purple Poppy", 0, 8));
		addToMap(new Crop(118L, "Purple Asparagus", 0, 16));
		addToMap(new Crop(147L, "Radish", 0, 18));
		addToMap(new Crop(72L, "Rappi", 0, 23));
		addToMap(new Crop(73L, "Raspberry", 0, 2));
		addToMap(new Crop(74L, "Red Clover", 0, 23));
		addToMap(new Crop(148L, "Red Currant", 0, 4));
		addToMap(new Crop(75L, "Red Tulips", 0, 23));
		addToMap(new Crop(76L, "Red Wheat", 2, 23));	
		addToMap(new Crop(77L, "Rhubarb", 0, 16));
		addToMap(new Crop(78L, "Rice", 0, 12));
		addToMap(new Crop(154L, "Royal Hops", 0, 10));
		addToMap(new Crop(79L, "Rye", 0, 20));
		addToMap(new Crop(80L, "Saffron", 0, 10));
		addToMap(new Crop(81L, "Shamrock", 0, 4));
		addToMap(new Crop(82L, "Soybean", 0, 23));
		addToMap(new Crop(83L, "Spinach", 0, 14));
		addToMap(new Crop(149L, "Spring Squill", 0, 12));
		addToMap(new Crop(84L, "Squash", 1, 23));
		addToMap(new Crop(114L, "Square Melon", 0, 23));
		addToMap(new Crop(85L, "Strawberry", 0, 4));
		addToMap(new Crop(86L, "Sugar Beets", 0, 12));
		addToMap(new Crop(87L, "Sugar Cane", 0, 8));
		addToMap(new Crop(88L, "Sunflower", 0, 23));
		addToMap(new Crop(89L, "Super Berries", 0, 2));
		addToMap(new Crop(115L, "Sweet Beets", 0, 6));	
		addToMap(new Crop(90L, "Super Pumpkins", 0, 4));
		addToMap(new Crop(91L, "Sweet Corn", 0, 6));
		addToMap(new Crop(92L, "Sweet Potato", 0, 23));
		addToMap(new Crop(93L, "Sweet Yams", 0, 6));
		addToMap(new Crop(94L, "Swiss Chard", 0, 14));
		addToMap(new Crop(95L, "Tomatillos", 0, 10));
		addToMap(new Crop(96L, "Tomato", 0, 8));
		addToMap(new Crop(97L, "Triticale", 0, 8));
		addToMap(new Crop(150L, "Turnip", 0, 16));
		addToMap(new Crop(98L, "Wasabi", 0, 16));
		addToMap(new Crop(99L, "Watermelon", 3, 23));
		addToMap(new Crop(100L, "Wheat", 0, 12));
		addToMap(new Crop(101L, "White Corn", 0, 6));
		addToMap(new Crop(102L, "White Grape", 0, 12));
		addToMap(new Crop(123L, "White Poinsettia", 0, 16));
		addToMap(new Crop(103L, "White Roses", 0, 23));
		addToMap(new Crop(104L, "Yellow Lentils", 0, 4));
		addToMap(new Crop(105L, "Yellow Melon", 3, 23));
		addToMap(new Crop(107L, "Zucchini", 0, 16));
		addToMap(new Crop(124L, "Cupid Corn", 0, 16));
		addToMap(new Crop(125L, "Double Grain", 0, 12));
		addToMap(new Crop(126L, "Fire Pepper", 0, 12));
		addToMap(new Crop(127L, "Golden Poppies", 0, 23));
		addToMap(new Crop(128L, "Jalapeno", 0, 8));
		addToMap(new Crop(129L, "Lilac Daffy", 0, 16));
		addToMap(new Crop(130L, "Long Onion", 0, 12));
		addToMap(new Crop(131L, "Purple Tomato", 0, 4));
		addToMap(new Crop(132L, "Red Spinach", 0, 14));
		addToMap(new Crop(133L, "Squmpkin", 0, 16));
		addToMap(new Crop(134L, "Straspberry", 0, 2));
		addToMap(new Crop(135L, "Sun Poppy", 0, 23));
		addToMap(new Crop(136L, "Whisky Peat", 0, 23));
		addToMap(new Crop(155L, "Star Flower", 0, 12));
		addToMap(new Crop(156L, "Habanero Chili", 0, 8));
		addToMap(new Crop(157L, "Snow Cone", 0, 12));
		addToMap(new Crop(158L, "Birthday Cake", 0, 12));
		addToMap(new Crop(159L, "Black Tulip", 0, 23));
		addToMap(new Crop(160L, "Butter & Sugar Corn", 0, 12));
		addToMap(new Crop(161L, "Candied Yam", 0, 4));
		addToMap(new Crop(162L, "Cauliflower", 0, 46));
		addToMap(new Crop(163L, "Chandler Blueberry", 0, 8));
		addToMap(new Crop(164L, "Chardonnay", 0, 10));
		addToMap(new Crop(165L, "Chrome Daisies", 0, 8));
		addToMap(new Crop(166L, "Cove Cranberry", 0, 23));
		addToMap(new Crop(167L, "DREYER'S Fruit Bars", 0, 12));
		addToMap(new Crop(168L, "Darrow Blackberry", 0, 4));
		addToMap(new Crop(169L, "EDY's Fruit Bars", 0, 12));
		addToMap(new Crop(170L, "Frozen Grapes", 0, 23));
		addToMap(new Crop(171L, "Gingerbread", 0, 8));
		addToMap(new Crop(172L, "Glacial Rose", 0, 46));
		addToMap(new Crop(173L, "Golden Poinsettia", 0, 16));
		addToMap(new Crop(174L, "Gum Drop", 0, 10));
		addToMap(new Crop(175L, "Gummi Bear", 0, 23));
		addToMap(new Crop(176L, "Hay", 0, 23));
		addToMap(new Crop(177L, "Holly", 0, 16));
		addToMap(new Crop(178L, "Iced Rice", 0, 12));
		addToMap(new Crop(179L, "Jack O Lantern", 0, 12));
		addToMap(new Crop(180L, "Kennebec Potato", 0, 23));
		addToMap(new Crop(181L, "Mint Candy", 0, 23));
		addToMap(new Crop(182L, "Purple Toadstool", 0, 12));
		addToMap(new Crop(183L, "Red Iceberry", 0, 8));
		addToMap(new Crop(184L, "Red Toadstool", 0, 8));
		addToMap(new Crop(185L, "Snow Carnation", 0, 12));
		addToMap(new Crop(186L, "Snow Tulip", 0, 23));
		addToMap(new Crop(187L, "Super Blackberries", 0, 4));
		addToMap(new Crop(188L, "Super Blueberry", 0, 4));
		addToMap(new Crop(189L, "Super Cranberry", 0, 10));
		addToMap(new Crop(190L, "Super Morning", 0, 12));
		addToMap(new Crop(191L, "Super Pattypan", 0, 16));
		addToMap(new Crop(192L, "Super Pepper", 0, 23));
		addToMap(new Crop(193L, "Super Pink Aster", 0, 23));
		addToMap(new Crop(194L, "Super Strawberry", 0, 4));
		addToMap(new Crop(195L, "Super Watermelon", 0, 92));
		addToMap(new Crop(196L, "Super Yellow Melon", 0, 92));
		addToMap(new Crop(197L, "White Asters", 0, 4));
		addToMap(new Crop(198L, "Zinfandel", 0, 23));
		addToMap(new Crop(199L, "Balloons", 0, 16));
		addToMap(new Crop(200L, "Bamboo Orchid", 0, 8));
		addToMap(new Crop(201L, "Bells of Ireland", 0, 23));
		addToMap(new Crop(202L, "Carrotcicle", 0, 12));
		addToMap(new Crop(203L, "Crystals", 0, 23));
		addToMap(new Crop(204L, "Dill", 0, 12));
		addToMap(new Crop(205L, "Double Pikake", 0, 18));
		addToMap(new Crop(206L, "Electric Roses", 0, 12));
		addToMap(new Crop(207L, "Fruitcake", 0, 8));
		addToMap(new Crop(208L, "Golden Sugar Cane", 0, 23));
		addToMap(new Crop(209L, "Hawaiian Ginger", 0, 46));
		addToMap(new Crop(210L, "Hawaiian Orchid", 0, 69));
		addToMap(new Crop(211L, "Hilo Pineapple", 0, 14));
		addToMap(new Crop(212L, "Iceberg Lettuce", 0, 20));
		addToMap(new Crop(213L, "Kelp", 0, 12));
		addToMap(new Crop(214L, "Kona Coffee", 0, 10));
		addToMap(new Crop(215L, "Landini Lilies", 0, 12));
		addToMap(new Crop(216L, "Lilikoi", 0, 16));
		addToMap(new Crop(217L, "Lokelani", 0, 10));
		addToMap(new Crop(218L, "Multi-Color Corn", 0, 10));
		addToMap(new Crop(219L, "Mussel", 0, 8));
		addToMap(new Crop(220L, "Ono", 0, 46));
		addToMap(new Crop(221L, "Oyster", 0, 4));
		addToMap(new Crop(222L, "Peony", 0, 12));
		addToMap(new Crop(223L, "Red Rose", 0, 16));
		addToMap(new Crop(224L, "Rock Crab", 0, 23));
		addToMap(new Crop(225L, "Royal Taro", 0, 4));
		addToMap(new Crop(226L, "Shrimp", 0, 15));
		addToMap(new Crop(227L, "Super Aloe Vera", 0, 6));
		addToMap(new Crop(228L, "Super Cabbage", 0, 46));
		addToMap(new Crop(229L, "Super Chandler", 0, 8));
		addToMap(new Crop(230L, "Super Cotton", 0, 12));
		addToMap(new Crop(231L, "Super Grape", 0, 23));
		addToMap(new Crop(232L, "Super Hay", 0, 23));
		addToMap(new Crop(233L, "Super Hops", 0, 12));
		addToMap(new Crop(234L, "Super Kennebec", 0, 24));
		addToMap(new Crop(235L, "Super Lady Slipper", 0, 8));
		addToMap(new Crop(236L, "Super Peanuts", 0, 16));
		addToMap(new Crop(237L, "Super Peas", 0, 23));
		addToMap(new Crop(238L, "Super Pineapple", 0, 46));
		addToMap(new Crop(239L, "Super Pink Roses", 0, 46));
		addToMap(new Crop(240L, "Super Potato", 0, 69));
		addToMap(new Crop(241L, "Super Pumpkin", 0, 8));
		addToMap(new Crop(242L, "Taro", 0, 4));
		addToMap(new Crop(243L, "Tarragon", 0, 10));
		addToMap(new Crop(244L, "White Pumpkins", 0, 8));
		addToMap(new Crop(245L, "Yam", 0, 12));
		addToMap(new Crop(246L, "Yellow Fin Tuna", 0, 23));
		addToMap(new Crop(247L, "Yellow Hibiscus", 0, 6));
		addToMap(new Crop(248L, "Yellow Roses", 0, 46));
		addToMap(new Crop(249L, "Azuki", 0, 8));
		addToMap(new Crop(250L, "Cantaloupe", 0, 12));
		addToMap(new Crop(251L, "Chrysanthemum", 0, 14));
		addToMap(new Crop(252L, "Dandelion", 0, 8));
		addToMap(new Crop(253L, "Dragon Flower", 0, 23));
		addToMap(new Crop(254L, "Edamame", 0, 48));
		// Fruitcake also appears above with id 207. Keys are ids, not names, so both survive as
		// separate entries with the same name. The same holds for Gnome (256 and 378) and Super
		// Blackberries (187 and 280).
		addToMap(new Crop(255L, "Fruitcake", 0, 8));
		addToMap(new Crop(256L, "Gnome", 0, 8));
		addToMap(new Crop(257L, "Grass Widow", 0, 12));
		addToMap(new Crop(258L, "Grouper", 0, 12));
		addToMap(new Crop(259L, "Hamachi", 0, 23));
		addToMap(new Crop(260L, "Jade Bamboo", 0, 12));
		addToMap(new Crop(261L, "Lava Flower", 0, 8));
		addToMap(new Crop(262L, "Lily", 0, 23));
		addToMap(new Crop(264L, "Mustard", 0, 16));
		addToMap(new Crop(265L, "Nagaimo", 0, 8));
		addToMap(new Crop(266L, "Night Cereus", 0, 4));
		addToMap(new Crop(267L, "Nori", 0, 12));
		addToMap(new Crop(268L, "Purple Orchid", 0, 12));
		addToMap(new Crop(269L, "Purple Tulip", 0, 8));
		addToMap(new Crop(270L, "Rainbow", 0, 23));
		addToMap(new Crop(271L, "Red Carnation", 0, 12));
		addToMap(new Crop(272L, "Royal Artichoke", 0, 96));
		addToMap(new Crop(273L, "Royal Cantaloupe", 0, 12));
		addToMap(new Crop(274L, "Royal Forget-Me-Not", 0, 18));
		addToMap(new Crop(275L, "Royal Mum", 0, 14));
		addToMap(new Crop(276L, "Royal Mustard", 0, 16));
		addToMap(new Crop(277L, "Sichuan Pepper", 0, 4));
		addToMap(new Crop(278L, "Stallion Flower", 0, 2));
		addToMap(new Crop(279L, "Sticky Rice", 0, 23));
		addToMap(new Crop(280L, "Super Blackberries", 0, 4));
		addToMap(new Crop(281L, "Super Candied Yam", 0, 4));
		addToMap(new Crop(282L, "Super Gingerbread", 0, 8));
		addToMap(new Crop(283L, "Super Gummi Bear", 0, 23));
		addToMap(new Crop(284L, "Super Snow Tulip", 0, 23));
		addToMap(new Crop(285L, "Bok Choy", 0, 12));
		// From here on, many entries pass a non-zero first int with 0 as the second. This class
		// stores both values unchanged and never compares or checks them, so any pair is accepted,
		// 0 and 0 included.
		addToMap(new Crop(286L, "Chinese Cotton", 1, 0));
		addToMap(new Crop(287L, "Chinese Daikon", 0, 8));
		addToMap(new Crop(288L, "Chinese Eggplant", 2, 0));
		addToMap(new Crop(289L, "Forbidden Calamari", 3, 0));
		addToMap(new Crop(290L, "Forbidden Chestnut", 2, 0));
		addToMap(new Crop(291L, "Forbidden Daikon", 0, 8));
		addToMap(new Crop(292L, "Forbidden Rock Cod", 1, 0));
		addToMap(new Crop(293L, "Forbidden Tea", 1, 0));
		addToMap(new Crop(294L, "Imperial Rice", 0, 4));
		addToMap(new Crop(295L, "Imperial Tea", 1, 0));
		addToMap(new Crop(296L, "Jade Peanut", 3, 0));
		addToMap(new Crop(297L, "July Pie", 0, 8));
		addToMap(new Crop(298L, "King Cake", 0, 12));
		addToMap(new Crop(299L, "Lemongrass", 0, 8));
		addToMap(new Crop(300L, "Lowland Ginger", 0, 12));
		addToMap(new Crop(301L, "Millet", 3, 0));
		addToMap(new Crop(302L, "Pitcher Plant", 0, 12));
		addToMap(new Crop(303L, "Prawn", 0, 8));
		addToMap(new Crop(304L, "Ramen", 0, 4));
		addToMap(new Crop(305L, "Rock Cod", 1, 0));
		addToMap(new Crop(306L, "Saba", 2, 0));
		addToMap(new Crop(307L, "Spiral Flower", 0, 18));
		addToMap(new Crop(308L, "Squid", 3, 0));
		addToMap(new Crop(309L, "Sundew Plant", 0, 4));
		addToMap(new Crop(310L, "Walking Iris", 0, 8));
		addToMap(new Crop(311L, "Water Chestnut", 2, 0));
		addToMap(new Crop(312L, "White Cloud Tea", 0, 8));
		addToMap(new Crop(313L, "Baby Corn", 1, 0));


		addToMap(new Crop(314L, "Cherokee Rose", 0, 48));
		addToMap(new Crop(315L, "Forbidden Barley", 0, 8));
		addToMap(new Crop(316L, "Forbidden Eggplant", 2, 0));
		addToMap(new Crop(317L, "Forbidden Lily", 0, 8));
		addToMap(new Crop(318L, "Forbidden Onion", 0, 8));
		addToMap(new Crop(319L, "Forbidden Pearl Barley", 0, 12));
		addToMap(new Crop(320L, "Forbidden Unagi", 0, 8));
		addToMap(new Crop(321L, "Glass Rose", 0, 16));
		addToMap(new Crop(322L, "Green Onion", 0, 8));
		addToMap(new Crop(323L, "Horseradish", 0, 12));
		addToMap(new Crop(324L, "Pearl Barley", 0, 12));
		addToMap(new Crop(325L, "Scallops", 2, 0));
		addToMap(new Crop(326L, "Sesame", 1, 0));
		addToMap(new Crop(327L, "Unagi", 0, 4));
		addToMap(new Crop(328L, "Water Cress", 0, 12));
		addToMap(new Crop(329L, "Water Lily", 3, 0));


		addToMap(new Crop(330L, "Boomerang", 0, 12));

		addToMap(new Crop(331L, "Cabernet Sauvignon", 1, 0));
		addToMap(new Crop(332L, "Moscato", 0, 12));
		addToMap(new Crop(333L, "Pink Boat Orchid Flower", 1, 0));
		addToMap(new Crop(334L, "Pinot Noir", 1, 0));
		addToMap(new Crop(335L, "Riesling", 1, 0));		
		addToMap(new Crop(336L, "Sangiovese", 1, 0));
		addToMap(new Crop(337L, "Sauvignon Blanc", 1, 0));
		// Id 338 has no entry, and neither do some other numbers in the range, such as 106, 263
		// and 359. getCrop returns null for each of those.
		addToMap(new Crop(339L, "Syrah", 1, 0));

		addToMap(new Crop(340L, "African Eggplant", 0, 10));
		addToMap(new Crop(341L, "Alfalfa", 0, 18));
		addToMap(new Crop(342L, "Amber Grain", 1, 0));
		addToMap(new Crop(343L, "Amethyst Grape", 1, 0));
		addToMap(new Crop(344L, "Apollo Aster", 0, 8));
		addToMap(new Crop(345L, "Aquarius Arugula", 1, 0));
		addToMap(new Crop(346L, "Aries Azalea", 0, 12));
		addToMap(new Crop(347L, "Baby Carrot", 1, 0));
		addToMap(new Crop(348L, "Bean Sprout", 0, 8));
		addToMap(new Crop(349L, "Begonia", 0, 8));
		addToMap(new Crop(350L, "Brown Rice", 0, 12));
		addToMap(new Crop(351L, "Brussel Sprouts", 0, 14));
		addToMap(new Crop(352L, "Buckwheat", 1, 0));
		addToMap(new Crop(353L, "Bugleweed", 1, 0));
		addToMap(new Crop(354L, "Candied Corn", 0, 12));
		addToMap(new Crop(355L, "Capri Corn", 0, 17));
		addToMap(new Crop(356L, "Celery", 1, 0));
		// Id 354 was already added two lines above with the same name and numbers. This put
		// replaces that Crop with a new one built from the same arguments, so both maps still hold
		// a single entry for 354.
		addToMap(new Crop(354L, "Candied Corn", 0, 12));
		addToMap(new Crop(357L, "Celestial Camellia", 0, 4));
		addToMap(new Crop(358L, "Cereses Carrot", 0, 17));
		addToMap(new Crop(360L, "Chervil", 0, 12));
		addToMap(new Crop(361L, "Choco Mint", 0, 16));
		addToMap(new Crop(362L, "Christmas Tree", 0, 6));
		addToMap(new Crop(363L, "Crankyberries", 0, 14));
		addToMap(new Crop(364L, "Diamond Corn", 0, 4));
		addToMap(new Crop(365L, "Dumpling Squash", 0, 6));
		addToMap(new Crop(366L, "Emerald Melon", 0, 8));
		addToMap(new Crop(367L, "Evening Flower", 0, 14));
		addToMap(new Crop(368L, "Flame Pepper", 0, 8));
		addToMap(new Crop(369L, "Flax", 0, 12));
		addToMap(new Crop(370L, "Forbidden Carrot", 1, 0));
		addToMap(new Crop(371L, "Forbidden Ginseng", 1, 0));
		addToMap(new Crop(372L, "Forbidden Sprouts", 0, 8));
		addToMap(new Crop(373L, "Forbidden Udon", 3, 0));
		addToMap(new Crop(374L, "Franken Fruit", 0, 4));
		addToMap(new Crop(375L, "Ghost Lollies", 0, 18));
		addToMap(new Crop(376L, "Ginseng", 0, 8));
		// Ids 378 and 377 are added out of numeric order here. This has no effect, since
		// HashMap.put does not keep insertion order.
		addToMap(new Crop(378L, "Gnome", 0, 8));
		addToMap(new Crop(377L, "Green Bean", 1, 0));
		addToMap(new Crop(379L, "Green Rose", 1, 0));
		addToMap(new Crop(380L, "Green Toadstool", 0, 12));
		addToMap(new Crop(381L, "Holiday Cactus", 1, 0));
		addToMap(new Crop(382L, "Honey Ginger", 0, 8));
		addToMap(new Crop(383L, "Hydromelons", 0, 12));
		addToMap(new Crop(384L, "Jasmin Rice", 0, 8));
		addToMap(new Crop(385L, "Jupiter Juniperus", 0, 8));
		addToMap(new Crop(386L, "Kale", 1, 0));
		addToMap(new Crop(387L, "Kidney Bean", 0, 16));
		addToMap(new Crop(388L, "Lentil", 0, 14));
		addToMap(new Crop(389L, "Lettuce", 0, 8));
		addToMap(new Crop(390L, "Licorice Plant", 1, 0));
		addToMap(new Crop(391L, "Lyre Leaved Sage", 0, 18));
		addToMap(new Crop(392L, "Mercury Melon", 1, 0));
		addToMap(new Crop(393L, "Moon Flower", 0, 12));
		addToMap(new Crop(394L, "Moonstone Onion", 0, 18));
		addToMap(new Crop(395L, "Orange Cauliflower", 0, 12));
		addToMap(new Crop(396L, "Orange Marigold", 1, 0));
		addToMap(new Crop(397L, "Parsnip", 0, 8));
		addToMap(new Crop(398L, "Peace Flower", 0, 8));
		addToMap(new Crop(399L, "Pearl Pumpkin", 0, 18));
		addToMap(new Crop(400L, "Peridot Pea", 0, 8));
		addToMap(new Crop(401L, "Phantom Frond", 3, 0));
		addToMap(new Crop(402L, "Pink Okra", 1, 0));
		addToMap(new Crop(403L, "Pricklepears", 0, 8));
		addToMap(new Crop(404L, "Quartz Carrot", 0, 12));
		addToMap(new Crop(405L, "Rainbow Chard", 0, 4));
		addToMap(new Crop(406L, "Red Cabbage", 0, 8));
		addToMap(new Crop(407L, "Red Goji Berry", 0, 10));
		addToMap(new Crop(408L, "Red Nori", 0, 8));
		addToMap(new Crop(409L, "Roundaloupe", 0, 10));
		addToMap(new Crop(410L, "Ruby Rose", 0, 8));
		addToMap(new Crop(411L, "Sage", 1, 0));
		addToMap(new Crop(412L, "Sapphire Berry", 0, 12));
		addToMap(new Crop(413L, "Snap Pea", 2, 0));
		addToMap(new Crop(414L, "Snow Woman", 0, 6));
		addToMap(new Crop(415L, "Snowman", 0, 12));
		addToMap(new Crop(416L, "Sorghum", 0, 10));
		addToMap(new Crop(417L, "Sparkleberries", 0, 12));
		addToMap(new Crop(418L, "Spectre Berries", 1, 0));
		addToMap(new Crop(419L, "Teddy Bear", 0, 4));
		addToMap(new Crop(420L, "Tiger Lily Flower", 3, 0));
		addToMap(new Crop(421L, "Tombstone", 0, 8));
		addToMap(new Crop(422L, "Trumpet Creeper", 0, 4));
		addToMap(new Crop(423L, "Udon", 3, 0));
		addToMap(new Crop(424L, "Venus Fly Trap", 0, 8));
		addToMap(new Crop(425L, "Viola", 0, 8));
		addToMap(new Crop(426L, "Vuvuzela", 0, 12));
		addToMap(new Crop(427L, "Wax Bean", 0, 16));
		addToMap(new Crop(428L, "White Garlic", 0, 12));
		addToMap(new Crop(429L, "Wolfsbane", 0, 8));
		addToMap(new Crop(430L, "Wormwood", 2, 0));
		addToMap(new Crop(431L, "Yellow Marigold", 0, 16));
		addToMap(new Crop(432L, "Zombie", 0, 12));

		// Sorted view of all crops, ordered by CropComparator
		CropComparator comp = new CropComparator(unsortedCrops);
		// putAll copies only the entries present when it runs, so these steps must stay after
		// every addToMap call. A crop added to unsortedCrops after this point would not appear in
		// crops, and getCrop would not find it. The comparator is also given unsortedCrops itself,
		// so it is built only once that map is complete.
		crops = new TreeMap<Long, Crop>(comp);
		// TreeMap places each key by calling the comparator, so the comparator must be able to
		// order every id in unsortedCrops, 11061975L included. If it returned 0 for two different
		// ids, the later put would keep the first key and replace its value with the second Crop.
		crops.putAll(unsortedCrops);
	}
	
	/**
	 * The only path into unsortedCrops during initialization. It keys each entry by the crop's own
	 * id field, so the map key always matches the id stored in the Crop. The method is private,
	 * though outside code can still write to the public map directly.
	 */
	private static void addToMap(Crop crop)
	{
		// HashMap.put replaces any Crop already stored under the same id without raising an error,
		// so a repeated id keeps only the last Crop added. Names are not checked at all, so
		// different ids with the same name are all kept.
		unsortedCrops.put(crop.id, crop);
	}
	
	/**
	 * Package-private lookup of one crop by id, reading the sorted map rather than unsortedCrops.
	 * Class initialization completes before this body runs, so crops is already filled when it is
	 * read here.
	 */
	static Crop getCrop(Long cropId)
	{
		// TreeMap.get finds the key by walking the tree with CropComparator, not with Long.equals,
		// so the result depends on that comparator. For 16L it returns the Carrot Crop built with
		// 0 and 12. For an id with no entry, such as 106L, it returns null, so callers must handle
		// a null result.
		return crops.get(cropId);
	}
	
}
