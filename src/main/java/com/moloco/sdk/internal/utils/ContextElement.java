/*
 * Context element that holds only its key. fold hands the initial value and this element to the
 * given operation, and get, minusKey and plus go to static helpers on t1_2 with this element as
 * the first argument.
 */
package com.moloco.sdk.internal.utils;

import cn.f_2;
import cn.h_2;

import mn.g_2;

import uf.t1_2;

public final class ContextElement implements f_2 {
    public final ContextKey key;

    public ContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public final Object fold(Object obj, g_2 operation) {
        // A single element folds in one step, so the operation's result is returned as is.
        return operation.invoke(obj, this);
    }

    @Override
    public final f_2 get(cn.g_2 contextKey) {
        return t1_2.w(this, contextKey);
    }

    @Override
    public final cn.g_2 getKey() {
        return this.key;
    }

    @Override
    public final h_2 minusKey(cn.g_2 contextKey) {
        return t1_2.F(this, contextKey);
    }

    @Override
    public final h_2 plus(h_2 context) {
        return t1_2.J(this, context);
    }
}
