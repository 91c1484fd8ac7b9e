package net.obroren.fv.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import net.obroren.fv.AlarmReceiver;
import net.obroren.fv.Crop;
import net.obroren.fv.FVTimer;

/**
 * Database access helper for timers, crops and favourites. Also schedules
 * the harvest alarm.
 */
public class TimersDBAdapter {

	private static final String TAG = "[TIMERS_DB_ADAPTER] ";
	
	
	private DbHelper mDbHelper = null;
	private SQLiteDatabase mDb;

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 * @throws Exception 
	 */
	public TimersDBAdapter(Context ctx) throws Exception {
		 // Opens the database for writing at construction. The adapter holds it until close.
		 mDbHelper = new DbHelper(ctx);
		 mDb = mDbHelper.getWritableDatabase();
		 if (mDb == null ) {
			 throw new IllegalStateException("Could not open Database");
		 }
	}
	
	/**
	 * Constructor - takes the database connection to allow the database to be opened.
	 * 
	 * @param db the database to connect to
	 */
	public TimersDBAdapter(SQLiteDatabase db) throws IllegalStateException{
		 // This constructor sets no helper, so only the given connection is used.
		 mDb = db;
		 if (mDb == null) { 
			 throw new IllegalStateException("Could not open Database");
		 }
	}

	/**
	 * Create a Timer using the details provided.
	 * 
	 * @param timer
	 *            value of the timer
	 * @return id of inserted timer
	 */
	public long createTimer(FVTimer timer) {
		// The timer's crop must be set, since its id is stored as the crop column.
		ContentValues initialValues = new ContentValues();
		initialValues.put(DbStatics.TIMERS_KEY_CROP_ROW_ID, timer.getCrop().id);
		initialValues.put(DbStatics.TIMERS_KEY_START, timer.getStartTime());
		initialValues.put(DbStatics.TIMERS_KEY_CUSTOMNAME, timer.getCustomName());
		initialValues.put(DbStatics.TIMERS_KEY_FARMNO, timer.getFarmNo());

		return mDb.insert(DbStatics.TIMERS_TABLE, null, initialValues);
	}

	/**
	 * Create a Timer using the details provided.
	 * 
	 * @param cropId id of the crop
	 *            
	 * @param startTime
	 *            
	 * @param customName
	 *            
	 * @return id of inserted timer
	 */
	public long createTimer(long cropId, long startTime, String customName, String farmNo) {
		// Returns the new row id, or -1 if the insert fails.
		ContentValues initialValues = new ContentValues();
		initialValues.put(DbStatics.TIMERS_KEY_CROP_ROW_ID, cropId);
		initialValues.put(DbStatics.TIMERS_KEY_START, startTime);
		initialValues.put(DbStatics.TIMERS_KEY_CUSTOMNAME, customName);
		initialValues.put(DbStatics.TIMERS_KEY_FARMNO, farmNo);
		return mDb.insert(DbStatics.TIMERS_TABLE, null, initialValues);
	}
	
	
	public long createCrop(Crop crop) {
		ContentValues initialValues = new ContentValues();
		// Stores the crop's own id as the row id instead of letting the database assign one.
		initialValues.put(DbStatics.CROPS_KEY_ROWID, crop.id);
		initialValues.put(DbStatics.CROPS_KEY_NAME, crop.cropName);
		initialValues.put(DbStatics.CROPS_KEY_DEF_DAYS, crop.defaultDays);
		initialValues.put(DbStatics.CROPS_KEY_DEF_HOURS, crop.defaultHours);
		return mDb.insert(DbStatics.CROPS_TABLE, null, initialValues);
	}

	/**
	 * Delete the timer with the given rowId
	 * 
	 * @param rowId
	 *            id of timer to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteTimer(long rowId) {

		// rowId is a long, so the text joined into the where clause is only digits.
		return mDb.delete(DbStatics.TIMERS_TABLE, DbStatics.TIMERS_KEY_ROWID
				+ "=" + rowId, null) > 0;
	}
	
	
	/**
	 * Delete the Favourite with the given rowId
	 * 
	 * @param rowId
	 *            id of Favourite to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteFavourite(long rowId) {

		return mDb.delete(DbStatics.FAVS_TABLE, DbStatics.FAVS_KEY_ROWID
				+ "=" + rowId, null) > 0;
	}
	
	
	/**
	 * Delete all timers
	 * 
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteAllTimers() {
		return mDb.delete(DbStatics.TIMERS_TABLE, null, null) > 0;
	}
	

	/**
	 * Delete all timers where time is in the past.
	 * 
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteExpiredTimers() {
		long now = System.currentTimeMillis();
		// Deletes only timers strictly earlier than now, so a timer due at this exact millisecond
		// is kept.
		return mDb.delete(DbStatics.TIMERS_TABLE, DbStatics.TIMERS_KEY_START + "<" + now, null) > 0;
	}
	
	
	

	/**
	 * Return a Cursor over the list of all timers in the database
	 * 
	 * @return Cursor over all timers
	 */
	public Cursor fetchAllTimers() {

		String sortOrder = DbStatics.TIMERS_KEY_START + " ASC ";
		String tables   = DbStatics.TIMERS_TABLE;
		String cols[] = { DbStatics.TIMERS_TABLE + "." + DbStatics.TIMERS_KEY_ROWID,
				DbStatics.TIMERS_KEY_START,
				DbStatics.TIMERS_KEY_CROP_ROW_ID };

		// Returns every column, earliest start time first.
		return mDb.query(DbStatics.TIMERS_TABLE, null, null, null, null, null,
				sortOrder);
	}
	
	
	
	/**
	 * Return a Cursor over the list of all crops in the database
	 * 
	 * @return Cursor over all crops
	 */
	public Cursor XXXfetchAllCrops() {

		String sortOrder = DbStatics.CROPS_KEY_NAME + " ASC ";

		return mDb.query(DbStatics.CROPS_TABLE, null, null, null, null, null,
				sortOrder);
	}

	
	/**
	 * @return the underlying database
	 */
	public SQLiteDatabase getDb() {
		return mDb;
	}
	
	
	/**
	 * Return a Cursor over the list of all Favourites in the database
	 * 
	 * @return Cursor over all favourites
	 */
	public Cursor fetchAllFavourites() {
		// The row id is qualified with the table name.
		String[] selectCols = {"faves._id",DbStatics.FAVS_KEY_CROP_ID};
		String tables = DbStatics.FAVS_TABLE; 
		return mDb.query(tables, selectCols, null, null, null, null, null);
	}

	

	/**
	 * Return the timer that matches the given rowId
	 * 
	 * @param rowId
	 *            id of timer to retrieve
	 * @return timer read from the matching row, or null if there is none
	 * @throws SQLException
	 *             if timer could not be retrieved
	 */
	public FVTimer fetchTimer(long rowId) throws SQLException {
		FVTimer t = null;
		Cursor mCursor =

		mDb.query(true, DbStatics.TIMERS_TABLE, null, DbStatics.TIMERS_KEY_ROWID
				+ "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			// No row leaves t null. The cursor is closed either way.
			if (mCursor.moveToFirst()) {
				t = new FVTimer();
				// The crop is looked up in CropLibrary, not in the crops table. An id that is not in
				// the library leaves the timer's crop null.
				Crop c = CropLibrary.crops.get(mCursor.getLong(mCursor
						.getColumnIndex(DbStatics.TIMERS_KEY_CROP_ROW_ID)));
				t.setId(mCursor.getLong(mCursor
						.getColumnIndex(DbStatics.TIMERS_KEY_ROWID)));
				t.setStartTime(mCursor.getLong(mCursor
						.getColumnIndex(DbStatics.TIMERS_KEY_START)));
				t.setCustomName(mCursor.getString(mCursor
						.getColumnIndex(DbStatics.TIMERS_KEY_CUSTOMNAME)));
				t.setFarmNo(mCursor.getString(mCursor
						.getColumnIndex(DbStatics.TIMERS_KEY_FARMNO)));
				t.setCrop(c);
			}
			mCursor.close();
		}
		return t;

	}

	
	/**
	 * Return the timer that is due next, i.e. the earliest one still in the future.
	 * 
	 * @return next timer, or null if there is none
	 */
	public FVTimer fetchNextTimer() {
		FVTimer timer = null;
		
		long now = System.currentTimeMillis();
		
		Cursor c = null;
		String sortOrder = DbStatics.TIMERS_KEY_START + " ASC ";
		String tables   = DbStatics.TIMERS_TABLE;
		// Only timers strictly after now qualify, in ascending start time, so the first row is the
		// next one due.
		String selection = DbStatics.TIMERS_KEY_START + " > " + now;
		String[] cols = { DbStatics.TIMERS_TABLE + "." + DbStatics.TIMERS_KEY_ROWID,
				DbStatics.TIMERS_KEY_START,
				DbStatics.TIMERS_KEY_CROP_ROW_ID };
		
		// Query the database
		c = mDb.query(tables, null, selection, null, null, null, sortOrder);
		
		if (c != null) {
			// An empty result leaves timer null. The cursor is closed either way.
			if (c.moveToFirst()) {
				//OK, got a first one
				timer = new FVTimer();
				timer.setId(c.getLong(c.getColumnIndex(DbStatics.TIMERS_KEY_ROWID)));
				timer.setStartTime(c.getLong(c.getColumnIndex(DbStatics.TIMERS_KEY_START)));
				timer.setCustomName(c.getString(c.getColumnIndex(DbStatics.TIMERS_KEY_CUSTOMNAME)));
				timer.setFarmNo(c.getString(c.getColumnIndex(DbStatics.TIMERS_KEY_FARMNO)));
				Crop crop = CropLibrary.crops.get(c.getLong(c.getColumnIndexOrThrow(DbStatics.TIMERS_KEY_CROP_ROW_ID)));
				timer.setCrop(crop);
			} 
			c.close();
		} 
		
		return timer;
	
	}

	
	
	
	/**
	 * Return the crop that matches the given rowId
	 * 
	 * @param rowId
	 * @return Crop object representing given ID
	 * @throws SQLException
	 */
	public Crop fetchCrop(long rowId) throws SQLException {
		// Reads CropLibrary only, never the crops table, and returns null for an unknown id.
		Crop c = null;

		//Dont hit the database
		c = CropLibrary.crops.get(rowId);
		return c;
	}

	/**
	 * Update the timer using the details provided. The timer to be updated is
	 * specified by its id, and it is altered to use the values passed in
	 * 
	 * @param timer
	 *            timer holding the id and the new values
	 * @return true if the timer was successfully updated, false otherwise
	 */
	public boolean updateTimer(FVTimer timer) {
		// Updates only the start time and crop. The custom name and farm number keep their stored
		// values.
		ContentValues args = new ContentValues();
		args.put(DbStatics.TIMERS_KEY_START, timer.getStartTime());
		args.put(DbStatics.TIMERS_KEY_CROP_ROW_ID, timer.getCrop().id);

		return mDb.update(DbStatics.TIMERS_TABLE, args,
				DbStatics.TIMERS_KEY_ROWID + "=" + timer.getId(), null) > 0;
	}
	
	/**
	 * Close the database
	 */
	public void close() {
		// An adapter built on a given connection has no helper; that connection stays its owner's.
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	/**
	 * Set an alarm to notify the user that the crop is ready to harvest.
	 * 
	 * @param ctx the Application context
	 * @param selectedCropId the crop being planted
	 * @param alarmDate the date that the crop is ready
	 * @param timerId the database rowID of the stored crop that is to be harvested
	 * @param customName
	 */
	
	public void createAlarm(Context ctx, long selectedCropId, long alarmDate, long timerId, String customName, String farmNo) {
		//Set the alarm
		Intent intent = new Intent(ctx,AlarmReceiver.class);
		
		// pass through the crop needed
		Bundle b = new Bundle();
		// The receiver gets the crop, timer id, custom name and farm number as extras.
		b.putLong("cropId", selectedCropId);
		b.putLong("timerId", timerId);
		b.putString("customName", customName);
		b.putString("farmNo", farmNo);
		intent.putExtras(b);

		// Make sure we set a new one, so always set FLAG_UPDATE_CURRENT
		PendingIntent sender = PendingIntent.getBroadcast(ctx, 0 , intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Get the AlarmManager service
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE); 
		// Every call uses the same receiver and request code 0, so all timers share one
		// PendingIntent, since extras do not make it distinct. FLAG_UPDATE_CURRENT replaces its
		// extras, and cancel followed by set leaves only one alarm pending, for the latest call.
		am.cancel(sender);
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
		am.set(AlarmManager.RTC_WAKEUP, alarmDate, sender);
	}

	/**
	 * Add a crop to the favourites list db
	 * 
	 * @param cropId
	 * @return id of added favourite
	 */
	public long createFavourite(long cropId) {
		// This method does not check whether the crop is already a favourite.
		ContentValues initialValues = new ContentValues();
		initialValues.put(DbStatics.FAVS_KEY_CROP_ID, cropId);
		return mDb.insert(DbStatics.FAVS_TABLE, null, initialValues);
	}

}
