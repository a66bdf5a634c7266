/*
 * Shows a vertically scrolling list whose rows slide in from right to left, with a control that
 * closes the screen. The nested adapter inflates one call_details_item row per position and
 * reports a fixed count of 20. Its holder looks up the row's five text views once for each
 * inflated row.
 */
package com.solderel.app.calley.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderel.app.calley.CallItem;
import com.solderel.app.calley.R;
import com.solderel.app.calley.customfonts.LightFontTextView;
import com.solderel.app.calley.customfonts.RobotoBold;

import java.util.ArrayList;

public class CallDetailsActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_details);
        recyclerView= findViewById(R.id.recycleView);
        // Stops the list from sending nested scroll events to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The layout animation runs over the children when the list first lays them out, which
        // gives the right-to-left entrance.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_right_to_left);
        recyclerView.setLayoutAnimation(controller);
        // The adapter is given a null list. getItemCount and onBindViewHolder do not read it, so
        // this does not throw, but any code that starts reading list must be handed a real one
        // first.
        recyclerView.setAdapter(new CallListAdapter(this,null));
        // Tapping this view finishes the activity and returns to the previous screen.
        findViewById(R.id.fsdfs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    public  class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.ViewHolder> {
        ArrayList<CallItem> list;
        private Context mContextSelf;
        public CallListAdapter(Context context, ArrayList<CallItem> list) {
            mContextSelf = context;
            this.list = list;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.call_details_item,
                    parent, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder,final int position) {
        }
        /**
         * Returning the position makes each of the 20 rows its own view type. A holder is then
         * only reused at the same position, so onCreateViewHolder runs for each row as it first
         * comes on screen.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
        @Override
        public int getItemCount() {
            return 20;
        }
        /**
         * Finds the row's views once, when the row is inflated, so binding can use these fields
         * instead of calling findViewById again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RobotoBold number;
            LightFontTextView name,notes, feedback, time;
            public ViewHolder(View itemView) {
                super(itemView);
                number=itemView.findViewById(R.id.number);
                name=itemView.findViewById(R.id.name);
                notes=itemView.findViewById(R.id.notes);
                feedback=itemView.findViewById(R.id.feedback);
                time=itemView.findViewById(R.id.time);
            }
        }
    }
}
