/*
 * Hosts a cocos2d-x game and serves as the Android side of calls coming from the static entry
 * points in interaction. Its native library is loaded when the class initialises. onCreate stores
 * the activity in the static instance field, opens the preferences file, and sets up an AdMob
 * interstitial and an XTAD dialog. Later methods reach their state through instance, so onCreate
 * has to run first. Public wrappers move work onto the UI thread, where it ends in an
 * interstitial, a rate or share prompt, a store page or an exit dialog, and a stored rating flag
 * decides which prompt and exit path appear.
 */
package street.fight.arcade;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.umeng.analytics.MobclickAgent;
import com.xt.ads.game.XTAD;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FightingKing extends Cocos2dxActivity{

	/**
	 * Static handle read by interaction and by the anonymous listeners; it holds the activity from
	 * the most recent onCreate.
	 */
	public static FightingKing instance;
	
	public static final String SHARED_MAIN_XML="main.xml";
	/**
	 * Null until onCreate runs. KEY_IF_RATING is only ever set to true, in Rate, which puts back the
	 * earlier value when no store app opens.
	 */
	public static SharedPreferences mShared=null;
    /**
     * Boolean key in the "main" preferences file; once it is true, GameoverRate and
     * gameoverEXIT_opt switch from the rating prompts to sharing or the other-game dialog.
     */
    public static final String KEY_IF_RATING = "rating";
    public static final String SHARED_MAIN = "main";
    public InterstitialAd mInterstitial01;
    public InterstitialAd mInterstitial02;
    public InterstitialAd mInterstitial_video;
    public InterstitialAd mVideo;
    public Message message;

	XTAD xtad;
    String jfnew="http://xtad-host.example/api/a.php?cid=YOUR_CHANNEL_ID";
	String jfall="http://xtad-host.example/api/a.php?cid=YOUR_CHANNEL_ID";
	/**
	 * Becomes true only in the XTAD load callback set in onCreate; showxt shows nothing until
	 * then.
	 */
	public static boolean xtad_flag=false;
	/**
	 * Cycles through 0, 1 and 2 in Ads_count and is kept only in memory, so it restarts at 0 with
	 * each new activity.
	 */
	public int gameovercount = 0;
	public int gameovercount2 = 0;
	public int gameovercount3 = 0;
	public int xtadsshowscount=0;

	// message 0 shows the XTAD dialog
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				xtad.showDialog();
			}
		}
	};

	static {
		// Loads the native game code before any instance exists, since the Cocos2dxActivity base
		// depends on it.
		System.loadLibrary("cocos2dcpp");
	}
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before inits_ads, because initial_ads01 writes through instance.
		instance = this;
		mShared=this.getSharedPreferences(SHARED_MAIN, Context.MODE_PRIVATE);
		
		instance.inits_ads();
    	
        // The same URL goes in as both constructor arguments, and the next line keeps downloads
        // from starting at launch.
        xtad = new XTAD(this, jfnew, jfnew);
        xtad.setDownAllAtStart(false);
        xtad.setResultForDown(new XTAD.resultForDown(){

					@Override
					public void loadFinsh() {
						xtad_flag=true;
					}
     
        });
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Reports the resume to the Umeng analytics agent; it stays paired with the call in
        // onPause so that sessions are measured.
        MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}   
	
    @Override
	public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		// FightingKing should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	
		return glSurfaceView;
	}

    /**
     * Used for win and lose events; it goes through the Ads_count counter, so only some calls show
     * an interstitial.
     */
    public void showallads(){
	       // runOnUiThread runs the task at once when already on the UI thread, so there the catch
	       // also covers run; called from another thread, the catch covers only the posting.
	       try {
	            runOnUiThread(new Runnable()
	            {
	              public void run()
	              {
	            	  instance.Ads_count();
	              }
	            });
	          } 
	       catch (Exception e) {
	         Log.e("ExitUI", "error", e);
	      }
    }

    /**
     * Shows the interstitial directly on every call if one is loaded; used by the menu, pause,
     * shop and level-start events.
     */
    public void showadmobAds(){
	       try {
	            runOnUiThread(new Runnable()
	            {
	              public void run()
	              {
	            	  instance.showadmob();
	              }
	            });
	          } 
	       catch (Exception e) {
	         Log.e("ExitUI", "error", e);
	      }
    }

    public void showxtads(){
	       try {
	            runOnUiThread(new Runnable()
	            {
	              public void run()
	              {
	            	  instance.showxt();
	              }
	            });
	          } 
	       catch (Exception e) {
	         Log.e("ExitUI", "error", e);
	      }
    }
        
    public void inits_ads(){
	       try {
	            runOnUiThread(new Runnable()
	            {
	              public void run()
	              {
	            	  initial_ads01();
	              }
	            });
	          } 
	       catch (Exception e) {
	         Log.e("ExitUI", "error", e);
	      }
    }
    
    
    /**
     * Works as a three-step cycle. At counts 0 and 1 it shows the interstitial and advances; at
     * count 2 it shows a rate or share prompt instead and goes back to 0. So the 3rd, 6th and 9th
     * win or lose events bring up a dialog, not an ad. Any other count would match no branch.
     */
    public void Ads_count(){
        if (instance.gameovercount == 0) {
        	instance.showadmob();        	
            instance.gameovercount++;
        }else if (instance.gameovercount == 1){
        	instance.showadmob();
            instance.gameovercount++;
        }else if (instance.gameovercount == 2){
            instance.GameoverRate();
            instance.gameovercount = 0;
        }
    }
    
    public void showadmob(){
    	// Does nothing when no ad has finished loading, so early calls pass silently.
    	// mInterstitial01 must already exist, which the initial_ads01 call from onCreate ensures.
    	if (instance.mInterstitial01.isLoaded()) {
    		instance.mInterstitial01.show();  
    		// Replaces the shown ad with a fresh one and starts loading it, so that the next call
    		// can find a loaded ad.
    		instance.initial_ads01();
    	 }	
    
    }
    public void showxt(){
    	if(xtad_flag){
    	        instance.xtad.showDialog();	
    	        }
    }

       public void initial_ads01(){  
		 // Each call replaces the previous ad object, and its listener with it.
		 instance.mInterstitial01=new InterstitialAd(this); 
		 instance.mInterstitial01.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");	
	     instance.mInterstitial01.loadAd(new AdRequest.Builder().build());
	     instance.mInterstitial01.setAdListener(new AdListener()
		    {
		      public void onAdClosed()
		      {
		        super.onAdClosed();
		        // Reloads the same object after it closes; load failures are ignored.
		        instance.mInterstitial01.loadAd(new AdRequest.Builder().build());
		      }

		      public void onAdFailedToLoad(int errorCode) {
		      }
		    });
       }  
       
	   
//--------------------RateButton-------------------- 

	   public void gamerates(){
	       try {
	            runOnUiThread(new Runnable()
	            {
	              public void run()
	              {
	            	  instance.RateDialog();
	              }
	            });
	          } 
	       catch (Exception e) {
	         Log.e("ExitUI", "error", e);
	      }
	}
	

	
//----------------------------Game exit--------------------------------------------

	   public void GameoverRate(){
	        // Unrated users get the rating prompt; once the flag is set, they get the share
	        // prompt.
	        if(mShared.getBoolean(KEY_IF_RATING, false)){
	        	instance.ShareDialog();
	        }else
	        {
	        	instance.RateDialog();
	        }

	   }

	   public void gameoverEXIT_opt(){
	        if(mShared.getBoolean(KEY_IF_RATING, false)){
	        	instance.NewGame_exit();
	        }else
	        {
	        	instance.RateDialog_exit();
	        }
	   }
	   public void gameoverEXIT(){
		   // Math.random() lies in [0, 1), so about half of exits show the other-game dialog
		   // directly and the rest go through the rating check. For example, 0.3 picks
		   // NewGame_exit and 0.7 picks gameoverEXIT_opt.
		   if(Math.random()<=0.5)
               instance.NewGame_exit();
           else  
        	   gameoverEXIT_opt(); 
	   }
	   
	
	public void RateDialog() {
	AlertDialog.Builder builder = new AlertDialog.Builder(instance);
	builder.setTitle("Rate");
	builder.setIcon(R.drawable.five_star);
	builder.setMessage("If you like this game, Could you give it ★★★★★ !?  thanks!");
	// "Later" sits in the positive slot and "Rate" in the negative one, so the placement of the
	// buttons follows those slots, not the labels.
	builder.setPositiveButton("Later", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	                dialog.dismiss();
	        }      
	    });
	
	builder.setNegativeButton("Rate", new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	instance.Rate();
	        }
	        });
	builder.create().show();
	}
	   
	
	public void ShareDialog() {
	AlertDialog.Builder builder = new AlertDialog.Builder(instance);
	builder.setTitle("Share it to your friedns");
	builder.setMessage("If this you like this game,please share it to your friends,thanks!");
	builder.setPositiveButton("Later", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	                dialog.dismiss();
	        }      
	    });
	
	builder.setNegativeButton("Share", new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	FightingKing.this.share_game();
	        }
	        });
	builder.create().show();
	}	   

	public void RateDialog_exit() {
	AlertDialog.Builder builder = new AlertDialog.Builder(instance);
	builder.setTitle("Rate");
	builder.setIcon(R.drawable.five_star);
	builder.setMessage("If you like this game, Could you give it ★★★★★!?  thanks!");
	builder.setPositiveButton("Later", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	// Finishing the activity and then ending the process closes the game outright. The
	        	// "Rate" button leaves the game running.
	        	instance.finish();
	        	System.exit(0);
	        }      
	    });
	
	builder.setNegativeButton("Rate", new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	instance.Rate();
	        }
	        });
	builder.create().show();
	}
	   

	public void ShareDialog_exit() {
	AlertDialog.Builder builder = new AlertDialog.Builder(instance);
	builder.setTitle("Exit Tips!");
	builder.setMessage("If this you like this game,please share it to your friends,thanks!");
	builder.setPositiveButton("Quit Game", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	instance.finish();
	        	System.exit(0);
	        }      
	    });
	
	builder.setNegativeButton("Share Game", new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	FightingKing.this.share_game();
	        }
	        });
	builder.create().show();
	}

	public void NewGame_exit(){
	AlertDialog.Builder builder = new AlertDialog.Builder(instance);
	builder.setTitle("King Of Fighters 2002 Game");
	builder.setIcon(R.drawable.app_icon);
	builder.setMessage("King Of Fighters 2002 Game! Play Now?!");
	builder.setPositiveButton("Quit Game", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	instance.finish();
	        	System.exit(0);
	        }      
	    });
	
	builder.setNegativeButton("Play Now", new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	FightingKing.this.NewGames();
	        }
	        });
	builder.create().show();
	}

	public void Rate() {
	// Kept so the catch below can put back the value held before this call.
	boolean rated = mShared.getBoolean(KEY_IF_RATING, false);
	SharedPreferences.Editor editor = mShared.edit();
	editor.putBoolean(KEY_IF_RATING, true);
	// commit writes synchronously, so the flag is stored before the store app takes over.
	editor.commit(); 
	// Needs an app that handles market links. Without one, nothing opens and the flag goes back
	// to its earlier value.
	Uri uri = Uri.parse("market://details?id=" + getPackageName());
	Intent it = new Intent(Intent.ACTION_VIEW, uri);
	try {
		startActivity(it);
	} catch (ActivityNotFoundException e) {
		editor.putBoolean(KEY_IF_RATING, rated).commit();
	}
	}

	public void share_game() {
	Intent intent=new Intent(Intent.ACTION_SEND);
	intent.setType("text/plain");
	intent.putExtra(Intent.EXTRA_SUBJECT, "Invite Friends");
	// The shared text carries a web store link built from this package name, so recipients can
	// open it without a store app.
	intent.putExtra(Intent.EXTRA_TEXT, "King Of Fighters 2002 Game! Play Together!!!\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
	// The chooser is titled with the activity title and lists the apps that accept plain-text
	// shares.
	startActivity(Intent.createChooser(intent, getTitle()));
	}

	   
	
	   public void NewGames(){
		// Opens the store page of a fixed package rather than this app's; when no app handles
		// market links, the failure is only logged.
		Uri uri = Uri.parse("market://details?id=com.King.Fighters.guide");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			Log.e("ExitUI", "error", e);
		}
	    }

	   public void MoreGames(){
	    // Opens a store search for a publisher, with the same log-only handling as NewGames.
	    Uri uri = Uri.parse("market://search?q=pub:Example Studio");
	    Intent it = new Intent(Intent.ACTION_VIEW, uri);
	    try {
	    	startActivity(it);
	    } catch (ActivityNotFoundException e) {
	    	Log.e("ExitUI", "error", e);
	    }
	   }

	   public void gamemores(){
		       try {
		            runOnUiThread(new Runnable()
		            {
		              public void run()
		              {
		            	  instance.MoreGames();
		              }
		            });
		          } 
		       catch (Exception e) {
		         Log.e("ExitUI", "error", e);
		      }
	}

	   /**
	    * Exit request from the game; gameoverEXIT chooses between the exit dialogs on the UI
	    * thread.
	    */
	   public void game_exits(){
		       try {
		            runOnUiThread(new Runnable()
		            {
		              public void run()
		              {
		            	  instance.gameoverEXIT();
		              }
		            });
		          } 
		       catch (Exception e) {
		         Log.e("ExitUI", "error", e);
		      }
}



	public void test(){
       try {
            runOnUiThread(new Runnable()
            {
              public void run()
              {
                  // Toasts need a looper thread, so this one is posted to the UI thread and shown
                  // briefly over the game.
                  Toast.makeText(instance.getApplicationContext(), "2222222222222",
                          Toast.LENGTH_SHORT).show();
              }
            });
          } 
       catch (Exception e) {
         Log.e("ExitUI", "error", e);
      }
	}

}
