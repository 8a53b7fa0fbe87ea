/*
 * Holds the resume state of a call to IndexedSource.fetchFlag. On resume, invokeSuspend stores the
 * incoming result and sets the sign bit of label. It then calls fetchFlag again, passing this
 * object.
 */
package app.coroutine.impl;

public final class FlagContinuation extends en.c_2 {
   public Object result;
   public int label;
   public final IndexedSource owner;

   public FlagContinuation(IndexedSource owner, en.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.fetchFlag(this);
   }
}
