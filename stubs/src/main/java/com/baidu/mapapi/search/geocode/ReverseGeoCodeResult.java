/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found for a point. The
 * stand-in GeoCoder has no address data, so the address is the point's coordinates and the address
 * details are empty.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        @Override
        public String toString() {
            return "";
        }
    }

    String address;
    private final AddressComponent addressDetail = new AddressComponent();

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
