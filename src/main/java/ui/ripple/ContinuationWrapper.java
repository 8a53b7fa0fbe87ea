/*
 * Extends en.c_2 around a completion; invokeSuspend stores the incoming result and then calls
 * stateMachine.a with this wrapper, so that call can read result and label.
 */
package ui.ripple;

import ui.ripple.i_2;

public final class ContinuationWrapper extends en.c_2 {

    public i_2 savedMachine;
    public final i_2 stateMachine;
    public Object result;
    public int label;

    public ContinuationWrapper(i_2 stateMachine, en.c_2 completion) {
        super(completion);
        this.stateMachine = stateMachine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing with Integer.MIN_VALUE sets only the sign bit and leaves the lower 31 bits of
        // label unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.stateMachine.a(this);
    }
}
