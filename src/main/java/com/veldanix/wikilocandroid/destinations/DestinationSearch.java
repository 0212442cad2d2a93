/*
 * Searches the server for channels around the device's position and shows them in an expandable
 * list with a "near you" group and an "other" group. onCreate shows a searching placeholder group
 * and starts a WLApi search; apiDataReceived or errorConnecting then fill the two destination
 * lists and call loadDestinations to rebuild the group titles in chnGroups and the child lists in
 * chnChilds. The adapter reads those two lists directly, so notifyDataSetChanged is enough to
 * refresh the screen. Tapping a child stores that channel on VeldanixApp and opens
 * NavigateResults; a 5001 result from it closes this screen as well.
 */
package com.veldanix.wikilocandroid.destinations;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.veldanix.wikilocandroid.ChannelHeadController;
import com.veldanix.wikilocandroid.R;
import app.sync2.ServerUrls;
import com.veldanix.wikilocandroid.Utils;
import com.veldanix.wikilocandroid.VeldanixApp;
import com.veldanix.wikilocandroid.generic.DestinationItem;
import com.veldanix.wikilocandroid.generic.WLAndroidActivity;
import com.veldanix.wikilocandroid.generic.WLApi;
import com.veldanix.wikilocandroid.generic.WLChannel;
import com.veldanix.wikilocandroid.navigate.NavigateResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DestinationSearch extends WLAndroidActivity implements ExpandableListView.OnChildClickListener {

	/**
	 * Parsed "near" channels from the last response; onChildClick maps group 0 children to this
	 * list by position.
	 */
	protected List<DestinationItem> listOfNearYouDestinations = new ArrayList<DestinationItem>();
	/**
	 * Parsed "other" channels; onChildClick maps group 1 children to this list by position.
	 */
	protected List<DestinationItem> listOfOtherDestinations = new ArrayList<DestinationItem>();
	/**
	 * Group titles shown by the adapter; the adapter holds this same list, so it must be mutated
	 * in place and never reassigned.
	 */
	ArrayList<String> chnGroups = new ArrayList<String>();
	/**
	 * Child lists per group, shared with the adapter in the same way as chnGroups.
	 */
	ArrayList<ArrayList<DestinationItem>> chnChilds = new ArrayList<ArrayList<DestinationItem>>();
	protected BaseExpandableListAdapter adapter;
	private View lytChannelsTop;
	/**
	 * False until a response or connection error arrives; while false the list shows only the
	 * searching group and group 0 is drawn highlighted.
	 */
	boolean searchDone = false;
	/**
	 * True when at least one of the two destination lists has items; getGroupView uses it to
	 * choose the colour of group 0.
	 */
	boolean hasResults = false;

	protected WLApi wlApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("Veldanix", "SearchDestinations onCreate");
		super.onCreate(savedInstanceState);

		// On the first pass loadDestinations runs before init has created an adapter, so it only
		// fills chnGroups; the adapter built in onResume then picks up the searching group.
		setupLayout();

		loadDestinations();
		searchDestinations();

	}

	@Override
	protected void setupLayout() {
		loadLayout(R.layout.destinations_search);
	}

	@Override
	protected void init() {
		((VeldanixApp) getApplication()).getSearchChannelFilter().resetFilters();

		ExpandableListView lstSearchChannels = (ExpandableListView) findViewById(R.id.lstExpandableChannels);

		// init runs on every onResume; the null check keeps the header from being added to the
		// list more than once.
		if (lytChannelsTop == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			lytChannelsTop = inflater.inflate(R.layout.destination_header, null);
			lstSearchChannels.addHeaderView(lytChannelsTop);
		}

		// Channel results item click events
		lstSearchChannels.setOnChildClickListener(this);

		// A new adapter is built on each resume, but it always reads the same chnGroups and
		// chnChilds lists.
		adapter = new myExpandableAdapter(this, this, chnGroups, chnChilds);

		lstSearchChannels.setAdapter(adapter);
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		Log.d("Veldanix", "onChildClick - group: " + groupPosition + " - child: " + childPosition);

		DestinationItem objDest = null;

		long channelId = 0;

		// Group 0 holds near results only when the near list is non-empty; otherwise its single
		// child is the NONEAR placeholder, so channelId stays 0 and the tap does nothing.
		if ((groupPosition == 0) && (listOfNearYouDestinations.size() > 0)) {

			objDest = listOfNearYouDestinations.get(childPosition);
			channelId = objDest.getDestinationId();

		} else if ((groupPosition == 1) && (listOfOtherDestinations.size() > 0)) {

			objDest = listOfOtherDestinations.get(childPosition);
			channelId = objDest.getDestinationId();
		}

		Log.d("Veldanix", "channel id: " + channelId);

		// Launch results for the selected channel
		if (channelId > 0) {
			Intent i = new Intent();
			i.setClass(DestinationSearch.this, NavigateResults.class);
			Log.v("Veldanix", "objDest: " + objDest);
			i.putExtra("channelId", channelId);

			WLChannel chn = new WLChannel();
			chn.setChannelId(channelId);
			chn.setName(objDest.getName());
			chn.setDesc(objDest.getDesc());
			chn.setDescHtml(objDest.getDescHtml());
			chn.setLogoUrl(objDest.getLogoUrl());

			// The intent carries only the id. The name, description and logo travel through the
			// last channel stored on VeldanixApp.
			VeldanixApp.setLastChannel(chn);
			this.startActivityForResult(i, 23);
		}

		// Returning false leaves the click unconsumed, so the list still applies its default
		// handling.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		((VeldanixApp) getApplication()).plusActivity();
		Log.v("Veldanix", "onResume");

		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		((VeldanixApp) getApplication()).minusActivity();
		Log.v("Veldanix", "onPause");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v("Veldanix", "result received in DestinationSearch: " + resultCode);

		// Only result code 5001 is acted on: it is passed on to this screen's caller and this
		// screen closes.
		switch (resultCode) {
		case 5001:
			this.setResult(resultCode);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		Log.v("Veldanix", "Destroy SearchDestinations");

		cancelRunningTasks();
		// Detaches this activity from the shared WLApi object after its tasks have been cancelled.
		if (wlApi != null) {
			wlApi.setContext(null);
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.v("Veldanix", "onConfigurationChanged " + this.getClass().getName());
		super.onConfigurationChanged(newConfig);
	}

	private void loadDestinations() {
		Log.v("Veldanix", "loadDestinations");

		// Only the titles are cleared here; chnChilds is not cleared in this method.
		chnGroups.clear();
		hasResults = false;

		// Before any response the list shows one upper-cased searching title with no child list;
		// getChildrenCount reports 0 for it.
		if (searchDone == false) {
			chnGroups.add(getString(R.string.searching).toUpperCase(Locale.getDefault()));

		} else {

			int futcont = 0;
			int othercont = 0;

			// Near you item
			if (listOfNearYouDestinations.size() > 0) {
				hasResults = true;

				Log.v("Veldanix", "filling near destinations");
				chnGroups.add(getString(R.string.near_you));
				chnChilds.add(new ArrayList<DestinationItem>());

				for (Iterator<DestinationItem> iterator = listOfNearYouDestinations.iterator(); iterator.hasNext();) {
					DestinationItem objFut = (DestinationItem) iterator.next();

					chnChilds.get(0).add(objFut);

					futcont++;
				}
			} else {
				// With no near results but some others, a near group holding a single NONEAR
				// placeholder item is still added, so the other channels always land at group 1,
				// where both chnChilds.get(1) below and onChildClick expect them.
				if (listOfOtherDestinations.size() > 0) {

					chnGroups.add(getString(R.string.near_you));
					chnChilds.add(new ArrayList<DestinationItem>());

					DestinationItem lstFift = new DestinationItem();
					lstFift.setName("NONEAR");
					chnChilds.get(0).add(lstFift);
				}
			}

			// Other channels item
			if (listOfOtherDestinations.size() > 0) {
				hasResults = true;

				Log.v("Veldanix", "filling other destinations");
				chnGroups.add(getString(R.string.interesting_channels));
				chnChilds.add(new ArrayList<DestinationItem>());

				for (Iterator<DestinationItem> iterator = listOfOtherDestinations.iterator(); iterator.hasNext();) {
					DestinationItem objFift = iterator.next();

					chnChilds.get(1).add(objFift);

					othercont++;
				}
			}

			// No results
			if ((futcont == 0) && (othercont == 0)) {
				Log.v("Veldanix", "no results");
				chnGroups.add(getString(R.string.no_channels_to_show).toUpperCase(Locale.getDefault()));
			}
		}

		if (adapter != null) {
			Log.v("Veldanix", "Adapter changed");
			adapter.notifyDataSetChanged();
		}
	}

	public void searchDestinations() {

		VeldanixApp wlApp = (VeldanixApp) getApplication();
		// Falls back from the current location to the last known one, and to 0,0 when neither is
		// available, so a search is always sent.
		wlApp.locationKnown();
		Location objLocation = wlApp.getLocation();
		if (objLocation == null) {
			objLocation = wlApp.getLastKnownLocation();
		}
		if (objLocation != null) {
			showDestinationResultsFromCoordinate(new LatLng(objLocation.getLatitude(), objLocation.getLongitude()));
		} else {
			showDestinationResultsFromCoordinate(new LatLng(0, 0));
		}
	}

	private void showDestinationResultsFromCoordinate(LatLng objCoord) {
		Log.v("Veldanix", "results for lat: " + objCoord.latitude + ", lng: " + objCoord.longitude);

		// Example: latitude 41.5 and longitude 2.25 give the query string "41.5,2.25".
		String latlng = objCoord.latitude + "," + objCoord.longitude;

		Log.d("Veldanix", "wlGoSearchDestinations(" + ((VeldanixApp) getApplication()).getSearchFilter().getOnlyFavorites() + ", " + latlng + ")");

		// The WLApi object is reused across searches; an existing one is pointed back at this
		// activity because onDestroy clears its context.
		if (null == wlApi) {
			Log.v("Veldanix", "Navigate results creating WLApi object");
			wlApi = new WLApi(this);
		} else {
			wlApi.setContext(this);
		}
		wlApi.getUserData();
		wlApi.searchChannels(0, 99, latlng);
	}

	public void apiDataReceived(int operation) {
		Log.v("Veldanix", "Received response: " + operation);

		// Set before parsing so that, even on an error operation or unparsable JSON,
		// loadDestinations leaves the searching state and shows the no-channels group.
		searchDone = true;

		JSONObject objJson = null;

		listOfNearYouDestinations.clear();
		if (listOfNearYouDestinations.size() > 0) {
			listOfNearYouDestinations = new ArrayList<DestinationItem>();
		}
		listOfOtherDestinations.clear();
		if (listOfOtherDestinations.size() > 0) {
			listOfOtherDestinations = new ArrayList<DestinationItem>();
		}

		if (wlApi.responseJson != null) {
			Log.v("Veldanix", "API returns: " + wlApi.responseJson);
			try {
				// A response that is not valid JSON leaves objJson null, so both lists stay empty.
				objJson = new JSONObject(wlApi.responseJson);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			objJson = null;
		}

		// Only operation 0 is parsed; any other value shows an error alert and leaves both lists
		// empty.
		if (operation == 0) {

			Log.v("Veldanix", "objJson: " + objJson);

			// Near you channels
			if (objJson != null && objJson.has("near")) {
				try {
					JSONArray objChannels = objJson.getJSONArray("near");

					if (objChannels.length() > 0) {

						int currentChannel = 0;

						for (currentChannel = 0; currentChannel < objChannels.length(); currentChannel++) {
							JSONObject objCurrentChannel = objChannels.getJSONObject(currentChannel);

							DestinationItem objChannelItem = new DestinationItem();
							// id, name and logo are required: a missing one throws, the catch
							// below stops the loop, and items already parsed from this array are
							// kept while later ones are dropped. desc and descHtml are optional.
							objChannelItem.setDestinationId(objCurrentChannel.getInt("id"));
							objChannelItem.setName(objCurrentChannel.getString("name"));
							if (objCurrentChannel.has("desc")) {
								objChannelItem.setDesc(objCurrentChannel.getString("desc"));
							}
							if (objCurrentChannel.has("descHtml")) {
								objChannelItem.setDescHtml(objCurrentChannel.getString("descHtml"));
							}
							objChannelItem.setLogoUrl(objCurrentChannel.getString("logo"));

							listOfNearYouDestinations.add(objChannelItem);
						}
					}
				} catch (Exception e) {
					Log.v("Veldanix", "Exception: " + e.getLocalizedMessage());
				}
				Log.v("Veldanix", "near: " + listOfNearYouDestinations);
			}
			// Other channels
			if (objJson != null && objJson.has("other")) {
				try {
					JSONArray objChannels = objJson.getJSONArray("other");
					Log.v("Veldanix", "1");

					if (objChannels.length() > 0) {

						int currentChannel = 0;

						for (currentChannel = 0; currentChannel < objChannels.length(); currentChannel++) {
							Log.v("Veldanix", "2");
							JSONObject objCurrentChannel = objChannels.getJSONObject(currentChannel);

							DestinationItem objChannelItem = new DestinationItem();
							objChannelItem.setDestinationId(objCurrentChannel.getInt("id"));
							objChannelItem.setName(objCurrentChannel.getString("name"));
							if (objCurrentChannel.has("desc")) {
								objChannelItem.setDesc(objCurrentChannel.getString("desc"));
							}
							if (objCurrentChannel.has("descHtml")) {
								objChannelItem.setDescHtml(objCurrentChannel.getString("descHtml"));
							}
							objChannelItem.setLogoUrl(objCurrentChannel.getString("logo"));

							listOfOtherDestinations.add(objChannelItem);
						}
					}
				} catch (Exception e) {
					Log.v("Veldanix", "Exception: " + e.getLocalizedMessage());
				}
				Log.v("Veldanix", "other: " + listOfOtherDestinations);
			}
		} else {
			wlApi.showAlertError(DestinationSearch.this, operation);
		}

		// Rebuilds the groups from the freshly parsed lists and notifies the adapter if one
		// exists.
		loadDestinations();

	}

	/**
	 * Marks the search as finished with no results, so the list shows the no-channels group in
	 * grey.
	 */
	public void errorConnecting() {
		searchDone = true;
		hasResults = false;
		loadDestinations();
	}

	public void addNearDestinations(View view) {
		Log.v("Veldanix", "Add near destinations");

		// Opens the page in an external browser on the host given by ServerUrls.getBaseUrl().
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerUrls.getBaseUrl() + "/products/tourism-destinations.do"));
		startActivity(web);
	}

	@Override
	protected void cancelRunningTasks() {
		if (wlApi != null) {
			try {
				// Any exception from cancelling is swallowed so teardown in onDestroy continues.
				wlApi.onCancel(null);
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	/**
	 * Adapter over the activity's chnGroups and chnChilds; the groups and children constructor
	 * arguments are ignored in favour of the activity's own lists.
	 */
	public class myExpandableAdapter extends BaseExpandableListAdapter {

		final DestinationSearch activity;
		private Context context;
		private ArrayList<String> groups;
		private ArrayList<ArrayList<DestinationItem>> children;

		public myExpandableAdapter(DestinationSearch activity, Context context, ArrayList groups, ArrayList children) {
			this.activity = activity;
			this.context = context;
			this.groups = activity.chnGroups;
			this.children = activity.chnChilds;
		}

		public DestinationItem getChild(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			Log.v("Veldanix", "getChildView [group: " + groupPosition + ", child: " + childPosition + "]");

			final DestinationItem children = (DestinationItem) getChild(groupPosition, childPosition);

			// The NONEAR placeholder always gets a freshly inflated empty-state layout and never
			// reuses convertView.
			if ((groupPosition == 0) && ("NONEAR".equals(children.getName()))) {

				Log.v("Veldanix", "No nearest destinations");

				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.destination_nearest_empty, null);
			} else {

				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.destinations_search_item, null);

					RelativeLayout mSearchResultChild = (RelativeLayout) convertView.findViewById(R.id.viwSearchResultChild);

					mSearchResultChild.setVisibility(View.VISIBLE);
					mSearchResultChild.setClickable(false);
				} else {
					// A recycled view containing tvNoAgendas is dropped and a new item layout
					// inflated, so the lookups below find the channel header views.
					TextView tvNoAgenda = (TextView) convertView.findViewById(R.id.tvNoAgendas);

					if (tvNoAgenda != null) {
						LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						convertView = inflater.inflate(R.layout.destinations_search_item, null);

						RelativeLayout mSearchResultChild = (RelativeLayout) convertView.findViewById(R.id.viwSearchResultChild);

						mSearchResultChild.setVisibility(View.VISIBLE);
						mSearchResultChild.setClickable(false);
					}
				}

				// Channel header controller init
				ChannelHeadController lhc = new ChannelHeadController(activity);
				lhc.setViwHeaderChannel((RelativeLayout) convertView.findViewById(R.id.lytChannelHead));
				lhc.setChannelLogo((ImageView) convertView.findViewById(R.id.ivLogo));
				lhc.setChannelName((TextView) convertView.findViewById(R.id.tvChannelName));
				lhc.getChannelName().setText(children.getName());
				lhc.setChannelDescr((TextView) convertView.findViewById(R.id.tvChannelShortDescr));
				lhc.getChannelDescr().setText(children.getDesc());
				lhc.loadLogoUrl(children.getLogoUrl(), children.getDestinationId());
			}

			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			int result = 0;
			Log.v("Veldanix", "grouPos: " + groupPosition);
			// Groups such as the searching and no-channels titles have no child list, so get
			// throws and the count falls back to 0.
			if (children.size() > 0) {
				try {
					result = children.get(groupPosition).size();
				} catch (Exception e) {
					result = 0;
				}
			}

			return result;
		}

		public String getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		public int getGroupCount() {
			return groups.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			String group = getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.searchgroup, null);
			}

			TextView groupText = (TextView) convertView.findViewById(R.id.lblListHeader);

			// Group 0 gets the yellow scheme while searching or when results exist; every other
			// case, including the no-channels group, gets the grey scheme.
			if ((groupPosition == 0) && ((activity.hasResults == true) || (activity.searchDone == false))) {
				RelativeLayout rlayout = (RelativeLayout) convertView.findViewById(R.id.viwResGroup);
				rlayout.setBackgroundColor(Color.rgb(230, 182, 13));
				groupText.setBackgroundColor(Color.rgb(240, 210, 105));
				groupText.setTextColor(Color.rgb(0, 0, 0));
			} else {
				RelativeLayout rlayout = (RelativeLayout) convertView.findViewById(R.id.viwResGroup);
				rlayout.setBackgroundColor(Color.rgb(107, 107, 107));
				groupText.setBackgroundColor(Color.rgb(84, 84, 84));
				groupText.setTextColor(Color.rgb(255, 255, 255));
			}

			groupText.setText(group);

			((ExpandableListView) parent).expandGroup(groupPosition);

			return convertView;
		}

		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}

		public boolean areAllItemsEnabled() {
			return true;
		}

	}

}
