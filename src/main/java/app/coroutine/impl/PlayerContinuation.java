/*
 * Holds the resume state of a call to PlayerSource.fetchPlayer. On resume, invokeSuspend stores
 * the incoming result and sets the sign bit of label. It then calls fetchPlayer again, passing
 * this object.
 */
package app.coroutine.impl;

public final class PlayerContinuation extends en.c_2 {
   public Object result;
   public int label;
   public final PlayerSource owner;

   public PlayerContinuation(PlayerSource owner, en.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.fetchPlayer(this);
   }
}
