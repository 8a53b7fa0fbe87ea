/*
 * Holds the resume state of a call to OwnedSource.fetchForOwner. On resume, invokeSuspend stores
 * the result and sets the sign bit of label. It then calls fetchForOwner again with null and this
 * object.
 */
package app.coroutine.impl;

public final class OwnerContinuation extends en.c_2 {
   public Object result;
   public int label;
   public final OwnedSource owner;

   public OwnerContinuation(OwnedSource owner, en.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.fetchForOwner(null, this);
   }
}
