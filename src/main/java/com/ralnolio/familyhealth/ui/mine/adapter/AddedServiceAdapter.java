/*
 * Shows a list of service increments by name in a RecyclerView. The constructor or setIncrements
 * supplies the list, getItemCount reports its size, and onCreateViewHolder inflates one row layout
 * per holder. onBindViewHolder then writes the increment name at the requested position into that
 * row's text view.
 */
package com.ralnolio.familyhealth.ui.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.ServiceOrderList;

import java.util.ArrayList;
import java.util.List;

public class AddedServiceAdapter extends RecyclerView.Adapter<AddedServiceAdapter.ViewHolder>{
    private Context context;
    /**
     * Holds the list reference passed in, not a copy, so the caller's later edits show up only
     * after a refresh such as setIncrements.
     */
    private List<ServiceOrderList.ServiceOrderIncrements> increments=new ArrayList<>();
    public AddedServiceAdapter(Context context, List<ServiceOrderList.ServiceOrderIncrements> increments) {
        this.context=context;
        this.increments=increments;
    }
    /**
     * Swaps in the new list, then calls notifyDataSetChanged so the RecyclerView rebinds every
     * visible row from it.
     */
    public void setIncrements(List<ServiceOrderList.ServiceOrderIncrements> increments){
        this.increments=increments;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_added_service,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // RecyclerView only asks for positions from 0 to getItemCount() minus one, so the index
        // stays inside the list.
        ServiceOrderList.ServiceOrderIncrements  increment=increments.get(position);
        holder.nameView.setText(increment.getServiceIncrementName());
    }

    @Override
    public int getItemCount() {
        return increments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The name view is looked up once per holder, so rebinding a recycled row does not
            // search the layout again.
            nameView= itemView.findViewById(R.id.tvAddedService);
        }
    }
}
