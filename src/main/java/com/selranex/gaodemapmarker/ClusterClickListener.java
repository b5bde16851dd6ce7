/*
 * Callback for a tapped map marker, given the cluster items it groups.
 */
package com.selranex.gaodemapmarker;

import com.amap.api.maps.model.Marker;

import java.util.List;

public interface ClusterClickListener {
    void onClick(Marker marker, List<ClusterItem> clusterItems);
}
