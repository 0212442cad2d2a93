/*
 * Shows the logged-in user's ordered products in a list under a toolbar titled with the products
 * string. The layout and toolbar are set up once in onCreate, while the list adapter is rebuilt on
 * every resume from the current user record; when no user is logged in, the screen closes itself
 * instead of showing a list.
 */
package com.veldanix.wikilocandroid.view.activities;

import app.callbacks4.BaseActivity;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.widget.ListView;

import com.veldanix.wikilocandroid.R;
import app.sync2.LoggedUserProvider;
import com.veldanix.wikilocandroid.data.model.LoggedUserDb;
import com.veldanix.wikilocandroid.ui.adapters.ProductListAdapter;

public class PurchasesActivity extends BaseActivity {

    private ListView purchasesList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchases);
        purchasesList = (ListView) findViewById(R.id.lsPurchases);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setMenuTitleRes(getSupportActionBar(), R.string.YourProducts);
        setupToolbar(toolbar, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looked up on each resume rather than stored in a field, so a null result here ends the
        // screen at once.
        LoggedUserDb user = LoggedUserProvider.getLoggedUser(getRealm());
        if(user!=null){
            ProductListAdapter adapter = new ProductListAdapter(this, user.orderedProducts(), new PurchaseClickListener(this));
            purchasesList.setAdapter(adapter);
        }else{
            finish();
        }
    }
}
