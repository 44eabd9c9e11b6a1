package chihane.jdaddressselector;

import android.content.Context;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for JDAddressSelector 1.1 (chihane.jdaddressselector), which no registry serves: the library
 * ships its own address database; this stand-in carries a small table instead (ids are the regions'
 * administrative codes, a county has no streets), and hands each level over at once.
 */
public class DefaultAddressProvider implements AddressProvider {
    /** Rows of {id, parent id, name}: provinces have parent 0, cities a province, counties a city. */
    private static final Object[][] PROVINCES = {{65, 0, "Xinjiang"}, {11, 0, "Beijing"}};
    private static final Object[][] CITIES = {{6501, 65, "Urumqi"}, {6531, 65, "Kashgar"}, {1101, 11, "Beijing"}};
    private static final Object[][] COUNTIES = {{650102, 6501, "Tianshan"}, {650103, 6501, "Saybag"},
            {653101, 6531, "Kashgar"}, {653121, 6531, "Shufu"}, {110101, 1101, "Dongcheng"}, {110102, 1101, "Xicheng"}};

    public DefaultAddressProvider(Context context) {
    }

    @Override
    public void provideProvinces(AddressReceiver<Province> addressReceiver) {
        List<Province> provinces = new ArrayList<>();
        for (Object[] row : PROVINCES) {
            Province province = new Province();
            province.id = (Integer) row[0];
            province.name = (String) row[2];
            provinces.add(province);
        }
        addressReceiver.send(provinces);
    }

    @Override
    public void provideCitiesWith(int provinceId, AddressReceiver<City> addressReceiver) {
        List<City> cities = new ArrayList<>();
        for (Object[] row : CITIES) {
            if ((Integer) row[1] == provinceId) {
                City city = new City();
                city.id = (Integer) row[0];
                city.name = (String) row[2];
                cities.add(city);
            }
        }
        addressReceiver.send(cities);
    }

    @Override
    public void provideCountiesWith(int cityId, AddressReceiver<County> addressReceiver) {
        List<County> counties = new ArrayList<>();
        for (Object[] row : COUNTIES) {
            if ((Integer) row[1] == cityId) {
                County county = new County();
                county.id = (Integer) row[0];
                county.name = (String) row[2];
                counties.add(county);
            }
        }
        addressReceiver.send(counties);
    }

    @Override
    public void provideStreetsWith(int countyId, AddressReceiver<Street> addressReceiver) {
        addressReceiver.send(new ArrayList<Street>());
    }
}
