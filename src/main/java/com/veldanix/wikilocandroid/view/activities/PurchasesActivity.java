package com.veldanix.wikilocandroid.view.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.dataprovider.DataProvider;
import com.veldanix.wikilocandroid.dataprovider.dbmodel.LoggedUserDb;
import com.veldanix.wikilocandroid.ui.adapters.ProductListAdapter;

/**
 * Lists the logged-in user's ordered products.
 */
public class PurchasesActivity extends BaseActivity {

    private ListView purchasesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchases);
        purchasesList = (ListView) findViewById(R.id.lsPurchases);
        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);
        setActionBarTitle(r(), R.string.YourProducts);
        setupToolbar(toolbar, true);
    }

    @Override
    protected void onResume() {
        // The list is rebuilt on every resume, so it reflects the user's products each time the
        // screen comes back.
        super.onResume();
        LoggedUserDb user = DataProvider.getLoggedUser(getRealm());
        if(user!=null){
            ProductListAdapter adapter = new ProductListAdapter(this, user.orderedProducts(), new PurchaseClickListener(this));
            purchasesList.setAdapter(adapter);
        }else{
            finish();
        }
    }
}
