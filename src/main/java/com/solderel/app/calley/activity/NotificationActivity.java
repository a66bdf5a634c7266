/*
 * Lists the notifications stored in CallDialerDB on one screen. onCreate wires the views and the
 * back button, then GetNotificationsList reads the rows once, reverses them and hands them to the
 * nested CallListAdapter on reschduledRecycleView, or shows no_view when nothing comes back. Each
 * row shows a heading, a description and a date. A row with a link opens it through an ACTION_VIEW
 * intent after braces, "=>", quotes and a leading "en" are stripped, and a row with an image URL
 * loads it with Picasso.
 */
package com.solderel.app.calley.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderel.app.calley.CallDialerDB;
import com.solderel.app.calley.NotificationItems;
import com.solderel.app.calley.R;
import com.solderel.app.calley.customfonts.LightFontTextView;
import com.solderel.app.calley.customfonts.RobotoBold;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

public class NotificationActivity extends AppCompatActivity {
    private static final String TAG = "TAG_NOTIFICATION_ACT";
    RecyclerView recyclerView, reschduledRecycleView;
    LightFontTextView no_view;
    public CallDialerDB dbConnecton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // The database helper must exist before GetNotificationsList runs at the end of onCreate,
        // because that method reads from it.
        dbConnecton = new CallDialerDB(NotificationActivity.this);
        recyclerView = findViewById(R.id.recycleView);
        reschduledRecycleView = findViewById(R.id.reschduledRecycleView);
        // With nested scrolling off, both lists leave scrolling to their parent layout instead of
        // scrolling on their own.
        recyclerView.setNestedScrollingEnabled(false);
        no_view = findViewById(R.id.no_view);
        reschduledRecycleView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // reverseLayout=true places adapter position 0 at the bottom. Combined with the
        // Collections.reverse in GetNotificationsList, rows read top to bottom in the order
        // getNotifications returns them: [A,B,C] becomes [C,B,A], so C sits at the bottom and A at
        // the top.
        reschduledRecycleView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,true));

        /** for recyclerview item animation **/

        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_right_to_left);
        recyclerView.setLayoutAnimation(controller);

        findViewById(R.id.fsdfs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Loading comes last because it reads dbConnecton and sets the visibility of views looked
        // up above.
        GetNotificationsList();
    }

    private void GetNotificationsList() {

        Log.d(TAG, "GetNotificationsList: ");
        // Stays null when getNotifications throws SQLException. The check below treats null and an
        // empty list the same way and shows no_view.
        ArrayList<NotificationItems> listnotification = null;
        try {
            listnotification = dbConnecton.getNotifications();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (listnotification != null && listnotification.size() > 0) {
            // The list is reversed in place before the adapter takes the same list object; the
            // reverseLayout note in onCreate gives the resulting on-screen order.
            Collections.reverse(listnotification);
            CallListAdapter adapter = new CallListAdapter(NotificationActivity.this, listnotification, 2);
            reschduledRecycleView.setAdapter(adapter);
            no_view.setVisibility(View.GONE);
            reschduledRecycleView.setVisibility(View.VISIBLE);

        } else {
            reschduledRecycleView.setVisibility(View.GONE);
            no_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adapter over NotificationItems. It binds the text of each row, wires either the link label
     * or the whole row to open the cleaned link, and loads the row's image when one is given.
     */
    public class CallListAdapter extends RecyclerView.Adapter<CallListAdapter.ViewHolder> {
        ArrayList<NotificationItems> list;
        private LayoutInflater mInflater;
        private Context mContextSelf;
        int value;

        public CallListAdapter(Context context, ArrayList<NotificationItems> listnotification, int value) {
            this.mContextSelf = context;
            this.list = listnotification;
            this.value = value;
            // The inflater is built once from the activity context and reused for every row.
            this.mInflater = LayoutInflater.from(mContextSelf);

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Passing the parent with attachToRoot false lets the row take its layout params from
            // the RecyclerView without adding the view twice.
            View view = mInflater.inflate(R.layout.notification_item, viewGroup, false);

            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int i) {
            // The position is read from the holder and kept as final so the click listeners below
            // can use it; each listener reads the list again when it is clicked.
            final int safePosition = viewHolder.getAdapterPosition();
            viewHolder.heading.setText(list.get(safePosition).getNotificationHead());
            viewHolder.desc.setText(list.get(safePosition).getNotificationDesc());
            viewHolder.timing.setText("Date: " + list.get(safePosition).getNotificationdate());


            // Rows with a link show linkValue and open the link from it. Rows with an empty link
            // hide the label and put a listener on the whole row instead. The link must be
            // non-null, since equals is called on it.
            if(!list.get(safePosition).getNotificationLink().equals("")){
                viewHolder.linkValue.setVisibility(View.VISIBLE);
                viewHolder.linkValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // Cleanup runs in this order: braces first, then "=>", then every
                            // double quote, then a leading "en". A link with none of these passes
                            // through unchanged.
                            String url = list.get(safePosition).getNotificationLink();
                            if(url.contains("{")){
                                String removeBraces =  url.replaceAll("\\{","");
                                url = removeBraces.replaceAll("\\}","");
                            }

                            if(url.contains("=>")){
                                url = url.replaceAll("=>","");
                            }
                            url = url.replaceAll("\"","");
                            // A leading language key is dropped: {"en"=>"https://..."} opens https://...
                            if(url.startsWith("en")){
                                url = url.substring(2);
                            }
                            Log.d("TAG_NOTIFICATION", "onClick: "+url);
                            // ACTION_VIEW lets the system pick an app for the URI. When no app can
                            // handle it, startActivity throws, and the catch below only prints the
                            // trace, so the tap shows nothing.
                            Intent implicit = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(implicit);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
            }else{
                viewHolder.linkValue.setVisibility(View.GONE);

                // Applies the same cleanup and launch as the link label, attached to the entire
                // row.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            String url = list.get(safePosition).getNotificationLink();
                            if(url.contains("{")){
                                String removeBraces =  url.replaceAll("\\{","");
                                url = removeBraces.replaceAll("\\}","");
                            }

                            if(url.contains("=>")){
                                url = url.replaceAll("=>","");
                            }
                            url = url.replaceAll("\"","");
                            if(url.startsWith("en")){
                                url = url.substring(2);
                            }
                            Log.d("TAG_NOTIFICATION", "onClick: "+url);
                            Intent implicit = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(implicit);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
            }


            // The image loads only for a non-empty URL, into a Target that the holder keeps, since
            // Picasso holds it weakly. onBitmapFailed and onPrepareLoad do nothing, so a failed or
            // pending load leaves the ImageView as it was. A row without an image is cleared.
            if (!list.get(i).getNotificationImage().equalsIgnoreCase("")) {
                // Assigning the new Target to viewHolder.target replaces the previous one when a
                // recycled holder is bound again.
                Picasso.with(mContextSelf)
                        .load(list.get(safePosition).getNotificationImage())
                        .into(viewHolder.target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // Only a non-null bitmap replaces the image.
                                if (bitmap != null) {
                                    viewHolder.imageView.setImageBitmap(bitmap);
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }

                        });

            } else {
                // Clearing matters for recycled holders, which would otherwise still show the
                // previous row's picture.
                viewHolder.imageView.setImageDrawable(null);
            }


        }

        @Override
        public int getItemCount() {
            // GetNotificationsList never attaches this adapter with an empty list; it shows
            // no_view instead.
            return list.size();
        }


        /**
         * Looks up the row views once per holder, so binding does not search the layout again.
         * target holds the Picasso Target for the current image load.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RobotoBold heading;
            LightFontTextView desc, timing,feedback,time;
            TextView linkValue;
            LinearLayout linkView;
            ImageView imageView;
            Target target;

            public ViewHolder(View itemView) {
                super(itemView);
                heading = itemView.findViewById(R.id.heading);
                desc = itemView.findViewById(R.id.desc);
                timing = itemView.findViewById(R.id.timing);
                linkValue = itemView.findViewById(R.id.linkValue);
                time = itemView.findViewById(R.id.time);
                linkView = itemView.findViewById(R.id.linkView);
                imageView = itemView.findViewById(R.id.imageView);


            }
        }
    }

}
