/*
 * Plain holder for loaded AndEngine Sound objects, filled through setters and read by
 * ObjetosSolo's touch handlers, which call play() on the getter matching the sprite that was hit.
 */
package br.com.dalvelio.tabla;

import org.anddev.andengine.audio.sound.Sound;

public class SonsSolo {

	/**
	 * Each tabla sound plays for the ObjetosSolo sprite of the same name; L is the left drum, R
	 * the right, and rings 1 to 3 are scaled to 1, 0.7 and 0.4 of the drum size.
	 */
	private Sound tablaL1;
	private Sound tablaL2;
	private Sound tablaL3;
	private Sound tablaR1;
	private Sound tablaR2;
	private Sound tablaR3;
	/**
	 * Buttons TR, BL, TL, BR, TC and BC play fill, chimes, gong, gungru, crash and vibraslap in
	 * turn.
	 */
	private Sound fill;
	private Sound chimes;
	private Sound gong;
	private Sound gungru;
	private Sound crash;
	private Sound vibraslap;
	private Sound tanpura;
	private Sound silentSound;
	
	/**
	 * Fields stay null until their setter runs, so every sound should be set before touches
	 * arrive.
	 */
	public Sound getTablaL1() {
		return tablaL1;
	}
	public void setTablaL1(Sound tablaL1) {
		this.tablaL1 = tablaL1;
	}
	public Sound getTablaL2() {
		return tablaL2;
	}
	public void setTablaL2(Sound tablaL2) {
		this.tablaL2 = tablaL2;
	}
	public Sound getTablaL3() {
		return tablaL3;
	}
	public void setTablaL3(Sound tablaL3) {
		this.tablaL3 = tablaL3;
	}
	public Sound getTablaR1() {
		return tablaR1;
	}
	public void setTablaR1(Sound tablaR1) {
		this.tablaR1 = tablaR1;
	}
	public Sound getTablaR2() {
		return tablaR2;
	}
	public void setTablaR2(Sound tablaR2) {
		this.tablaR2 = tablaR2;
	}
	public Sound getTablaR3() {
		return tablaR3;
	}
	public void setTablaR3(Sound tablaR3) {
		this.tablaR3 = tablaR3;
	}
	public Sound getFill() {
		return fill;
	}
	public void setFill(Sound fill) {
		this.fill = fill;
	}
	public Sound getChimes() {
		return chimes;
	}
	public void setChimes(Sound chimes) {
		this.chimes = chimes;
	}
	public Sound getGong() {
		return gong;
	}
	public void setGong(Sound gong) {
		this.gong = gong;
	}
	public Sound getGungru() {
		return gungru;
	}
	public void setGungru(Sound gungru) {
		this.gungru = gungru;
	}
	public Sound getCrash() {
		return crash;
	}
	public void setCrash(Sound crash) {
		this.crash = crash;
	}
	public Sound getVibraslap() {
		return vibraslap;
	}
	public void setVibraslap(Sound vibraslap) {
		this.vibraslap = vibraslap;
	}
	public Sound getTanpura() {
		return tanpura;
	}
	public void setTanpura(Sound tanpura) {
		this.tanpura = tanpura;
	}
	public Sound getSilentSound() {
		return silentSound;
	}
	public void setSilentSound(Sound silentSound) {
		this.silentSound = silentSound;
	}
	
	
	
	
}
