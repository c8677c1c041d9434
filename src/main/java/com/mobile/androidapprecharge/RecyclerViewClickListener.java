/*
 * Callback that reports a tapped view together with its adapter position.
 */
package com.mobile.androidapprecharge;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
