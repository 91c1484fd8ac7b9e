/*
 * Feeds every crop in CropLibrary.crops to a list: positions index a key array captured when the
 * adapter is built, and getItem and getView look each crop up by that key. getView fills a
 * selection_row layout with the crop's name, its drawable and its default growing time, and shows
 * a prompt instead of a growing time for the reserved custom-alarm id.
 */
package net.obroren.fv.uiAdapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.obroren.fv.Crop;
import net.obroren.fv.R;
import net.obroren.fv.helpers.CropLibrary;

public class CropSelectionRowAdapter extends BaseAdapter
	{
	private final Context			context;
	private LayoutInflater			inflater;
	private Cursor					dataCursor;
	private static final String		TAG		= "[CropSelectionRowAdapter] ";
	/**
	 * The keys are captured once per adapter, in the key set's iteration order, so crops added to
	 * or removed from the map later are not seen by getCount or by positions.
	 */
	private Object[]				cropIdsData = CropLibrary.crops.keySet().toArray();

	public CropSelectionRowAdapter(Context context)
		{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		}

	@Override
	public int getCount()
		{
		return cropIdsData.length;
		}

	@Override
	public Object getItem(int position)
		{
		return CropLibrary.crops.get(cropIdsData[position]);
		}

	@Override
	public long getItemId(int position)
		{
		// Every key must be a boxed Long, or this cast throws ClassCastException.
		return (Long) cropIdsData[position];
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
		{
		RelativeLayout layout;
		// A recycled row is reused as it is, so every field below is set again on each call.
		if (convertView == null)
			{
			layout = (RelativeLayout) (LayoutInflater.from(this.context).inflate(
					R.layout.selection_row,
					parent,
					false));
			} 
		else
			{
			layout = (RelativeLayout) convertView;
			}
		
		Crop crop = CropLibrary.crops.get(cropIdsData[position]);
		TextView txCropName = (TextView) layout.findViewById(R.id.cropSel_txCropName);
		TextView txReadyWhen = (TextView) layout.findViewById(R.id.cropSel_txReady);
		ImageView imgCrop = (ImageView) layout.findViewById(R.id.cropSel_img);
		StringBuilder readyWhen = new StringBuilder();
		long cropId = crop.id;
		String cropName = crop.cropName;
		int defaultDays = crop.defaultDays;
		int defaultHours = crop.defaultHours;
		// 2 days 3 hours gives "2 days and 3 hours.", 2 days 0 hours gives "2 days.", and 0 days 5
		// hours gives "5 hours."; with both zero the text is "0 hours.".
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

		// The drawable is found by the name "pic" plus the crop id; getIdentifier returns 0 when
		// there is none, which leaves no background image.
		int resourceId = this.context.getResources().getIdentifier("pic" + cropId, "drawable", this.context.getPackageName());
		imgCrop.setBackgroundResource(resourceId);
		txCropName.setText(cropName);

		// The custom alarm entry uses a reserved crop id and gets its own secondary text.
		if (cropId == 11061975)
			{
			txReadyWhen.setText("Select to enter your own alarm");
			} 
		else
			{
			txReadyWhen.setText(readyWhen.toString());
			}
		return layout;
		}
	}
