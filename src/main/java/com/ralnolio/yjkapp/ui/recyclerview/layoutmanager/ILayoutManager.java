/*
 * Contract for a type that supplies a RecyclerView layout manager, takes a BaseListAdapter through
 * setUpAdapter, and reports the last visible item position.
 */
package com.ralnolio.yjkapp.ui.recyclerview.layoutmanager;

import android.support.v7.widget.RecyclerView;

import com.ralnolio.yjkapp.ui.recyclerview.adapter.BaseListAdapter;

public interface ILayoutManager {

    public void setUpAdapter(BaseListAdapter pBaseListAdapter);

    public RecyclerView.LayoutManager getLayoutManager();

    public int findLastVisiblePosition();

}
