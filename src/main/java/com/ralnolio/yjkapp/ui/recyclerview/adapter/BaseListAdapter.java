/*
 * Empty abstract base for RecyclerView adapters; it adds no members.
 */
package com.ralnolio.yjkapp.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class BaseListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
