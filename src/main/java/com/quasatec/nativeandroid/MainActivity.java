/*
 * Exposes helper methods for Unity scripts, each of which posts its work to the UI thread of
 * UnityPlayer.currentActivity and returns at once. The work can be a progress dialog, a toast, a
 * share chooser, an alert or a toggle of immersive mode. Script code gets an object through
 * instance() before calling the others. Alert button presses and cancels are reported back through
 * UnityPlayer.UnitySendMessage. ShowLoadingIndicator and HideLoadingIndicator share the static
 * mDialog.
 */
package com.quasatec.nativeandroid;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * Holds only the most recent progress dialog; ShowLoadingIndicator replaces it and
	 * HideLoadingIndicator dismisses it.
	 */
	private static ProgressDialog mDialog;
	/**
	 * Volatile so the thread spinning in instance() sees the write made on the UI thread and can
	 * leave its loop.
	 */
	private static volatile MainActivity mActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
		  
	/**
	 * Posts construction to the UI thread, then busy-waits until mActivity is non-null. On later
	 * calls the field is already set, so the loop exits at once and returns the current object
	 * while the posted runnable still replaces it afterwards.
	 */
	public static MainActivity instance() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	
			 public void run() {
				
				mActivity = new MainActivity();
		        Log.i("JavaClass", "Constructor called with currentActivity = " + mActivity);
			}
		});
		
      // Spin until the UI thread has created the instance
      while (mActivity == null) { 
     	 // Logs once per loop pass, so the log count shows how long the caller waited.
     	 Log.i("Call", "wait for true"); 
     	 
      }
      return mActivity;		
	
		
		}
	
		
	public void ShowLoadingIndicator(final String Title, final String Message) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			 public void run() {
				// Dismisses any open dialog first, so a second call does not leave an earlier
				// dialog on screen with no reference to close it.
				if (mDialog != null) {
					mDialog.dismiss();
				}
				mDialog = new ProgressDialog(UnityPlayer.currentActivity);
				mDialog.setMessage(Message);
				mDialog.setTitle(Title);
				// Not cancelable, so the back key cannot close it; only HideLoadingIndicator or
				// another ShowLoadingIndicator call does.
				mDialog.setCancelable(false);
				mDialog.show();
				}
			});
	}
	
	public void HideLoadingIndicator() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			 public void run() {
				 // This must follow ShowLoadingIndicator, since mDialog is null until then. Only
				 // the most recently shown dialog is open.
				 mDialog.dismiss();
				}
			});
	}

	public void ShowToast( final String message, final boolean shortDuration) {
		Log.i("show dialog", "please wait ..  " + message);
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {

		       public void run() {
					// true selects Toast.LENGTH_SHORT and false selects Toast.LENGTH_LONG.
					if (shortDuration == true) {
						Toast.makeText(UnityPlayer.currentActivity, message, Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(UnityPlayer.currentActivity, message, Toast.LENGTH_LONG).show();
					}
		    	   Log.i("show dialog", "Success.  " + message);
		    	   
		       }
		       				
		   });
	}
	

	public void share( final String message) {
		Log.i("show dialog", "please wait ..  " + message);
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {

		       public void run() {
				
			    	   Toast.makeText(UnityPlayer.currentActivity,message, Toast.LENGTH_SHORT).show();
				   	   
					   // A plain-text ACTION_SEND wrapped in a chooser lets the user pick any app
					   // that accepts shared text; the chooser title is the fixed string shown.
					   Intent share = new Intent(Intent.ACTION_SEND);
				       share.setType("text/plain");
				       share.putExtra(Intent.EXTRA_TEXT, message);
				       
				       UnityPlayer.currentActivity.startActivity(Intent.createChooser(share, "Title of the dialog the system will open"));
				       
			    	   Log.i("show Share", "Success.  " + message);
		    	   
		       }
		       				
		   });
	}
	
	public void ShowAlert( final String title, final String msg, final String positiveButton, final String negativeButton) {
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {

		       public void run() {
		    	    AlertDialog.Builder alt_bld = new AlertDialog.Builder(UnityPlayer.currentActivity);
		    	    alt_bld.setMessage(msg);
		    	    // Fires when the dialog is dismissed without a button, such as by the back
		    	    // key, and reports alertCancelled.
		    	    alt_bld.setOnCancelListener(new DialogInterface.OnCancelListener()
		    		{
		    			
		    			public void onCancel(DialogInterface dialog) 
		    			{ 
							UnityPlayer.UnitySendMessage("CCSPluginManager", "alertCancelled", "Event Cancled");
		    			}
		    		});
		    	    alt_bld.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
		    	        public void onClick(DialogInterface dialog, int which) {
		    	        	Log.i("click", positiveButton);
							// The positive button reports alertButtonClicked with its label, while
							// the negative one below reports myClick, so the Unity side tells them
							// apart by method name.
							UnityPlayer.UnitySendMessage("CCSPluginManager", "alertButtonClicked", positiveButton);


		    	        }
		    	    });
		    	    alt_bld.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
		    	        public void onClick(DialogInterface dialog, int which) {
		    	        	Log.i("click", negativeButton);
							UnityPlayer.UnitySendMessage("CCSPluginManager", "myClick", negativeButton);
		    	        }
		    	    });
		    	    AlertDialog alert = alt_bld.create();
		    	    alert.setTitle(title);
		    	    alert.show();
		    	   
		       }
		       				
		   });
	}
	
	

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setImmersiveMode() {
		UnityPlayer.currentActivity.runOnUiThread( new Runnable() {

		       public void run() {
		    	   
		    	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    		    	int newUiOptions = UnityPlayer.currentActivity.getWindow().getDecorView().getSystemUiVisibility();

		    		    	// OR-ing in the flag leaves the value unchanged only when the flag is
		    		    	// already set, so this is true exactly when sticky immersion is on.
		    		    	boolean isImmersiveModeEnabled =
		    		              ((newUiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == newUiOptions);

		    		    	if (isImmersiveModeEnabled) {
		    		    	    Log.i("TAG", "Turning immersive mode mode off. ");
		    		    	} else {
		    		    	    Log.i("TAG", "Turning immersive mode mode on.");
		    		    	}

		    		    	// Navigation bar hiding:  Backwards compatible to ICS.
		    		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		    		    	    // XOR flips each flag instead of setting it, so calling this
		    		    	    // method twice restores the earlier layout; hidden becomes shown
		    		    	    // and shown becomes hidden.
		    		    	    newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		    		    	}

		    		    	// Status bar hiding: Backwards compatible to Jellybean
		    		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    		    	    newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
		    		    	}

		    		    	// This change is only needed if the immersion is to be stuck on
		    		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
		    		    	        // Also toggled, so the log line below prints "on" even when
		    		    	        // the flag is being cleared.
		    		    	        newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		    						Log.i("TAG", "Turning immersive sticky mode on.");
		    		    	}

		    		    	// Applies all the flipped flags to the decor view in one call.
		    		    	UnityPlayer.currentActivity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
		    		    }
		        			   
		    	   
		       }
		       				
		   });
	}
}
