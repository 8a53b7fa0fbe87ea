package br.com.dalvelio.tabla;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Builds and lays out every sprite of the Solo screen from the camera size and density, and links
 * each touchable sprite to its sound. All layout is computed once, in the constructor; no other
 * method recomputes positions or sizes.
 */
public class ObjetosSolo {
	
	// Variáveis de tamanho da tela
	private float width;
	private float height;
	private float density;
	
	// Recursos usados
	private TextureRegions textureRegions;
	private SonsSolo sons;
	private EscolherTanpura escolherTanpura;
	/**
	 * Set through setBase after construction. The touch handlers call it right after playing a
	 * sound, so it must be set before the first touch. If it is null, the call throws inside the
	 * try, the touch reports false, and the sound has already played.
	 */
	private Animate base;
	
	// Tamanho dos objetos
	private float tablaSize;
	/**
	 * Side of the square corner buttons, always 10% of the width. The centre buttons are sized
	 * from it.
	 */
	private float botoesSize;
	
	// Objetos Sprite
	private Sprite cabecalho;
	private Sprite logo;
	private Sprite fundo;
	private Sprite botaoPlay;
	private Sprite botaoStop;
	private Sprite botaoTR;
	private Sprite botaoTL;
	private Sprite botaoTC;
	private Sprite botaoBR;
	private Sprite botaoBL;
	private Sprite botaoBC;
	private Sprite tablaL1;
	private Sprite tablaL2;
	private Sprite tablaL3;
	private Sprite tablaR1;
	private Sprite tablaR2;
	private Sprite tablaR3;
	
	// Objetos Bitmap para analise de clique nos Sprites
	private Bitmap bitmapBotaoTR;
	private Bitmap bitmapBotaoTL;
	private Bitmap bitmapBotaoTC;
	private Bitmap bitmapBotaoBR;
	private Bitmap bitmapBotaoBL;
	private Bitmap bitmapBotaoBC;
	private Bitmap bitmapTablaL1;
	private Bitmap bitmapTablaL2;
	private Bitmap bitmapTablaL3;
	private Bitmap bitmapTablaR1;
	private Bitmap bitmapTablaR2;
	private Bitmap bitmapTablaR3;
	
	
	/**
	 * Construtor da classe de Objetos do Solo, para criação de todos
	 * os objetos utilizados no Solo
	 * @param pCameraWidth Largura da tela
	 * @param pCameraHeight Altura da tela
	 * @param mImageScaleDensity Densidade de pixel (pdi)
	 * @param textureRegions A Classe somente com todas as texturas para os 
	 * Sprites
	 * @param sons A classe com todos os sons para Som Solo
	 * @param escolherTanpura Chamado ao tocar nos botões Play e Stop
	 * para escolher a Tanpura
	 */
	public ObjetosSolo(float pCameraWidth, float pCameraHeight, 
			float mImageScaleDensity, TextureRegions textureRegions,
			SonsSolo sons, EscolherTanpura escolherTanpura) {
		/**
		 * Variáveis de tamanho da tela
		 */
		this.width = pCameraWidth;
		this.height = pCameraHeight;
		this.density = mImageScaleDensity;
		
		// Recursos usados
		this.textureRegions = textureRegions;
		this.sons = sons;
		this.escolherTanpura = escolherTanpura;
		
		/**
		 * Quanto mede o tamanho dos botões e da tabla
		 */
		if ( ( width/2) > ( height - ( 50 * density) ) ) {
			tablaSize = height - ( 50 * density);
		} else {
			tablaSize = width/2;
		}
		tablaSize = 0.9f * tablaSize;
		botoesSize = 0.1f * width;
		
		// Cria os Objetos
		criarCabecalho();
		criarLogo();
		criarBotaoPlay();
		criarBotaoStop();
		criarFundo();
		criarBotaoTR();
		criarBotaoTL();
		criarBotaoTC();
		criarBotaoBR();
		criarBotaoBL();
		criarBotaoBC();
		criarTablaL1();
		criarTablaL2();
		criarTablaL3();
		criarTablaR1();
		criarTablaR2();
		criarTablaR3();
	}
	
	
	private void criarCabecalho() {
		// Header strip 50*density tall across the full width. The fundo and the top buttons start
		// just below it.
		this.cabecalho = new Sprite(0, 0, textureRegions.getCabecalho());
		this.cabecalho.setWidth(width);
		this.cabecalho.setHeight(50 * density);
	}
	
	private void criarLogo() {
		this.logo = new Sprite(0, 0, textureRegions.getLogo());
		this.logo.setWidth(150 * density);
		this.logo.setHeight(50 * density);
		// Right-aligned in the header. At density 1 on an 800 width it spans x 650 to 800.
		this.logo.setPosition(width - this.logo.getWidth(), 0);
	}
	
	private void criarBotaoPlay() {
		// Play and Stop share the same position and size and run the same callback, only on
		// touch-down. The handler always returns true, so every touch on them counts as handled.
		this.botaoPlay = new Sprite(0, 0, 100 * density, 50 * density, 
				textureRegions.getBotaoPlay()) {
			@Override
			public boolean onAreaTouched(TouchEvent pAreaTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pAreaTouchEvent.isActionDown()) {
					escolherTanpura.escolherTanpura();
				}
				return true;
			}
		};
	}
	
	private void criarBotaoStop() {
		this.botaoStop = new Sprite(0, 0, 100 * density, 50 * density, 
				textureRegions.getBotaoStop()) {
			@Override
			public boolean onAreaTouched(TouchEvent pAreaTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pAreaTouchEvent.isActionDown()) {
					escolherTanpura.escolherTanpura();
				}
				return true;
			}
		};
	}
	
	private void criarFundo() {
		// Fills the screen under the header, for example 430 tall on a 480 height at density 1.
		this.fundo = new Sprite(0, 50 * density, textureRegions.getFundo());
		this.fundo.setWidth(width);
		this.fundo.setHeight((height - (50 * density)));
	}
	
	private void criarBotaoTL() {
		this.botaoTL = new Sprite(0, (50 * density), textureRegions.getBotaoTL()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only a touch-down on a pixel with non-zero alpha plays the gong and animates.
				// getPixel throws when the truncated coordinate falls outside the bitmap. The
				// empty catch turns that, and any failure in play or animateSprite, into false,
				// the same result as touching a transparent pixel.
				try {
					if (pSceneTouchEvent.isActionDown()){
						if (Color.alpha(bitmapBotaoTL.
								getPixel((int) pTouchAreaLocalX, (int) pTouchAreaLocalY)) != 0) {
							sons.getGong().play();
							base.animateSprite(this);
			                return true;
			             }
			         }
				} catch (Exception e){}
				return false;
			}
		};
		this.botaoTL.setWidth(botoesSize);
		this.botaoTL.setHeight(botoesSize);
		//get the sprite Bitmap data
		this.bitmapBotaoTL = Bitmap.createScaledBitmap(
				this.botaoTL.getTextureRegion().getBmp(), 
				(int) botoesSize,  
				(int) botoesSize, 
				false);
	}
	
	private void criarBotaoTR() {
		// Same hit test as botaoTL but plays fill. Anchored to the right edge, just under the
		// header.
		this.botaoTR = new Sprite((width - botoesSize), 
				(50 * density), textureRegions.getBotaoTR()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				try {
					if (pSceneTouchEvent.isActionDown()){
						if (Color.alpha(bitmapBotaoTR.
								getPixel((int) pTouchAreaLocalX, (int) pTouchAreaLocalY)) != 0) {
							sons.getFill().play();
							base.animateSprite(this);
			                return true;
			             }
			         }
				} catch (Exception e){}
				return false;
			}
		};
		this.botaoTR.setWidth(botoesSize);
		this.botaoTR.setHeight(botoesSize);
		//get the sprite Bitmap data
		this.bitmapBotaoTR = Bitmap.createScaledBitmap(
				this.botaoTR.getTextureRegion().getBmp(), 
				(int) botoesSize,  
				(int) botoesSize, 
				false);
	}
	
	private void criarBotaoTC() {
		// Twice as wide as a corner button and 0.625 as tall. Its x of width/2 - botoesSize
		// centres it: with botoesSize 80 on an 800 width it is 160x50 at x 320.
		this.botaoTC = new Sprite(( (width/2) - botoesSize), 
				(50 * density), textureRegions.getBotaoTC()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				try {
					if (pSceneTouchEvent.isActionDown()){
						if (Color.alpha(bitmapBotaoTC.
								getPixel((int) pTouchAreaLocalX, (int) pTouchAreaLocalY)) != 0) {
							sons.getCrash().play();
							base.animateSprite(this);
			                return true;
			             }
			         }
				} catch (Exception e){}
				return false;
			}
		};
		this.botaoTC.setWidth(botoesSize * 2);
		this.botaoTC.setHeight(botoesSize * 0.625f);
		//get the sprite Bitmap data
		this.bitmapBotaoTC = Bitmap.createScaledBitmap(
				this.botaoTC.getTextureRegion().getBmp(), 
				((int) botoesSize * 2),  
				((int) (botoesSize * 0.625f)), 
				false);
	}
	
	private void criarBotaoBR() {
		// Anchored to the bottom-right corner; plays gungru.
		this.botaoBR = new Sprite(( width - botoesSize), 
				(height - botoesSize), textureRegions.getBotaoBR()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				try {
					if (pSceneTouchEvent.isActionDown()){
						if (Color.alpha(bitmapBotaoBR.
								getPixel((int) pTouchAreaLocalX, (int) pTouchAreaLocalY)) != 0) {
							sons.getGungru().play();
							base.animateSprite(this);
			                return true;
			             }
			         }
				} catch (Exception e){}
				return false;
			}
		};
		this.botaoBR.setWidth(botoesSize);
		this.botaoBR.setHeight(botoesSize);
		//get the sprite Bitmap data
		this.bitmapBotaoBR = Bitmap.createScaledBitmap(
				this.botaoBR.getTextureRegion().getBmp(), 
				((int) botoesSize),  
				((int) botoesSize), 
				false);
	}
	
	private void criarBotaoBL() {
		// Anchored to the bottom-left corner; plays chimes.
		this.botaoBL = new Sprite(0, 
				(height - botoesSize), textureRegions.getBotaoBL()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				try {
					if (pSceneTouchEvent.isActionDown()){
						if (Color.alpha(bitmapBotaoBL.
								getPixel((int) pTouchAreaLocalX, (int) pTouchAreaLocalY)) != 0) {
							sons.getChimes().play();
							base.animateSprite(this);
			                return true;
			             }
			         }
				} catch (Exception e){}
				return false;
			}
		};
		this.botaoBL.setWidth(botoesSize);
		this.botaoBL.setHeight(botoesSize);
		//get the sprite Bitmap data
		this.bitmapBotaoBL = Bitmap.createScaledBitmap(
				this.botaoBL.getTextureRegion().getBmp(), 
				((int) botoesSize),  
				((int) botoesSize), 
				false);
	}
	
	private void criarBotaoBC() {
		// Mirrors botaoTC at the bottom. Its y of height - 0.625*botoesSize puts its lower edge on
		// the screen edge.
		this.botaoBC = new Sprite(( (width/2) - botoesSize), 
				(height - (botoesSize * 0.625f)), textureRegions.getBotaoBC()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				try {
					if (pSceneTouchEvent.isActionDown()){
						if (Color.alpha(bitmapBotaoBC.
								getPixel((int) pTouchAreaLocalX, (int) pTouchAreaLocalY)) != 0) {
							sons.getVibraslap().play();
							base.animateSprite(this);
			                return true;
			             }
			         }
				} catch (Exception e){}
				return false;
			}
		};
		this.botaoBC.setWidth(botoesSize * 2);
		this.botaoBC.setHeight(botoesSize * 0.625f);
		//get the sprite Bitmap data
		this.bitmapBotaoBC = Bitmap.createScaledBitmap(
				this.botaoBC.getTextureRegion().getBmp(), 
				((int) botoesSize * 2),  
				((int) (botoesSize * 0.625f)), 
				false);
	}
	
	private void criarTablaL1() {
		// Centred at a quarter of the width and midway down the area under the header. In the
		// 800x480 example the centre is (200, 265), so the 360 square starts at (20, 85).
		this.tablaL1 = new Sprite(( (width/4) - (tablaSize/2)), 
				(( (height - (density * 50) ) / 2) - (tablaSize/2) + (50 * density)), 
				textureRegions.getTabla1()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				try {
					if (pSceneTouchEvent.isActionDown()){
						if (Color.alpha(bitmapTablaL1.
								getPixel((int) pTouchAreaLocalX, (int) pTouchAreaLocalY)) != 0) {
							sons.getTablaL1().play();
							base.animateSprite(this);
			                return true;
			             }
			         }
				} catch (Exception e){}
				return false;
			}
		};
		// The bitmap below must use this same size so that hit coordinates line up with the drawn
		// pixels.
		this.tablaL1.setWidth(tablaSize);
		this.tablaL1.setHeight(tablaSize);
		//get the sprite Bitmap data
		this.bitmapTablaL1 = Bitmap.createScaledBitmap(
				this.tablaL1.getTextureRegion().getBmp(), 
				((int) tablaSize),  
				((int) tablaSize), 
				false);
	}
	
	private void criarTablaL2() {
		// Same centre as tablaL1 at 0.7 of its size (252 in the example), so the three left
		// sprites are concentric and overlap. Each one answers only to opaque pixels of its own
		// bitmap.
		this.tablaL2 = new Sprite(( (width/4) - ((0.7f * tablaSize)/2)), 
				(( (height - (density * 50) ) / 2) - ((0.7f * tablaSize)/2) + (50 * density)),
				textureRegions.getTabla2()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				try {
					if (pSceneTouchEvent.isActionDown()){
						if (Color.alpha(bitmapTablaL2.
								getPixel((int) pTouchAreaLocalX, (int) pTouchAreaLocalY)) != 0) {
							sons.getTablaL2().play();
							base.animateSprite(this);
			                return true;
			             }
			         }
				} catch (Exception e){}
				return false;
			}
		};
		this.tablaL2.setWidth(0.7f * tablaSize);
		this.tablaL2.setHeight(0.7f * tablaSize);
		//get the sprite Bitmap data
		this.bitmapTablaL2 = Bitmap.createScaledBitmap(
				this.tablaL2.getTextureRegion().getBmp(), 
				((int) (0.7f * tablaSize)),  
				((int) (0.7f * tablaSize)), 
				false);
	}
	
	private void criarTablaL3() {
		// Same centre again at 0.4 of the size, 144 in the example.
		this.tablaL3 = new Sprite(( (width/4) - ((0.4f * tablaSize)/2)), 
				(( (height - (density * 50) ) / 2) - ((0.4f * tablaSize)/2) + (50 * density)), 
				textureRegions.getTabla3()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				try {
					if (pSceneTouchEvent.isActionDown()){
						if (Color.alpha(bitmapTablaL3.
								getPixel((int) pTouchAreaLocalX, (int) pTouchAreaLocalY)) != 0) {
							sons.getTablaL3().play();
							base.animateSprite(this);
			                return true;
			             }
			         }
				} catch (Exception e){}
				return false;
			}
		};
		this.tablaL3.setWidth(0.4f * tablaSize);
		this.tablaL3.setHeight(0.4f * tablaSize);
		//get the sprite Bitmap data
		this.bitmapTablaL3 = Bitmap.createScaledBitmap(
				this.tablaL3.getTextureRegion().getBmp(), 
				((int) (0.4f * tablaSize)),  
				((int) (0.4f * tablaSize)), 
				false);
	}
	
	private void criarTablaR1() {
		// Mirror of tablaL1, centred at three quarters of the width (x 600 in the example). It
		// shares the Tabla1 texture but plays tablaR1.
		this.tablaR1 = new Sprite(( ((width/4) * 3) - (tablaSize/2)), 
				(( (height - (density * 50) ) / 2) - (tablaSize/2) + (50 * density)), 
				textureRegions.getTabla1()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				try {
					if (pSceneTouchEvent.isActionDown()){
						if (Color.alpha(bitmapTablaR1.
								getPixel((int) pTouchAreaLocalX, (int) pTouchAreaLocalY)) != 0) {
							sons.getTablaR1().play();
							base.animateSprite(this);
			                return true;
			             }
			         }
				} catch (Exception e){}
				return false;
			}
		};
		this.tablaR1.setWidth(tablaSize);
		this.tablaR1.setHeight(tablaSize);
		//get the sprite Bitmap data
		this.bitmapTablaR1 = Bitmap.createScaledBitmap(
				this.tablaR1.getTextureRegion().getBmp(), 
				((int) tablaSize),  
				((int) tablaSize), 
				false);
	}
	
	private void criarTablaR2() {
		// Concentric with tablaR1 at 0.7 of its size, like tablaL2.
		this.tablaR2 = new Sprite(( ((width/4) * 3) - ((0.7f * tablaSize)/2)), 
				(( (height - (density * 50) ) / 2) - ((0.7f * tablaSize)/2) + (50 * density)),
				textureRegions.getTabla2()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				try {
					if (pSceneTouchEvent.isActionDown()){
						if (Color.alpha(bitmapTablaR2.
								getPixel((int) pTouchAreaLocalX, (int) pTouchAreaLocalY)) != 0) {
							sons.getTablaR2().play();
							base.animateSprite(this);
			                return true;
			             }
			         }
				} catch (Exception e){}
				return false;
			}
		};
		this.tablaR2.setWidth(0.7f * tablaSize);
		this.tablaR2.setHeight(0.7f * tablaSize);
		//get the sprite Bitmap data
		this.bitmapTablaR2 = Bitmap.createScaledBitmap(
				this.tablaR2.getTextureRegion().getBmp(), 
				((int) (0.7f * tablaSize)),  
				((int) (0.7f * tablaSize)), 
				false);
	}
	
	private void criarTablaR3() {
		// Concentric with tablaR1 at 0.4 of its size, like tablaL3.
		this.tablaR3 = new Sprite(( ((width/4) * 3) - ((0.4f * tablaSize)/2)), 
				(( (height - (density * 50) ) / 2) - ((0.4f * tablaSize)/2) + (50 * density)), 
				textureRegions.getTabla3()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				try {
					if (pSceneTouchEvent.isActionDown()){
						if (Color.alpha(bitmapTablaR3.
								getPixel((int) pTouchAreaLocalX, (int) pTouchAreaLocalY)) != 0) {
							sons.getTablaR3().play();
							base.animateSprite(this);
			                return true;
			             }
			         }
				} catch (Exception e){}
				return false;
			}
		};
		this.tablaR3.setWidth(0.4f * tablaSize);
		this.tablaR3.setHeight(0.4f * tablaSize);
		//get the sprite Bitmap data
		this.bitmapTablaR3 = Bitmap.createScaledBitmap(
				this.tablaR3.getTextureRegion().getBmp(), 
				((int) (0.4f * tablaSize)),  
				((int) (0.4f * tablaSize)), 
				false);
	}
	
	/**
	 * Método usado para pegar o objeto Sprite cabecalho, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite cabecalho
	 */
	public Sprite getCabecalho() {
		return cabecalho;
	}

	/**
	 * Método usado para pegar o objeto Sprite logo, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite logo
	 */
	public Sprite getLogo() {
		return logo;
	}

	/**
	 * Método usado para pegar o objeto Sprite fundo, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite fundo
	 */
	public Sprite getFundo() {
		return fundo;
	}

	/**
	 * Método usado para pegar o objeto Sprite botaoPlay, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite botaoPlay
	 */
	public Sprite getBotaoPlay() {
		return botaoPlay;
	}

	/**
	 * Método usado para pegar o objeto Sprite botaoStop, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite botaoStop
	 */
	public Sprite getBotaoStop() {
		return botaoStop;
	}

	/**
	 * Método usado para pegar o objeto Sprite botaoTR, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite botaoTR
	 */
	public Sprite getBotaoTR() {
		return botaoTR;
	}

	/**
	 * Método usado para pegar o objeto Sprite botaoTL, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite botaoTL
	 */
	public Sprite getBotaoTL() {
		return botaoTL;
	}

	/**
	 * Método usado para pegar o objeto Sprite botaoTC, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite botaoTC
	 */
	public Sprite getBotaoTC() {
		return botaoTC;
	}

	/**
	 * Método usado para pegar o objeto Sprite botaoBR, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite botaoBR
	 */
	public Sprite getBotaoBR() {
		return botaoBR;
	}

	/**
	 * Método usado para pegar o objeto Sprite botaoBL, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite botaoBL
	 */
	public Sprite getBotaoBL() {
		return botaoBL;
	}

	/**
	 * Método usado para pegar o objeto Sprite botaoBC, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite botaoBC
	 */
	public Sprite getBotaoBC() {
		return botaoBC;
	}

	/**
	 * Método usado para pegar o objeto Sprite tablaL1, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite tablaL1
	 */
	public Sprite getTablaL1() {
		return tablaL1;
	}

	/**
	 * Método usado para pegar o objeto Sprite tablaL2, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite tablaL2
	 */
	public Sprite getTablaL2() {
		return tablaL2;
	}

	/**
	 * Método usado para pegar o objeto Sprite tablaL3, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite tablaL3
	 */
	public Sprite getTablaL3() {
		return tablaL3;
	}

	/**
	 * Método usado para pegar o objeto Sprite tablaR1, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite tablaR1
	 */
	public Sprite getTablaR1() {
		return tablaR1;
	}

	/**
	 * Método usado para pegar o objeto Sprite tablaR2, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite tablaR2
	 */
	public Sprite getTablaR2() {
		return tablaR2;
	}

	/**
	 * Método usado para pegar o objeto Sprite tablaR3, e em seguida o
	 * objeto será usado para mostrar na cena.
	 * @return Sprite tablaR3
	 */
	public Sprite getTablaR3() {
		return tablaR3;
	}


	/**
	 * Replaces the callback read on every hit; the next touch uses whichever one is set at that
	 * moment.
	 */
	public void setBase(Animate base){
		this.base = base;
	}

	
}
