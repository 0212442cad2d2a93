/*
 * Lists the waypoints of one trail in a vertical RecyclerView. The trail id comes from the
 * "extraTrailId" extra and is looked up in a TrailStore obtained from Koin with a lazy holding
 * this activity's Realm. If no trail is returned, an error is logged and the screen closes before
 * the list is built.
 */
package com.veldanix.wikilocandroid.view.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.maps.ui.WayPointsAdapter;

import app.callbacks.MultiHandler;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.data.model.TrailDb;

import org.koin.java.KoinJavaComponent;

import logging.ErrorLogger;

import app.repository.TrailStore;

import app.di.RealmLazyH;
import app.callbacks4.BaseActivity;

public class ListOfWaypointsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_waypoints);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        setMenuTitleRes(actionBar, R.string.waypointList_appbar_title);
        setupToolbar(toolbar, true);

        // If the extra is missing, Long.MIN_VALUE is looked up instead. When the store returns
        // null for it, the screen ends at the check below.
        long trailId = getIntent().getLongExtra("extraTrailId", Long.MIN_VALUE);

        // The Realm is wrapped in an already-initialized lazy, so the store works on this
        // activity's Realm instance.
        TrailStore trailStore = KoinJavaComponent.get(TrailStore.class, null, new RealmLazyH(kotlin.LazyKt.lazyOf(getRealm())));
        TrailDb trail = trailStore.findById(trailId);


        if (trail == null) {
            ((ErrorLogger) KoinJavaComponent.get(ErrorLogger.class)).logError(new IllegalArgumentException("trailId was not found in the intent's extras"));
            finish();
            return;
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rvWaypoints);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The handler gets the trail along with this activity, so item actions can refer back to
        // the trail.
        recyclerView.setAdapter(new WayPointsAdapter(trail.getWaypoints(), new MultiHandler(this, trail, 8)));

    }
}
