/*
 * Drives a four-level address picker from a single ListView. index records which level the list
 * shows, the four lists hold each level's loaded entries, and province, city, county and street
 * hold the picks. Every load ends in showList or nextLevel, which rebuild the adapter and the tabs
 * from that state. Picking an entry clears the deeper picks before loading the next level, so the
 * tabs and the reported address come from one branch.
 */
package com.ralvera.video.widget.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import chihane.jdaddressselector.AddressProvider;
import chihane.jdaddressselector.DefaultAddressProvider;
import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import com.ralvera.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Address picker with the data of the library's DefaultAddressProvider: province, then city,
 * county and street, one list at a time. Picking an entry loads the next level; the pick is
 * reported once a street is picked or the next level has no entries. The tabs above the list show
 * what has been picked, and a tab opens its level again.
 */
public class AddressSelector implements AdapterView.OnItemClickListener {
    /**
     * The level constants serve both as indexes into tabs and as the values that index takes.
     */
    private static final int INDEX_PROVINCE = 0;
    private static final int INDEX_CITY = 1;
    private static final int INDEX_COUNTY = 2;
    private static final int INDEX_STREET = 3;

    private final Context context;
    private final View view;
    private final TextView[] tabs = new TextView[4];
    private final ProgressBar progressBar;
    private final ListView listView;
    private final AddressProvider addressProvider;
    private OnAddressSelectedListener listener;

    /**
     * Lists start empty so showList has something to walk before the provider answers; each load
     * replaces its level's list whole.
     */
    private List<Province> provinces = new ArrayList<>();
    private List<City> cities = new ArrayList<>();
    private List<County> counties = new ArrayList<>();
    private List<Street> streets = new ArrayList<>();
    private Province province;
    private City city;
    private County county;
    private Street street;
    /**
     * Level of the list now shown.
     */
    private int index = INDEX_PROVINCE;

    public AddressSelector(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.address_selector, null);
        tabs[INDEX_PROVINCE] = view.findViewById(R.id.textViewProvince);
        tabs[INDEX_CITY] = view.findViewById(R.id.textViewCity);
        tabs[INDEX_COUNTY] = view.findViewById(R.id.textViewCounty);
        tabs[INDEX_STREET] = view.findViewById(R.id.textViewStreet);
        progressBar = view.findViewById(R.id.progressBar);
        listView = view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        // level copies i because the anonymous listener can capture only an effectively final
        // local.
        for (int i = 0; i < tabs.length; i++) {
            final int level = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab shows the list already loaded for its level without reloading, and the
                    // picks below it stay until another entry is chosen.
                    showList(level);
                }
            });
        }
        addressProvider = new DefaultAddressProvider(context);
        // Loading starts in the constructor, before any listener can be set; reaching the province
        // list reports nothing.
        retrieveProvinces();
    }

    public View getView() {
        return view;
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is read against the list of the current index, which is the list showList built
        // the adapter from, in the same order.
        switch (index) {
            case INDEX_PROVINCE:
                province = provinces.get(position);
                city = null;
                county = null;
                street = null;
                retrieveCities(province.id);
                break;
            case INDEX_CITY:
                city = cities.get(position);
                county = null;
                street = null;
                retrieveCounties(city.id);
                break;
            case INDEX_COUNTY:
                county = counties.get(position);
                street = null;
                retrieveStreets(county.id);
                break;
            case INDEX_STREET:
                street = streets.get(position);
                // Redrawing first puts the street's name in its tab before the listener runs;
                // every street tap reports again.
                showList(INDEX_STREET);
                callbackInternal();
                break;
        }
    }

    private void retrieveProvinces() {
        progressBar.setVisibility(View.VISIBLE);
        addressProvider.provideProvinces(new AddressProvider.AddressReceiver<Province>() {
            @Override
            public void send(List<Province> data) {
                provinces = data;
                showList(INDEX_PROVINCE);
            }
        });
    }

    private void retrieveCities(int provinceId) {
        progressBar.setVisibility(View.VISIBLE);
        addressProvider.provideCitiesWith(provinceId, new AddressProvider.AddressReceiver<City>() {
            @Override
            public void send(List<City> data) {
                cities = data;
                // An empty list means the picked entry has no children: for a province with no
                // cities, nextLevel shows the provinces again and reports city, county and street
                // as null.
                nextLevel(INDEX_CITY, data.isEmpty());
            }
        });
    }

    private void retrieveCounties(int cityId) {
        progressBar.setVisibility(View.VISIBLE);
        addressProvider.provideCountiesWith(cityId, new AddressProvider.AddressReceiver<County>() {
            @Override
            public void send(List<County> data) {
                counties = data;
                nextLevel(INDEX_COUNTY, data.isEmpty());
            }
        });
    }

    private void retrieveStreets(int countyId) {
        progressBar.setVisibility(View.VISIBLE);
        addressProvider.provideStreetsWith(countyId, new AddressProvider.AddressReceiver<Street>() {
            @Override
            public void send(List<Street> data) {
                streets = data;
                nextLevel(INDEX_STREET, data.isEmpty());
            }
        });
    }

    /**
     * An empty level ends the pick at the level above it.
     */
    private void nextLevel(int level, boolean empty) {
        if (empty) {
            // level - 1 keeps the list of the last level that had entries, so the user can pick
            // there again.
            showList(level - 1);
            callbackInternal();
        } else {
            showList(level);
        }
    }

    private void showList(int level) {
        // index changes before anything else so that the next tap is read against the list drawn
        // here.
        index = level;
        // Every load ends here or in nextLevel, which calls this, so the progress bar shown by a
        // retrieve is hidden once data arrives.
        progressBar.setVisibility(View.GONE);
        List<String> names = new ArrayList<>();
        switch (level) {
            case INDEX_PROVINCE:
                for (Province item : provinces) names.add(item.name);
                break;
            case INDEX_CITY:
                for (City item : cities) names.add(item.name);
                break;
            case INDEX_COUNTY:
                for (County item : counties) names.add(item.name);
                break;
            case INDEX_STREET:
                for (Street item : streets) names.add(item.name);
                break;
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        // Tabs are recomputed from the picks on every redraw; a level with no pick gets null.
        setTab(INDEX_PROVINCE, province == null ? null : province.name);
        setTab(INDEX_CITY, city == null ? null : city.name);
        setTab(INDEX_COUNTY, county == null ? null : county.name);
        setTab(INDEX_STREET, street == null ? null : street.name);
    }

    private void setTab(int level, String name) {
        tabs[level].setText(name);
        // A hidden tab cannot be tapped, so only levels that already have a pick can be reopened.
        tabs[level].setVisibility(name == null ? View.GONE : View.VISIBLE);
    }

    private void callbackInternal() {
        if (listener != null) {
            // Any of city, county and street may be null here when a level had no entries; with no
            // listener set, the pick is not reported.
            listener.onAddressSelected(province, city, county, street);
        }
    }
}
