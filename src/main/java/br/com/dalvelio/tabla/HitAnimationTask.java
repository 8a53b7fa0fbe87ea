package br.com.dalvelio.tabla;

import org.anddev.andengine.c.b.b.a;
import org.anddev.andengine.c.b.b.b;

/**
 * Flashes a hit pad grey for five ticks of its 0.01 s timer: the first darkens it, the first four re-arm the
 * timer, the fifth makes it white again and unregisters the timer.
 */
public class HitAnimationTask implements a
{
	private final TablaActivity activity;
	private final org.anddev.andengine.d.e.b sprite;
	private int ticks = 0;

	public HitAnimationTask(TablaActivity activity, org.anddev.andengine.d.e.b sprite)
	{
		this.activity = activity;
		this.sprite = sprite;
	}

	public void a(b timer)
	{
		ticks++;
		if (ticks == 1) sprite.setColor(0.5f, 0.5f, 0.5f);
		if (ticks <= 4)
		{
			timer.a();
		}
		else
		{
			sprite.setColor(1, 1, 1);
			activity.e_3.b(timer);
		}
	}
}
