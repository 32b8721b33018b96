/*
 * Android entry activity: keeps the screen on while the app runs, then starts the libGDX
 * application with a new MainGDX instance and a default configuration.
 */
package fr.renrarel.FastDriver;

import android.os.Bundle;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class MainActivity extends AndroidApplication
{	
	public void onCreate(Bundle savedInstanceState)	
	{        
	    super.onCreate(savedInstanceState);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
	    AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
	    initialize(new MainGDX(), cfg); 
	}
  
}
