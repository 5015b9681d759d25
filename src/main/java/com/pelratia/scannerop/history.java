/*
 * Shows the saved scan history in a vertical list, reading it from Paper storage under the key
 * "history_datalist", and shows either that list or an "empty" view depending on whether any
 * entries are stored. The list view and the empty view are kept in static fields so that the row
 * adapter can change the same visibility when a delete leaves the stored list empty.
 */
package com.pelratia.scannerop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.paperdb.Paper;

import java.util.ArrayList;

public class history extends AppCompatActivity
{
    history_adapter historyAdapter;
    ArrayList<history_model> datalist;
    public static RecyclerView recyclerView_history;
    public static TextView empty;
    ImageButton scan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getSupportActionBar().hide();

        // Paper must be initialised before the read below and before check_empty runs, since both
        // read from the same book.
        Paper.init(getApplicationContext());
        empty = findViewById(R.id.empty);
        scan = findViewById(R.id.scan);

        datalist = Paper.book().read("history_datalist", new ArrayList<history_model>());

        recyclerView_history = findViewById(R.id.history_recView);
        recyclerView_history.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

        historyAdapter = new history_adapter(datalist, getApplicationContext());
        recyclerView_history.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
        check_empty();

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        check_empty();
    }

    /**
     * Rereads the stored list instead of relying on the adapter's copy, so that deletions made
     * through the adapter count when the screen resumes; a missing key reads as an empty list and
     * brings up the empty view.
     */
    private void check_empty()
    {
        datalist = Paper.book().read("history_datalist", new ArrayList<history_model>());
        if (datalist.size()<=0)
        {
            recyclerView_history.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        }
        else
        {
            recyclerView_history.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }
}
