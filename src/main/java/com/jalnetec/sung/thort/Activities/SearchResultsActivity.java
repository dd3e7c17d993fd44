/*
 * Handles search requests: the query from each ACTION_SEARCH intent, whether at start or through
 * onNewIntent, clears the list and is sent URL-encoded to the site's search endpoint, which
 * answers in JSON. The callback turns each post that is not a page into a FrameItemFromServer,
 * reading its title, date, content, categories, two tags by position and up to eight image fields.
 * Only posts whose category ends up as Frames are added to the adapter as Frame items. A null
 * result or a count of zero swaps the list for a not-found text, and tapping an item opens
 * FrameDetail with that Frame.
 */
package com.jalnetec.sung.thort.Activities;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.jalnetec.sung.thort.Adapter.RecyclerAllFrameAdapter;
import com.jalnetec.sung.thort.Model.Frame;
import com.jalnetec.sung.thort.Model.FrameItemFromServer;
import com.jalnetec.sung.thort.R;

public class SearchResultsActivity extends AppCompatActivity {

   private  String URLTOSEARCH = "http://photoframes.example/?s=kh&json=1";
   private Toolbar toolbar;
   private RecyclerView rcFoundItem;
   private RecyclerAllFrameAdapter rcFoundItemAdapter;
   private TextView txtNotFound;
   private LinearLayoutManager verticalMng;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initToolbar();
        txtNotFound = (TextView) findViewById(R.id.txtSearchResultNotFound);
        initRecyclerView();
        handleIntent(getIntent());


    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.mainToolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is set by the line above; the up arrow then arrives in
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Finishes instead of navigating up, which returns to whichever activity started
                // the search.
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initRecyclerView(){

        rcFoundItem = (RecyclerView) findViewById(R.id.rcSearchResultItem);
        verticalMng = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rcFoundItem.setHasFixedSize(true);
        rcFoundItem.setLayoutManager(verticalMng);
        rcFoundItemAdapter = new RecyclerAllFrameAdapter(getApplicationContext());
        rcFoundItem.setAdapter(rcFoundItemAdapter);

        // The tapped Frame is put into the intent as the ClickedFrame extra, which the putExtra
        // overload allows only for a Parcelable or Serializable value.
        rcFoundItemAdapter.setdoClickOnAllFrameListener(new RecyclerAllFrameAdapter.IdoClickAllFrame() {
            @Override
            public void doClickOnClick(int pos, Frame item) {
                Intent intent = new Intent(SearchResultsActivity.this,FrameDetail.class);
                intent.putExtra("ClickedFrame", item);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles repeat searches delivered to an existing instance; getIntent still returns the
        // first intent.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // An intent without ACTION_SEARCH leaves the list as it is and sends no request.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // A new search replaces the previous results.
            rcFoundItemAdapter.getAllItem().clear();
            rcFoundItemAdapter.notifyDataSetChanged();
            SearchResult(query);
        }
    }

    private void SearchResult(String query) {


        // Uri.encode escapes the query, so red frame becomes red%20frame and an & inside the query
        // cannot split the parameters.
        String Query_URL = "http://photoframes.example/?s="+Uri.encode(query)+"&json=1";

        Ion.with(getApplicationContext()).load(Query_URL).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if(result!=null){
                    // The count field is read as a string and parsed to an int; a count of 0 leads
                    // to the not-found view.
                    int postCount = Integer.parseInt(result.get("count").getAsString());
                    if(postCount>0){
                        txtNotFound.setVisibility(View.GONE);
                        rcFoundItem.setVisibility(View.VISIBLE);
                        JsonArray posts = result.getAsJsonArray("posts");
                        for(int i=0;i<posts.size();i++){
                            JsonObject object = posts.get(i).getAsJsonObject();
                            String type = object.get("type").getAsString();
                            if(!type.equals("page")){
                                FrameItemFromServer item = new FrameItemFromServer();
                                String s =  object.get("title").getAsString();
                                item.setmTitleToShow(s);
                                item.setmDate(object.get("date").getAsString());
                                item.setmDesc(object.get("content").getAsString());
                                JsonArray category =  object.getAsJsonArray("categories");
                                // Category titles are taken in order until one is Frames, so the
                                // item keeps Frames if any category has it and otherwise the last
                                // title; for News, Frames, Other the loop stops at Frames.
                                for(int k=0;k<category.size() && !"Frames".equals(item.getmCategory());k++){
                                    item.setmCategory(category.get(k).getAsJsonObject().get("title").getAsString());
                                }
                                JsonArray tags =  object.getAsJsonArray("tags");
                                // Tags are read by position: element 0 gives the zip thumbnail
                                // from its description and the frame title, and element 1 gives
                                // both the tag and the price from its title.
                                JsonObject jsonObjectTag = tags.get(1).getAsJsonObject();
                                JsonObject jsonObjectZip =  tags.get(0).getAsJsonObject();
                                item.setmZipThumnail(jsonObjectZip.get("description").getAsString());
                                item.setmFrameTitle(jsonObjectZip.get("title").getAsString());
                                item.setmTag(jsonObjectTag.get("title").getAsString());
                                JsonObject jsonObjectPrice = tags.get(1).getAsJsonObject();
                                String  price = jsonObjectPrice.get("title").getAsString();
                                Log.d("GETPRICE", "onCompleted: "+price);
                                item.setmPrice(jsonObjectPrice.get("title").getAsString());
                                item.setmMainFrameThumnail(object.get("thumbnail").getAsString());
                                JsonObject subFrame =  object.getAsJsonObject("custom_fields");
                                // Fields image_1 to image_8 are read, using the first element of
                                // each; empty names are skipped and the others become full URLs
                                // added as sub items, which are logged but not passed into Frame.
                                for(int m=1;m<=8;m++){
                                    String mImage = subFrame.getAsJsonArray("image_"+m).get(0).getAsString();
                                    if(!mImage.equals("")){
                                        item.AddSubItem("http://photoframes.example/wp-content/files_mf/"+mImage);
                                    }
                                }

                                for(int m =0;m<item.GetmSubItemSize();m++){
                                    Log.d("TestGetFrameData", "onCompleted: "+item.GetSubItemAtIndex(m));
                                }
                                // Only items with the Frames category reach the list; other posts
                                // are parsed and then dropped.
                                if(item.getmCategory().equals("Frames")){
                                    Log.d("mTagPrice", "onCompleted: "+item.getmPrice());
                                    rcFoundItemAdapter.addItem(new Frame(item.getmMainFrameThumnail(),item.getmFrameTitle(),item.getmPrice(),item.getmDesc(),item.getmCategory(),item.getmDate(),item.getmZipThumnail(),item.getmTitleToShow()));

                                }

                            }
                        }



                    }else{
                        txtNotFound.setVisibility(View.VISIBLE);
                        rcFoundItem.setVisibility(View.GONE);
                    }

                }else{
                    // A null result also covers a failed request, since e is not read; the toast
                    // appears only in this branch and not when the count is 0.
                    txtNotFound.setVisibility(View.VISIBLE);
                    rcFoundItem.setVisibility(View.GONE);

                    showToastFromBackground("Not Found");
                }

            }
        });
    }
    /**
     * Posts the toast to the UI thread so that it can be called from any thread.
     */
    public void showToastFromBackground(final String message) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(SearchResultsActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });

    }
}
