/*
 * Shows the topics attached to a note as "#title#" rows, each with a delete icon. A delete click
 * removes that topic from the held list in place, rebinds every row and passes the shortened list
 * to the listener given through setDeleteListener. The list from the constructor or setTopics is
 * held by reference, so the caller's list shrinks too.
 */
package com.ralnolio.familyhealth.ui.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnolio.familyhealth.R;
import com.ralnolio.familyhealth.mode.InfomationDetails;

import java.util.ArrayList;
import java.util.List;

public class NoteTopicAdapter extends RecyclerView.Adapter<NoteTopicAdapter.ViewHolder> {

  /**
   * Same object the caller passed in; removals below change it directly.
   */
  private List<InfomationDetails.TopicDetails> topics = new ArrayList<>();
  private Context context;
  /**
   * Called after each removal, so it must be set before the first delete click.
   */
  private DeleteTopListener deleteListener;

  public NoteTopicAdapter(Context context, List<InfomationDetails.TopicDetails> topics) {
    this.context = context;
    this.topics = topics;
  }

  /**
   * Swaps the list reference and redraws all rows.
   */
  public void setTopics(List<InfomationDetails.TopicDetails> topics) {
    this.topics = topics;
    this.notifyDataSetChanged();
  }

  @Override
  @NonNull
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  @NonNull
  public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
      .inflate(R.layout.item_note_topic, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
    bindHolder(holder, position);
  }

  public void bindHolder(@NonNull ViewHolder viewHolder, final int position) {
    final InfomationDetails.TopicDetails topicDetails = topics.get(position);
    // Example: a topic titled sleep is shown as #sleep#.
    viewHolder.titleView.setText("#" + topicDetails.getTitle() + "#");
    viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Removes by the position captured at bind time; notifyDataSetChanged then rebinds every
        // row so each listener captures its new index.
        topics.remove(position);
        notifyDataSetChanged();
        deleteListener.onTopicDeleted(NoteTopicAdapter.this, topics);
      }
    });
  }

  @Override
  public int getItemCount() {
    return topics.size();
  }


  public class ViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private ImageView deleteView;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.tvTopicTitle);
      deleteView = itemView.findViewById(R.id.ivDeleteNote);
    }
  }


  /**
   * Receives the adapter and the list after removal, the same list object the adapter keeps.
   */
  public interface DeleteTopListener {
    void onTopicDeleted(NoteTopicAdapter adapter, List<InfomationDetails.TopicDetails> topics);
  }


  public void setDeleteListener(DeleteTopListener deleteListener) {
    this.deleteListener = deleteListener;
  }
}
