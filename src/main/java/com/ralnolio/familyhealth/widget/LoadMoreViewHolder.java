/*
 * Footer holder used by LoadMoreAdapterWrapper; it inflates the load-more layout against the given
 * parent without attaching it, because RecyclerView attaches holders itself.
 */
package com.ralnolio.familyhealth.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnolio.familyhealth.R;

class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    public LoadMoreViewHolder(View parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_loadmore_adapter, (ViewGroup) parent, false));
    }

}
