/*
 * Manages the app's SQLite database as a file in a folder on external storage, opening it directly
 * and applying version upgrades itself. The constructor creates the folder and fixes dbPathToUse.
 * getWritableDatabase opens or creates that file, upgrades it inside one transaction when its
 * stored version differs from DATABASE_VERSION, and caches the handle in mDatabase.
 * getReadableDatabase returns the cached handle or tries the writable path first, then falls back
 * to a read-only open that rejects any version mismatch. Both getters share mIsInitializing to
 * refuse re-entry during setup, and close releases the cached handle before the base class closes
 * its own.
 */
package net.obroren.fv.helpers;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import net.obroren.fv.Crop;

/**
 * Keeps the database in the folder DATABASE_NAMESPACE on external storage instead of the app's
 * private folder.
 * getReadableDatabase and getWritableDatabase are overridden to open that file and run the version
 * check and upgrades themselves. While useLocal is true they defer to SQLiteOpenHelper's own file,
 * named DATABASE_NAME.
 */
public class DbHelper extends SQLiteOpenHelper {
	/**
	 * Folder name under the external storage root and also the stem of the file name, so the file
	 * is farmville.db inside a farmville folder.
	 */
	private final static String DATABASE_NAMESPACE = "farmville";
	private final static String DATABASE_NAME = DATABASE_NAMESPACE + ".db";
	/**
	 * Only the starting value of dbPathToUse; the constructor replaces it with a path built from
	 * the real external storage directory.
	 */
	private final static String DATABASE_PATH = "/sdcard/" + DATABASE_NAMESPACE + "/" + DATABASE_NAME;
	/**
	 * Compared with the file's stored version on every fresh open; a file at 8 is upgraded by the
	 * writable path but refused by the read-only fallback.
	 */
	private final static int DATABASE_VERSION = 9;

	private static final String TAG = "[DBHELPER] ";

	/**
	 * Handle to the file at dbPathToUse, shared by both getters and close; null before the first
	 * successful open and after close.
	 */
	private SQLiteDatabase mDatabase;
    private boolean useLocal = false;
    /**
     * Absolute path that both getters open; it is only trusted once the constructor has confirmed
     * the folder exists.
     */
    private String dbPathToUse = DATABASE_PATH;

	/**
	 * Throws IllegalStateException when the folder cannot be found after mkdir, so callers must
	 * handle construction failing.
	 */
	public DbHelper(Context ctx) throws IllegalStateException {
		// The base class still gets a name and version so it can serve the useLocal branches; it
		// opens no file at this point.
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		
		// Try to create the sd-card folder for the database
		File sdDatabasePath =  Environment.getExternalStorageDirectory();
		File pathToSD = new File(sdDatabasePath, DATABASE_NAMESPACE);
		// mkdir returns false both when the folder already exists and when it cannot be made, so
		// its result is ignored and existence is checked next.
		pathToSD.mkdir();

        if (!pathToSD.exists()) {
            throw new IllegalStateException("Could not open SD database");
        } else {
            useLocal = false;
            // Built from the actual external storage root, so this path can differ from the
            // hard-coded DATABASE_PATH.
            dbPathToUse = new File(pathToSD, DATABASE_NAME).getPath();
        }		
	}

	/**
	 * Creates nothing itself: getWritableDatabase calls it only for version 0 and then calls
	 * onUpgrade from version 0, which builds the tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate");
	}
	
	/**
	 * Steps are cumulative by threshold, so a new file at version 0 gets timers, faves and the two
	 * version 9 columns, while a file at version 5 gets only the version 9 columns. Errors are
	 * logged, not rethrown, so the caller still stamps DATABASE_VERSION afterwards.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade old=" + oldVersion + " new=" + newVersion);
		if (oldVersion < 1) {
			try {
				db.execSQL("CREATE TABLE timers (_id integer primary key, startTime long, crop long );");
			} catch (SQLException e) {
				Log.e(TAG, "Could not create database : " + e.getStackTrace());
			}
		}
		
		if (oldVersion < 3) {
			Log.d(TAG, "Upgrading tables to version 3 : adding favourites");
			try {
				// If this fails, for example because faves already exists, the warning is logged
				// and the version 9 step still runs.
				db.execSQL("CREATE TABLE faves (_id integer primary key, crop_id integer );");
			} catch (Exception ex) {
				Log.w(TAG, "Not created, already exists");
			}
		}

		if (oldVersion < 9) {
			addV9Fields(db);
		}
	}
	
	/**
	 * Both ALTER statements share one try, so when the first one fails, such as when customName
	 * already exists, farmNo is not added either.
	 */
	private void addV9Fields(SQLiteDatabase db) {
		Log.d(TAG, "Upgrading tables to version 9 : adding favourites");
		try {
			db.execSQL("ALTER TABLE timers ADD COLUMN customName varchar(100) ;");
			db.execSQL("ALTER TABLE timers ADD COLUMN farmNo varchar(100) ;");
		} catch (Exception ex) {
			Log.e(TAG, "Not altered " + ex.getMessage());
		}
		
	}

    /**
     * Returns mDatabase whenever it is open, even read-only; otherwise it prefers a writable open
     * so pending upgrades run, and opens read-only only when that throws SQLiteException.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
		if (useLocal) { 
			return super.getReadableDatabase();
		}
    	
        if (mDatabase != null && mDatabase.isOpen()) {
            return mDatabase;  // The database is already open for business
        }
       
        // Stops onCreate, onUpgrade or onOpen from calling back into a getter while a handle is
        // still being set up.
        if (mIsInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }
       
        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            // Open in read only mode
            SQLiteDatabase db2 = null;
            try {
                mIsInitializing = true;
                db2 = SQLiteDatabase.openDatabase(dbPathToUse, null, SQLiteDatabase.OPEN_READONLY);
                // A read-only handle cannot run upgrades or stamp a version, so any file not
                // already at DATABASE_VERSION is refused here.
                if (db2.getVersion() != DATABASE_VERSION) {
                    throw new SQLiteException("Can't upgrade read-only database from version " +
                            db2.getVersion() + " to " + DATABASE_VERSION + ": " + dbPathToUse);
                }
                onOpen(db2);
                mDatabase = db2;
                return mDatabase;
            } finally {
                mIsInitializing = false;
                // On any exception db2 has not become mDatabase, so it is closed here; on success
                // it equals mDatabase and stays open.
                if (db2 != null && db2 != mDatabase) {
                    db2.close();
                }
            }
        }
    }

	/**
	 * True only while one of the getters is opening and upgrading a file; both reset it in their
	 * finally blocks.
	 */
	private boolean mIsInitializing = false;
    
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
		if (useLocal) {
			return super.getWritableDatabase();
		}
    	
        // A cached read-only handle does not qualify, so a later writable request reopens the file
        // and replaces that handle.
        if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
            return mDatabase;  // The database is already open for business
        }
       
        if (mIsInitializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }
       
        boolean success = false;
        SQLiteDatabase db = null;
        
        try {
            mIsInitializing = true;
            // Creates the file when it is absent, and a new file reports version 0, which leads to
            // onCreate and a full onUpgrade.
            db = SQLiteDatabase.openOrCreateDatabase(dbPathToUse, null);
            int version = db.getVersion();
            if (version != DATABASE_VERSION) {
				// onCreate, onUpgrade and the version stamp commit together; if any of them
				// throws, endTransaction rolls back without setTransactionSuccessful, the old
				// version remains, and the upgrade runs again on the next open.
				db.beginTransaction();
                try {
					Log.d(TAG, "ongetwritable : v=" + version);
                    if (version == 0) {
                        onCreate(db);
                    }
                    onUpgrade(db, version, DATABASE_VERSION);
                    db.setVersion(DATABASE_VERSION);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } 
            onOpen(db);
            success = true;
            return db;
        } finally {
            mIsInitializing = false;
            // The new handle replaces mDatabase only on success, closing the earlier one (for
            // example a read-only fallback) and ignoring errors from that close; on failure the
            // half-opened db is closed and mDatabase is kept.
            if (success) {
                // Replace any previously opened database with the new one
                if (mDatabase != null) {
                    try {
						mDatabase.close();
					} catch (Exception e) {
					}
                }
                mDatabase = db;
            } else if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Leaves mDatabase null so the next getter call reopens the file instead of returning a closed
     * handle.
     */
    @Override
    public synchronized void close() {
        // The handle opened from dbPathToUse is this class's own, so the base class cannot close it.
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
        super.close();
    }

    @SuppressWarnings("unused")
    private void addV8Crops(SQLiteDatabase db) {
		// Fetches crop 31 and discards the result, then sets its defaultHours to 8 through the
		// database the adapter wraps.
		TimersDBAdapter dbAdapter = new TimersDBAdapter(db);
		dbAdapter.fetchCrop(31L);
		dbAdapter.getDb().execSQL("UPDATE crops SET defaultHours = 8 WHERE _id = 31");
	}

	/**
	 * Ids 122 and 123 continue straight after the ids written by addV6Crops.
	 */
	private void addV7Crops(SQLiteDatabase db) {
		TimersDBAdapter dbAdapter = new TimersDBAdapter(db);
		dbAdapter.createCrop(new Crop(122L, "Candy Cane", 0, 4));
		dbAdapter.createCrop(new Crop(123L, "White Poinsettia", 0, 16));
	}

	/**
	 * Ids 119 to 121 continue straight after the ids written by addV5Crops.
	 */
	private void addV6Crops(SQLiteDatabase db) {
		TimersDBAdapter dbAdapter = new TimersDBAdapter(db);
		dbAdapter.createCrop(new Crop(119L, "Candy Corn", 0, 4));
		dbAdapter.createCrop(new Crop(120L, "Pepper Mint", 0, 23));
		dbAdapter.createCrop(new Crop(121L, "White Pumpkin", 0, 8));
	}

	/**
	 * Ids 116 to 118 continue straight after the ids written by addV4Crops.
	 */
	private void addV5Crops(SQLiteDatabase db) {
		TimersDBAdapter dbAdapter = new TimersDBAdapter(db);
		dbAdapter.createCrop(new Crop(116L, "Black Rose", 0, 8));
		dbAdapter.createCrop(new Crop(117L, "Electric Lilies", 0, 23));
		dbAdapter.createCrop(new Crop(118L, "Purple Asparagus", 0, 16));
	}

	/**
	 * Ids 108 to 115 continue after 107, the last id written by populateInitialData.
	 */
	private void addV4Crops(SQLiteDatabase db) {
		TimersDBAdapter dbAdapter = new TimersDBAdapter(db);
		dbAdapter.createCrop(new Crop(108L, "Columbine", 0, 4));
		dbAdapter.createCrop(new Crop(109L, "Dog Rose", 0, 10));
		dbAdapter.createCrop(new Crop(110L, "Gladiolus", 0, 6));
		dbAdapter.createCrop(new Crop(111L, "Lupine", 0, 12));
		dbAdapter.createCrop(new Crop(112L, "Orange Daises", 0, 23));
		dbAdapter.createCrop(new Crop(113L, "Pinto Beans", 0, 6));
		dbAdapter.createCrop(new Crop(114L, "Square Melon", 0, 23));
		dbAdapter.createCrop(new Crop(115L, "Sweet Beets", 0, 6));
	}

	/**
	 * Writes the base list with explicit ids 1 to 107 in order; the later crop methods continue
	 * from 108 up to 123, so ids stay contiguous across all of them.
	 */
	private void populateInitialData(SQLiteDatabase db) {
		TimersDBAdapter dbAdapter = new TimersDBAdapter(db);
		dbAdapter.createCrop(new Crop(1L, "Acorn Squash", 0, 10));
		dbAdapter.createCrop(new Crop(2L, "Agave", 0, 16));
		dbAdapter.createCrop(new Crop(3L, "Aloe Vera", 0, 6));
		dbAdapter.createCrop(new Crop(4L, "Alpine Roses", 0, 10));
		dbAdapter.createCrop(new Crop(5L, "Amaranth", 0, 16));
		dbAdapter.createCrop(new Crop(6L, "Artichokes", 3, 23));
		dbAdapter.createCrop(new Crop(7L, "Asparagus", 0, 16));
		dbAdapter.createCrop(new Crop(8L, "Bamboo", 0, 16));
		dbAdapter.createCrop(new Crop(9L, "Basil", 0, 10));
		dbAdapter.createCrop(new Crop(10L, "Bell Peppers", 1, 23));
		dbAdapter.createCrop(new Crop(11L, "Black Berries", 0, 4));
		dbAdapter.createCrop(new Crop(12L, "Blueberries", 0, 4));
		dbAdapter.createCrop(new Crop(13L, "Broccoli", 1, 23));
		dbAdapter.createCrop(new Crop(14L, "Cabbage", 1, 23));
		dbAdapter.createCrop(new Crop(15L, "Carnival Squash", 0, 8));
		dbAdapter.createCrop(new Crop(16L, "Carrots", 0, 12));
		dbAdapter.createCrop(new Crop(17L, "Chickpea", 0, 20));
		dbAdapter.createCrop(new Crop(18L, "Clover", 0, 4));
		dbAdapter.createCrop(new Crop(19L, "Coffee", 0, 16));
		dbAdapter.createCrop(new Crop(20L, "Corn", 2, 23));
		dbAdapter.createCrop(new Crop(21L, "Cotton", 2, 23));
		dbAdapter.createCrop(new Crop(22L, "Cranberries", 0, 10));
		dbAdapter.createCrop(new Crop(23L, "Cucumber", 0, 23));
		dbAdapter.createCrop(new Crop(24L, "Cupcakes", 0, 8));
		dbAdapter.createCrop(new Crop(25L, "Daffodils", 1, 23));
		dbAdapter.createCrop(new Crop(26L, "Daikon", 0, 8));
		dbAdapter.createCrop(new Crop(27L, "Daylilies", 0, 16));
		dbAdapter.createCrop(new Crop(28L, "Edelweiss", 0, 23));
		dbAdapter.createCrop(new Crop(29L, "Eggplant", 1, 23));
		dbAdapter.createCrop(new Crop(30L, "Elderberry", 0, 12));
		dbAdapter.createCrop(new Crop(31L, "Fire & Ice Roses", 0, 16));
		dbAdapter.createCrop(new Crop(32L, "Flamingo Flower", 0, 16));
		dbAdapter.createCrop(new Crop(33L, "Forbidden Rice", 0, 8));
		dbAdapter.createCrop(new Crop(34L, "Forget-Me-Not", 0, 18));
		dbAdapter.createCrop(new Crop(35L, "Ghost Chili", 0, 6));
		dbAdapter.createCrop(new Crop(36L, "Ginger", 0, 18));
		dbAdapter.createCrop(new Crop(37L, "Goji Berry", 0, 16));
		dbAdapter.createCrop(new Crop(38L, "Golden Poppies", 0, 8));
		dbAdapter.createCrop(new Crop(39L, "Grapes", 0, 23));
		dbAdapter.createCrop(new Crop(40L, "Green Hellebores", 0, 16));
		dbAdapter.createCrop(new Crop(41L, "Green Roses", 0, 23));
		dbAdapter.createCrop(new Crop(42L, "Green Tea", 0, 10));
		dbAdapter.createCrop(new Crop(43L, "Heirloom Carrot", 0, 12));
		dbAdapter.createCrop(new Crop(44L, "Hollyhocks", 0, 18));
		dbAdapter.createCrop(new Crop(45L, "Iris", 0, 23));
		dbAdapter.createCrop(new Crop(46L, "Lady Slippers", 0, 6));
		dbAdapter.createCrop(new Crop(47L, "Lavender", 1, 23));
		dbAdapter.createCrop(new Crop(48L, "Lemon Balm", 0, 6));
		dbAdapter.createCrop(new Crop(49L, "Lilac", 0, 10));
		dbAdapter.createCrop(new Crop(50L, "Lilies", 0, 23));
		dbAdapter.createCrop(new Crop(51L, "Lotus", 0, 8));
		dbAdapter.createCrop(new Crop(52L, "Morning Glory", 0, 12));
		dbAdapter.createCrop(new Crop(53L, "Nachos", 0, 2));
		dbAdapter.createCrop(new Crop(54L, "Nopales", 0, 16));
		dbAdapter.createCrop(new Crop(55L, "Oats", 0, 8));
		dbAdapter.createCrop(new Crop(56L, "Onion", 0, 12));
		dbAdapter.createCrop(new Crop(57L, "Organic Blueberries", 0, 4));
		dbAdapter.createCrop(new Crop(58L, "Pattypan Squash", 0, 16));
		dbAdapter.createCrop(new Crop(59L, "Peanuts", 0, 16));
		dbAdapter.createCrop(new Crop(60L, "Peas", 0, 23));
		dbAdapter.createCrop(new Crop(61L, "Peppers", 0, 23));
		dbAdapter.createCrop(new Crop(62L, "Pineapples", 1, 23));
		dbAdapter.createCrop(new Crop(63L, "Pink Carnation", 0, 23));
		dbAdapter.createCrop(new Crop(64L, "Pink Hibiscus", 0, 22));
		dbAdapter.createCrop(new Crop(65L, "Pink Roses", 1, 23));
		dbAdapter.createCrop(new Crop(66L, "Poinsettia", 0, 23));
		dbAdapter.createCrop(new Crop(67L, "Posole Corn", 0, 12));
		dbAdapter.createCrop(new Crop(68L, "Potatoes", 2, 23));
		dbAdapter.createCrop(new Crop(69L, "Pumpkin", 0, 8));
		dbAdapter.createCrop(new Crop(70L, "Purple Pod Peas", 0, 23));
		dbAdapter.createCrop(new Crop(71L, "Purple Poppies", 0, 8));
		dbAdapter.createCrop(new Crop(72L, "Rappi", 0, 23));
		dbAdapter.createCrop(new Crop(73L, "Raspberries", 0, 2));
		dbAdapter.createCrop(new Crop(74L, "Red Clover", 0, 6));
		dbAdapter.createCrop(new Crop(75L, "Red Tulips", 0, 23));
		dbAdapter.createCrop(new Crop(76L, "Red Wheat", 2, 23));
		dbAdapter.createCrop(new Crop(77L, "Rhubarb", 0, 16));
		dbAdapter.createCrop(new Crop(78L, "Rice", 0, 12));
		dbAdapter.createCrop(new Crop(79L, "Rye", 0, 20));
		dbAdapter.createCrop(new Crop(80L, "Saffron", 0, 10));
		dbAdapter.createCrop(new Crop(81L, "Shamrock", 0, 4));
		dbAdapter.createCrop(new Crop(82L, "Soybeans", 0, 23));
		dbAdapter.createCrop(new Crop(83L, "Spinach", 0, 14));
		dbAdapter.createCrop(new Crop(84L, "Squash", 1, 23));
		dbAdapter.createCrop(new Crop(85L, "Strawberries", 0, 4));
		dbAdapter.createCrop(new Crop(86L, "Sugar Beets", 0, 12));
		dbAdapter.createCrop(new Crop(87L, "Sugar Cane", 0, 8));
		dbAdapter.createCrop(new Crop(88L, "Sunflowers", 0, 23));
		dbAdapter.createCrop(new Crop(89L, "Super Berries", 0, 2));
		dbAdapter.createCrop(new Crop(90L, "Super Pumpkins", 0, 4));
		dbAdapter.createCrop(new Crop(91L, "Sweet Corn", 0, 6));
		dbAdapter.createCrop(new Crop(92L, "Sweet Potato", 0, 23));
		dbAdapter.createCrop(new Crop(93L, "Sweet Yams", 0, 6));
		dbAdapter.createCrop(new Crop(94L, "Swiss Chard", 0, 14));
		dbAdapter.createCrop(new Crop(95L, "Tomatillos", 0, 10));
		dbAdapter.createCrop(new Crop(96L, "Tomatoes", 0, 8));
		dbAdapter.createCrop(new Crop(97L, "Triticale", 0, 8));
		dbAdapter.createCrop(new Crop(98L, "Wasabi", 0, 16));
		dbAdapter.createCrop(new Crop(99L, "Watermelon", 3, 23));
		dbAdapter.createCrop(new Crop(100L, "Wheat", 0, 12));
		dbAdapter.createCrop(new Crop(101L, "White Corn", 0, 6));
		dbAdapter.createCrop(new Crop(102L, "White Grapes", 0, 12));
		dbAdapter.createCrop(new Crop(103L, "White Roses", 0, 23));
		dbAdapter.createCrop(new Crop(104L, "Yellow Lentils", 0, 4));
		dbAdapter.createCrop(new Crop(105L, "Yellow Melon", 3, 23));
		dbAdapter.createCrop(new Crop(106L, "Yellow Roses", 1, 23));
		dbAdapter.createCrop(new Crop(107L, "Zucchini", 0, 16));
	}

	/**
	 * Same statement that onUpgrade runs for files below version 1.
	 */
	final String createTimers = "CREATE TABLE timers (_id integer primary key, startTime long, crop long );";
	/**
	 * Defines crops with defaultDays and defaultHours, the column addV8Crops later updates for id
	 * 31.
	 */
	final String createCrops = "CREATE TABLE crops (_id integer primary key, name varchar(30), defaultDays integer, defaultHours integer );";
	/**
	 * Same statement that onUpgrade runs for files below version 3.
	 */
	final String createFaves = "CREATE TABLE faves (_id integer primary key, crop_id integer );";
	/**
	 * Gives every crops row whose cropType is NULL the value 1 and leaves rows that already have a
	 * value unchanged.
	 */
	final String setDefaultCropType = "UPDATE crops SET cropType = 1 WHERE cropType ISNULL";
}
