/*
 * Holds the resume state of a call to IndexedSource.fetchNamed. On resume, invokeSuspend stores
 * the result and sets the sign bit of label. It then calls fetchNamed again with 0, a null text
 * and this object.
 */
package app.coroutine.impl;

public final class NamedContinuation extends en.c_2 {
   public int index;
   public String text;
   public Object result;
   public int label;
   public final IndexedSource owner;

   public NamedContinuation(IndexedSource owner, en.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.fetchNamed(0, null, this);
   }
}
