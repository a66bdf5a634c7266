/*
 * Runs a swipeable walkthrough of three drawable images, with a button that opens
 * LoginScreenActivity. The inner ViewPagerAdapter inflates one slide layout per page, decodes that
 * position's image into it, and removes the page again when the pager discards it.
 */
package com.solderel.app.calley.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solderel.app.calley.R;

import java.util.ArrayList;

public class InitViewpagerActivity extends AppCompatActivity {

    private Button button;
    private ViewPager pager;
    private ViewPagerAdapter pagerAdapter;
    private int walkPagePos = 0;
    private int tempPos = 0;
    private ImageView walkBackBtn ,walkGoBtn;

    AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.6F);

    ArrayList<Integer> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_viwpagr);
        // Turns off the window transition so the only entry effect is the fade-in started on the
        // login container below.
        overridePendingTransition(0, 0);

        findViewById(R.id.login_container).startAnimation(AnimationUtils.loadAnimation(InitViewpagerActivity.this, android.R.anim.fade_in));

        // Slide order in the pager follows the insertion order here.
        images = new ArrayList<>();
        images.add(R.drawable.walkthrough_1);
        images.add(R.drawable.walkthrough_2);
        images.add(R.drawable.walkthrough_3);

        button = findViewById(R.id.button);
        pager = findViewById(R.id.pager);

        pagerAdapter=new ViewPagerAdapter(getApplicationContext(),images);
        pager.setAdapter(pagerAdapter);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fade to 60 percent opacity gives tap feedback. This activity is not
                // finished, so going back from the login screen returns to the walkthrough.
                view.startAnimation(buttonClick);
                startActivity(new Intent(InitViewpagerActivity.this, LoginScreenActivity.class));


            }
        });

    }


    public class ViewPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;
        ArrayList<Integer> images;


        public ViewPagerAdapter(Context context, ArrayList<Integer> images) {
            this.context = context;
            this.images = images;
        }
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the inflated view itself, so an identity
            // comparison is enough. The cast requires the slide layout's root to be a
            // LinearLayout, which destroyItem also assumes.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.layout_slider_walkthrough, container, false);

            ImageView imageView = itemView.findViewById(R.id.imageView);

            try {
                // If decoding or adding the view throws, null is returned and no view is added for
                // that page.
                imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), images.get(position)));

                ((ViewPager) container).addView(itemView);
                return itemView;
            } catch (Exception e) {
                return null;
            }

        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewPager vpager = ((ViewPager) container);
            LinearLayout vLayout = ((LinearLayout) object);
            // Removes the same view that instantiateItem added, so the pager does not keep views
            // for pages it has dropped.
            vpager.removeView(vLayout);
        }



    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

}
