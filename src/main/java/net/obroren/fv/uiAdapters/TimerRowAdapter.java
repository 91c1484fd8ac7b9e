/*
 * Shows each timer of a cursor in the timer_row layout: the crop picture, a title, the ready time
 * as a localized date, and either an expired notice or the time left. The title is the library
 * crop's name, or the customName column for the reserved custom-alarm id, with any farm number
 * added. bindView compares the stored time with the clock at bind time, and getElapsedTime turns
 * the remaining milliseconds into days, hours and minutes. The countdown changes only when a row
 * is bound again.
 */
package net.obroren.fv.uiAdapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;

import net.obroren.fv.Crop;
import net.obroren.fv.R;
import net.obroren.fv.helpers.CropLibrary;

public class TimerRowAdapter extends CursorAdapter
	{
	private final Context				context;
	private LayoutInflater				inflater;
	private Cursor						dataCursor;
	private static final String			TAG					= "[TimerRowAdapter] ";
	private static final String PACKAGE	= "[TimerRowAdapter] ";
	public static final long			ONE_DAY				= 1000 * 60 * 60 * 24;
	public static final long			ONE_HOUR			= 1000 * 60 * 60;
	public static final long			ONE_MINUTE			= 1000 * 60;
	public static final long			ONE_SECOND			= 1000;
	private long						now					= System.currentTimeMillis();

	public TimerRowAdapter(Context context, Cursor c)
		{
		super(context, c);
		this.dataCursor = c;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		}

	@Override
	public void bindView(View v, Context context, Cursor cursor)
		{
		TextView txCropName = (TextView) v.findViewById(R.id.timerRow_txCropName);
		TextView txReadyWhen = (TextView) v.findViewById(R.id.timerRow_txReady);
		TextView txExpiry = (TextView) v.findViewById(R.id.timerRow_txExpiry);
		ImageView imgCrop = (ImageView) v.findViewById(R.id.timerRow_img);
		StringBuilder readyWhen = new StringBuilder();

		String cropName;

		long cropId = cursor.getLong(cursor.getColumnIndexOrThrow("crop"));

		Crop crop = CropLibrary.crops.get(cropId);

		// This value is treated as the moment the crop is ready: it is shown as the ready date and
		// compared with the current time to decide expiry.
		long readyTime = cursor.getLong(cursor.getColumnIndexOrThrow("startTime"));

		int resourceId = context.getResources().getIdentifier("pic" + cropId, "drawable", context.getPackageName());
		imgCrop.setBackgroundResource(resourceId);

		// Custom alarms take their name from customName; other rows use the library crop, so their
		// id must exist in CropLibrary.crops.
		if (cropId == 11061975)
			{
			cropName = cursor.getString(cursor.getColumnIndexOrThrow("customName"));

			} 
		else
			{
			cropName = crop.cropName;
			}

		String farmNo = cursor.getString(cursor.getColumnIndexOrThrow("farmNo"));

		// A null or empty farm number adds nothing; otherwise the name "Name" with farm "3"
		// becomes "Name (3)".
		if (farmNo != null && !farmNo.equals(""))
			{
			cropName += " (" + farmNo + ")";
			}
		txCropName.setText(cropName);
		// The Long timestamp is formatted as a date with a medium date and a short time in the
		// default locale.
		String dateString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(readyTime);
		txReadyWhen.setText(dateString);

		// Check for expired timers and set the time remaining field and title text color accordingly.
		if (readyTime < System.currentTimeMillis())
			{
			txCropName.setTextColor(Color.parseColor("#AA0000")); // Set the title red.
			txExpiry.setText(context.getString(R.string.main_list_expired));
			} 
		else
			{
			// The colour is reset because rows are recycled; without this, a row that once showed
			// an expired timer would stay red after being bound to a future one.
			txCropName.setTextColor(Color.WHITE);
			long duration = (readyTime - System.currentTimeMillis());
			txExpiry.setText(getElapsedTime(duration));
			}

		}

	/**
	 * Method that takes a long representing elapsed milliseconds and returns nicely formatted text describing that time period.
	 */
	public String getElapsedTime(long duration)
		{
		StringBuilder sb = new StringBuilder();

		long temp = 0;
		// Units are taken off in turn: whole days, then whole hours of the remainder, then whole
		// minutes, and seconds are dropped. For example, 90,061,000 ms is 1 day with 3,661,000
		// left, which is 1 hour with 61,000 left, which is 1 minute, giving "1 day 1 hr 1 min".
		if (duration >= ONE_DAY)
			{
			temp = duration / ONE_DAY;
			if (temp > 0)
				{
				if (temp == 1)
					{
					sb.append(temp + " day");
					} 
				else
					{
					sb.append(temp + " days");
					}
				}
			}
		duration -= temp * ONE_DAY;

		temp = 0;
		if (duration >= ONE_HOUR)
			{
			temp = duration / ONE_HOUR;
			if (temp > 0)
				{
				// A space goes only between units, so a result that starts with hours has no
				// leading space.
				if (sb.length() > 0)
					{
					sb.append(' ');
					}
				if (temp == 1)
					{
					sb.append(temp + " hr");
					} 
				else
					{
					sb.append(temp + " hr");
					}
				}
			}
		duration -= temp * ONE_HOUR;

		temp = 0;
		if (duration >= ONE_MINUTE)
			{
			temp = duration / ONE_MINUTE;
			if (temp > 0)
				{
				if (sb.length() > 0)
					{
					sb.append(' ');
					}
				if (temp == 1)
					{
					sb.append(temp + " min");
					} 
				else
					{
					sb.append(temp + " mins");
					}
				}
			}
		
		// A duration under one minute, including zero or a negative value, gives an empty string.
		return sb.toString();
		}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
		{
		View v = inflater.inflate(R.layout.timer_row, null);
		bindView(v, context, cursor);
		return v;
		}
	}
