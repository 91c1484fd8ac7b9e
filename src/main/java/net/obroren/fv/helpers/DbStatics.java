/*
 * Holds the table and column names used to build SQLite queries for timers, crops and favourites,
 * plus integer codes for crop types.
 */
package net.obroren.fv.helpers;

public class DbStatics {

	/**
	 * Database table and key names.
	 */
	public static final String TIMERS_TABLE = "timers";
	/**
	 * A timer row stores the crop id in "crop" and the ready time in "startTime" as epoch
	 * milliseconds, matching what NewAlarm saves.
	 */
	public static final String TIMERS_KEY_ROWID = "_id";
	public static final String TIMERS_KEY_CROP_ROW_ID = "crop";
	public static final String TIMERS_KEY_START = "startTime";
	public static final String TIMERS_KEY_CUSTOMNAME = "customName";
	public static final String TIMERS_KEY_FARMNO = "farmNo";

	public static final String CROPS_TABLE = "crops";
	public static final String CROPS_KEY_ROWID = "_id";
	public static final String CROPS_KEY_NAME = "name";
	public static final String CROPS_KEY_TYPE = "cropType";
	public static final String CROPS_KEY_DEF_DAYS = "defaultDays";
	public static final String CROPS_KEY_DEF_HOURS = "defaultHours";
	
	public static final String FAVS_TABLE = "faves";
	public static final String FAVS_KEY_ROWID = "_id";
	/**
	 * A favourite row links to a crop only through crop_id. Its own _id is what deleteFavourite
	 * removes.
	 */
	public static final String FAVS_KEY_CROP_ID = "crop_id";
	
	//CROP TYPE CONSTANTS
	public static final int CROPS_TYPE_SEED = 1;
	public static final int CROPS_TYPE_TREE = 2;
	public static final int CROPS_TYPE_ANIMAL = 3;
}
