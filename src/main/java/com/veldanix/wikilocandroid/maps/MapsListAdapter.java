/*
 * Builds and renders the rows of a map list that merges three sources: descriptions from the
 * server, records stored through DBRoutes, and other map files. Each setter stores its list and
 * calls createModelList. That method prunes duplicate stored records, links server entries to
 * stored or other entries and writes those matches back through DBRoutes. It then flattens
 * everything into modelList, with a header row before each non-empty section and an optional
 * progress row. getItemViewType tells the row kinds apart by each entry's API id, and getView
 * inflates and binds the matching layout.
 */
package com.veldanix.wikilocandroid.maps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldanix.wikilocandroid.DBRoutes;
import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

public class MapsListAdapter extends BaseAdapter {

    /**
     * Preference key holding whether the last build that had the other list showed at least one
     * local map; the constructor reads it once into showLocalMapsProgress.
     */
    private static final String PREFS_LAST_TIME_EXIST_OFFLINE = "lastTimeOffline";
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MAP = 1;
    private static final int TYPE_PROGRESS = 2;

    private LayoutInflater inflater;
    /**
     * Flattened rows in display order, rebuilt from scratch by createModelList; every position
     * passed to getView and getItemViewType indexes into it.
     */
    private List<OfflineMapDescription> modelList;
    private List<OfflineMapDescription> mapsFromDb;
    private List<OfflineMapDescription> mapsFromApi;
    /**
     * The constructor leaves this null until setMapsFromOther is first called; null marks that
     * list as not yet delivered and is the only case that yields the progress row.
     */
    private List<OfflineMapDescription> mapsFromOther;
    private String apiMapsTitle; // server maps
    private String downloadMapsTitle; // downloaded maps
    private String otherMapsTitle; // offline maps
    private boolean showLocalMaps;
    private boolean showLocalMapsProgress;
    private SharedPreferences sharedpreferences;

    protected Typeface font;


    public MapsListAdapter(Context context) {
        modelList = new ArrayList<>();
        mapsFromDb = new ArrayList<>();
        mapsFromApi = new ArrayList<>();
        showLocalMaps = true;
        downloadMapsTitle = context.getString(R.string.mapmanager_serverhistory);
        otherMapsTitle = context.getString(R.string.mapmanager_menutitle);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sharedpreferences = VeldanixApp.getSingleton().getSharedPreferences("veldanixPrefs", Context.MODE_PRIVATE);
        // Defaults to true, so with no stored value the progress row is shown while the other list
        // is pending.
        showLocalMapsProgress = sharedpreferences.getBoolean(PREFS_LAST_TIME_EXIST_OFFLINE, true);
        font = Typeface.createFromAsset(context.getAssets(), "fonts/veldanix-font.ttf");
    }

    public boolean isShowMapsFromDb() {
        return showLocalMaps;
    }

    public void setApiMapsTitle(String apiMapsTitle) {
        this.apiMapsTitle = apiMapsTitle;
    }

    public void setShowLocalMaps(boolean showLocalMaps) {
        this.showLocalMaps = showLocalMaps;
    }

    public List<OfflineMapDescription> getModelList() {
        return modelList;
    }

    /**
     * Keeps the caller's list by reference, not a copy, and createModelList changes its entries. A
     * null argument empties the list currently held instead.
     */
    public void setMapsFromApi(List<OfflineMapDescription> mapsFromApi) {
        if (mapsFromApi == null) {
            this.mapsFromApi.clear();
        } else {
            this.mapsFromApi = mapsFromApi;
        }
        createModelList();
    }

    public void setMapsFromDb(List<OfflineMapDescription> mapsFromDb) {

        if (mapsFromDb == null) {
            this.mapsFromDb.clear();
        } else {
            this.mapsFromDb = mapsFromDb;
        }
        createModelList();
    }

    /**
     * Unlike the other setters, null here installs a new empty list, so after the first call the
     * progress row can no longer be chosen.
     */
    public void setMapsFromOther(List<OfflineMapDescription> mapsFromOther) {
        if (mapsFromOther == null) {
            this.mapsFromOther = new ArrayList<>();
        } else {
            this.mapsFromOther = mapsFromOther;
        }
        createModelList();
    }

    /**
     * Runs in a fixed order: prune stored duplicates, server section, downloaded section, other
     * section, status refresh, notifyDataSetChanged. It writes to the database and to preferences,
     * so every setter call has those side effects.
     */
    private void createModelList() {

        modelList.clear();
        boolean itsAlredyAdded = false;

        // remove duplicates.
        if (mapsFromDb != null && !mapsFromDb.isEmpty()) {
            // Compares each stored entry with every earlier one by saved path, ignoring case; i
            // stops at 1 because index 0 has nothing before it. Entries with a null or empty path
            // never match. Removing an earlier entry shifts later ones down by one, so the next i
            // sees the entry that was at i.
            for (int i = mapsFromDb.size() - 1; i > 0; i--) {
                OfflineMapDescription map1 = mapsFromDb.get(i);
                if (map1 != null && !TextUtils.isEmpty(map1.getSavedPath())) {
                    for (int j = i - 1; j >= 0; j--) {
                        OfflineMapDescription map2 = mapsFromDb.get(j);
                        if (map2 != null && !TextUtils.isEmpty(map2.getSavedPath())) {
                            if (map1.getSavedPath().equalsIgnoreCase(map2.getSavedPath())) {
                                // Picks which of the pair is dropped. If the later entry has a
                                // local-file status, it is removed and the earlier one is kept;
                                // otherwise the earlier one goes. Example: "/a.map" at index 3
                                // with LocalFile and "/A.MAP" at index 1 means index 3 is deleted
                                // from the list and the database.
                                if (map1.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.LocalFile || map1.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.EnabledLocalFile) {
                                    map2 = map1;
                                }
                                // remove from bdd
                                mapsFromDb.remove(map2);
                                DBRoutes dbroutes = new DBRoutes();
                                dbroutes.deleteOfflineMapDescription(map2);
                                dbroutes.close();
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The server header is added whenever the server list is non-empty, even if none of its
        // entries passes isVeldanixValidMapDescription.
        if (!mapsFromApi.isEmpty()) {
            // we add title
            modelList.add(OfflineMapDescription.getDummyForTitle(apiMapsTitle));
            for (OfflineMapDescription veldanixMd : mapsFromApi) {
                if (veldanixMd.isVeldanixValidMapDescription()) {
                    for (OfflineMapDescription dbMd : mapsFromDb) {
                        // A stored record with the same API id stands in for the server entry: it
                        // takes the server info and is listed in its place, and itsAlredyAdded
                        // keeps the server object out.
                        if (dbMd.isVeldanixValidMapDescription() && dbMd.getIdApi() == veldanixMd.getIdApi()) {
                            dbMd.updateWithApiInfo(veldanixMd);
                            modelList.add(dbMd);
                            itsAlredyAdded = true;
                            break;
                        }
                    }
                    // we check with other list. It's possible that there is the same map, but with a diferent id
                    if (veldanixMd.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.NotDownloaded && mapsFromOther != null) {
                        // Reached only for a server entry still NotDownloaded, whether or not a
                        // stored match was found above. The first other file whose name fits marks
                        // the entry as downloaded with that file's path, replaces the other record
                        // in the database and leaves the other list. The break right after remove
                        // ends the for-each before it reads the changed list.
                        for (OfflineMapDescription other : mapsFromOther) {
                            if (veldanixMd.isValidFileNameForThisDescription(other.getFileName())) {
                                veldanixMd.setStatus(OfflineMapDescription$OfflineMapDownloadStatus.AlredyDownloadedAndUptodate);
                                veldanixMd.setSavedPath(other.getSavedPath());
                                // we don't need duplicated maps
                                DBRoutes dbroutes = new DBRoutes();
                                // Only other entries with a positive idBdd are deleted from the
                                // database; the server entry is saved either way.
                                if (other.getIdBdd() > 0) {
                                    dbroutes.deleteOfflineMapDescription(other);
                                }
                                dbroutes.saveOfflineMapDescription(veldanixMd);
                                dbroutes.close();
                                mapsFromOther.remove(other);
                                break;
                            }
                        }
                    }
                    // The flag is cleared here, so every iteration ends with it false and the
                    // other section below starts with it false.
                    if (!itsAlredyAdded) {
                        modelList.add(veldanixMd);
                    } else {
                        itsAlredyAdded = false;
                    }
                }
            }
        }
        // Lists each valid stored entry that is not NotDownloaded, putting the header once before
        // the first; if none qualifies, not even the header appears.
        if (showLocalMaps && !mapsFromDb.isEmpty()) {
            boolean titleAdded = false;
            for (OfflineMapDescription dbMd : mapsFromDb) {
                if (dbMd.isVeldanixValidMapDescription() && dbMd.getStatus() != OfflineMapDescription$OfflineMapDownloadStatus.NotDownloaded) {
                    if (!titleAdded) {
                        modelList.add(OfflineMapDescription.getDummyForTitle(downloadMapsTitle));
                        titleAdded = true;
                    }
                    modelList.add(dbMd);
                }
            }
        }
        // other maps ( default maps )
        if (showLocalMaps && ((mapsFromOther != null && !mapsFromOther.isEmpty()) || showLocalMapsProgress)) {
            // A null list gets here only when showLocalMapsProgress is true, because the other
            // half of the condition needs a non-null list; one progress row then stands for the
            // whole section.
            if (mapsFromOther == null) {
                // dummy to show progressbar if needed.
                modelList.add(OfflineMapDescription.getDummyForProgress());
            } else {
                for (OfflineMapDescription other : mapsFromOther) {
                    for (OfflineMapDescription dbMd : mapsFromDb) {
                        // The first stored record whose saved or previous path equals this file's
                        // saved path, ignoring case, gives it its status and database id.
                        if (other.getSavedPath().equalsIgnoreCase(dbMd.getSavedPath()) || other.getSavedPath().equalsIgnoreCase(dbMd.getPreviousPath())) {
                            other.setStatus(dbMd.getStatus());
                            other.setIdBdd(dbMd.getIdBdd());
                            break;
                        }
                    }
                    // Only local-file statuses are listed; itsAlredyAdded now marks that the other
                    // header is in place.
                    if (other.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.LocalFile || other.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.EnabledLocalFile) {
                        if (!itsAlredyAdded) {
                            modelList.add(OfflineMapDescription.getDummyForTitle(otherMapsTitle));
                            itsAlredyAdded = true;
                        }
                        modelList.add(other);
                    }
                }
                // Runs on every build with a non-null other list, an empty one included, which
                // stores false; the next adapter constructed shows the progress row only if this
                // build listed something.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean(PREFS_LAST_TIME_EXIST_OFFLINE, itsAlredyAdded);
                editor.commit();
            }

        }
        // we update some info ( maps from server )
        for (OfflineMapDescription md : modelList) {
            // Only a positive API id is passed on, so rows typed as header (-1) or progress (-2)
            // by getItemViewType are skipped.
            if (md.getIdApi() > 0) {
                DownloadUtils.updateStatus(md, true);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only map rows respond to clicks; header and progress rows are disabled, which is why
        // areAllItemsEnabled returns false.
        return (getItemViewType(position) == TYPE_MAP);
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns, so the list hands a recycled view
        // back only to a row of the same type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // An API id of -1 gives a header, -2 a progress row, and any other value a map row.
        return modelList.get(position).getIdApi() == -1 ? TYPE_HEADER : modelList.get(position).getIdApi() == -2 ? TYPE_PROGRESS : TYPE_MAP;
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int i) {
        return modelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return modelList.get(i).getIdBdd();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        final OfflineMapDescription mapDescription = modelList.get(position);

        if (type == TYPE_HEADER) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.downloaded_maps_list_header_row, parent, false);
                convertView.setTag(new DownloadedMapListHeaderHolder(convertView));
            }
            // The cast depends on the view-type contract: a recycled view at a header position was
            // inflated by this branch and carries its holder as the tag.
            DownloadedMapListHeaderHolder holder = (DownloadedMapListHeaderHolder) convertView.getTag();
            holder.setText(mapDescription.getName());
        } else if (type == TYPE_PROGRESS) {
            if (convertView == null) {
                // The progress row has no holder or bound data; inflating it is all it needs.
                convertView = inflater.inflate(R.layout.downloaded_maps_list_row_progress, parent, false);
            }
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.downloaded_maps_list_row, parent, false);
                TextView txtTypeMap = (TextView) convertView.findViewById(R.id.txt_type_map);

                // The font is set once at inflation, and recycled rows keep it.
                txtTypeMap.setTypeface(font);
                convertView.setTag(new DownloadedMapListItemHolder(convertView, true));
            }
            DownloadedMapListItemHolder holder = (DownloadedMapListItemHolder) convertView.getTag();
            // Binding runs on every call, for new and recycled views alike, so each row shows its
            // current entry.
            holder.setOfflineMapDescription(mapDescription);
        }
        return convertView;
    }

    /**
     * Caches a header row's name TextView so that rebinding a recycled header only sets its text.
     */
    class DownloadedMapListHeaderHolder {

        private TextView txtName;

        public DownloadedMapListHeaderHolder(View item) {
            txtName = (TextView) item.findViewById(R.id.txt_map_name);
        }

        public void setText(String text) {
            txtName.setText(text);
        }

    }

}
