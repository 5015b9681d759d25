/*
 * Fills one card per stored history_model with its content, date and time, makes links in the
 * content tappable, and wires delete, copy and share buttons on each row. Delete reloads the
 * stored list from Paper, removes the first entry that matches the tapped row, writes the list
 * back, and removes the row from the adapter's own list. It also changes visibility on the history
 * activity's static list and empty views, so that activity's onCreate must have run first.
 */
package com.pelratia.scannerop;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import io.paperdb.Paper;

import java.util.ArrayList;

public class history_adapter extends RecyclerView.Adapter<history_adapter.subject_viewHolder>
{

   /**
    * This is the caller's list object itself, not a copy, so the delete handler's removal changes
    * it in place.
    */
   ArrayList<history_model> datalist;
   Context context;

   public history_adapter(ArrayList<history_model> datalist, Context context) {
      this.datalist = datalist;
      this.context = context;
   }

   @Override
   public subject_viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_layout, parent, false);
      return new subject_viewHolder(view);
   }

   @Override
   public void onBindViewHolder(final subject_viewHolder holder, int position) {

      // Marks this holder as not recyclable, so the listeners set below stay tied to the row they
      // were bound for.
      holder.setIsRecyclable(false);
      final String content = datalist.get(holder.getAdapterPosition()).getContent();
      String date = datalist.get(holder.getAdapterPosition()).getDate();
      String time = datalist.get(holder.getAdapterPosition()).getTime();
      holder.content.setText(content);
      holder.date.setText(date);
      holder.time.setText(time);

      // Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses in the
      // content tappable.
      Linkify.addLinks(holder.content, Linkify.ALL);

      holder.delete.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            Paper.init(holder.delete.getContext());
            ArrayList<history_model> temp_datalist = Paper.book().read("history_datalist", new ArrayList<history_model>());
            // An entry is matched on its content, date and time joined together; for example
            // "abc", "d1" and "t1" give "abc d1t1" without the space, that is "abcd1t1". The break
            // removes only the first match and ends the for-each loop right after the list has
            // been changed.
            String delete_string = datalist.get(holder.getAdapterPosition()).getContent()+datalist.get(holder.getAdapterPosition()).getDate()+datalist.get(holder.getAdapterPosition()).getTime();
            for (history_model f : temp_datalist)
            {
               String checker = f.getContent()+f.getDate()+f.getTime();
               if (checker.equals(delete_string))
               {
                  temp_datalist.remove(f);
                  break;
               }
            }
            // Visibility is based on the stored list after the removal, using the activity's
            // static views.
            if (temp_datalist.size()<=0)
            {
               history.recyclerView_history.setVisibility(View.GONE);
               history.empty.setVisibility(View.VISIBLE);
            }
            else
            {
               history.recyclerView_history.setVisibility(View.VISIBLE);
               history.empty.setVisibility(View.GONE);
            }

            // The row is removed by its current adapter position, and then the whole list is
            // redrawn.
            datalist.remove(holder.getAdapterPosition());
            Paper.book().write("history_datalist", temp_datalist);
            notifyDataSetChanged();
         }
      });

      holder.copy.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ClipboardManager clipboard = (ClipboardManager) holder.copy.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip holds the content captured when the row was bound, under the label
            // "Clipper".
            ClipData clip = ClipData.newPlainText("Clipper", content);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(holder.copy.getContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
         }
      });

      holder.share.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // The shared text is the content, a blank line, then "date , time"; the date alone
            // also goes in as the subject.
            String whole_string = datalist.get(holder.getAdapterPosition()).getContent()+"\n\n"+datalist.get(holder.getAdapterPosition()).getDate()+" , "+datalist.get(holder.getAdapterPosition()).getTime();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, datalist.get(holder.getAdapterPosition()).getDate());
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, whole_string);
            holder.share.getContext().startActivity(Intent.createChooser(shareIntent, "Share via"));
         }
      });

   }

   @Override
   public int getItemCount() {
      return datalist.size();
   }

   /**
    * Looks up each row view once when the holder is created, so that binding does not search the
    * layout again.
    */
   class subject_viewHolder extends RecyclerView.ViewHolder
   {
      TextView content, date, time;
      ImageButton delete, copy, share;
      CardView content_card;
      public subject_viewHolder(View itemView) {
         super(itemView);

         content = itemView.findViewById(R.id.history_content);
         date = itemView.findViewById(R.id.history_date);
         time = itemView.findViewById(R.id.history_time);
         delete = itemView.findViewById(R.id.delete_history);
         copy = itemView.findViewById(R.id.copy_history);
         content_card = itemView.findViewById(R.id.history_card);
         share = itemView.findViewById(R.id.share);

      }
   }

}
