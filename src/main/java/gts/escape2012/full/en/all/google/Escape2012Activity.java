/*
 * Hosts the Unity player, overlays a banner ad at the bottom of the screen, and offers exit,
 * billing-notice and rate dialogs. onCreate builds the ad view, its keyword request and layout,
 * then starts billing. Static methods, callable from outside the activity, post integer codes to a
 * handler made in onCreate. The handler runs them on the thread that created it, showing or hiding
 * the banner or opening dialogs by id, and onCreateDialog builds each dialog. The static methods
 * need onCreate to have run first, since the handler reference is null until then.
 */
package gts.escape2012.full.en.all.google;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashSet;
import java.util.Set;

public class Escape2012Activity extends UnityPlayerActivity {
	private LinearLayout layout;
	private AdView adView;
	private AdRequest adsRequest;
	Context context = this;
	/**
	 * Static so the static entry points can reach it; each onCreate replaces it with a handler
	 * bound to that new activity instance.
	 */
	static HandlerListener handlerListener;

    @Override protected void onCreate(Bundle savedInstanceState) {
    	Log.e("trace", "GAdMobAndroid onCreate!");
    
    	super.onCreate(savedInstanceState);
    	
    	handlerListener = new HandlerListener();
    	
    	// Created hidden before setupRequest and setupAds run; it becomes visible only through
    	// message 0.
    	adView = new AdView(this, AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
    	adView.setVisibility(View.GONE);
    	// Order matters: setupAds calls loadAd with adsRequest, which is null until setupRequest
    	// runs.
    	setupRequest();
    	setupAds();
    	InAppBillingManager.Init(this);
    	
    }

    @Override protected void onDestroy() {
    	adView.destroy();
    	super.onDestroy();
    }
  

    
    private void setupAds() { 
    	layout = new LinearLayout(this);
    	layout.setOrientation(LinearLayout.VERTICAL);
    	// The vertical layout fills the screen with bottom gravity, so the wrap-content banner
    	// sits at the bottom edge, on top of the Unity view that the parent class sets up.
    	layout.setGravity(Gravity.BOTTOM);
    	layout.addView( adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) ); 
    	addContentView( layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		adView.setAdListener( new AdListener() {
			
			@Override
			public void onReceiveAd(Ad ad) {
				Log.d("GAdMobAndroid", "onReceiveAd. you should now see the ad =)");
			}
			
			@Override
			public void onLeaveApplication(Ad ad) {
				Log.d("GAdMobAndroid", "onLeaveApplication()");

			}
			
			@Override
			public void onDismissScreen(Ad ad) {
				Log.d("GAdMobAndroid", "onDismissScreen");
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
				Log.d("GAdMobAndroid", "onFailedToReceiveAd ");
			}
			
			@Override
			public void onPresentScreen(Ad ad) {
				Log.d("GAdMobAndroid", "onPresentScreen");
			}
		});
		
		// This first load uses the keyword request, but the view is still GONE, so nothing shows
		// until showAd.
		adView.loadAd( adsRequest );
	}
    
    private void setupRequest() {
		adsRequest = new AdRequest();
		
		Set<String> keywords = new HashSet<String>();
		keywords.add( "Android" );
		keywords.add( "Unity3d" );
		keywords.add( "Unity" );
		keywords.add( "Adventure" );
		keywords.add( "Action" );
		keywords.add( "Game" );
		keywords.add( "Cool" );
		keywords.add( "3D" );
		keywords.add( "Money" );
		keywords.add( "House" );
		keywords.add( "Woman" );
		keywords.add( "Man" );
		adsRequest.setKeywords( keywords );
	}
    
    /**
     * Logs and always returns false.
     */
    public static boolean call_java(){
    	Log.e("trace", "call java successful!!!!!!!!!!!!!!!!!!");
    	return false;
    	
    }
    
    /**
     * Codes are 0 show, 1 hide, 2 exit dialog and 4 rate dialog; each sends an empty message, so
     * the view work happens in handleMessage rather than on the caller's thread.
     */
    public static void showAd() {
    	handlerListener.sendEmptyMessage( 0 );
    }
    
    public static void hideAd() {
    	handlerListener.sendEmptyMessage( 1 );
    }
    
    public static void showExitDialog(){
    	handlerListener.sendEmptyMessage( 2 );
    }
    
    public static void showRateDialog(){
    	handlerListener.sendEmptyMessage(4);
    }
    
    /**
     * Non-static inner class, so it reads the enclosing activity's adView and calls its dialog
     * methods.
     */
    public class HandlerListener extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		if( msg.what == 0 ) {
    			// Each show loads a new request without the keywords set in setupRequest, then
    			// reveals the banner.
    			adView.loadAd( new AdRequest() );
    			adView.setVisibility(View.VISIBLE);
    		} else if( msg.what == 1 ) {
    			adView.setVisibility(View.GONE);
    		}else if(msg.what==2){
    			// Picks dialog 1001 when the locale country code is CN and 1002 otherwise; for
    			// example zh_CN gives "CN" and the first, while en_US gives "US" and the second.
    			if(getSystemLanguage().equals("CN")){
        			showDialog(1001);
        		}else {
        			showDialog(1002);
        		}
    		}else if(msg.what==3){
    			// Code 3 shows a toast rather than dialog 1003; no method in this file sends 3.
    			Toast.makeText(context, "Sorry,Billing not suported!", Toast.LENGTH_LONG).show();
    		}else if(msg.what==4){
    			showDialog(1004);    		
    		}
    	}
    }
    
    public String getSystemLanguage(){
		// Returns the country part of the locale, not the language, so the result is a region
		// code.
		return getResources().getConfiguration().locale.getCountry(); // CN TW JP etc.
	}
    
   
    @Override
	protected Dialog onCreateDialog(int id) { 
		// Stays null for any id other than the four handled here.
		Dialog dialog = null; 
		
		if(id == 1001) 
		{ 
			// setCancelable(false) keeps the back key from closing the dialog, so the user must
			// press a button.
			dialog = new AlertDialog.Builder(context).setTitle("退出").setMessage("确认退出吗?").setCancelable(false)   
			.setPositiveButton("是", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int whichButton) {
					// Ends the process at once, without going through onDestroy, so adView.destroy
					// is not reached.
					Process.killProcess(Process.myPid()); 	
				}
			}).setNegativeButton("否",   new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int whichButton) {
					return; 
				}
			} ).create();
			
			dialog.setOnCancelListener( new Dialog.OnCancelListener() { 
				
				@Override
				public void onCancel(DialogInterface dialog) {
					Log.i("cancel", "cancel!!"); return; 
				}
				
			});
		
		}
    	
    	else if(id == 1002) 
		{ 
			dialog = new AlertDialog.Builder(context).setTitle("Exit").setMessage("Are you sure to exit?").setCancelable(false)   
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int whichButton) {
					Process.killProcess(Process.myPid()); 	
				}
			}).setNegativeButton("No",   new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int whichButton) {
					return; 
				}
			} ).create();
			
			dialog.setOnCancelListener( new Dialog.OnCancelListener() { 
				
				@Override
				public void onCancel(DialogInterface dialog) {
					Log.i("cancel", "cancel!!"); return; 
				}
				
			});
		
		}
		else if(id == 1003) 
		{ 
			dialog = new AlertDialog.Builder(context).setTitle("Remind").setMessage("Sorry,Billing NOT suported!").setCancelable(false)   
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int whichButton) {
					
					return;	
				}
			}).create();
			
			dialog.setOnCancelListener( new Dialog.OnCancelListener() { 
				
				@Override
				public void onCancel(DialogInterface dialog) {
					Log.i("cancel", "cancel!!"); return; 
				}
				
			});
		}else if(id == 1004)
		{ 
			dialog = new AlertDialog.Builder(context).setTitle("Rate").setMessage("Thank you for playing our game. We will make it better. Please give 5 stars, Thanks!!").setCancelable(false)   
			.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int whichButton) {
					Uri uri=Uri.parse("https://play.google.com/store/apps/details?id=gts.escape2012.full.en.all.google");
					Intent intent=new Intent(Intent.ACTION_VIEW, uri);
			        // Opens the store page with a view intent; if no app can handle it,
			        // startActivity throws.
			        startActivity(intent);	
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int whichButton) {
					
					return; 
				}
			} ).create();
			
			dialog.setOnCancelListener( new Dialog.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					Log.i("cancel", "cancel!!"); return; 
				}
			});
			
			} 	
			// Android keeps the returned dialog per id, so each is built once and reused on later
			// showDialog calls with that id.
			return dialog; 
	
    }
}
