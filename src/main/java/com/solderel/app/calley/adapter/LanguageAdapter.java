/*
 * Lists LangBean names, each with a tick image shown only when that entry is selected. Tapping a
 * name hands its row position to updateTicks on the hosting LanguageSelectionActivity, and
 * selection changes are left to that method.
 */
package com.solderel.app.calley.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solderel.app.calley.R;
import com.solderel.app.calley.activity.LanguageSelectionActivity;
import com.solderel.app.calley.bean.LangBean;
import com.solderel.app.calley.customfonts.RobotoBold;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    private Context context;
    ArrayList<LangBean> langList;

    public LanguageAdapter(Context context, ArrayList<LangBean> planlist) {
        this.context = context;
        this.langList = planlist;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View snapshotRow = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lang_select_view,parent,false);
        return new ViewHolder(snapshotRow);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.langName.setText(langList.get(position).getName());
        // Both visibility states are set explicitly because a rebound holder keeps whatever
        // visibility it had before.
        if (langList.get(position).isSelected()){
            holder.selectedImg.setVisibility(View.VISIBLE);
        }else {
            holder.selectedImg.setVisibility(View.GONE);
        }

        // The listener captures the position at bind time, and the cast requires the context
        // passed in to be a LanguageSelectionActivity, or the tap throws ClassCastException.
        holder.langName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LanguageSelectionActivity) context).updateTicks(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return langList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means holders are not shared between different rows.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RobotoBold langName;
        ImageView selectedImg;
        public ViewHolder(View itemView) {
            super(itemView);
            langName= itemView.findViewById(R.id.langName);
            selectedImg=itemView.findViewById(R.id.selectedImg);
        }
    }
}
