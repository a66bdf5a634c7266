/*
 * A RecyclerView adapter whose tag picks both the row layout and the list it counts. Tags 1 and 3
 * inflate sms_item and size from list, while every other tag inflates time_layout and sizes from
 * the second, schedule list. Only tag 1 puts text into rows, taking heading and description from
 * each FeedbackListBean.
 */
package com.solderel.app.calley.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.solderel.app.calley.R;
import com.solderel.app.calley.bean.FeedbackListBean;
import com.solderel.app.calley.customfonts.LightFontTextView;
import com.solderel.app.calley.customfonts.RobotoBold;

import java.util.ArrayList;

public class ChildViewAdapter extends RecyclerView.Adapter<ChildViewAdapter.ViewHolder> {

    private Context context;
    ArrayList<FeedbackListBean> list;
    ArrayList<FeedbackListBean> listSchdule;

    /**
     * Set once in the constructor; onCreateViewHolder, onBindViewHolder and getItemCount all
     * branch on it, so it must stay unchanged while the adapter is attached.
     */
    int tag=0;

    public ChildViewAdapter(Context context, ArrayList<FeedbackListBean> list, int tag, ArrayList<FeedbackListBean> lists) {
        this.context = context;
        this.list = list;
        this.listSchdule = lists;
        this.tag=tag;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View snapshotRow;
        if (tag==1){
            snapshotRow = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sms_item,parent,false);
        }else  if (tag==3){
            snapshotRow = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sms_item,parent,false);
        } else {
            snapshotRow = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.time_layout,parent,false);
        }
        return new ViewHolder(snapshotRow);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Tag 3 and other tags bind nothing, so those rows show the inflated layout unchanged.
        if (tag==1){
            holder.textValue.setText(list.get(position).getHeading());
            holder.subvalue.setText(list.get(position).getDesc());
        }

    }

    @Override
    public int getItemCount() {
        if (tag==1){
            return list.size();
        }else  if (tag==3){
            return list.size();
        } else {
            // With tag 2 and a schedule list of 5 entries, 5 time_layout rows are shown, whatever
            // the size of list.
            return listSchdule.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RobotoBold textValue,value;
        LightFontTextView subvalue,charValue,feedback,time;
        RelativeLayout relativeView;
        ImageView smsViewId,whatsappViewId;
        public ViewHolder(View itemView) {
            super(itemView);
            textValue = itemView.findViewById(R.id.textValue);
            subvalue = itemView.findViewById(R.id.subvalue);
        }
    }
}
