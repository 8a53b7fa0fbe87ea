/*
 * Holds the resume state of a call to IndexedSource.fetchByIndex. On resume, invokeSuspend stores
 * the result and sets the sign bit of label. It then calls fetchByIndex again with index 0 and
 * this object.
 */
package app.coroutine.impl;

public final class IndexContinuation extends en.c_2 {
   public int index;
   public Object result;
   public int label;
   public final IndexedSource owner;

   public IndexContinuation(IndexedSource owner, en.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.fetchByIndex(0, this);
   }
}
