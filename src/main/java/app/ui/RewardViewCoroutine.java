/*
 * Implements several small suspend lambdas in one class, chosen by caseId: cases 0 to 7, plus a
 * default branch that the (flag) constructor reaches with 8. invoke builds a fresh instance
 * through create and runs invokeSuspend on it with UnitResult.INSTANCE. create copies the target
 * and, depending on the case, either keeps the captured boolean or takes it from the value
 * argument. invokeSuspend then performs the one action for its case, such as toggling a reward
 * button, pushing the flag to an ObservableValue, sending an MRAID viewability script or storing a
 * session flag, and always returns UnitResult.INSTANCE.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.activity.ActivityUtils;
import app.continuation.SuspendContinuation;
import app.coroutines.SuspendLambdaBase;
import app.events.ObservableValue;
import app.functions.SuspendFunction;
import app.keys.FlagKeys;
import app.results.UnitResult;
import app.session.SessionState;
import app.store.FlagKey;
import app.store.FlagStore;
import app.web.JsBridge;

import br.com.dalvelio.tabla.R;

import com.moloco.sdk.internal.publisher.f0_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.a0_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.z_2;

import java.util.List;

public final class RewardViewCoroutine
    extends SuspendLambdaBase implements SuspendFunction {

  /**
   * Selects the branch in create, invoke and invokeSuspend. The (flag, activity) constructor fixes
   * it at 5 and the (flag) constructor fixes it at 8.
   */
  public final int caseId;
  public boolean visible;
  /**
   * The object the action runs on. In the default case it is filled from create's value argument,
   * because that constructor leaves it null.
   */
  public Object target;

  public RewardViewCoroutine(
      Object target, boolean flag, SuspendContinuation completion, int caseId) {
    super(2, completion);
    this.caseId = caseId;
    this.target = target;
    this.visible = flag;
  }

  public RewardViewCoroutine(boolean flag, Activity activity, SuspendContinuation completion) {
    super(2, completion);
    caseId = 5;
    this.visible = flag;
    target = activity;
  }

  public RewardViewCoroutine(boolean flag, SuspendContinuation completion) {
    super(2, completion);
    caseId = 8;
    this.visible = flag;
  }

  public RewardViewCoroutine(Object config, SuspendContinuation completion, int caseId) {
    super(2, completion);
    this.caseId = caseId;
    this.target = config;
  }

  @Override
  public final SuspendContinuation create(
      Object value, SuspendContinuation completion) {
    switch (caseId) {
      case 0:
        // Cases 0, 5 and 6 reuse the captured boolean and ignore value.
        return new RewardViewCoroutine((RewardScreen) target, visible, completion, 0);
      case 1:
        RewardViewCoroutine this1 =
            new RewardViewCoroutine((z_2) target, completion, 1);
        // Cases 1 to 4 and 7 take the boolean from value, so a null value fails on unboxing here.
        this1.visible = (Boolean) value;
        return this1;
      case 2:
        this1 =
            new RewardViewCoroutine((a0_2) target, completion, 2);
        this1.visible = (Boolean) value;
        return this1;
      case 3:
        this1 =
            new RewardViewCoroutine(
                (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.k) target,
                completion, 3);
        this1.visible = (Boolean) value;
        return this1;
      case 4:
        this1 =
            new RewardViewCoroutine(
                (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.a_2) target,
                completion, 4);
        this1.visible = (Boolean) value;
        return this1;
      case 5:
        return new RewardViewCoroutine(visible, (Activity) target, completion);
      case 6:
        return new RewardViewCoroutine(
            (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.i_2) target,
            visible, completion, 6);
      case 7:
        this1 =
            new RewardViewCoroutine(
                (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2) target,
                completion, 7);
        this1.visible = (Boolean) value;
        return this1;
      default:
        this1 = new RewardViewCoroutine(visible, completion);
        // In the default case the roles swap: the boolean stays captured and value becomes the
        // target, which invokeSuspend reads as a SessionState.
        this1.target = value;
        return this1;
    }
  }

  @Override
  public final Object invoke(Object value, Object continuation) {
    Boolean b;
    switch (caseId) {
      case 0:
        // Cases 0, 5, 6 and the default pass value to create without checking its type first.
        return ((RewardViewCoroutine)
                create(value, (SuspendContinuation) continuation))
            .invokeSuspend(UnitResult.INSTANCE);
      case 1:
        b = (Boolean) value;

        // The cast and the unboxing make a non-Boolean or null value fail before create runs; the
        // unboxed result itself is unused.
        b.booleanValue();
        return ((RewardViewCoroutine) create(value, (SuspendContinuation) continuation))
            .invokeSuspend(UnitResult.INSTANCE);
      case 2:
        b = (Boolean) value;
        b.booleanValue();
        return ((RewardViewCoroutine) create(value, (SuspendContinuation) continuation))
            .invokeSuspend(UnitResult.INSTANCE);
      case 3:
        b = (Boolean) value;
        b.booleanValue();
        return ((RewardViewCoroutine) create(value, (SuspendContinuation) continuation))
            .invokeSuspend(UnitResult.INSTANCE);
      case 4:
        b = (Boolean) value;
        b.booleanValue();
        return ((RewardViewCoroutine) create(value, (SuspendContinuation) continuation))
            .invokeSuspend(UnitResult.INSTANCE);
      case 5:
        return ((RewardViewCoroutine) create(value, (SuspendContinuation) continuation))
            .invokeSuspend(UnitResult.INSTANCE);
      case 6:
        return ((RewardViewCoroutine)
                create(value, (SuspendContinuation) continuation))
            .invokeSuspend(UnitResult.INSTANCE);
      case 7:
        b = (Boolean) value;
        b.booleanValue();
        return ((RewardViewCoroutine) create(value, (SuspendContinuation) continuation))
            .invokeSuspend(UnitResult.INSTANCE);
      default:
        return ((RewardViewCoroutine)
                create(value, (SuspendContinuation) continuation))
            .invokeSuspend(UnitResult.INSTANCE);
    }
  }

  @Override
  public final Object invokeSuspend(Object o) {
    switch (caseId) {
      case 0:
        {
          // Every case calls f0_2.O on the incoming result before performing its action.
          f0_2.O(o);
          ImageView vh = (ImageView) ((RewardScreen) target).findViewById(R.id.img_btn_reward);
          if (vh != null) {
            // The mapping is inverted: visible true hides the reward button with GONE, and false
            // shows it. Nothing happens if the screen has no such view.
            int vis = visible ? View.GONE : View.VISIBLE;
            vh.setVisibility(vis);
          }
          break;
        }

      case 1:
        {
          f0_2.O(o);
          boolean fullscreen = visible;
          // Publishes the flag on the target's ObservableValue field a; case 2 does the same
          // through field w.
          ObservableValue controllerAction = ((z_2) target).a;
          Boolean b1 = Boolean.valueOf(fullscreen);
          controllerAction.getClass();
          controllerAction.update(null, b1);
          break;
        }

      case 2:
        {
          f0_2.O(o);
          boolean fullscreen = visible;
          ObservableValue controllerAction = ((a0_2) target).w;
          Boolean b1 = Boolean.valueOf(fullscreen);
          controllerAction.getClass();
          controllerAction.update(null, b1);
          break;
        }

      case 3:
        {
          f0_2.O(o);
          boolean isViewable = visible;
          com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.k _this =
              (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.k) target;
          // Example: visible true yields the script text mraidbridge.setIsViewable(true), which is
          // passed to g of the target's field g.
          _this.g.g("mraidbridge.setIsViewable(" + isViewable + ")");
          break;
        }

      case 4:
        {
          f0_2.O(o);
          boolean isViewable = visible;
          com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.a_2 _this =
              (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.a_2) target;
          // Sends the same script as case 3, but through JsBridge.evaluate on the target's field
          // e.
          JsBridge ad = (JsBridge) _this.e;
          ad.getClass();
          ad.evaluate("mraidbridge.setIsViewable(" + isViewable + ")");
          break;
        }

      case 5:
        {
          f0_2.O(o);
          // Only true triggers ActivityUtils.configure; false leaves the activity untouched.
          if (visible) {
            ActivityUtils.configure((Activity) target);
          }
          break;
        }

      case 6:
        {
          f0_2.O(o);
          ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.i_2) target).b(visible);
          break;
        }

      case 7:
        {
          // Fields h, v and y are read before f0_2.O runs, unlike in the other cases.
          com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2 _this =
              (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.f_2) target;
          String eventName = _this.h;

          com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i_2 listener =
              _this.v;
          f0_2.O(o);
          boolean flag = visible;
          int vooBtnSize = _this.y;

          // True passes the list in listener field f and false the list in field e, each together
          // with y and h. A null list sends nothing.
          if (flag) {
            Object firstQuartileUrls = listener.f;
            if (firstQuartileUrls != null) {
              listener.k.a((List) firstQuartileUrls, null, vooBtnSize, eventName);
            }
            break;
          } else {
            Object midpointUrls = listener.e;
            if (midpointUrls != null) {
              listener.k.a((List) midpointUrls, null, vooBtnSize, eventName);
            }
            break;
          }
        }

      default:
        {
          f0_2.O(o);
          FlagStore coroutineScope = ((SessionState) target).flags;
          FlagKey key = FlagKeys.STATE;
          boolean value = visible;

          // The stored lambda captures the boolean at this point, so later changes to visible do
          // not alter the stored value.
          coroutineScope.put(key, () -> Boolean.valueOf(value));
          break;
        }
    }
    return UnitResult.INSTANCE;
  }
}
