/*
 * Searches a list of CallItem handed over in the launching intent. Each change to the search box
 * calls filter, which builds the matching subset, installs a fresh CallListAdapter for it and
 * updates a "found" counter. The adapter draws each call row and uses the page value, taken from
 * the intent's "tag" extra, to choose a letter, a colour and which of the time and feedback lines
 * to show.
 */
package com.solderel.app.calley.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderel.app.calley.CallItem;
import com.solderel.app.calley.R;
import com.solderel.app.calley.SessionManagement;
import com.solderel.app.calley.customfonts.LightFontEditText;
import com.solderel.app.calley.customfonts.LightFontTextView;
import com.solderel.app.calley.customfonts.RobotoBold;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {
    RobotoBold counter;
    LightFontEditText search;
    RecyclerView recyclerView;
    SessionManagement sessionManagement;
    ArrayList<CallItem> list;
    /**
     * Page style passed to every adapter that filter builds. It defaults to 1 when the intent has
     * no "tag" extra, and the adapter then hides the time without setting a letter or colour.
     */
    int tag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        sessionManagement = new SessionManagement(this);
        counter = findViewById(R.id.counter);
        search = findViewById(R.id.search);
        search.setHint("Search in "+sessionManagement.getListName());
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        list = new ArrayList<>();
        if(getIntent() != null){
            // The caller must put a serializable ArrayList under "list". Without it,
            // getSerializableExtra returns null and list becomes null, but the loop in filter
            // needs a list. The empty list created above is replaced either way.
            list = (ArrayList<CallItem>) getIntent().getSerializableExtra("list");
            tag = getIntent().getIntExtra("tag",1);

        }

        findViewById(R.id.fsdfs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit and reads the whole text, not just the changed span.
                filter(search.getText().toString());

            }
        });
    }

    /**
     * Empty text hides the counter and removes the adapter. Otherwise each item is added at most
     * once, by the first of the three tests it passes. Name and notes match case-insensitively:
     * "ali" finds the name "Alice". A query of "98" finds the number "0987". The matches go into a
     * new adapter, and the counter reads, for example, "2 found".
     */
    private void filter(String str) {
        if (!str.equals("")){
            ArrayList<CallItem> searchFilter = new ArrayList<>();
            // match on name, then number, then notes
            for(CallItem temp_list : list){
                if(temp_list.getCallName() != null && temp_list.getCallName().toLowerCase().contains(str.toLowerCase())){
                    searchFilter.add(temp_list);
                }else if(temp_list.getCallNumber() != null && temp_list.getCallNumber().contains(str)){
                    searchFilter.add(temp_list);
                }else if(temp_list.getNotes() != null && temp_list.getNotes().toLowerCase().contains(str.toLowerCase())){
                    searchFilter.add(temp_list);
                }
                else{
                    recyclerView.setAdapter(null);
                }



            }

            // With no matches, only the counter is hidden.
            if (searchFilter.size() > 0) {
                counter.setVisibility(View.VISIBLE);
                counter.setText(searchFilter.size()+ " found");
                CallListAdapter adapter = new CallListAdapter(SearchActivity.this, searchFilter,tag);
                recyclerView.setAdapter(adapter);
            } else {
                counter.setVisibility(View.GONE);
            }

        }
        else{
            counter.setVisibility(View.GONE);
            recyclerView.setAdapter(null);
        }


    }

    /**
     * Draws call rows from the filtered list; the page value given at construction decides each
     * row's letter, colour and visible lines.
     */
    public class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.ViewHolder> {
        ArrayList<CallItem> list;
        int page;
        private Context context;

        public CallListAdapter(Context context, ArrayList<CallItem> list, int page) {
            this.context = context;
            this.list = list;
            this.page = page;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates with the parent's context and attachToRoot false, so the row takes its
            // layout params from the RecyclerView.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.call_item_new, viewGroup, false);

            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


            viewHolder.number.setText(list.get(i).getCallNumber());
            viewHolder.name.setText(list.get(i).getCallName());

            // Missing or empty notes show as "NA".
            if(list.get(i).getNotes() == null || list.get(i).getNotes().equals("")){
                viewHolder.notes.setText("Notes : " +"NA");
            }else{
                viewHolder.notes.setText("Notes : " +list.get(i).getNotes());
            }
            viewHolder.time.setText("Sch : "+list.get(i).getCreatedate());



            // Page 2 shows "P" on a gray circle with time and feedback hidden. Page 3 shows "C" on
            // green with feedback. Page 4 shows "S" with both time and feedback. Any other page
            // only hides the time.
            if(page == 2){

                viewHolder.typeView.setText("P");
                viewHolder.time.setVisibility(View.GONE);
                viewHolder.feedback.setVisibility(View.GONE);
                viewHolder.typeView.setBackground(ContextCompat.getDrawable(context,R.drawable.gray_color_circle_shape));
            }else{
                if(page == 3){
                    viewHolder.typeView.setText("C");
                    viewHolder.time.setVisibility(View.GONE);
                    viewHolder.feedback.setVisibility(View.VISIBLE);
                    // An empty feedback heading shows "NA"; otherwise the row shows the feedback
                    // description. The heading must be non-null, since equals is called on it.
                    if(list.get(i).getFeedback_heading().equals("")){
                        viewHolder.feedback.setText("Feedback : "+"NA");
                    }else{
                        viewHolder.feedback.setText("Feedback :"+list.get(i).getFeedback_desc());
                    }
                    viewHolder.typeView.setBackground(ContextCompat.getDrawable(context,R.drawable.green_color_circle_shape));
                }else if(page == 4){
                    viewHolder.typeView.setText("S");
                    viewHolder.time.setVisibility(View.VISIBLE);
                    viewHolder.typeView.setBackground(ContextCompat.getDrawable(context,R.drawable.color_circle_shape));
                    viewHolder.feedback.setVisibility(View.VISIBLE);
                    if(list.get(i).getFeedback_heading().equals("")){
                        viewHolder.feedback.setText("Feedback : "+"NA");
                    }else{
                        viewHolder.feedback.setText("Feedback :"+list.get(i).getFeedback_desc());
                    }
                }else{
                    viewHolder.time.setVisibility(View.GONE);
                }
            }

            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so RecyclerView never
            // reuses a holder bound at one position for a different position.
            return position;
        }

        /**
         * Looks up the row views once per holder, so binding only sets text, visibility and
         * background.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RobotoBold name,typeView;

            LightFontTextView number, feedback, notes, time;
            RelativeLayout view;


            public ViewHolder(View itemView) {
                super(itemView);
                number = itemView.findViewById(R.id.number);
                name = itemView.findViewById(R.id.name);
                notes = itemView.findViewById(R.id.notes);
                feedback = itemView.findViewById(R.id.feedback);
                time = itemView.findViewById(R.id.time);
                view = itemView.findViewById(R.id.view);
                typeView = itemView.findViewById(R.id.typeView);
            }
        }
    }
}
