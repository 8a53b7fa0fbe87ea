/*
 * Holds the resume state of a call to ResultSource.fetchResult. On resume, invokeSuspend stores
 * the result and sets the sign bit of label. It then calls fetchResult again with 0, a null text
 * and this object.
 */
package app.coroutine.impl;

public final class ResultContinuation extends en.c_2 {
   public String text;
   public int index;
   public Object result;
   public int label;
   public final ResultSource owner;

   public ResultContinuation(ResultSource owner, en.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.fetchResult(0, null, this);
   }
}
