/*
 * Runs the tabla game as an engine-based activity that also serves the game and menu callbacks. i
 * builds the engine from the screen size, k and l load and build a splash scene, loadGameResources
 * loads textures, sounds and the GameScene, and m queues the load-complete task and the rating
 * prompt. Pad hits, play, record and menu presses arrive through the listener methods, which share
 * the playing flag, the recorder and the audio player. Lifecycle methods stop sound on pause, free
 * and reload the sound bank across stop and start, drive the banner ad, and dispose billing on
 * destroy.
 */
package br.com.dalvelio.tabla;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.dalvelio.tabla.billing.BillingHelper;
import br.com.dalvelio.tabla.menu.ActionItem;
import br.com.dalvelio.tabla.menu.ActionMenu;

import com.appbrain.AppBrain;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.anddev.andengine.d.c.b;
import org.anddev.andengine.d.c_2;

public class TablaActivity extends org.anddev.andengine.g.a.c
										implements 	GameListener, MenuListener
{
	GameScene 					gameScene;
	private org.anddev.andengine.c.a.a_2 	camera;

	protected TextureRegions textures;
	private DisplayMetrics displayMetrics;
	
	b scene;
	
	/*** Currently playing a sound? ***/
	Boolean playing = false;
	/**
	 * Set by the first back press, so that a second back press finishes the activity directly.
	 */
	private boolean exitRequested = false;
	
	
	private Vibrator vibrator;
		
	
	/*** Audio ***/	
	AudioPlayer audio;
	/**
	 * True while the sound bank is loaded; onStop clears it after releasing the bank, and onStart
	 * starts a reload when it is false.
	 */
	boolean resourcesLoaded = false;	
		
	private AdView adView;
		
	/*** Recorder ***/
	Recorder recorder;
	
	ExitHandler exitHandler;
	
	/*** Splash screen ***/
	b splashScene;
	org.anddev.andengine.opengl.c.a.a.a_2 splashAtlas;
	org.anddev.andengine.opengl.c.c.b splashRegion;
	
	
	/**
	 * Passes this activity three times; handleBack later reads the handler's activity and
	 * listener.
	 */
	void createExitHandler()
	{
		exitHandler = new ExitHandler(this, this, this);
	}
	
	/**
	 * Banner visibility changes must run on the UI thread, so the task is queued there;
	 * synchronized serialises callers while they queue it.
	 */
	private synchronized void postOnUiThread(Boolean show)
	{
		runOnUiThread(new AdVisibilityTask(this, show));
	}
	
	/**
	 * Builds a tracker from the analytics_id string and sends one app-view hit named after the
	 * app, with an Android suffix.
	 */
	void trackAppView()
	{
		String trackingId = getResources().getString(R.string.analytics_id);
		String screenName = getResources().getString(R.string.app_name) + " - Android";
		Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(trackingId);
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	
	/****************************************************************************
	 ****************************** BUTTON PRESSES ******************************
	 ****************************************************************************/	
	
	/*** Pressed 'play' ***/
	@Override
	public final void togglePlay()
	{
		// Chooses stop or start from the playing flag; any exception is swallowed and the press is
		// dropped.
		try
		{
			if(playing)
			{
				stopPlaying();
			}
			else 
			{
				a(new StartPlayingTask(this));
			}
		}catch (final Exception e)
		{}
	}	
	
	/*** Pressed 'stop' ***/
	@Override
	public final void stopPlaying()
	{		
		// playing is reset only after every loop call succeeds; if one throws, the exception is
		// swallowed and the flag stays true.
		try
		{
			a(new StopPlayingTask(this));
			audio.loop.f();
			audio.loop.a(false);
			audio.loop.c();
			audio.loop.a(0.0F, 0.0F);
			audio.loop.e();
	    	playing=false; 
		}catch (final Exception e){}
	}
	
	
	/*** Pressed 'exit' ***/
	@Override
	public final void exit()
	{
		finish();
	}
	
	/*** Pressed record ***/
	@Override
	public final void startRecording()
	{
		// Ignored while already recording; otherwise the record buffer and elapsed time are reset
		// before the start action goes to the recorder.
		if(!recorder.recording)
		{
			recorder.recordData = "";
			recorder.recording = true;
			recorder.recordTime = 0L;
			recorder.handleAction(recorder.startAction);
			// The record and recording buttons are updated in the recorder's scene only when the
			// recorder is not playing back.
			if(!recorder.playing)
			{
				recorder.recordButton.a(false);
				recorder.scene.b((org.anddev.andengine.d.c.e) recorder.recordButton);
				recorder.recordingButton.a(true);
				recorder.scene.a((org.anddev.andengine.d.c.e) recorder.recordingButton);
			}
		}
	}
	
	/*** Stops the recorder ***/
	@Override
	public final void stopRecorder()
	{
		// Ends any loop playback as well as the recorder, so both stop together.
		if(playing) stopPlaying();
		recorder.stop();
	}	
	
	/*** Pad hit: animate it and play its sound ***/
	@Override
	public final void playPad(int id)
	{
		// Pads 1 to 3 share one sprite and pads 4 to 6 another, so a hit on 2 flashes the same
		// sprite as 1; ids outside 1 to 12 animate nothing but are still passed to audio.play.
		switch(id)
		{
			case 1: 	showHit(gameScene.pads1to3.sprite); break;
			case 2: 	showHit(gameScene.pads1to3.sprite); break;
			case 3: 	showHit(gameScene.pads1to3.sprite); break;
			case 4: 	showHit(gameScene.pads4to6.sprite); break;
			case 5: 	showHit(gameScene.pads4to6.sprite); break;
			case 6: 	showHit(gameScene.pads4to6.sprite); break;
			case 7: 	showHit(gameScene.pad7.sprite); break;
			case 8:		showHit(gameScene.pad8.sprite);break;
			case 9: 	showHit(gameScene.pad9.sprite); break;
			case 10: 	showHit(gameScene.pad10.sprite); break;
			case 11:  	showHit(gameScene.pad11.sprite); break;
			case 12:	showHit(gameScene.pad12.sprite); break;
		}
		audio.play(id);	
	}
	
	/*** Pressed records ***/
	@Override
	public final void openRecords()
	{
		if(playing) stopPlaying();
		try
		{
			// RecordActivity opens only when at least one record exists; an empty list, or any
			// exception while reading records, shows the no-record toast instead.
			if(recorder.getRecords().length > 0)
			{
				Intent intent = new Intent(recorder.context, RecordActivity.class);
				recorder.context.startActivity(intent);
			}
			else
				Toast.makeText(recorder.context, R.string.record_no_record_found, Toast.LENGTH_SHORT).show();
		}catch (Exception e)
		{
			Toast.makeText(recorder.context, R.string.record_no_record_found, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/*** Size of ad (based in pixels)***/
	private int adWidth, adHeight;
	
	
	/*** Pressed 'hit button' ***/
	@Override
	public final synchronized void showHit(org.anddev.andengine.d.e.b sprite)
	{		
		try
		{
			// The animation and a 25 ms vibration each depend on their own Settings flag; any
			// exception, including one from a vibrator that failed to load, is swallowed.
			if(Settings.showAnimation) e_3.a(new org.anddev.andengine.c.b.b.b(0.01f, new HitAnimationTask(this, sprite)));
			if(Settings.vibrate) vibrator.vibrate(25);
		}catch (final Exception e)
		{}
	}
	
	
	/*** Passes an action to the recorder ***/
	@Override
	public final void onRecorderAction(int id)
	{
		recorder.handleAction(id);
	}	
	
	
	/*** Pressed 'main menu' ***/
	@Override
	public final void showMainMenu()
	{	
		// The recorder and any playback are stopped before the menu opens.
		stopRecorder();
		RelativeLayout place = findViewById(R.id.guia);
		
		// Items keep fixed ids 0 to 6 even when ads are removed, so ids 4 and 5 are then absent
		// rather than renumbered.
		ActionMenu optionsNewMenu = new ActionMenu(this, 1);
		optionsNewMenu.addItem(new ActionItem(0, getResources().getString(R.string.menu_preferences),  getResources().getDrawable(R.drawable.ic_preferences)));
		optionsNewMenu.addItem(new ActionItem(1, getResources().getString(R.string.menu_about),  getResources().getDrawable(R.drawable.ic_about)));
		optionsNewMenu.addItem(new ActionItem(2, getResources().getString(R.string.menu_rate),   getResources().getDrawable(R.drawable.ic_rate)));
		optionsNewMenu.addItem(new ActionItem(3, getResources().getString(R.string.menu_facebook), getResources().getDrawable(R.drawable.ic_facebook)));
		if(!Settings.removeAds) optionsNewMenu.addItem(new ActionItem(4, getResources().getString(R.string.menu_more_apps),  getResources().getDrawable(R.drawable.ic_more_apps)));
		if(!Settings.removeAds) optionsNewMenu.addItem(new ActionItem(5, getResources().getString(R.string.menu_remove_ads),  getResources().getDrawable(R.drawable.ic_remove_ads)));
		optionsNewMenu.addItem(new ActionItem(6, getResources().getString(R.string.menu_exit),   getResources().getDrawable(R.drawable.ic_exit)));
		optionsNewMenu.listener = new MainMenuListener(this);
		optionsNewMenu.show(place);
	}
	
	/*** Shows the play/record menu ***/
	@Override
	public final void showPlayMenu()
	{	
		RelativeLayout place = findViewById(R.id.guia3);
		ActionMenu	 optionsNewMenu = new ActionMenu(this, 0);
		
		// Play is offered only when the recorder is neither playing nor recording, stop otherwise;
		// record is added only when not already recording, so the menu holds one or two items.
		if(!recorder.playing && !recorder.recording)
			optionsNewMenu.addItem(new ActionItem(0, null, getResources().getDrawable(R.drawable.bt_play)));
		else
			optionsNewMenu.addItem(new ActionItem(1, null, getResources().getDrawable(R.drawable.bt_stop)));
		if(!recorder.recording)
			optionsNewMenu.addItem(new ActionItem(2, null, getResources().getDrawable(R.drawable.bt_record_ativo)));

		optionsNewMenu.listener = new PlayMenuListener(this);
		optionsNewMenu.show(place);	
	}
		
	/****************************************************************************
	 ************************ ANDENGINE AND GAME ONSTART ************************
	 ****************************************************************************/
	

	@Override
	@TargetApi(17)
	public final org.anddev.andengine.c.a_2 i()
	{
		// Settings must be loaded before the screen is measured, because the immersive flag
		// decides which metrics are read.
		Settings.load(this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE));	
		
		/**** SCREEN SIZE ****/
		this.displayMetrics = new DisplayMetrics();

		// With immersive mode on API 19 and above, the real metrics include the area behind the
		// system bars, so the camera covers the whole display; otherwise only the usable area is
		// measured.
		if (Build.VERSION.SDK_INT >= 19 && Settings.immersive)
			this.getWindowManager().getDefaultDisplay().getRealMetrics(this.displayMetrics);	
		else 
			this.getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
		
		/**** CAMERA ****/
		camera = new org.anddev.andengine.c.a.a_2(this.displayMetrics.widthPixels, this.displayMetrics.heightPixels);
		final org.anddev.andengine.c.c.a_2 engineOptions = new org.anddev.andengine.c.c.a_2(org.anddev.andengine.c.c.b.LANDSCAPE, new org.anddev.andengine.c.c.a.c(camera.a(), camera.b()), camera);
		engineOptions.g = true; 
		engineOptions.j = -19;
		
		final org.anddev.andengine.c.a_2 engine = new org.anddev.andengine.c.a_2(engineOptions);
		try 
		{
			// A failure in this check is swallowed, and the engine is returned as built.
			if (org.anddev.andengine.e.a.a.a.a.a(this))
				engine.a(new org.anddev.andengine.e.a.a.a.b());
		} catch (final org.anddev.andengine.e.a.a.b.a e) {}
	    return engine;
	}	

	public final void loadGameResources()
	{		
		Settings.load(this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE));	

		/*** VIBRATION ***/
		try
		{
			// vibrator stays null if the service lookup throws; showHit then swallows the
			// resulting exception.
			vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		}catch (Exception e){}
				
		textures = new TextureRegions();
		
		org.anddev.andengine.opengl.c.a.a.b.a("gfx/");	
		// Button images lie side by side in one 2048 by 128 atlas, each starting 81 px after the
		// previous one (577, 658, … 1144), after the header and logo at the left.
		org.anddev.andengine.opengl.c.a.a.a_2 buttonsAtlas = new org.anddev.andengine.opengl.c.a.a.a_2(2048, 128, org.anddev.andengine.opengl.c.f.b);
		buttonsAtlas.i();
				
		textures.header = org.anddev.andengine.opengl.c.a.a.b.a(buttonsAtlas,this,"cabecalho.png",0, 0);
		textures.logo = org.anddev.andengine.opengl.c.a.a.b.a(buttonsAtlas,this,"logo.png",1, 0);
		textures.play = org.anddev.andengine.opengl.c.a.a.b.a(buttonsAtlas,this,"bt_play.png",577, 0);
		textures.stop = org.anddev.andengine.opengl.c.a.a.b.a(buttonsAtlas,this,"bt_stop.png",658, 0);
		textures.recordInactive = org.anddev.andengine.opengl.c.a.a.b.a(buttonsAtlas,this,"bt_record_inativo.png",739, 0);
		textures.recordActive = org.anddev.andengine.opengl.c.a.a.b.a(buttonsAtlas,this,"bt_record_ativo.png",820, 0);
		textures.tanpuraPlay = org.anddev.andengine.opengl.c.a.a.b.a(buttonsAtlas,this,"bt_tanpura_play.png",901, 0);
		textures.tanpuraStop = org.anddev.andengine.opengl.c.a.a.b.a(buttonsAtlas,this,"bt_tanpura_stop.png",982, 0);
		textures.config = org.anddev.andengine.opengl.c.a.a.b.a(buttonsAtlas,this,"bt_config.png",1063, 0);
		textures.plus = org.anddev.andengine.opengl.c.a.a.b.a(buttonsAtlas,this,"bt_plus.png",1144, 0);
		
		org.anddev.andengine.opengl.c.a.a.a_2 backgroundAtlas = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 512, org.anddev.andengine.opengl.c.f.b);
		backgroundAtlas.i();
		
		textures.background = org.anddev.andengine.opengl.c.a.a.b.a(backgroundAtlas,this,"fundo.jpg",0, 0);
		org.anddev.andengine.opengl.c.a.a.a_2 drumsAtlas = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 1024, org.anddev.andengine.opengl.c.f.b);
		drumsAtlas.i();
		
		// The six border pieces are stacked in the first column every 128 px (0 to 640), and the
		// three tabla images take the columns at 256 and 768.
		textures.topLeft = org.anddev.andengine.opengl.c.a.a.b.a(drumsAtlas,this, "btl.png", 0, 0);
		textures.topRight = org.anddev.andengine.opengl.c.a.a.b.a(drumsAtlas,this, "btr.png", 0, 128);
		textures.bottomLeft = org.anddev.andengine.opengl.c.a.a.b.a(drumsAtlas,this, "bbl.png", 0, 256);
		textures.bottomRight = org.anddev.andengine.opengl.c.a.a.b.a(drumsAtlas,this, "bbr.png", 0, 384);
		textures.topCenter = org.anddev.andengine.opengl.c.a.a.b.a(drumsAtlas,this, "btc.png", 0, 512);
		textures.bottomCenter = org.anddev.andengine.opengl.c.a.a.b.a(drumsAtlas,this, "bbc.png", 0, 640);
		
		textures.tabla1 = org.anddev.andengine.opengl.c.a.a.b.a(drumsAtlas,this,"tabla1.png", 256, 0);
		textures.tabla3 = org.anddev.andengine.opengl.c.a.a.b.a(drumsAtlas,this,"tabla3.png", 768, 0);
		textures.tabla2 = org.anddev.andengine.opengl.c.a.a.b.a(drumsAtlas,this,"tabla2.png", 256, 512);
		
		e_3.g.a(buttonsAtlas, backgroundAtlas, drumsAtlas);
		
		org.anddev.andengine.a.b.b.a("sfx/");
		audio = new AudioPlayer(this, this);
		
		// resourcesLoaded and the Globals references are set before GameScene is built and before
		// the UI thread is told that loading finished.
		resourcesLoaded = true;	
		Globals.activity = this;
		Globals.audio=audio;
		// adWidth and adHeight are read from the banner in onResume; if that has not happened yet,
		// they are still 0.
		gameScene = new GameScene(camera.a(), camera.b(), this.displayMetrics.density, textures, this, adWidth, adHeight);
		
		runOnUiThread(new ResourcesLoadedTask(this));
		
		/**** BANNER ****/
		if(adView==null)
			adView = this.findViewById(R.id.adView);
		
		// The banner view is looked up here if onResume has not done so, so BillingManager
		// receives the layout's banner.
		billingHelper = new BillingManager(this, adView);
	}	
	

	/*** APPRATER ***/
	@Override
	public final void m()
	{
		// The load-complete task is queued before the rating checks, so it runs even when the
		// prompt is suppressed.
		e_3.a(new org.anddev.andengine.c.b.b.b(0.01f, new LoadCompleteTask(this)));
		
		SharedPreferences prefs = getSharedPreferences(getPackageName() + ".apprater", 0);
		// Once the user has rated or chosen never, nothing further is counted.
		if (prefs.getBoolean("dontshow", false) || prefs.getBoolean("rateclicked", false))
			return;	

		SharedPreferences.Editor ed = prefs.edit();

		// Each pass increments the stored launch count; the first pass also stores the current
		// time as the first launch.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		ed.putLong("launch_count", launch_count);

		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (date_firstLaunch == 0)
		{
			date_firstLaunch = System.currentTimeMillis();
			ed.putLong("date_firstlaunch", date_firstLaunch);
		}
			
		// The prompt needs at least 5 counted launches and 2 days since the first one:
		// 2*24*60*60*1000 = 172,800,000 ms, which fits in an int. A fifth launch only one day
		// after the first shows nothing, and the count keeps growing until the time has passed.
		if (launch_count >= 5)
		{	
			if(System.currentTimeMillis() >= date_firstLaunch + (2 * 24 * 60 * 60 * 1000))
			{
			
				String strAppName = getString(R.string.app_name);
				String strRate = String.format(getString(R.string.rate), strAppName);
				String strRateMsg = String.format(getString(R.string.rate_message), strAppName);
				String strLater = getString(R.string.rate_later);
				String strNever = getString(R.string.rate_cancel);
									
				AlertDialog mRateDialog = new AlertDialog.Builder(this).create();
				mRateDialog.setTitle(strRate);	
				mRateDialog.setMessage(strRateMsg);
				mRateDialog.setIcon(R.drawable.ic_launcher);
				// Each button's listener gets the same editor, so the choice can be stored with
				// this edit.
				mRateDialog.setButton(strRate, new RateClickListener(ed, this));
				mRateDialog.setButton2(strLater,  new RateLaterListener(ed));
				mRateDialog.setButton3(strNever,  new RateNeverListener(ed));	
				mRateDialog.show();
	        }
		}
		// The commit runs whether or not the dialog was shown, which saves the count and the
		// first-launch time.
		ed.commit();
	}
	
	private AdRequest adRequest;
	BillingManager billingHelper;
	
	
	/*** Splash resources ***/
	@Override
	public final void k()
	{
		org.anddev.andengine.opengl.c.a.a.b.a("gfx/");
		splashAtlas = new org.anddev.andengine.opengl.c.a.a.a_2(1024, 512, org.anddev.andengine.opengl.c.f.a); 
		splashAtlas.i();
		
		splashRegion = org.anddev.andengine.opengl.c.a.a.b.a(splashAtlas, this, "splash.jpg", 0, 0);	
		
		e_3.g.a(splashAtlas);
	}
		
	/*** Splash scene ***/
	@Override
	public final b l()
	{
		// The splash sprite is sized to the display metrics measured in i, so i must have run
		// first.
		splashScene = new b();	
		splashScene.w = false;	
		
		splashScene.b((c_2) new org.anddev.andengine.d.e.b(0.0F, 0.0F, displayMetrics.widthPixels, displayMetrics.heightPixels, splashRegion));
			
		return splashScene;
	}
	
	/* Activity Methods */
	
	/*** Back menu button pressed ***/
	final void handleBack()
	{
		try
		{
			// The first back press sets exitRequested and hands exit to the handler's listener,
			// first asking the ad library to maybe show an interstitial unless ads are removed;
			// any later press finishes the activity. Exceptions are swallowed.
			if(!exitRequested)
			{
				exitRequested = true;
				ExitHandler handler = exitHandler;
				if(Settings.removeAds)
				{
					handler.listener.exit();
				}
				else
				{
					AppBrain.getAds().maybeShowInterstitial(handler.activity);
					handler.listener.exit();
				}
			}
			else this.finish();		
		}catch(Exception e){}
	}
	
	

	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
    	boolean ret;
    	// Back is always consumed here; other keys go to the superclass.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
			handleBack();
			ret = true;
    	}
    	else
    		ret=super.onKeyDown(keyCode, event);
        return ret;
    }
	
	@TargetApi(11)
	@Override
	public synchronized void onWindowFocusChanged(final boolean pHasWindowFocus) 
	{
		super.onWindowFocusChanged(pHasWindowFocus);
		
		// Immersive flags are reapplied each time focus returns, only on API 19 and above and only
		// when the setting is on.
		if (pHasWindowFocus && Build.VERSION.SDK_INT >= 19 && Settings.immersive)		
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		            | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}
	
	/*** ACTIVITY FLOW CONTROL ***/
	
	@Override
    protected void onPause()
    {	
		// Sound and recording end before the activity leaves the foreground; recorder is
		// null-checked because it may not exist yet.
		if(playing) stopPlaying();
		
		if(recorder!=null) recorder.stop();
		
		if(adView!=null) adView.pause();		
		super.onPause();
    }
	
	RelativeLayout mainLayout;

	@Override
    public void onResume()
    {	
    	super.onResume();
    	Settings.load(this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE));	
    	
    	// The banner and its size are looked up once; the size feeds GameScene in
    	// loadGameResources, and mainLayout is found at the same time.
    	if(adView==null)
    	{
    		adView = this.findViewById(R.id.adView);
    		
    		adHeight = adView.getAdSize().getHeight();
            adWidth = adView.getAdSize().getWidth();
            
            mainLayout = findViewById(R.id.geral);
    	}
    		
		if(Settings.removeAds)
		{
			adView.setVisibility(View.INVISIBLE);
			adView.setEnabled(false);
		}
		else
		{
			adView.setVisibility(View.VISIBLE);
			adView.setEnabled(true);
			
			// The first time ads are enabled, a listener is attached and a request loaded; after
			// that the banner is only resumed. Turning ads off only hides and disables the view.
			if(adRequest==null)
			{ 
				adView.setAdListener(new BannerListener(this));
				adRequest = new AdRequest.Builder().build();
	    		adView.loadAd(adRequest);
			}
			else adView.resume();		
		}
		
		if(loadingBar==null) loadingBar = findViewById(R.id.loading);
    }

	ProgressBar loadingBar;
	ProgressDialog progressDialog;
	
	@Override
	public void onStart() 
	{
		super.onStart();
		
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
		
		// A reload happens only after onStop freed the bank, meaning audio exists and
		// resourcesLoaded is false. On the very first start audio is still null, so nothing runs.
		// The reload and a waiting task run on two separate threads.
		if(audio!=null)
		if(!resourcesLoaded)
		{
			Thread t = new Thread(new ResourceReloadTask(this));
			t.start();
		
			Thread t2 = new Thread(new ReloadWaitTask(this));
			t2.start();
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		
		// The sound bank is released and dropped and resourcesLoaded is cleared, so the next
		// onStart reloads it.
		if(audio!=null && resourcesLoaded)
		{
			audio.soundBank.b();
			audio.soundBank = null;
			
			System.gc();	
			resourcesLoaded=false;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Pass on the activity result to the helper for handling
		try 
		{
			// The billing helper sees the result first; only results it does not handle reach the
			// superclass. Exceptions are swallowed.
			if (!billingHelper.helper.handleActivityResult(requestCode, resultCode, data)) 
			{
		          // not handled, so handle it ourselves
				super.onActivityResult(requestCode, resultCode, data);
		    }

		}catch (Exception e) 
		{}
	}
	
	@Override
    public void onDestroy() 
    {
		try
        {
			// The billing helper is disposed field by field: setup is marked undone, the service
			// is unbound when both a connection and a context exist, and its references are
			// cleared before the manager drops it.
			if (billingHelper != null)
			{
				BillingManager manager = billingHelper;
				try
				{
					if (manager.helper != null)
					{
						BillingHelper helper = manager.helper;
						helper.logDebug("Disposing.");
						helper.setupDone = false;
						if (helper.serviceConnection != null)
						{
							helper.logDebug("Unbinding from service.");
							if (helper.context != null)
								helper.context.unbindService(helper.serviceConnection);
						}
						helper.disposed = true;
						helper.context = null;
						helper.serviceConnection = null;
						helper.service = null;
						helper.purchaseListener = null;
					}
					manager.helper = null;
				}catch (Exception e){}
			}
			
	        // The banner is destroyed after billing; a failure in either step is swallowed, so
	        // super.onDestroy still runs.
	        if (adView != null)
	            adView.destroy();
	            
        }catch (Exception e){}
        
		super.onDestroy();
    }
}
