/*
 * Gives the drawable to show for a cluster of the given item count.
 */
package com.selranex.gaodemapmarker;

import android.graphics.drawable.Drawable;

public interface ClusterRender {
	Drawable getDrawAble(int clusterNum);
}
