/*
 * Single callback that ObjetosSolo invokes when Play or Stop is pressed down.
 */
package br.com.dalvelio.tabla;

public interface EscolherTanpura {
	public void escolherTanpura();
}
