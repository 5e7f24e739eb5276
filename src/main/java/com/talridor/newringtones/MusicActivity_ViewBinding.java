package com.talridor.newringtones;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.i;
import androidx.annotation.y0;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.c.g_2;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Each field set here must be non-private in MusicActivity, and unbind clears each of them.
 */
public class MusicActivity_ViewBinding implements Unbinder {
   private MusicActivity target;

   @y0
   public MusicActivity_ViewBinding(MusicActivity target) {
      // Views are looked up under the window's decor view, so the content view must already be
      // set.
      this(target, target.getWindow().getDecorView());
   }

   @y0
   public MusicActivity_ViewBinding(MusicActivity target, View source) {
      this.target = target;
      target.rcv_ringtone = g_2.f(source, R.id.rcvListRingtone, "field 'rcv_ringtone'", RecyclerView.class);
      target.slidingUpPanelLayout = g_2.f(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
      target.tvTitle = g_2.f(source, R.id.title_music, "field 'tvTitle'", TextView.class);
      target.tvSetAlarm = g_2.f(source, R.id.tvSetAlarm, "field 'tvSetAlarm'", TextView.class);
      target.tvContact = g_2.f(source, R.id.tv_set_contact, "field 'tvContact'", TextView.class);
      target.tvSetNotifi = g_2.f(source, R.id.tvSetNotifi, "field 'tvSetNotifi'", TextView.class);
      target.tvSetRingtone = g_2.f(source, R.id.tvSetRingtone, "field 'tvSetRingtone'", TextView.class);
      target.tvRemoveRingtone = g_2.f(source, R.id.tvRemoveRingtone, "field 'tvRemoveRingtone'", TextView.class);
      // Unlike the other fields, no type class is passed for adContainer.
      target.adContainer = g_2.e(source, R.id.adViewMeetTop, "field 'adContainer'");
      target.editTextSearch = g_2.f(source, R.id.edt_search, "field 'editTextSearch'", EditText.class);
      target.linearSearch = g_2.f(source, R.id.linearSearch, "field 'linearSearch'", LinearLayout.class);
      target.imgSearch = g_2.f(source, R.id.imgSearch, "field 'imgSearch'", ImageView.class);
      target.recyclerSearch = g_2.f(source, R.id.recyclerSearch, "field 'recyclerSearch'", RecyclerView.class);
   }

   @Override
   @i
   public void unbind() {
      MusicActivity target = this.target;
      // unbind may be called only once; a second call throws IllegalStateException.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // After unbinding, this object no longer refers to the activity or its views.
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
