/*
 * Callable with two arguments. invoke passes them to create, which builds a fresh LaunchBlock
 * holding the same state and mode with the first argument as scope, then runs invokeSuspend on
 * that copy with y_2.a. In mode 0, invokeSuspend hands three g_2 blocks (indices 0, 1, 2) to
 * c0_2.A on the scope; in any other mode it hands over one with index 3. Each g_2 receives the
 * shared state, and the result of the last c0_2.A call is returned.
 */
package ui.ripple;

import com.moloco.sdk.internal.publisher.f0_2;

import ui.ripple.g_2;
import ui.ripple.i_2;

import xm.y_2;

import xn.a0_2;
import xn.c0_2;

public final class LaunchBlock extends en.i_2 implements mn.g_2 {

    /**
     * 0 selects the three-block path, and any other value selects the single-block path; create
     * turns any nonzero mode into 1.
     */
    public final int mode;
    /**
     * Null on an instance made by the constructor and set only by create; invokeSuspend casts it
     * to a0_2, so it must run on an instance that create produced.
     */
    public Object scope;
    public final i_2 state;

    @Override
    public final Object invoke(Object args, Object first) {
        switch (mode) {
            case 0:
                return ((LaunchBlock) create((a0_2) args, (cn.c_2) first)).invokeSuspend(y_2.a);
            default:
                return ((LaunchBlock) create((a0_2) args, (cn.c_2) first)).invokeSuspend(y_2.a);
        }
    }

    public LaunchBlock(i_2 stateMachine, cn.c_2 continuation, int mode) {
        super(2, continuation);
        this.mode = mode;
        this.state = stateMachine;
    }

    @Override
    public final cn.c_2 create(Object value, cn.c_2 completion) {
        switch (mode) {
            case 0: {
                LaunchBlock launchBlock = new LaunchBlock(state, completion, 0);
                launchBlock.scope = value;
                return launchBlock;
            }
            // For example, an instance with mode 5 produces a copy with mode 1, which takes the
            // same path.
            default: {
                LaunchBlock launchBlock = new LaunchBlock(state, completion, 1);
                launchBlock.scope = value;
                return launchBlock;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object value) {
        switch (mode) {
            case 0:
                dn.a_2 coroot = dn.a_2.COROUTINE_SUSPENDED;
                f0_2.O(value);
                a0_2 scope = (a0_2) this.scope;

                // The calls run in index order 0, 1, 2, and only the third call's return value is
                // passed back.
                c0_2.A(scope, null, new g_2(state, null, 0), 3);
                c0_2.A(scope, null, new g_2(state, null, 1), 3);
                return c0_2.A(scope, null, new g_2(state, null, 2), 3);
            default:
                dn.a_2 corootx = dn.a_2.COROUTINE_SUSPENDED;
                f0_2.O(value);
                a0_2 scopex = (a0_2) this.scope;
                return c0_2.A(scopex, null, new g_2(state, null, 3), 3);
        }
    }
}
