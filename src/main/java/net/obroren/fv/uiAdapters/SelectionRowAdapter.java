/*
 * Binds rows of a cursor with a crop_id column to the selection_row layout. Only the id comes from
 * the cursor; the name, picture and growing time come from CropLibrary.crops. newView inflates a
 * row and fills it through bindView, so new and recycled rows get the same content.
 */
package net.obroren.fv.uiAdapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.obroren.fv.Crop;
import net.obroren.fv.R;
import net.obroren.fv.helpers.CropLibrary;

/**
 * Cursor adapter that shows crop selection rows with name, picture and growing time.
 */
public class SelectionRowAdapter extends CursorAdapter
	{
	private final Context	context;
	private LayoutInflater	inflater;
	private Cursor			dataCursor;
	private static final String		TAG = "[SelectionRowAdapter] ";

	public SelectionRowAdapter(Context context, Cursor c)
		{
		super(context, c);
		this.dataCursor = c;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		}
	

	@Override
	public void bindView(View v, Context context, Cursor cursor)
		{
		// getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks a crop_id
		// column.
		long cropId = cursor.getLong(cursor.getColumnIndexOrThrow("crop_id"));
		
		TextView txCropName = (TextView) v.findViewById(R.id.cropSel_txCropName);
		TextView txReadyWhen = (TextView) v.findViewById(R.id.cropSel_txReady);
		ImageView imgCrop = (ImageView) v.findViewById(R.id.cropSel_img);
		StringBuilder readyWhen = new StringBuilder();

		// The id must be a key in the library; otherwise crop is null and the field reads below
		// throw NullPointerException.
		Crop crop = CropLibrary.crops.get(cropId);
		
		int defaultDays = crop.defaultDays;
		int defaultHours = crop.defaultHours;
		// 3 days 4 hours gives "3 days and 4 hours.", and 0 days 6 hours gives "6 hours.".
		if (defaultDays != 0)
			{
			readyWhen.append(defaultDays + " days");
			if (defaultHours != 0)
				{
				readyWhen.append(" and " + defaultHours + " hours");
				}
			}
		else
			{
			readyWhen.append(defaultHours + " hours");
			}
		readyWhen.append('.');
		
		// The picture is looked up by the name "pic" plus the id; a missing drawable yields 0 and
		// no background.
		int resourceId = context.getResources().getIdentifier("pic" + cropId , "drawable", context.getPackageName());
		imgCrop.setBackgroundResource(resourceId);
		txCropName.setText(crop.cropName);
		txReadyWhen.setText(readyWhen.toString());
		}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
		{
		View v = inflater.inflate(R.layout.selection_row, null);
		bindView(v, context, cursor);
		return v;
		}
	}
