/*
 * Connects MediaListFragment's view fields to the views of an inflated layout by id and
 * disconnects them again. The constructor looks up each id under the source view and assigns it to
 * the matching field. unbind sets all fourteen fields and the stored target to null, and a second
 * unbind throws IllegalStateException.
 */
package com.talridor.newringtones.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talridor.newringtones.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * ButterKnife.bind(this, view) in MediaListFragment.onViewCreated leads to this constructor.
 */
public class MediaListFragment_ViewBinding implements Unbinder {
  private MediaListFragment target;

  @UiThread
  public MediaListFragment_ViewBinding(MediaListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name appears in that message.
    target.rcv_ringtone = Utils.findRequiredViewAsType(source, R.id.rcvListRingtone, "field 'rcv_ringtone'", RecyclerView.class);
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'",
        SlidingUpPanelLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_music, "field 'tvTitle'", TextView.class);
    target.tvSetAlarm = Utils.findRequiredViewAsType(source, R.id.tvSetAlarm, "field 'tvSetAlarm'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_set_contact, "field 'tvContact'", TextView.class);
    target.tvSetNotifi = Utils.findRequiredViewAsType(source, R.id.tvSetNotifi, "field 'tvSetNotifi'", TextView.class);
    target.tvSetRingtone = Utils.findRequiredViewAsType(source, R.id.tvSetRingtone, "field 'tvSetRingtone'", TextView.class);
    target.tvRemoveRingtone = Utils.findRequiredViewAsType(source, R.id.tvRemoveRingtone, "field 'tvRemoveRingtone'",
        TextView.class);
    // adContainer is looked up without a type check, so any View under this id is accepted.
    target.adContainer = Utils.findRequiredView(source, R.id.adViewMeetTop, "field 'adContainer'");
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'editTextSearch'", EditText.class);
    target.linearSearch = Utils.findRequiredViewAsType(source, R.id.linearSearch, "field 'linearSearch'", LinearLayout.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.imgSearch, "field 'imgSearch'", ImageView.class);
    target.recyclerSearch = Utils.findRequiredViewAsType(source, R.id.recyclerSearch, "field 'recyclerSearch'", RecyclerView.class);
    target.img_back_music = Utils.findRequiredViewAsType(source, R.id.img_back_music, "field 'img_back_music'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is taken into a local and the field cleared first, which marks the binding as
    // spent before the fields are reset.
    MediaListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, and code that touches them needs a fresh
    // bind.
    target.rcv_ringtone = null;
    target.slidingUpPanelLayout = null;
    target.tvTitle = null;
    target.tvSetAlarm = null;
    target.tvContact = null;
    target.tvSetNotifi = null;
    target.tvSetRingtone = null;
    target.tvRemoveRingtone = null;
    target.adContainer = null;
    target.editTextSearch = null;
    target.linearSearch = null;
    target.imgSearch = null;
    target.recyclerSearch = null;
    target.img_back_music = null;
  }
}
