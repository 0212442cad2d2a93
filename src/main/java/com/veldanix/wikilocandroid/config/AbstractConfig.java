/*
 * Base activity for settings screens that show a list of ConfigItem rows. onCreate loads the
 * layout, then init sets the title, adds an optional footer, attaches a ConfigAdapter and routes
 * row clicks to the subclass's onItemClick. The adapter is built over the model list itself, so
 * adapter.clear and adapter.add in a subclass change model, and getView reads model by position.
 * Each onResume calls loadConfigList, so subclasses rebuild every row whenever the screen returns
 * to the front. Rows are recycled, with a ConfigHolder kept as each row's view tag.
 */
package com.veldanix.wikilocandroid.config;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.ConfigItem;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractConfig extends WLAndroidActivity implements AdapterView.OnItemClickListener {

    // our adapter instance
    protected ConfigAdapter adapter=null;
    // items shown in the list
    protected List<ConfigItem> model = new ArrayList<>();

    abstract protected int getTitleResource();

    /**
     * -1 means no footer; a subclass returns a string resource id to get a text footer.
     */
    protected int footerTextResource(){
        return -1;
    }

    /**
     * Inflates the listfooter layout and adds a white, shadowed TextView holding the footer
     * string; the null return is what init reads as "no footer".
     */
    protected View footerView(){
        if(footerTextResource()!=-1){
            RelativeLayout footer = (RelativeLayout) getLayoutInflater().inflate(R.layout.listfooter, null);
            TextView tv = new TextView(this);
            tv.setText(footerTextResource());
            tv.setTextColor(Color.WHITE);
            tv.setShadowLayer(1, 1, 1, Color.DKGRAY);
            tv.setPadding(10, 10, 10, 10);
            footer.addView(tv);
            return footer;
        }else{
            return null;
        }
    }

    @Override
    protected void setupLayout(){
        // Config calls setupLayout and init again after an orientation result, so both must be
        // safe to repeat.
        loadLayout(R.layout.config_activity_main);
    }

    /*
     * loadConfigList() and getTitleResource() must be overridden by sub class.
     */
    abstract protected void loadConfigList();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The layout must be loaded before init looks up its views by id.
        setupLayout();
        init();
    }

    @Override
    protected void init(){
        TextView header = (TextView) findViewById(R.id.config_head_txt);
        header.setText(getTitleResource());

        ListView list = (ListView) findViewById(R.id.config_list);

        View footer = footerView();

        if(footer!=null){
            // The footer is added before setAdapter, which older ListView versions require.
            list.addFooterView(footer);
        }

        // create the adapter by passing your ArrayList data
        adapter = new ConfigAdapter(this);
        // attach the adapter to the list
        list.setAdapter(adapter);
        // register the ListView for Context menu
        registerForContextMenu(list);

        // Positions passed to onItemClick count from 0 in the order loadConfigList adds rows; a
        // tapped footer row gets the next position after the last item.
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((VeldanixApp)getApplication()).plusActivity();
        // Runs on every resume so values changed in a child screen show up on return.
        loadConfigList();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((VeldanixApp)getApplication()).minusActivity();
    }

    // class that wraps up access to resources
    protected class ConfigHolder{
        private TextView name=null;
        private TextView symbol=null;
        private TextView value=null;
        private TextView disclosure=null;
        private ProgressBar progress;

        /**
         * Looks up the row's views once per inflated row and gives the symbol view the custom font
         * from assets.
         */
        ConfigHolder(View row){
            name=(TextView)row.findViewById(R.id.name);
            value=(TextView)row.findViewById(R.id.value);
            symbol=(TextView)row.findViewById(R.id.symbol);
            disclosure=(TextView)row.findViewById(R.id.disclosure);
            progress = (ProgressBar)row.findViewById(R.id.progress);
            symbol.setTypeface(Typeface.createFromAsset(row.getContext().getAssets(),
                    "fonts/" + "veldanix-font.ttf"));
        }

        /**
         * Recycled rows keep their old contents, so every branch sets both views or both
         * visibilities. Items flagged for the custom font show their value in symbol and blank
         * value; others do the reverse. A color of 0 means unset and gives grey #666666. An unset
         * disclosure is INVISIBLE and keeps its space, while an unset progress bar is GONE and
         * takes none.
         */
        void populateFrom(ConfigItem c, Context context){
            name.setText(c.getName());
            if(c.isVeldanixFont()){
                value.setText("");
                symbol.setText(c.getValue());
            }else{
                symbol.setText("");
                value.setText(c.getValue());
            }
            if(c.getValueColor()!=(int)0){
                value.setTextColor(c.getValueColor());
                symbol.setTextColor(c.getValueColor());
            }else{
                value.setTextColor(Color.parseColor("#666666"));
                symbol.setTextColor(Color.parseColor("#666666"));
            }
            if(c.getShowDisclosure()){
                disclosure.setVisibility(View.VISIBLE);
            }else{
                disclosure.setVisibility(View.INVISIBLE);
            }
            if(c.isShowProgress()){
                progress.setVisibility(View.VISIBLE);
            }else{
                progress.setVisibility(View.GONE);
            }
        }
    }//class ConfigHolder

    class ConfigAdapter extends ArrayAdapter<ConfigItem>{
        final AbstractConfig config;
        protected Typeface font;

        ConfigAdapter(AbstractConfig context) {
            super(context, R.layout.config_row, context.model);
            config = context;
            // The font is loaded once per adapter and applied only to the disclosure view of newly
            // inflated rows.
            font = Typeface.createFromAsset(context.getAssets(), "fonts/"
                    + "veldanix-font.ttf");
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            ConfigHolder holder;

            // A row is inflated and given a holder only when there is no recycled view to reuse.
            if(convertView==null){
                LayoutInflater inflater = config.getLayoutInflater();
                convertView = inflater.inflate(R.layout.config_row, parent, false);
                holder=new ConfigHolder(convertView);
                convertView.setTag(holder);
                TextView tv = (TextView)convertView.findViewById(R.id.disclosure);
                tv.setTypeface(font);
            }else{
                holder = (ConfigHolder)convertView.getTag();
            }
            // Reads model directly, which is the adapter's own list.
            ConfigItem c = config.model.get(position);
            holder.populateFrom(c, config);

            return convertView;
        }
    }

}//AbstractConfig class
