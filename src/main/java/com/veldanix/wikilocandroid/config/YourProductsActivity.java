/*
 * Shows the state of a purchased product. Launched with EXTRA_CADUCITY holding a Date, it shows
 * the expiry date or a long-term text, a colored check symbol and an extend button that opens
 * StoreOnline. Launched with BONUS_DOWNLOADS holding an int, it shows the bonus download count and
 * hides the button. checkColor is public and static and chooses the status color from either a
 * download bonus or an expiry date.
 */
package com.veldanix.wikilocandroid.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.navigate.StoreOnline;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class YourProductsActivity extends WLAndroidActivity implements View.OnClickListener{
  /**
   * Intent extra keys: EXTRA_CADUCITY must carry a Serializable Date and BONUS_DOWNLOADS an int.
   */
  public static final String EXTRA_CADUCITY = "extraCaducity";
  public static final String BONUS_DOWNLOADS = "bonusDownloads";

  private TextView txtCaducity, symbol;
  private Button btExtend;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupLayout();
    init();
  }

  @Override
  protected void setupLayout() {
    loadLayout(R.layout.activity_your_products);
  }

  @Override
  protected void init() {
    // header title
    ((TextView)findViewById(2131689988)).setText(R.string.titleYourProducts);
    btExtend = ((Button)findViewById(R.id.btExtend));

    txtCaducity = (TextView)findViewById(R.id.txtCaducity); 
    symbol = (TextView)findViewById(R.id.symbol);

    //check where the intent comes from
    if(getIntent().hasExtra(EXTRA_CADUCITY)) {
      //caducity mode
      btExtend.setVisibility(View.VISIBLE);
      btExtend.setOnClickListener(this);
      // The cast requires the caller to have put a Date under this key.
      Date caducity = (Date)getIntent().getSerializableExtra(EXTRA_CADUCITY);

      //hide the extend button if more than 1 year remains
      GregorianCalendar tempCaducity = new GregorianCalendar();
      GregorianCalendar currentDate = new GregorianCalendar();
      tempCaducity.setTime(caducity);
      // One year is subtracted from the expiry; with 18 months left the shifted date is still 6
      // months ahead, so now is before it and the button is hidden, while with 8 months left it
      // stays visible.
      tempCaducity.add(Calendar.YEAR, -1);
      if(currentDate.before(tempCaducity)) {
          btExtend.setVisibility(View.INVISIBLE);    
      }
      
    //check if more than 20 years remain
      tempCaducity = new GregorianCalendar();
      tempCaducity.setTime(caducity);
      // Same shift by 20 years: if more than 20 years remain, a fixed long-term text replaces the
      // formatted date.
      tempCaducity.add(Calendar.YEAR, -20);
      if(currentDate.before(tempCaducity)) {
         txtCaducity.setText(R.string.PRODUCTS_BIG_CADUCITY);
      }else {
        // Locale.ENGLISH gives a fixed day-month-year layout regardless of the device language.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        txtCaducity.setText(getString(R.string.PRODUCTS_CADUCITY)+format.format(caducity));
      }      
      symbol.setText("√");
      symbol.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/veldanix-font.ttf"));
      // A bonus of 0 makes checkColor use the expiry date branch.
      symbol.setTextColor(checkColor(caducity,0,this));
    } else if(getIntent().hasExtra(BONUS_DOWNLOADS)) {
      ((TextView)findViewById(R.id.txtYP)).setText(getString(R.string.YP_DOWNLOADS_BONUS_TITLE));
      btExtend.setVisibility(View.GONE);
      // The PRODUCTS_DOWNLOADS string is used as a format pattern and receives the bonus count as
      // its argument.
      txtCaducity.setText(String.format(getString(R.string.PRODUCTS_DOWNLOADS),getIntent().getExtras().getInt(BONUS_DOWNLOADS)));
    }
  }

  /**
   * A positive bonus decides alone: above 10 is OK and 1 to 10 is a warning, so 10 gives warning
   * and 11 gives OK. Zero or a negative bonus falls back to the date: within the last 15 days
   * before expiry, or after it, is a warning. For example, 20 days left gives OK and 10 days left
   * gives warning.
   */
  public static int checkColor(Date caducity, int downloadBonus, Context context) {
    int color;
    if(downloadBonus>0) {
      if(downloadBonus>10) {
        color = context.getResources().getColor(R.color.PRODUCT_OK);
      }else {
        color = context.getResources().getColor(R.color.PRODUCT_WARNING);
      }
    }else {
      GregorianCalendar currentDate = new GregorianCalendar();
      GregorianCalendar tempCaducity = new GregorianCalendar();
      tempCaducity.setTime(caducity);
      tempCaducity.add(Calendar.DAY_OF_YEAR, -15);
      //check 15 last days of caducity
      if(currentDate.after(tempCaducity)) {
        color = context.getResources().getColor(R.color.PRODUCT_WARNING);
      }else {
        color = context.getResources().getColor(R.color.PRODUCT_OK);
      } 
    }
    return color;
  }

  @Override
  public void onClick(View v) {
    // The store screen is opened and this screen closed, so going back does not return here.
    if(v==btExtend) { //show store window
      Intent intent = new Intent(this, StoreOnline.class);
      startActivity(intent);
      finish();
    }
  }
}
