/*
 * Binds thirteen views of a MusicActivity to its fields on construction and clears them again in
 * unbind(). Every lookup requires the view to exist. The quoted field names are used in the error
 * text when a lookup fails. A binding can be unbound only once.
 */
package com.talridor.newringtones;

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

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class MusicActivity_ViewBinding implements Unbinder {
   private MusicActivity target;

   @UiThread
   public MusicActivity_ViewBinding(MusicActivity target) {
      // The window's decor view is used as the root, so the activity must already have its content
      // view set, and ids are searched across the whole window.
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public MusicActivity_ViewBinding(MusicActivity target, View source) {
      this.target = target;
      target.rcv_ringtone = Utils.findRequiredViewAsType(source, R.id.rcvListRingtone, "field 'rcv_ringtone'", RecyclerView.class);
      target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_music, "field 'tvTitle'", TextView.class);
      target.tvSetAlarm = Utils.findRequiredViewAsType(source, R.id.tvSetAlarm, "field 'tvSetAlarm'", TextView.class);
      target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_set_contact, "field 'tvContact'", TextView.class);
      target.tvSetNotifi = Utils.findRequiredViewAsType(source, R.id.tvSetNotifi, "field 'tvSetNotifi'", TextView.class);
      target.tvSetRingtone = Utils.findRequiredViewAsType(source, R.id.tvSetRingtone, "field 'tvSetRingtone'", TextView.class);
      target.tvRemoveRingtone = Utils.findRequiredViewAsType(source, R.id.tvRemoveRingtone, "field 'tvRemoveRingtone'", TextView.class);
      // adContainer is bound as a plain View with no type check, unlike the other fields.
      target.adContainer = Utils.findRequiredView(source, R.id.adViewMeetTop, "field 'adContainer'");
      target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'editTextSearch'", EditText.class);
      target.linearSearch = Utils.findRequiredViewAsType(source, R.id.linearSearch, "field 'linearSearch'", LinearLayout.class);
      target.imgSearch = Utils.findRequiredViewAsType(source, R.id.imgSearch, "field 'imgSearch'", ImageView.class);
      target.recyclerSearch = Utils.findRequiredViewAsType(source, R.id.recyclerSearch, "field 'recyclerSearch'", RecyclerView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      MusicActivity target = this.target;
      // A second unbind() throws IllegalStateException because the first one cleared target.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // The target reference is dropped before the fields are nulled, so the binding no longer
         // holds the activity.
         this.target = null;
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
      }
   }
}
