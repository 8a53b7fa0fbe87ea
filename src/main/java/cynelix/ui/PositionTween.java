/*
 * Timer callback that moves a node's E value toward a target by a fixed amount on each tick. It
 * rearms the timer until the next step would reach or pass the target. Then it snaps onto the
 * target and removes the timer from g.
 */
package cynelix.ui;

import java.util.AbstractCollection;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;

public final class PositionTween implements ITimerCallback {

    public final float speed;
    public final aq.b_2 target;
    public final float targetPosition;

    public PositionTween(float speed, aq.b_2 target, float targetPosition) {
        this.speed = speed;
        this.target = target;
        this.targetPosition = targetPosition;
    }

    @Override
    public void onTimePassed(TimerHandler state) {
        float stepValue = this.speed;
        aq.b_2 nodeToUpdate = this.target;
        float endValue = this.targetPosition;

        // The speed sign picks the direction. With speed 10 from 0 toward 25, E goes to 10 and
        // then 20, and the next tick snaps it to 25. A speed of 0 matches neither test, so E never
        // changes and the timer keeps rearming.
        boolean isReachedForward = stepValue > 0.0F && nodeToUpdate.E + stepValue >= endValue;
        boolean isReachedBackward = stepValue < 0.0F && nodeToUpdate.E + stepValue <= endValue;

        if (isReachedForward || isReachedBackward) {
            // Snap onto the target and stop this tween
            nodeToUpdate.E = endValue;
            nodeToUpdate.y();

            AbstractCollection currentTweens = nodeToUpdate.g;
            if (currentTweens == null) {
                return;
            }
            // When g is null the handler is not removed, although E is already at the target.
            currentTweens.remove(state);
        } else {
            nodeToUpdate.E += stepValue;
            nodeToUpdate.y();

            // Rearms the timer so it fires again for the next step.
            state.reset();
        }
    }
}
