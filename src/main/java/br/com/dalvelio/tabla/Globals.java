package br.com.dalvelio.tabla;

/**
 * The tabla screen and its audio while the screen has its resources; a recording plays back through them.
 */
public class Globals
{
	public static TablaActivity activity;
	public static AudioPlayer audio;
}
