/*
 * Callback that the touch handlers in ObjetosSolo use to animate the sprite just hit.
 */
package br.com.dalvelio.tabla;

import org.anddev.andengine.entity.sprite.Sprite;

public interface Animate {
	public void animateSprite(Sprite sprite);
}
