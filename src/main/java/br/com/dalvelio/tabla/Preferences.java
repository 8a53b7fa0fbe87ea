/*
 * Keeps the animation on/off setting in memory and writes each change into the given
 * SharedPreferences under one fixed key.
 */
package br.com.dalvelio.tabla;

import android.content.SharedPreferences;

public class Preferences {
	private static final String ANIMADO_PREF = "br.com.dalvelio.tabla.animado";
	
	private SharedPreferences sharedPreferences;
	private boolean animado;
	
	public Preferences(SharedPreferences sharedPreferences){
		this.sharedPreferences = sharedPreferences;
		// Read only once, here; a missing key means animation starts on.
		animado = this.sharedPreferences.getBoolean(ANIMADO_PREF , true);
	}
	
	public boolean isAnimado(){
		return animado;
	}
	
	public void setAnimado(boolean animado){
		this.animado = animado;
		// commit() writes synchronously before returning.
		sharedPreferences.edit().putBoolean(ANIMADO_PREF, animado).commit();
	}

}
