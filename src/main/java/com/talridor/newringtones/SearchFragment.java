/*
 * A plain Activity, not a fragment, that only sets the activity_search layout as its content when
 * created.
 */
package com.talridor.newringtones;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class SearchFragment extends Activity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }
}
