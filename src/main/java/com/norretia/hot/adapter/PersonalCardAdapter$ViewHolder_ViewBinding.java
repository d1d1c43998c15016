/*
 * Binds the seven view fields of PersonalCardAdapter.ViewHolder to the views inside one inflated
 * page, and releases them again. The constructor looks up each view by its id in source and casts
 * it to the field's type. unbind clears the stored holder before nulling every field, so a binding
 * can be released only once.
 */
package com.norretia.hot.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.hot.R;

public class PersonalCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private PersonalCardAdapter.ViewHolder target;

  @UiThread
  public PersonalCardAdapter$ViewHolder_ViewBinding(PersonalCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is not found in source or the view is
    // not of the given class, and the quoted text names the field in that error. welfareImage is
    // bound to the phone_image id.
    target.welfareImage = Utils.findRequiredViewAsType(source, R.id.phone_image, "field 'welfareImage'", ImageView.class);
    target.personImage = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImage'", ImageView.class);
    target.personTitle = Utils.findRequiredViewAsType(source, R.id.person_title, "field 'personTitle'", TextView.class);
    target.tvAgentMap = Utils.findRequiredViewAsType(source, R.id.tv_agentMap, "field 'tvAgentMap'", TextView.class);
    target.tvAgentPhone = Utils.findRequiredViewAsType(source, R.id.tv_agentPhone, "field 'tvAgentPhone'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", LinearLayout.class);
    target.ll_goToCall = Utils.findRequiredViewAsType(source, R.id.ll_goToCall, "field 'll_goToCall'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder is cleared before its fields, so any later unbind on this binding fails at the
    // check above.
    this.target = null;

    target.welfareImage = null;
    target.personImage = null;
    target.personTitle = null;
    target.tvAgentMap = null;
    target.tvAgentPhone = null;
    target.address = null;
    target.ll_goToCall = null;
  }
}
