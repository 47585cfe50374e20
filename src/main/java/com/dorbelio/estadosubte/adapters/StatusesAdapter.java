/*
 * Binds a list of subway line statuses to RecyclerView rows, each showing a line icon and a status
 * text, and opens LineDetailsActivity when a row is tapped. onCreateViewHolder inflates a row, and
 * its ViewHolder registers itself as that row's click listener. onBindViewHolder then stores the
 * lowercased line name on the holder and sets the icon, text, color and style. The click handler
 * reads the stored line and the text currently shown, so a tap reflects the row's most recent
 * binding.
 */
package com.dorbelio.estadosubte.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbelio.estadosubte.R;
import com.dorbelio.estadosubte.activities.LineDetailsActivity;
import com.dorbelio.estadosubte.entities.Status;

import java.util.ArrayList;

public class StatusesAdapter extends RecyclerView.Adapter<StatusesAdapter.ViewHolder>
{
    private Activity               activity;
    /**
     * Held by reference, not copied; getItemCount reads its size on each call, so changes to this
     * list show only after the adapter is notified.
     */
    private ArrayList<Status>      statuses;

    public StatusesAdapter(Activity activity, ArrayList<Status> statuses)
    {
        this.activity = activity;
        this.statuses = statuses;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView    imageView;
        TextView     textView;
        /**
         * Lowercased line name set in onBindViewHolder; it is null until the holder is first
         * bound.
         */
        String       line;

        public ViewHolder(View convertView)
        {
            super(convertView);

            convertView.setOnClickListener(this);

            imageView = convertView.findViewById(R.id.imageView_status_icon);
            textView = convertView.findViewById(R.id.textView_status_text);
        }

        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(activity, LineDetailsActivity.class);
            intent.putExtra("line", line);
            // Sends the text shown in the row rather than reading the Status object again.
            intent.putExtra("status", textView.getText());
            activity.startActivity(intent);
            // Called right after startActivity so that the slide animation applies to this
            // transition.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are resolved.
        View view = LayoutInflater.from(activity).inflate(R.layout.status_row, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        Status status = statuses.get(position);

        // Lowercasing lets both the click extra and the switch below match values such as "H" or
        // "Premetro" as "h" and "premetro".
        holder.line = status.getLine().toLowerCase();

        // A line name that matches no case leaves the image view as it was, which for a recycled
        // holder is the icon of the line it showed before.
        switch (status.getLine().toLowerCase())
        {
            case "h":
                holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_linea_h));
            break;
            case "a":
                holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_linea_a));
            break;
            case "b":
                holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_linea_b));
            break;
            case "c":
                holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_linea_c));
            break;
            case "d":
                holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_linea_d));
            break;
            case "e":
                holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_linea_e));
            break;
            case "premetro":
                holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_linea_p));
            break;
            case "urquiza":
                holder.imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_linea_u));
            break;
        }

        holder.textView.setText(status.getStatus());

        // Both branches set color and style explicitly because holders are reused. A problem value
        // of 1 gives the fail color in bold italic, and any other value gives the primary color in
        // bold.
        if (status.getProblem() == 1)
        {
            holder.textView.setTextColor(activity.getResources().getColor(R.color.fail));
            holder.textView.setTypeface(holder.textView.getTypeface(), Typeface.BOLD_ITALIC);
        }
        else
        {
            holder.textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.textView.setTypeface(holder.textView.getTypeface(), Typeface.BOLD);
        }
    }

    @Override
    public int getItemCount()
    {
        return statuses.size();
    }
}
