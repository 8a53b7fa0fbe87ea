/*
 * Holds the texture regions loaded from the asset atlases, so that one object can pass them from
 * the activity's resource loading to the code that builds the sprites. Each region is set once in
 * onLoadResources before ObjetosSolo is built, and getters read it afterwards.
 */
package br.com.dalvelio.tabla;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TextureRegions {
	private TextureRegion cabecalho;
	/**
	 * logo and tabla1 to tabla3 are public as well as having accessors, so other code can read
	 * them directly without going through the getters.
	 */
	public TextureRegion logo;
	private TextureRegion botaoPlay;
	/**
	 * The stop region is loaded with the others, but its sprite joins the scene only while the
	 * tanpura plays, in place of the play button.
	 */
	private TextureRegion botaoStop;
	private TextureRegion botaoTL;
	private TextureRegion botaoTR;
	private TextureRegion botaoTC;
	private TextureRegion botaoBL;
	private TextureRegion botaoBR;
	private TextureRegion botaoBC;
	/**
	 * Each tabla region is one image cut from the pads atlas, and the activity places them side by
	 * side there starting at x 256.
	 */
	public TextureRegion tabla1;
	public TextureRegion tabla2;
	public TextureRegion tabla3;
	/**
	 * The background comes from its own 1024 by 512 atlas and is not stored with the pad regions.
	 */
	private TextureRegion fundo;

	public TextureRegion getCabecalho() {
		return cabecalho;
	}

	public void setCabecalho(TextureRegion cabecalho) {
		this.cabecalho = cabecalho;
	}

	public TextureRegion getLogo() {
		return logo;
	}

	public void setLogo(TextureRegion logo) {
		this.logo = logo;
	}

	public TextureRegion getBotaoPlay() {
		return botaoPlay;
	}

	public void setBotaoPlay(TextureRegion botaoPlay) {
		this.botaoPlay = botaoPlay;
	}

	public TextureRegion getBotaoStop() {
		return botaoStop;
	}

	public void setBotaoStop(TextureRegion botaoStop) {
		this.botaoStop = botaoStop;
	}

	public TextureRegion getBotaoTL() {
		return botaoTL;
	}

	public void setBotaoTL(TextureRegion botaoTL) {
		this.botaoTL = botaoTL;
	}

	public TextureRegion getBotaoTR() {
		return botaoTR;
	}

	public void setBotaoTR(TextureRegion botaoTR) {
		this.botaoTR = botaoTR;
	}

	public TextureRegion getBotaoTC() {
		return botaoTC;
	}

	public void setBotaoTC(TextureRegion botaoTC) {
		this.botaoTC = botaoTC;
	}

	public TextureRegion getBotaoBL() {
		return botaoBL;
	}

	public void setBotaoBL(TextureRegion botaoBL) {
		this.botaoBL = botaoBL;
	}

	public TextureRegion getBotaoBR() {
		return botaoBR;
	}

	public void setBotaoBR(TextureRegion botaoBR) {
		this.botaoBR = botaoBR;
	}

	public TextureRegion getBotaoBC() {
		return botaoBC;
	}

	public void setBotaoBC(TextureRegion botaoBC) {
		this.botaoBC = botaoBC;
	}

	public TextureRegion getTabla1() {
		return tabla1;
	}

	public void setTabla1(TextureRegion tabla1) {
		this.tabla1 = tabla1;
	}

	public TextureRegion getTabla2() {
		return tabla2;
	}

	public void setTabla2(TextureRegion tabla2) {
		this.tabla2 = tabla2;
	}

	public TextureRegion getTabla3() {
		return tabla3;
	}

	public void setTabla3(TextureRegion tabla3) {
		this.tabla3 = tabla3;
	}

	public TextureRegion getFundo() {
		return fundo;
	}

	public void setFundo(TextureRegion fundo) {
		this.fundo = fundo;
	}

	/**
	 * The older tabla screen's regions: TablaActivity.loadGameResources fills them and GameScene reads them, with
	 * logo and tabla1 to tabla3 above.
	 */
	public TextureRegion header, play, stop, recordInactive, recordActive, tanpuraPlay, tanpuraStop, config, plus,
			background, topLeft, topRight, bottomLeft, bottomRight, topCenter, bottomCenter;
}
