package br.com.dalvelio.tabla;

/**
 * What the menus and the exit path ask of the screen (TablaActivity).
 */
public interface MenuListener
{
	void stopPlaying();
	void exit();
}
