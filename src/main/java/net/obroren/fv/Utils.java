package net.obroren.fv;

import android.content.Context;
import android.widget.Toast;

public class Utils {

	/**
	 * Show message to user.
	 * 
	 * @param context Activity context.
	 * @param message Message to show.
	 */
	public static void showToast(Context context, String message) {
		// Uses the long duration so that longer error messages can be read.
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
	}
}
