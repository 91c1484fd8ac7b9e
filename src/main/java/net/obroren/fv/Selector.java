/*
 * Hosts the crop picker as two tabs, favourites and seeds, and each tab runs its own activity
 * inside the tab host. NewAlarm starts this screen for a result and reads a "selectedCropId" extra
 * from the returned intent.
 */
package net.obroren.fv;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

public class Selector extends TabActivity {
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selector);
        
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;      // Resusable TabSpec for each tab
        
        Intent intent = new Intent().setClass(this, FavouriteTab.class);   //favourites
        spec = tabHost.newTabSpec("favourites").setIndicator(getString(R.string.favourites),
                          res.getDrawable(android.R.drawable.star_big_on))
                      .setContent(intent);
        tabHost.addTab(spec);             // Adding favourites tab

        
        // The intent and spec variables are reused for the second tab. Tabs appear in the order
        // they are added, so favourites comes first.
        intent = new Intent().setClass(this, SeedTab.class);   //Seed Plants
        spec = tabHost.newTabSpec("seeds").setIndicator(getString(R.string.seeds),
                          res.getDrawable(R.drawable.pic1))
                      .setContent(intent);
        
        tabHost.addTab(spec);             // Adding seeds tab
    }

}
