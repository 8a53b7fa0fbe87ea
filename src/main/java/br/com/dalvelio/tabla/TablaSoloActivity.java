/*
 * Runs a landscape tabla pad screen on AndEngine, which calls onLoadEngine, onLoadResources,
 * onLoadScene and onLoadComplete in that order. onLoadEngine sizes the camera to the display,
 * onLoadResources fills a TextureRegions and a SonsSolo, and onLoadScene hands both to
 * ObjetosSolo, whose sprites are then attached and made touchable. The activity passes itself to
 * ObjetosSolo as its EscolherTanpura and Animate callback. The isTanpuraTocando flag drives the
 * swap between the play and stop buttons while the looping tanpura drone starts and stops.
 */
package br.com.dalvelio.tabla;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.appbrain.AppBrain;

import java.io.IOException;

import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class TablaSoloActivity extends LayoutGameActivity implements EscolherTanpura, Animate {
	private Preferences preferences;
	private TextureRegions textureRegions;
	private DisplayMetrics metrics;
	private Camera camera;
	private Scene scene;
	private SonsSolo sons;
	private ObjetosSolo objetosSolo;
	private SoundManager soundManager;
	/**
	 * True while the tanpura loop plays; it is read and written both from the update-thread
	 * runnables and from onPause.
	 */
	private Boolean isTanpuraTocando = false;

	@Override
	public Engine onLoadEngine() {
		AppBrain.init(this);
		
		preferences = new Preferences(getSharedPreferences("br.com.example.tabla", 0));
		
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// The camera spans the display in pixels, so scene coordinates are screen pixels, and the
		// ratio policy keeps that aspect ratio.
		camera = new Camera(0, 0, metrics.widthPixels, metrics.heightPixels);
		EngineOptions options = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(camera.getWidth(), camera.getHeight()), camera).setNeedsSound(true);
		// The value -19 matches Android's urgent-audio thread priority, keeping the update thread,
		// which services pad touches, ahead of normal work.
		options.setUpdateThreadPriority(-19);

		Engine engine = new Engine(options);
		// A multi-touch controller is installed only when the device supports it; if the check
		// throws, the engine keeps its default touch controller.
		try {
			if(MultiTouch.isSupported(this)) {
				engine.setTouchController(new MultiTouchController());
			}
		} catch (MultiTouchException e) {}
		
		return engine;
	}

	@Override
	public void onLoadResources() {
		this.textureRegions = new TextureRegions();
		this.sons = new SonsSolo();

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Regions are packed by hand into each atlas, so every offset must leave its image fully
		// inside the atlas and clear of its neighbours.
		BitmapTextureAtlas cabecalhoTextureAtlas = new BitmapTextureAtlas(512, 256, TextureOptions.BILINEAR);
		this.textureRegions.setCabecalho(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "cabecalho.png", 0, 0));
		this.textureRegions.setLogo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "logo.png", 1, 0));
		this.textureRegions.setBotaoPlay(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "botaoplay.png", 151, 0));
		this.textureRegions.setBotaoStop(BitmapTextureAtlasTextureRegionFactory.createFromAsset(cabecalhoTextureAtlas, this, "botaostop.png", 251, 0));

		BitmapTextureAtlas fundoTextureAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR);
		this.textureRegions.setFundo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(fundoTextureAtlas, this, "fundosolo.jpg", 0, 0));

		BitmapTextureAtlas padsTextureAtlas = new BitmapTextureAtlas(1024, 512, TextureOptions.BILINEAR);
		// The four corner pads sit on an 80-pixel grid, and the centre pads continue down column 0
		// at y 160 and 240.
		this.textureRegions.setBotaoTL(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "btl.png", 0, 0));
		this.textureRegions.setBotaoTR(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "btr.png", 80, 0));
		this.textureRegions.setBotaoBL(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "bbl.png", 0, 80));
		this.textureRegions.setBotaoBR(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "bbr.png", 80, 80));

		this.textureRegions.setBotaoTC(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "btc.png", 0, 160));
		this.textureRegions.setBotaoBC(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "bbc.png", 0, 240));

		// The three tabla images sit side by side from x 256 in the 1024-wide atlas, so tabla3 at
		// x 870 may be at most 154 pixels wide.
		this.textureRegions.setTabla1(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "tabla1.png", 256, 0));
		this.textureRegions.setTabla2(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "tabla2.png", 630, 0));
		this.textureRegions.setTabla3(BitmapTextureAtlasTextureRegionFactory.createFromAsset(padsTextureAtlas, this, "tabla3.png", 870, 0));

		mEngine.getTextureManager().loadTextures(cabecalhoTextureAtlas, fundoTextureAtlas, padsTextureAtlas);

		SoundFactory.setAssetBasePath("sfx/");
		// The SoundManager allows up to 24 simultaneous streams, so fast playing on several pads
		// can overlap without cutting off earlier hits.
		soundManager = new SoundManager(24);
		// An IOException stops the loading at the failing file, and the setters after it are never
		// reached, so those sounds stay unset.
		try {
			this.sons.setGungru(SoundFactory.createSoundFromAsset(soundManager, this, "gungru.ogg"));
			this.sons.setChimes(SoundFactory.createSoundFromAsset(soundManager, this, "chimes.ogg"));
			this.sons.setGong(SoundFactory.createSoundFromAsset(soundManager, this, "gong.ogg"));
			this.sons.setFill(SoundFactory.createSoundFromAsset(soundManager, this, "fill.ogg"));
			this.sons.setCrash(SoundFactory.createSoundFromAsset(soundManager, this, "crash.ogg"));
			this.sons.setVibraslap(SoundFactory.createSoundFromAsset(soundManager, this, "vibraslap.ogg"));
			this.sons.setTablaL1(SoundFactory.createSoundFromAsset(soundManager, this, "tablal1.ogg"));
			this.sons.setTablaL2(SoundFactory.createSoundFromAsset(soundManager, this, "tablal2.ogg"));
			this.sons.setTablaL3(SoundFactory.createSoundFromAsset(soundManager, this, "tablal3.ogg"));
			this.sons.setTablaR1(SoundFactory.createSoundFromAsset(soundManager, this, "tablar1.ogg"));
			this.sons.setTablaR2(SoundFactory.createSoundFromAsset(soundManager, this, "tablar2.ogg"));
			this.sons.setTablaR3(SoundFactory.createSoundFromAsset(soundManager, this, "tablar3.ogg"));
			this.sons.setSilentSound(SoundFactory.createSoundFromAsset(soundManager, this, "tablar3.ogg"));
			this.sons.setTanpura(SoundFactory.createSoundFromAsset(soundManager, this, "tanpura.ogg"));
		} catch (IOException e) {}
	}

	@Override
	public Scene onLoadScene() {
		mEngine.registerUpdateHandler(new FPSLogger());

		this.scene = new Scene();
		// This needs the textures and sounds from onLoadResources and the metrics from
		// onLoadEngine, so the lifecycle order matters here.
		this.objetosSolo = new ObjetosSolo(camera.getWidth(), camera.getHeight(), metrics.density, textureRegions, sons, this);
		this.objetosSolo.setBase(this);
		this.carregarObjetosSolo();
		
		return this.scene;
	}

	@Override
	public void onLoadComplete() {}

	/**
	 * Children draw in attach order, so later sprites render over earlier ones. Only the play
	 * button is attached here; escolherTanpura swaps in the stop button later. The header, logo
	 * and background take no touches.
	 */
	private void carregarObjetosSolo() {
		scene.attachChild(objetosSolo.getCabecalho());
		scene.attachChild(objetosSolo.getLogo());
		scene.attachChild(objetosSolo.getBotaoPlay());
		
		scene.attachChild(objetosSolo.getFundo());
		
		scene.attachChild(objetosSolo.getBotaoTL());
		scene.attachChild(objetosSolo.getBotaoTR());
		scene.attachChild(objetosSolo.getBotaoTC());
		scene.attachChild(objetosSolo.getBotaoBL());
		scene.attachChild(objetosSolo.getBotaoBR());
		scene.attachChild(objetosSolo.getBotaoBC());

		scene.attachChild(objetosSolo.getTablaL1());
		scene.attachChild(objetosSolo.getTablaL2());
		scene.attachChild(objetosSolo.getTablaL3());
		scene.attachChild(objetosSolo.getTablaR1());
		scene.attachChild(objetosSolo.getTablaR2());
		scene.attachChild(objetosSolo.getTablaR3());

		scene.registerTouchArea(objetosSolo.getBotaoPlay());
		scene.registerTouchArea(objetosSolo.getBotaoTL());
		scene.registerTouchArea(objetosSolo.getBotaoTR());
		scene.registerTouchArea(objetosSolo.getBotaoTC());
		scene.registerTouchArea(objetosSolo.getBotaoBL());
		scene.registerTouchArea(objetosSolo.getBotaoBR());
		scene.registerTouchArea(objetosSolo.getBotaoBC());

		scene.registerTouchArea(objetosSolo.getTablaL1());
		scene.registerTouchArea(objetosSolo.getTablaL2());
		scene.registerTouchArea(objetosSolo.getTablaL3());
		scene.registerTouchArea(objetosSolo.getTablaR1());
		scene.registerTouchArea(objetosSolo.getTablaR2());
		scene.registerTouchArea(objetosSolo.getTablaR3());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes through fechar like the exit menu item, and returning true keeps the default
		// Back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			fechar();
			result = true;
		} else {
			result =  super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item, including an unknown id, returns true, and the animation item inverts the
		// stored preference that animateSprite reads on each call.
		switch (item.getItemId()) {
		case R.id.menuanimacao:
			this.preferences.setAnimado(!this.preferences.isAnimado());
			break;
		case R.id.menusobre:
			Sobre.mostrar(this);
			break;
		case R.id.menuapps:
			AppBrain.getAds().showOfferWall(this);
			break;
		case R.id.menusair:
			fechar();
			break;
		}
		return true;
	}
	
	@Override
	public void onPause() {
		// Stopping here keeps the looping drone from playing on after the screen leaves the
		// foreground.
		if (isTanpuraTocando) pararTanpura();
		super.onPause();
	}

	@Override
	public void escolherTanpura() {
		if (isTanpuraTocando) {
			this.pararTanpura();
		} else {
			// Swapping the buttons changes the scene's children and touch areas, so it is posted
			// to the update thread. The flag turns true only once that runnable has run.
			runOnUpdateThread(new Runnable() {
				public void run() {
					scene.unregisterTouchArea(objetosSolo.getBotaoPlay());
					scene.detachChild(objetosSolo.getBotaoPlay());
					scene.attachChild(objetosSolo.getBotaoStop());
					scene.registerTouchArea(objetosSolo.getBotaoStop());

					sons.getTanpura().setLooping(true);
					sons.getTanpura().play();
					// The volume is set after play starts, so the loop plays at a quarter of full
					// volume.
					sons.getTanpura().setVolume(0.25f);
										
					isTanpuraTocando = true;
				}
			});
		}
	}
	
	private void pararTanpura() {
		// Only the button swap is posted; the sound is stopped and the flag is cleared at once on
		// the calling thread, before the swap runs.
		runOnUpdateThread(new Runnable() {
			public void run() {
				scene.unregisterTouchArea(objetosSolo.getBotaoStop());
				scene.detachChild(objetosSolo.getBotaoStop());
				scene.attachChild(objetosSolo.getBotaoPlay());
				scene.registerTouchArea(objetosSolo.getBotaoPlay());
			}
		});
		sons.getTanpura().pause();
		sons.getTanpura().setLooping(false);
		sons.getTanpura().stop();
		sons.getSilentSound().setVolume(0);
		sons.getSilentSound().play();
		
		isTanpuraTocando = false;
	}

	@Override
	public synchronized void animateSprite(final Sprite sprite) {
		if (this.preferences.isAnimado()) {
			this.mEngine.registerUpdateHandler(new TimerHandler(0.01f, new ITimerCallback() {
				int ticks = 0;
				public void onTimePassed(final TimerHandler pTimerHandler) {
					ticks ++;
					// The first tick darkens the sprite to half grey, ticks 1 to 4 re-arm the
					// timer, and tick 5 restores white and removes the handler, so the flash lasts
					// about five 0.01 s intervals.
					if (ticks == 1) sprite.setColor(0.5f, 0.5f, 0.5f);
					if (ticks <= 4) {
						pTimerHandler.reset();
					} else {
						sprite.setColor(1, 1, 1);
						mEngine.unregisterUpdateHandler(pTimerHandler);
					}
				}
			}));
		}
	}

	/**
	 * LayoutGameActivity inflates this layout and draws the scene into the view with the id below.
	 */
	protected int getLayoutID() {
		return R.layout.main;
	}

	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutRenderSurfaceView;
	}
	
	private void fechar() {
		// killProcess ends the whole process, so the interstitial, onDestroy and finish calls must
		// come before it.
		AppBrain.getAds().maybeShowInterstitial(this);
		super.onDestroy();
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
