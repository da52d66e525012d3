/*
 * Screen for choosing a frame for the image passed in under "imageUri". onCreate fills frameItems
 * with drawable ids, shows them as thumbnails in a horizontal list and previews frame1 as the
 * default. Tapping a thumbnail copies its drawable into the large preview and into selectedFrame,
 * which is the only selection state. The Next menu item then sends that choice to MainActivity
 * together with the unchanged image URI. The inner adapter reads the activity's list and writes
 * the activity's preview and selection fields directly.
 */
package com.solrevel.photoframe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solrevel.namephotoonbirthdaycake.R;

import java.util.ArrayList;

public class SelectFrameActivity extends AppCompatActivity{
    /**
     * Filled once in onCreate and given to FrameAdapter as the same list instance, so adapter
     * positions index straight into it.
     */
    public ArrayList<FrameItem> frameItems = new ArrayList<>();
    private ImageView frameView;
    /**
     * Drawable resource id of the chosen frame. It starts as frame1 in onCreate and is replaced on
     * each thumbnail tap, so Next always has a value to send.
     */
    private int selectedFrame;

    /**
     * Pairs a drawable resource id with a text label; each label holds the number from its
     * resource name, e.g. frame12 gets "12".
     */
    public class FrameItem{
        int frameRes;
        String label;

        FrameItem(int frameRes, String label){
            this.frameRes = frameRes;
            this.label = label;
        }
    }

    /**
     * "Drawable" carries the resource id as an int, and "imageUri" is copied as is from the intent
     * that opened this screen, so it is null if that intent had none.
     */
    private void openMainActivity(){
        Intent i = new Intent(getApplicationContext(),MainActivity.class);
        i.putExtra("Drawable",selectedFrame);
        i.putExtra("imageUri",getIntent().getStringExtra("imageUri"));
        startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_frame);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first so that getSupportActionBar returns this toolbar; the
        // up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle("Select Frame");


        RecyclerView recyclerView = findViewById(R.id.mRecycleview);
        frameView = findViewById(R.id.ivFrame);
        // Horizontal and not reversed, so thumbnails scroll sideways in list order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(),RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Preview and selection are set together so that what is shown and what Next sends agree
        // before any tap.
        frameView.setImageResource(R.drawable.frame1);
        selectedFrame = R.drawable.frame1;

        // Insertion order is display order: the item added n-th is shown at position n.
        frameItems.add(new FrameItem(R.drawable.frame1,"1"));
        frameItems.add(new FrameItem(R.drawable.frame2,"2"));
        frameItems.add(new FrameItem(R.drawable.frame3,"3"));
        frameItems.add(new FrameItem(R.drawable.frame4,"4"));
        frameItems.add(new FrameItem(R.drawable.frame6,"6"));
        frameItems.add(new FrameItem(R.drawable.frame7,"7"));
        frameItems.add(new FrameItem(R.drawable.frame8,"8"));
        frameItems.add(new FrameItem(R.drawable.frame9,"9"));
        frameItems.add(new FrameItem(R.drawable.frame10,"10"));
        frameItems.add(new FrameItem(R.drawable.frame11,"11"));
        frameItems.add(new FrameItem(R.drawable.frame12,"12"));
        frameItems.add(new FrameItem(R.drawable.frame13,"13"));
        frameItems.add(new FrameItem(R.drawable.frame14,"14"));
        frameItems.add(new FrameItem(R.drawable.frame15,"15"));
        frameItems.add(new FrameItem(R.drawable.frame16,"16"));
        frameItems.add(new FrameItem(R.drawable.frame19,"19"));
        frameItems.add(new FrameItem(R.drawable.frame20,"20"));
        frameItems.add(new FrameItem(R.drawable.frame21,"21"));
        frameItems.add(new FrameItem(R.drawable.frame22,"22"));
        frameItems.add(new FrameItem(R.drawable.frame23,"23"));
        frameItems.add(new FrameItem(R.drawable.frame24,"24"));
        frameItems.add(new FrameItem(R.drawable.frame26,"26"));
        frameItems.add(new FrameItem(R.drawable.frame27,"27"));
        frameItems.add(new FrameItem(R.drawable.frame28,"28"));
        frameItems.add(new FrameItem(R.drawable.frame29,"29"));
        frameItems.add(new FrameItem(R.drawable.frame30,"30"));
        frameItems.add(new FrameItem(R.drawable.frame31,"31"));
        frameItems.add(new FrameItem(R.drawable.frame32, "32"));
        frameItems.add(new FrameItem(R.drawable.frame33, "33"));
        frameItems.add(new FrameItem(R.drawable.frame34, "34"));
        frameItems.add(new FrameItem(R.drawable.frame35, "35"));
        frameItems.add(new FrameItem(R.drawable.frame36, "36"));
        frameItems.add(new FrameItem(R.drawable.frame37, "37"));
        frameItems.add(new FrameItem(R.drawable.frame38, "38"));
        frameItems.add(new FrameItem(R.drawable.frame39, "39"));
        frameItems.add(new FrameItem(R.drawable.frame40, "40"));
        recyclerView.setAdapter(new FrameAdapter(frameItems));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.next:
                openMainActivity();
                break;
        }
        // Both handled cases still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds frameItems to thumbnail rows; as an inner class it writes frameView and selectedFrame
     * of the enclosing activity.
     */
    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private ArrayList<FrameItem> items;
        private FrameAdapter(ArrayList<FrameItem> items){
            this.items = items;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = inflater.inflate(R.layout.offlineframeitem, parent, false);
            return new FrameViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only FrameViewHolder instances.
            FrameViewHolder frameViewHolder = (FrameViewHolder) holder;
            FrameItem item = items.get(position);

            // The drawable id is boxed to Integer so that Glide loads it as a resource;
            // FrameLoadListener receives this adapter and the holder for the load's outcome.
            Glide.with(SelectFrameActivity.this).load(Integer.valueOf(item.frameRes)).listener(new FrameLoadListener(this, frameViewHolder)).into(frameViewHolder.image);
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView image;
            ProgressBar progressBar;

            private FrameViewHolder(View itemView) {
                super(itemView);

                // Both views are looked up once per row and reused each time the row is rebound.
                image = itemView.findViewById(R.id.ivImage);
                progressBar = itemView.findViewById(R.id.progressbar);


                // Only the image view listens, so taps elsewhere in the row do nothing.
                image.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ivImage) {
                    // getAdapterPosition is read at tap time, so the item used is the one the row
                    // shows now; the preview and the selection take the same frameRes.
                    frameView.setImageResource(items.get(getAdapterPosition()).frameRes);
                    selectedFrame = items.get(getAdapterPosition()).frameRes;
                }
            }
        }
    }
}
