/*
 * Lets the user pick a crop, computes when it will be ready from the crop's default days and
 * hours, allows that time to be changed, and stores it as a timer. Choosing a crop starts Selector
 * for a result. onActivityResult records the id, shows or hides the custom-name box and calls
 * processSelected to fill in the image and time. saveAlert checks alarmDate and selectedCropId,
 * inserts the timer, then reschedules the system alarm for whichever stored timer is due next.
 */
package net.obroren.fv;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import net.obroren.fv.helpers.CropLibrary;
import net.obroren.fv.helpers.TimersDBAdapter;

public class NewAlarm extends Activity {

	private static final String TAG = "[NewAlarm] ";
	
	// Variables
	private EditText txFarmNo;
	private EditText txCustomName;
	private TextView txSelectedCropName;
	private TextView txCalculatedText;
	private Button btnSelectCrop;
	private Button btnAdjust;
	private Button btnCreate;
	private Button btnCancel;
	private ImageView imgCrop;
	private LinearLayout llAdjustments;
	private LinearLayout llCustomName;
	private TimersDBAdapter mDbAdapter;
	private long alarmDate;		//milliseconds as used by java Date.
	/**
	 * Set from Selector's result. Zero means no crop has been chosen, and 11061975 is the one crop
	 * that also needs a custom name.
	 */
	private long selectedCropId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_alert);

		// If the database cannot be opened, the screen closes before any view is looked up and
		// mDbAdapter stays null, which onDestroy checks.
		try {
			mDbAdapter = new TimersDBAdapter(this);
		} catch (Exception e) {
			Utils.showToast(this, "Could not open database, please make sure SD card is present and NOT mounted.");
			finish();
			return;
		}
		
		// get references to controls
		txFarmNo  			= (EditText) findViewById(R.id.txFarmName);
		llCustomName		= (LinearLayout) findViewById(R.id.llCustomName);
		txCustomName		= (EditText) findViewById(R.id.txCustomName);
		llAdjustments		= (LinearLayout) findViewById(R.id.llAdjustments);
		txSelectedCropName	= (TextView) findViewById(R.id.txCrop);
		txCalculatedText	= (TextView) findViewById(R.id.txReadyDate);
		btnSelectCrop		= (Button) findViewById(R.id.btn_Choose);
		btnCreate			= (Button) findViewById(R.id.btn_Create);
		btnCancel			= (Button) findViewById(R.id.btn_Cancel);
		btnAdjust			= (Button) findViewById(R.id.btn_AdjustAlarm);
		imgCrop				= (ImageView) findViewById(R.id.imgSelectedCrop);
		
		
		// Attach handlers
		btnAdjust.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				adjustAlarm();
			}
		});
		
		btnCreate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveAlert();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tells the caller that no timer was added.
				setResult(RESULT_CANCELED);
				mDbAdapter.close();
				finish();
			}
		});
		
		
		// Choose a crop
		btnSelectCrop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectCrop();
			}
		});
		
	}
	
	protected void adjustAlarm() {
        // The pickers start from the current alarmDate. If it is still 0, they open at the epoch
        // in local time.
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarmDate);
        
        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	                    c.set(Calendar.YEAR, year);
	                    c.set(Calendar.MONTH, monthOfYear);
	                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	        
	                    // The time picker opens only after a date is set, so both must be
	                    // confirmed. alarmDate changes only in the time callback.
	                    TimePickerDialog tpd = new TimePickerDialog(NewAlarm.this,
	                            new TimePickerDialog.OnTimeSetListener() {
	        					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	        						
	        						String dateString;
									c.set(Calendar.HOUR_OF_DAY, hourOfDay);
	                    			c.set(Calendar.MINUTE, minute);
	                    			alarmDate = c.getTimeInMillis();
	                    			dateString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(c.getTime());
	                    			txCalculatedText.setText(dateString);
	        					}
	        				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
	                    
	        			tpd.show();
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		
		dpd.show();
	}


	protected void saveAlert() {
		Date date = new Date(alarmDate);
		String customName = txCustomName.getText().toString();
		String farmNo = txFarmNo.getText().toString();
		long currentTime = (new Date()).getTime();
		boolean ok = false;
		
		// Check details are valid before saving.
		if (alarmDate == 0) {
			Utils.showToast(this, getString(R.string.new_lb_missing_date));
		}
		else if (alarmDate < currentTime) {
			Utils.showToast(this, getString(R.string.new_lb_too_late_date));
		}
		else if (selectedCropId == 0) {
			Utils.showToast(this, getString(R.string.new_lb_missing_crop));
		}
		else if (selectedCropId == 11061975 && customName.trim().equals("")) {
			Utils.showToast(this, "You must enter a custom name.");
		}
		else {
			ok = true;
		}
		
		if (ok) {
			// insert returns -1 on failure, which is handled below.
			long alarmId = mDbAdapter.createTimer(selectedCropId, alarmDate, customName, farmNo);

			if ( alarmId == -1) {
				Utils.showToast(this, getString(R.string.new_lb_error_saving));
			} 
			else {
				// Saved OK
				
				// Now set the alarm again.
				FVTimer nextTimer = mDbAdapter.fetchNextTimer();
				// createAlarm cancels and replaces the one pending alarm. This points it at the
				// soonest future timer, which may be an older timer rather than the one just
				// saved.
				if (nextTimer != null) {
					mDbAdapter.createAlarm(this, nextTimer.getCrop().id, nextTimer.getStartTime(), nextTimer.getId(), nextTimer.getCustomName(), nextTimer.getFarmNo());
				}

				// OK, return to preceding
				setResult(RESULT_OK);
				mDbAdapter.close();
				finish();
			}
		}
	}

	protected void selectCrop() {
        Intent i = new Intent(this, Selector.class);
        startActivityForResult(i, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of Selector, keeps the previous crop and time.
		if (resultCode == RESULT_OK) {
			//got data from selector
			selectedCropId = data.getLongExtra("selectedCropId", 0);
			
			//Set the Visibility of the 'custom name' box accordingly.
			if (selectedCropId == 11061975) {
				llCustomName.setVisibility(View.VISIBLE);
			}
			else {
				llCustomName.setVisibility(View.GONE);
			}
			
			// Make the other buttons visible now
			this.llAdjustments.setVisibility(View.VISIBLE);
			
			// Set the image and user information
			this.processSelected();
		}
	}
	
	private void processSelected() {
		// Set the image according to the crop selected.
		Crop selectedCrop = CropLibrary.crops.get(selectedCropId);
		
		// An id missing from CropLibrary leaves the name, image and alarmDate unchanged.
		if (selectedCrop != null) {
			txSelectedCropName.setText(selectedCrop.cropName);
			// Drawables are found by name, so crop 5 uses pic5. getIdentifier returns 0 when no
			// such drawable exists.
			int resourceID = getResources().getIdentifier("pic"+selectedCropId, "drawable", getPackageName()); 
			imgCrop.setBackgroundResource(resourceID);
		
			// Set the Date Box with the date and time
			Calendar c = Calendar.getInstance();
	        
	        // Days are added before hours and Calendar carries over. So 22:00 plus 1 day and 5
	        // hours gives 03:00 two days later.
	        if (selectedCrop.defaultDays != 0)
	        	c.add(Calendar.DAY_OF_MONTH, selectedCrop.defaultDays);
	        if (selectedCrop.defaultHours != 0)
	        	c.add(Calendar.HOUR_OF_DAY, selectedCrop.defaultHours);
	        
	        // Seconds are zeroed so the stored time matches the minute shown in the short time
	        // format.
	        c.set(Calendar.SECOND,0);

	        
	        // Save the date as milliseconds
	    	alarmDate = c.getTimeInMillis();
	    	
			// Convert date format
			String dateString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(c.getTime());
			txCalculatedText.setText(dateString);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is null when the database could not be opened
		if (mDbAdapter != null) {
			mDbAdapter.close();
		}
	}
	
}
