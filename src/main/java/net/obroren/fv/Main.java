/*
 * Shows the user's crop timers in a list and keeps one system alarm pointed at the nearest pending
 * timer. Data flows from TimersDBAdapter through a managed cursor into TimerRowAdapter. Every
 * change to timers (add, replant, adjust, delete) updates the database, requeries the cursor and
 * reschedules the alarm through setNextAlarm or deleteNextAlarm. New timers come from the NewAlarm
 * screen, or from speech recognition matched against CropLibrary crop names. A first-run intro
 * dialog and a periodic upgrade prompt are driven by counters in default shared preferences.
 */
package net.obroren.fv;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.obroren.fv.helpers.CropLibrary;
import net.obroren.fv.helpers.TimersDBAdapter;
import net.obroren.fv.uiAdapters.TimerRowAdapter;

public class Main extends ListActivity  
{
	public static final boolean IS_MARKET_VERSION=true;
	
    protected static final String PAID_AMAZON_URL = "http://www.amazon.com/Farmville-Crop-Timer-Full-Edition/dp/B004K3LVGA";
	protected static final String PAID_MARKET_URL = "market://details?id=net.obroren.paid.fv";
	protected static final String HELP_URL = "http://www.timer-dev.example/android/farmville/help.html";
	protected static final int INTENT_SPEECH = 1;
	/**
	 * Option and context menu IDs only need to be unique within their own menu, so the same
	 * numbers appear in both groups.
	 */
	protected static final int MENU_REPLANT = 3;
	protected static final int MENU_ADJUST = 4;
	protected static final int MENU_DELETE_EXPIRED = 5;
	protected static final int MENU_OPTIONS = 6;
	protected static final int MENU_HELP = 3;

	protected static final String TAG = "[FV] ";

	protected static final int REQUEST_NEW_ALARM = 0;
	
	protected Cursor mAllTimersCursor;
	protected TimersDBAdapter mDbAdapter;
	protected ListView list; 
	
	private ImageButton btnSpeakNow; 

	protected Button btnAddAlarm;


	/** Called when the activity is first created. */

	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		try{
			// If the adapter cannot be built, the activity shows a toast and finishes before any
			// layout is set, so no view fields are assigned on that path.
			mDbAdapter = new TimersDBAdapter(this);
		}
		catch(Exception ex)
		{
			Utils.showToast(this, "Could not open database, please make sure SD card is present and NOT mounted."); 
			finish();
			return;
		}
		setContentView(R.layout.main);
		setupSpeechButton();
		list = getListView();
		btnAddAlarm = (Button)findViewById(R.id.btn_add);


		btnAddAlarm.setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				createNewAlarm();

			}	        	
		}
		);

		list.setEmptyView(findViewById(R.id.empty_list));


		//fetch db cursor
		mAllTimersCursor = mDbAdapter.fetchAllTimers();
		// A managed cursor is deactivated and requeried by the activity with its lifecycle. The
		// list adapter and the context-menu handlers read rows from this same cursor.
		startManagingCursor(mAllTimersCursor);
		
		TimerRowAdapter rowAdapter=new TimerRowAdapter(this,mAllTimersCursor);
		setListAdapter(rowAdapter);
		// Create context menu
		registerForContextMenu(list);
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The intro stays pending until its OK button stores true under "showIntro1". Closing the
		// dialog any other way leaves the flag false, so the intro shows again on the next launch.
		boolean  shownIntro= sp.getBoolean("showIntro1", false);
		if(shownIntro==false)
		{
			LayoutInflater inflater=LayoutInflater.from(this);
			View introLayout=inflater.inflate(R.layout.intro,null);
			final Dialog d = new Dialog(this);

			d.setContentView(introLayout);
			
			Button fbButton=(Button)d.findViewById(R.id.addFBMeBtn);
			fbButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse(FB_SHARE_URL);
					startActivity( new Intent( Intent.ACTION_VIEW, uri ) );

				}
			});
			
			Button ok=(Button)d.findViewById(R.id.btnOK);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sp.edit().putBoolean("showIntro1", true).commit();
					d.dismiss();
				}
			});
			d.show();
			
		}
		else
		{
			// The usage counter is advanced only on launches where the intro has already been
			// acknowledged.
			promptToGoPaid();
		}
	}

	//Create Menu
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add(0, MENU_OPTIONS, 0, R.string.main_menu_options); 
		menu.add(0, MENU_ABOUT, 0, R.string.main_menu_about); 
		menu.add(0, MENU_HELP, 0, R.string.main_menu_help); 
		menu.add(0, MENU_DELETE_EXPIRED, 0, R.string.main_menu_delete_all_old); 
		menu.add(0, MENU_DELETE_ALL, 0, R.string.main_menu_delete_all);
		return super.onCreateOptionsMenu(menu);
	}
	
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
	    menu.add(0,MENU_REPLANT, 0, R.string.replant);
	    menu.add(0, MENU_ADJUST, 0, R.string.main_adjust_time);
	    menu.add(0, MENU_ADD_TO_FAVOURITES, 0, R.string.add_to_favourites);
		menu.add(0, MENU_DELETE, 0, R.string.main_remove);

	}

	//option menu listener
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case MENU_ABOUT:
			{
				Intent i = new Intent(this, About.class);
                startActivity(i);
				break;
			}
			case MENU_HELP:
			{
				Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(HELP_URL));
				startActivity(intent);
				break;
			}
			case MENU_DELETE_ALL:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage( getString(R.string.main_are_you_sure))
				.setNegativeButton(getString(R.string.no), null)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() 
				{					
					public void onClick(DialogInterface dialog, int which) 
					{						
						deleteAllAlerts();
					}
				}).show();
				break;
			}
			case MENU_DELETE_EXPIRED:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage( getString(R.string.main_are_you_sure))
				.setNegativeButton(getString(R.string.no), null)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() 
				{					
					public void onClick(DialogInterface dialog, int which) 
					{						
						deleteExpiredAlerts();
					}
				}).show();
				break;
			}
			case MENU_OPTIONS:
			{
				Intent settingsActivity = new Intent(getBaseContext(),Preferences.class);
				startActivity(settingsActivity);
				break;
			}
				
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	public boolean onContextItemSelected(MenuItem item) 
	{
		long rowId;
		
		// For list items the menu info is an AdapterContextMenuInfo, so info.id is the row id from
		// the cursor and info.position is its place in the list.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		rowId = info.id;
		
		switch(item.getItemId())
		{
			case MENU_DELETE:
			{
				// The pending alarm is cancelled before the row is removed. setNextAlarm then
				// schedules an alarm for whichever timer is now nearest, if any remain.
				deleteNextAlarm();
				mDbAdapter.deleteTimer(rowId);
				setNextAlarm();
				mAllTimersCursor.requery();
				break;
			}
			case MENU_ADD_TO_FAVOURITES :
			{
				// The cursor is moved to the long-pressed row before the crop column is read.
				// Otherwise it would return whatever row the cursor last pointed at.
				mAllTimersCursor.moveToPosition(info.position);
				long cropId = mAllTimersCursor.getLong(mAllTimersCursor.getColumnIndexOrThrow("crop"));
				addToFavourites(cropId);
				break;
			}
			case MENU_REPLANT :
			{
				
				//restart the selected timer with its crop's default growing time
				mAllTimersCursor.moveToPosition(info.position);
				long cropId = mAllTimersCursor.getLong(mAllTimersCursor.getColumnIndexOrThrow("crop"));
				String customName = mAllTimersCursor.getString(mAllTimersCursor.getColumnIndexOrThrow("customName"));
				String farmNo = mAllTimersCursor.getString(mAllTimersCursor.getColumnIndexOrThrow("farmNo"));

				// The new start time is now plus the crop's default days and hours. For example, a
				// crop with 1 day and 3 hours replanted at 10:15 gets a start time of 13:15 the
				// next day.
				Crop crop=CropLibrary.crops.get(cropId);
				long alarmDate=generateDefaultAlarmDate(crop.defaultDays, crop.defaultHours);
				FVTimer t=mDbAdapter.fetchTimer(rowId);
				t.setCrop(crop);
				t.setStartTime(alarmDate);
				// The alarm is rescheduled and the list refreshed only when the update reports
				// success.
				boolean saved=mDbAdapter.updateTimer(t);
				if(saved==true)
				{
					FVTimer nextTimer=mDbAdapter.fetchNextTimer();
					if(nextTimer!=null)
						mDbAdapter.createAlarm(this, nextTimer.getCrop().id, nextTimer.getStartTime(), nextTimer.getId(),customName,farmNo);
					mAllTimersCursor.requery();
					setNextAlarm();//a replant changes nearest alarm
				}
				break;
			}
			case MENU_ADJUST:
			{
				//launch date picker
				adjustAlarm(rowId);
			}
		}
		
		return super.onContextItemSelected(item);
	}
	
	protected void adjustAlarm(final long alarmId)
	{
		// The timer's stored start time seeds both pickers, so by default the user edits the
		// current value.
		final FVTimer timer=mDbAdapter.fetchTimer(alarmId);
		long alarmDate=timer.startTime;
		
		//split
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(alarmDate);
	
		DatePickerDialog dpd= new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() 
		{
			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) 
			{
				c.set(Calendar.YEAR, year);
				c.set(Calendar.MONTH, monthOfYear);
				c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				//Launch time dialog 
				TimePickerDialog tpd=new TimePickerDialog(Main.this,
						new TimePickerDialog.OnTimeSetListener() 
				{
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) 
					{
						c.set(Calendar.HOUR_OF_DAY, hourOfDay);
						c.set(Calendar.MINUTE, minute);
						//update in db and then update current selected timer, if required
						timer.setStartTime(c.getTimeInMillis());
						// The time dialog opens only after a date is chosen, so the database is
						// written only when both date and time have been set.
						mDbAdapter.updateTimer(timer);
						mAllTimersCursor.requery();
						setNextAlarm();//A changed alarm (i.e. adjusted date/time) might now be the nearest alarm
					}
				}, 
				 c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
				 true);
				 tpd.show();
				}
			
		},  c.get(Calendar.YEAR), 
            c.get(Calendar.MONTH), 
            c.get(Calendar.DAY_OF_MONTH));
		 dpd.show();
	}
	private void addToFavourites(long selectedCropId) 
	{
		// A result of -1 is treated as failure and produces no message.
		if (mDbAdapter.createFavourite(selectedCropId) == -1L) 
			return;
		Utils.showToast(this, getString(R.string.added_to_favourites));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		//close the db
		if (mDbAdapter != null) 
		{
			mDbAdapter.close();
		}
		
	}


	private void createNewAlarm() 
	{
		Intent i = new Intent(this, NewAlarm.class);
		// The result arrives in onActivityResult with REQUEST_NEW_ALARM as the request code.
		startActivityForResult(i, REQUEST_NEW_ALARM);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Speech results are handled only when data is present. Any other result with RESULT_OK,
		// whatever the request code, shows the alarm-created toast.
		if (requestCode == INTENT_SPEECH && data != null)
			handleSpeech(data);
		else
		{			
			switch (resultCode) 
			{
				case RESULT_OK:
					//created new alarm successfully
					Utils.showToast(this, getString(R.string.main_msg_alarm_created));
					break;
			}
		}
	}

	private void deleteAllAlerts() 
	{
		mDbAdapter.deleteAllTimers();
		// Cancelling here clears any scheduled alarm even though no timers remain.
		deleteNextAlarm();//cancel it if needs be
		mAllTimersCursor.requery();
	}
	
	private void deleteExpiredAlerts() 
	{
		mDbAdapter.deleteExpiredTimers();
		// The old alarm may belong to an expired timer that was just deleted. So it is cancelled
		// first, and an alarm is then set for the nearest remaining timer.
		deleteNextAlarm();//cancel existing alarm
		setNextAlarm();//set next active alarm if any
		mAllTimersCursor.requery();
	}

	//schedules the alarm for the nearest pending timer, if any
	private void setNextAlarm() 
	{
		FVTimer nextTimer=mDbAdapter.fetchNextTimer();
		// When no timer is pending nothing is scheduled. Callers that need the old alarm gone call
		// deleteNextAlarm first.
		if(nextTimer!=null)
			mDbAdapter.createAlarm(this, nextTimer.getCrop().id, nextTimer.getStartTime(), nextTimer.getId(),nextTimer.getCustomName(),nextTimer.getFarmNo());
	}
	
	//Always remember to cancel an existing alarm
	private void deleteNextAlarm() 
	{
		    Intent intent = new Intent(this, AlarmReceiver.class);
		    // AlarmManager.cancel removes only an alarm whose PendingIntent matches this one: a
		    // broadcast to AlarmReceiver with request code 0 and an equivalent Intent.
		    PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(),
		            0, intent, 0);
		 
		    AlarmManager am =
		            (AlarmManager)getSystemService(ALARM_SERVICE);
		    am.cancel(sender);
	}
	
	protected void onResume()
	{
		//re executes the query
		super.onResume();
		// The cursor is null only if onCreate returned early, so the requery is skipped then.
		if(mAllTimersCursor!=null)
			mAllTimersCursor.requery();
	}
	
	
	protected long generateDefaultAlarmDateForCrop(Crop crop)
	{
		int cropDays = crop.defaultDays;
		int cropHours = crop.defaultHours;
		Calendar c = Calendar.getInstance();
		// Zero amounts are skipped. Seconds are reset to 0 while milliseconds keep their current
		// value. At 10:15:42 with 0 days and 2 hours, the result is 12:15:00 plus the current
		// milliseconds.
		if (cropDays != 0)
			c.add(Calendar.DAY_OF_MONTH, cropDays);
		if (cropHours != 0)
			c.add(Calendar.HOUR_OF_DAY, cropHours);
		c.set(Calendar.SECOND, 0);
		long alarmDate = c.getTimeInMillis();
		return alarmDate;

	}
	
	protected long generateDefaultAlarmDate(int days,int hours)
	{
		Calendar c = Calendar.getInstance();
		if (days != 0)
			c.add(Calendar.DAY_OF_MONTH, days);
		if (hours != 0)
			c.add(Calendar.HOUR_OF_DAY, hours);
		c.set(Calendar.SECOND, 0);
		long alarmDate = c.getTimeInMillis();
		return alarmDate;

	}
	private void setupSpeechButton() 
	{
		PackageManager pm = getPackageManager();
		btnSpeakNow = (ImageButton) findViewById(R.id.btn_add_speech);
		// Querying for activities that handle the speech intent decides the button's fate: it is
		// hidden when none exist, so captureSpeech is reached only when a recognizer is installed.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0) 
		{
			btnSpeakNow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					captureSpeech();
				}
			});
		} 
		else 
		{
			btnSpeakNow.setVisibility(View.GONE);
		}
	}

	private void onActivityResult1(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) 
		{
			case RESULT_OK:
				if (requestCode == INTENT_SPEECH && data.hasExtra(RecognizerIntent.EXTRA_RESULTS)) 
				{
					//handle the speech and find a match for it
					Log.e(TAG, "handling speech");
					handleSpeech(data);
				}
				break;
		}
	}

	private void captureSpeech() 
	{
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		// The free-form model returns a list of candidate phrases in EXTRA_RESULTS, which
		// handleSpeech reads.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say Crop Name, e.g. Watermelon");
		startActivityForResult(intent, INTENT_SPEECH);
	}

	private void handleSpeech(Intent data) 
	{
		ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		boolean foundMatch = false;
		long matchedRowId = 0L;
		Crop crop = null;
		if (matches != null && matches.size() > 0) 
		{
			int numMatches = matches.size();

			// Candidates are tried in the order the recognizer returned them. Each candidate is
			// compared case-insensitively against every crop name, and both loops stop at the
			// first exact match. For example, "watermelon" equals "Watermelon" lowercased, but
			// "water melon" matches nothing.
			for (int idx = 0; !foundMatch && idx < numMatches; idx++)
			{
				Iterator<Crop> crops = CropLibrary.crops.values().iterator();

				String currentMatch = matches.get(idx).toLowerCase();
				
				while (!foundMatch && crops.hasNext()) 
				{
					// Once a match is found the loops stop, so crop still holds the matched crop
					// when it is used for the default date below.
					crop = crops.next();
					String cropName = crop.cropName.toLowerCase();
					if (cropName.equals(currentMatch))
					{
						foundMatch = true;
						matchedRowId = crop.id;
					}
				}
			}
		}
		if (foundMatch)
		{
			Log.w(TAG, "FOUND MATCH : " + matchedRowId);
			long alarmDate = generateDefaultAlarmDateForCrop(crop);
			// The new timer gets a fixed custom name and an empty farm number. A return of -1 is
			// treated as a failed insert.
			if (mDbAdapter.createTimer(matchedRowId, alarmDate, "Custom Crop","") == -1L)
			{
				Utils.showToast(this, getString(R.string.new_lb_error_saving));
			} 
			else 
			{
				setNextAlarm();//a new timer has been added, it might be the next
				mAllTimersCursor.requery();
				Utils.showToast(this, "New timer created.");
			}
		} 
		else 
		{
			Utils.showToast(this, "Sorry, we could not match speech with any crop name.");
		}
	}
	
	
	private static String FB_SHARE_URL="http://www.facebook.com/sharer.php?u=http://www.app-studio.example/our-services/mobile-app-development/";

	void promptToGoPaid()
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

		int usageCount = sp.getInt("usageCount", 0);
		//increment value
		SharedPreferences.Editor editor=sp.edit();
		// The counter is incremented and stored before the check. A stored value of 29 becomes 30,
		// and 30 % 30 == 0, so the prompt shows on every thirtieth counted launch.
		editor.putInt("usageCount", ++ usageCount).commit();
		// The prompt also requires the version string resource to equal "F".
		if (usageCount % 30 == 0 && getString(R.string.version).equals("F"))
		{
			ImageView image=new ImageView(this);
			image.setImageResource(R.drawable.gopaid);

			AlertDialog.Builder d=new AlertDialog.Builder(this)
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					Uri uri = Uri.parse(PAID_MARKET_URL);
					// Starting the market link can throw if no activity handles the URI. The
					// failure is only logged and the dialog still closes.
					try
					{
						startActivity( new Intent( Intent.ACTION_VIEW, uri ) ); 
					}
					catch(Exception ex)
					{
						Log.e(TAG,"Couldnt launch market link");					
					}
				}
			});
			image.setAdjustViewBounds(true);
			ViewGroup.LayoutParams bmImageLayoutParams = new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, 
	                ViewGroup.LayoutParams.MATCH_PARENT);
	        image.setLayoutParams(bmImageLayoutParams);
	        image.setScaleType(ImageView.ScaleType.FIT_XY);
	        d.setView(image);
			
			// show() builds its own dialog from the builder, so this create() result is not the
			// dialog that gets shown.
			d.create();
			d.show();
	       
			
		}
	}

	protected static final int MENU_ABOUT = 2;

	protected static final int MENU_DELETE = 1;

	protected static final int MENU_ADD_TO_FAVOURITES = 2;

	protected static final int MENU_DELETE_ALL = 4;


}
